/*
 * Platform that, when moving, swings its x coordinate along a sine curve around its starting x.
 * Its bounds are built on the first update with a positive level number, and it is drawn only once
 * those bounds exist.
 */
package com.taltavik.lander;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.platform.Image;
import com.taltavik.game.BoundsRect;
import com.taltavik.game.FrameAnimation;
import com.taltavik.game.GameObject;
import com.taltavik.game.Vector3;

public final class MovingPlatform extends GameObject {
	float angle;
	boolean moving;
	public float baseY;

	public MovingPlatform(Vector3 position, boolean moves) {
		// zOrder 200 is the value the player ship's collision loop treats as a landing platform.
		zOrder = 200;
		this.animation = new FrameAnimation(this);
		this.animation.setFrames(Assets.smallImages);

		// set position
		this.position = position;

		moving = moves;
		angle = 0;
		// baseY keeps the starting x, which is the centre of the swing.
		baseY = position.x;
	}

	@Override
	public void update() {
		// With levelNumber at 0 or below the platform freezes: no motion, no bounds update and no animation.
		if (Level.levelNumber > 0) {
			if (this.bounds == null)
				this.bounds = new BoundsRect(this, this.stateIndex, this.animationIndex);

			if (this.moving) {
				this.angle += 0.01;
				if (this.angle > 2 * Math.PI)
					this.angle = 0;

				// angle grows by 0.01 each update and wraps after 2π, so a full swing takes about
				// 629 updates and x stays within baseY ±100.
				this.position.x = (float) (baseY + 100 * Math.sin(angle));
			}

			this.bounds.setBounds(this, this.stateIndex, this.animationIndex);
			this.animation.update();
		}
	}

	@Override
	public void draw(PolygonSpriteBatch aBatch) {
		if (this.bounds != null) {
			Image.draw(aBatch, (this.animation.frames[this.animation.currentAnim][this.animation.currentFrame]), (int) this.position.x - this.animation.getWidth() / 2, (int) this.position.y - this.animation.getHeight() / 2);

			// draw message if hint is on
			if (Level.levelNumber == 1) {
				LevelSelectScreen.bitmapFont.drawText("Land Here", aBatch, (int) this.position.x - this.animation.getWidth() / 2, (int) this.position.y - this.animation.getHeight() / 2 - 30, 255, 0, 0, 150);
			}
		}
	}

	@Override
	public void setState(int aState) {
	}

	@Override
	public void onMessage(String aMessage) {
	}

}
