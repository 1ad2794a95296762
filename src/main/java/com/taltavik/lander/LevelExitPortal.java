/*
 * A bobbing level object drawn centred on its position. update advances the animation, then bobs
 * the position the same way CollectibleCoin does and refreshes bounds. setState only flags the
 * object for removal, and only when triggersWin has been set true.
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

public final class LevelExitPortal extends GameObject {

    public boolean triggersWin;
    float bobAmplitude;
    float bobPhase;

    public LevelExitPortal(final Vector3 position) {
        super();
        this.triggersWin = false;
        this.bobAmplitude = 0.5f;
        this.bobPhase = 0.0f;
        super.zOrder = 203;
        super.animation = new FrameAnimation(this);
        super.animation.setFrames(Assets.spritesExtra, 5000);
        super.animation.setFrames(Assets.sprites, 200);
        // Builds a new Vector3 offset by half the frame size, so the caller's vector is left
        // unchanged, unlike in CollectibleCoin.
        super.position = new Vector3(position.x + super.animation.getWidth() / 2, position.y + super.animation.getHeight() / 2);
        super.bounds = new BoundsRect(this, super.stateIndex, super.animationIndex);
        this.bobPhase = new Random().nextFloat() * 2.0f;
    }

    @Override
    public final void setState(final int newState) {
        // The requested state value is ignored; only triggersWin decides.
        if (this.triggersWin) {
            UiAssets.removeCurrent = true;
        }
    }

    @Override
    public final void onMessage(final String message) {
    }

    @Override
    public final void update() {
        // Animation advances before the bob here, while CollectibleCoin advances it last.
        super.animation.update();
        if (this.bobPhase > 6.283185307179586) {
            this.bobPhase = 0.0f;
        }
        this.bobPhase = (float) (this.bobPhase + 0.05);
        final Vector3 position = this.position;
        position.y = (float) (position.y + this.bobAmplitude * Math.sin(this.bobPhase));
        super.bounds.setBounds(this, super.stateIndex, super.animationIndex);
    }

    @Override
    public final void draw(final PolygonSpriteBatch batch) {
        Image.draw(batch, super.animation.frames[super.animation.currentAnim][super.animation.currentFrame], (int) this.position.x - super.animation.getWidth() / 2, (int) this.position.y - super.animation.getHeight() / 2);
    }
}
