/*
 * HUD bar whose fill grows while the player steers. update reads the player's thrusting and
 * movingLeft/movingRight flags each frame. draw paints the frame image near the top right and,
 * until the limit, the bar image with a value derived from fillRatio.
 */
package com.taltavik.lander;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.platform.GameUtils;
import com.taltavik.platform.Image;
import com.taltavik.game.GameManager;
import com.taltavik.game.GameObject;
import com.taltavik.game.Vector3;

public final class FuelGauge extends GameObject {

    PlayerShip player;
    float fillRatio;
    int barOffsetX;
    int barOffsetY;
    long startTime;
    float fillSpeed;
    Image frameImage;
    Image fillImage;

    public FuelGauge(final PlayerShip player, final Vector3 position) {
        super();
        this.fillRatio = 0.0f;
        this.player = player;
        super.position = position;
        this.barOffsetX = 20;
        this.barOffsetY = 150;
        this.startTime = GameUtils.now();
        this.frameImage = new Image("monkey_lander/gui_controls/fuel_indicator.png");
        this.fillImage = new Image("monkey_lander/gui_controls/fuelbar.png");
        // At 0.0005 per update the ratio needs about 0.99 / 0.0005 = 1980 updates with input to
        // reach the limit.
        this.fillSpeed = 5.0E-4f;
    }

    @Override
    public final void update() {
        // Once fillRatio reaches 0.99 it stops growing, and draw stops painting the bar.
        if (this.fillRatio >= 0.99) {
            return;
        }
        if (this.player.thrusting || this.player.movingLeft || this.player.movingRight) {
            this.fillRatio += this.fillSpeed;
        }
    }

    @Override
    public final void draw(final PolygonSpriteBatch batch) {
        // Falls from 100 at fillRatio 0 to about 1 at 0.99; e.g. fillRatio 0.25 gives 75.
        final float p = 100.0f * (1.0f - this.fillRatio);
        Image.draw(batch, this.frameImage, GameManager.screenWidth - 400, 5);
        if (this.fillRatio < 0.99) {
            Image.draw(batch, this.fillImage, GameManager.screenWidth - 350, 22, 0.0f, p, 1.0f);
        }
    }

    @Override
    public final void setState(final int state) {
    }

    @Override
    public final void onMessage(final String message) {
    }
}
