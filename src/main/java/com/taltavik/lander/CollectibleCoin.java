/*
 * A collectible level object that drifts up and down. update advances its bob and refreshes bounds
 * and animation. draw paints the current frame centred on position. setState(1) flags it for
 * removal and adds one to Level.bananaCount.
 */
package com.taltavik.lander;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.platform.Image;
import com.taltavik.game.BoundsRect;
import com.taltavik.game.FrameAnimation;
import com.taltavik.game.GameObject;
import com.taltavik.game.UiAssets;
import com.taltavik.game.Vector3;

import java.util.Random;

/**
 * Bobbing coin. Entering state 1 counts it toward Level.bananaCount.
 */
public final class CollectibleCoin extends GameObject {

    float bobAmplitude;
    float bobPhase;

    public CollectibleCoin(final Vector3 position) {
        super();
        this.bobAmplitude = 0.5f;
        this.bobPhase = 0.0f;
        super.zOrder = 202;
        super.animation = new FrameAnimation(this);
        super.animation.setFrames(Assets.images);
        super.animation.setFrames(Assets.sprites, 200);
        // Shifts by half the frame size so position is the centre; draw subtracts the same halves.
        // The caller's Vector3 is changed and kept, not copied.
        position.x += super.animation.getWidth() / 2;
        position.y += super.animation.getHeight() / 2;
        this.position = position;
        super.bounds = new BoundsRect(this, super.stateIndex, super.animationIndex);
        // Random start phase in [0, 2) so coins created together do not bob in step.
        this.bobPhase = new Random().nextFloat() * 2.0f;
    }

    @Override
    public final void setState(final int newState) {
        // Only state 1 has an effect, and each such call adds one to the count again.
        if (newState == 1) {
            UiAssets.removeCurrent = true;
            ++Level.bananaCount;
        }
    }

    @Override
    public final void onMessage(final String message) {
    }

    @Override
    public final void update() {
        // Phase rises 0.05 per update and restarts after passing 2π. y gains 0.5·sin(phase) each
        // step, which sums to about 10·(cos start − cos phase), so the coin swings about 20 pixels
        // top to bottom.
        if (this.bobPhase > 6.283185307179586) {
            this.bobPhase = 0.0f;
        }
        this.bobPhase = (float) (this.bobPhase + 0.05);
        final Vector3 position = this.position;
        position.y = (float) (position.y + this.bobAmplitude * Math.sin(this.bobPhase));
        super.bounds.setBounds(this, super.stateIndex, super.animationIndex);
        super.animation.update();
    }

    @Override
    public final void draw(final PolygonSpriteBatch batch) {
        Image.draw(batch, super.animation.frames[super.animation.currentAnim][super.animation.currentFrame], (int) this.position.x - super.animation.getWidth() / 2, (int) this.position.y - super.animation.getHeight() / 2);
        // Label shown under the coin only on the first level.
        if (Level.levelNumber == 1) {
            LevelSelectScreen.bitmapFont.drawText("Collect This", batch, (int) this.position.x - LevelSelectScreen.bitmapFont.getTextWidth("Collect This") / 2, super.bounds.bottom, 255, 0, 0, 150);
        }
    }
}
