/*
 * Collectible that copies the given position, fixes its state and animation index at 15, and
 * builds its bounds at construction. Each update advances the frame animation and refreshes the
 * bounds, and draw centres the current frame on the position.
 */
package com.taltavik.lander;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.platform.Image;
import com.taltavik.game.BoundsRect;
import com.taltavik.game.FrameAnimation;
import com.taltavik.game.GameObject;
import com.taltavik.game.Vector3;

public final class Pickup extends GameObject {
	public Pickup(Vector3 position) {
		this.animation = new FrameAnimation(this);
		this.animation.setFrames(Assets.spritesAlt, 200);

		// set position
		this.position = new Vector3(position.x, position.y);

		// set animation
		this.animationIndex = 15;
		this.stateIndex = 15;

		// set bounds
		this.bounds = new BoundsRect(this, this.stateIndex, this.animationIndex);
	}

	@Override
	public void update() {
		this.animation.update();
		// The bounds already exist from the constructor, so no null check is needed here.
		this.bounds.setBounds(this, this.stateIndex, this.animationIndex);
	}

	@Override
	public void draw(PolygonSpriteBatch aBatch) {
		Image.draw(aBatch, (this.animation.frames[this.animation.currentAnim][this.animation.currentFrame]).image, (int) position.x - this.animation.getWidth() / 2, (int) position.y - this.animation.getHeight() / 2);
	}

	@Override
	public void setState(int aState) {

	}

	@Override
	public void onMessage(String aMessage) {
	}

}
