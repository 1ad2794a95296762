/*
 * Player lander that steers, falls and collides each frame. update turns the movement flags into a
 * Spine animation and a horizontal acceleration, adds the pull of nearby swirls, and integrates
 * velocity and position with a fixed step. It then tests overlaps against game objects by zOrder
 * and the shrunken bounds against the terrain height maps, and recentres the level on the ship. A
 * full landing on a platform plays levelComplete, and 2.5 s later flags choose what follows; any
 * other hit ends in die. setOutOfPlay and the alive flag gate the physics branch.
 */
package com.taltavik.lander;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.platform.GameUtils;
import com.taltavik.platform.ObjectList;
import com.taltavik.platform.SpineInstance;
import com.taltavik.ads.FlagStore;
import com.taltavik.game.BoundsRect;
import com.taltavik.game.GameManager;
import com.taltavik.game.GameObject;
import com.taltavik.game.SpineAnimation;
import com.taltavik.game.TileInfo;
import com.taltavik.game.UiAssets;
import com.taltavik.game.Vector3;

public final class PlayerShip extends GameObject {

	/**
	 * y grows downward: gravity is a positive acceleration, while thrust uses a negative one.
	 */
	double gravity = 0.0001;
	/**
	 * deathTime is stamped on landing and starts the 2500 ms wait before the level-complete
	 * handling.
	 */
	long deathTime, lastUpdateTime = 0;
	boolean movingLeft, movingRight;
	double horizontalSpeed;
	/**
	 * While thrusting, thrust replaces gravity, so the ship accelerates upward at 0.0002 per step
	 * unit squared. horizontalAccel is copied into horizontalSpeed with a sign.
	 */
	double thrustAccel = 0.0002, horizontalAccel = 0.0001;

	boolean alive = true;

	/**
	 * The ship counts as off screen once position leaves the screen by more than 50 on any side.
	 */
	int minX = -50, minY = -50;
	int maxX = GameManager.screenWidth + 50;
	int maxY = GameManager.screenHeight + 50;

	/**
	 * Applied only to horizontal velocity: with no horizontal input, 100 updates shrink it to
	 * about 0.99^100 ≈ 0.37 of its value.
	 */
	double drag = 0.99;

	public boolean thrusting = false; // state of thruster

	boolean respawning = false;

	public PlayerShip(Vector3 position) {
		this.zOrder = 201;

		// set spine data
		SpineInstance s = new SpineInstance(this, Assets.uiAtlas, Assets.skeletonData);
		this.animation = new SpineAnimation(this, s);

		// Registers crossfades into up, down, left, right, upLoop, leftLoop and rightLoop from
		// each of the other ten movement animations; transitions into upLeft, upRight and their
		// loops get no entry.
		s.setMix("down", "up");
		s.setMix("left", "up");
		s.setMix("right", "up");
		s.setMix("leftLoop", "up");
		s.setMix("rightLoop", "up");
		s.setMix("upLeft", "up");
		s.setMix("upRight", "up");
		s.setMix("upLoop", "up");
		s.setMix("upLeftLoop", "up");
		s.setMix("upRightLoop", "up");

		s.setMix("up", "down");
		s.setMix("left", "down");
		s.setMix("right", "down");
		s.setMix("leftLoop", "down");
		s.setMix("rightLoop", "down");
		s.setMix("upLeft", "down");
		s.setMix("upRight", "down");
		s.setMix("upLoop", "down");
		s.setMix("upLeftLoop", "down");
		s.setMix("upRightLoop", "down");

		s.setMix("up", "left");
		s.setMix("down", "left");
		s.setMix("right", "left");
		s.setMix("leftLoop", "left");
		s.setMix("rightLoop", "left");
		s.setMix("upLeft", "left");
		s.setMix("upRight", "left");
		s.setMix("upLoop", "left");
		s.setMix("upLeftLoop", "left");
		s.setMix("upRightLoop", "left");

		s.setMix("up", "right");
		s.setMix("down", "right");
		s.setMix("left", "right");
		s.setMix("leftLoop", "right");
		s.setMix("rightLoop", "right");
		s.setMix("upLeft", "right");
		s.setMix("upRight", "right");
		s.setMix("upLoop", "right");
		s.setMix("upLeftLoop", "right");
		s.setMix("upRightLoop", "right");

		s.setMix("down", "upLoop");
		s.setMix("left", "upLoop");
		s.setMix("right", "upLoop");
		s.setMix("leftLoop", "upLoop");
		s.setMix("rightLoop", "upLoop");
		s.setMix("upLeft", "upLoop");
		s.setMix("upRight", "upLoop");
		s.setMix("up", "upLoop");
		s.setMix("upLeftLoop", "upLoop");
		s.setMix("upRightLoop", "upLoop");

		s.setMix("up", "leftLoop");
		s.setMix("down", "leftLoop");
		s.setMix("left", "leftLoop");
		s.setMix("right", "leftLoop");
		s.setMix("rightLoop", "leftLoop");
		s.setMix("upLeft", "leftLoop");
		s.setMix("upRight", "leftLoop");
		s.setMix("upLoop", "leftLoop");
		s.setMix("upLeftLoop", "leftLoop");
		s.setMix("upRightLoop", "leftLoop");

		s.setMix("up", "rightLoop");
		s.setMix("down", "rightLoop");
		s.setMix("left", "rightLoop");
		s.setMix("leftLoop", "rightLoop");
		s.setMix("right", "rightLoop");
		s.setMix("upLeft", "rightLoop");
		s.setMix("upRight", "rightLoop");
		s.setMix("upLoop", "rightLoop");
		s.setMix("upLeftLoop", "rightLoop");
		s.setMix("upRightLoop", "rightLoop");

		// set position
		this.position = new Vector3(position.x, position.y + this.animation.getHeight() / 2);

		// set initial velocity to 0
		this.velocity = new Vector3();

		// updated on call to update()
		lastUpdateTime = GameUtils.now();

		// physics params
		this.prevY = 0;
		this.prevX = 0;

		this.prevVelocityY = 0;
		this.prevVelocityX = 0;

		this.velocityY = 0;
		this.velocityX = 0;

		this.verticalAccel = 0;

		this.offsetX = 0;
		this.offsetY = 0;

		// Overwrites the 0 set above, so the ship starts falling under gravity.
		this.verticalAccel = this.gravity;

		this.swirlForceY = 0;
		this.swirlForceX = 0;

		this.stateIndex = 45;
		// Bounds exist before the first update, since update calls setBounds and the collision
		// tests read them without a null check.
		this.bounds = new BoundsRect(this, this.stateIndex, this.animationIndex);

		// fuel gauge
		fuelGauge = new FuelGauge(this, new Vector3(GameManager.screenWidth - 50, 200));

		this.animation.update();

		// alarmOn records that the jet sound was started, so resume is called only once per burn.
		alarmOn = false;

		// swirls acting on this ship
		swirls = new ObjectList();
	}

	@Override
	public void update() {
		// The animation advances every frame, even after death or landing.
		this.animation.update();

		// respawning latches this branch once the wait has passed. Flag "start" sets action 53 and
		// swaps to "end", "middle" sets 53 and is cleared, otherwise restart shows the
		// level-complete screen.
		if (this.animation.currentAnim == AnimationIds.levelComplete) {
			if (GameUtils.now() - deathTime > 2500 && !respawning) {
				respawning = true;
				if (FlagStore.isFlagSet("start")) {
					GameFlow.actionCode = 53;
					FlagStore.clearFlag("start");
					FlagStore.setFlag("end");
				} else if (FlagStore.isFlagSet("middle")) {
					GameFlow.actionCode = 53;
					FlagStore.clearFlag("middle");
				} else {
					restart();
				}
			}
		}

		// While die plays, the camera offsets are zeroed and no physics runs.
		if (this.animation.currentAnim == AnimationIds.die) {
			Level.cameraX = 0;
			Level.cameraY = 0;
		}

		else if (alive) {
			// if fuel is empty
			if (fuelGauge.fillRatio >= 0.99) {
				movingRight = false;
				movingLeft = false;
				thrusting = false;
			}

			if (this.animation.currentAnim != AnimationIds.die) {
				// The one-shot is skipped while its loop runs, because setState swaps each
				// one-shot for its loop. Thrust alone leaves horizontalSpeed at its last value.
				// Left and right held together match no branch, so nothing changes.
				if (thrusting && !movingRight && !movingLeft) {
					if (this.animation.currentAnim != AnimationIds.upLoop)
						this.animation.play(AnimationIds.up, false, 1);
				} else if (!thrusting && movingLeft && !movingRight) {
					if (this.animation.currentAnim != AnimationIds.leftLoop)
						this.animation.play(AnimationIds.left, false, 1);
					horizontalSpeed = -horizontalAccel;
				} else if (!thrusting && !movingLeft && movingRight) {
					if (this.animation.currentAnim != AnimationIds.rightLoop)
						this.animation.play(AnimationIds.right, false, 1);
					horizontalSpeed = horizontalAccel;
				} else if (thrusting && movingLeft && !movingRight) {
					if (this.animation.currentAnim != AnimationIds.upLeftLoop)
						this.animation.play(AnimationIds.upLeft, false, 1);
					horizontalSpeed = -horizontalAccel;
				} else if (thrusting && !movingLeft && movingRight) {
					if (this.animation.currentAnim != AnimationIds.upRightLoop)
						this.animation.play(AnimationIds.upRight, false, 1);
					horizontalSpeed = horizontalAccel;
				} else if (!thrusting && !movingLeft && !movingRight) {
					// No input plays down on every call, and horizontal acceleration drops to 0 so
					// only drag acts.
					this.animation.play(AnimationIds.down, false, 1);
					horizontalSpeed = 0;
				}
			}

			// With input inactive the idle animation overrides the choice above, and the step size
			// t below becomes 0.
			if (!Level.inputActive) {
				this.animation.play(AnimationIds.idle, false, 1);
			}

			// Swirl forces are rebuilt from zero each frame and only for swirls whose distance is
			// under maxSpeed.
			swirlForceY = 0;
			swirlForceX = 0;

			for (int i = 0; i < swirls.items.size(); i++) {
				SwirlEntity swirl = swirls.get(i);

				// horizontal
				double force = swirlForceX;
				// Horizontal share = dx²/(dx²+dy²) times damping; with dx 3 and dy 4 that is 9/25
				// = 0.36, and the vertical share is 16/25 = 0.64.
				if (swirl.distance < swirl.maxSpeed) {
					// Closer than 15 kills the ship: die starts once, the swirl's target is pinned
					// to the swirl plus half the ship height, and the ship leaves play.
					if (swirl.distance < 15) {
						if (Level.player.animation.currentAnim != AnimationIds.die) {
							Level.player.animation.play(AnimationIds.die, true, 1);
							swirl.target.x = swirl.position.x;
							swirl.target.y = swirl.position.y + Level.player.animation.getHeight() / 2;
						}
						Level.player.setOutOfPlay(true);
					}

					force = (double) ((swirl.position.x - swirl.target.x) * (swirl.position.x - swirl.target.x)) / ((double) ((swirl.position.x - swirl.target.x) * (swirl.position.x - swirl.target.x)) + (swirl.position.y - swirl.target.y) * (swirl.position.y - swirl.target.y));
					force *= swirl.damping;
				} else {
					force = 0;
				}

				// The sign makes the force point from the target toward the swirl on this axis.
				if (swirl.position.x < swirl.target.x)
					force = -force;
				swirlForceX += force;

				// vertical
				force = swirlForceY;

				if (swirl.distance < swirl.maxSpeed) {
					if (swirl.distance < 15)
					{
						if (Level.player.animation.currentAnim != AnimationIds.die) {
							Level.player.animation.play(AnimationIds.die, true, 1);
							swirl.target.x = swirl.position.x;
							swirl.target.y = swirl.position.y + Level.player.animation.getHeight() / 2;
						}
						Level.player.setOutOfPlay(true);
					}

					force = (double) ((swirl.position.y - swirl.target.y) * (swirl.position.y - swirl.target.y)) / ((double) ((swirl.position.y - swirl.target.y) * (swirl.position.y - swirl.target.y)) + ((swirl.position.x - swirl.target.x) * (swirl.position.x - swirl.target.x)));
					force *= swirl.damping;
				} else {
					force = 0;
				}

				if (swirl.position.y < swirl.target.y)
					force = -force;
				swirlForceY += force;
			}

			// update position and velocity
			verticalAccel = thrusting ? -thrustAccel : gravity;

			// shift vals
			prevY = position.y;
			prevX = position.x;
			prevVelocityY = velocityY;
			prevVelocityX = velocityX;

			// v = v0 + at
			// vertical not using drag
			double vA = verticalAccel + swirlForceY;
			// horizontal using drag
			double hA = horizontalSpeed + swirlForceX;
			// apply drag to V0
			prevVelocityX *= drag;

			// v = v0 + t*a
			long t = Level.inputActive ? 16 : 0;
			velocityY = prevVelocityY + (t * vA);

			// s0 = v0*t + 0.5*a*t*t
			offsetY = vA * 0.5 * t * t + prevVelocityY * t;

			velocityX = prevVelocityX + (t * hA);
			offsetX = hA * 0.5 * t * t + prevVelocityX * t;

			position.y = (float) (prevY + offsetY);
			position.x = (float) (prevX + offsetX);

			lastUpdateTime = GameUtils.now();

			// set bounds
			bounds.setBounds(this, stateIndex, animationIndex);
			// Shrinks the hitbox: the bottom edge moves up 20 and the top edge down 8, so terrain
			// and objects must overlap deeper.
			bounds.bottom -= 20;
			bounds.top += 8;

			for (int i = 0; i < UiAssets.gameObjects.items.size(); i++) {
				GameObject temp = UiAssets.gameObjects.get(i);

				// Skips the ship's own zOrder 201, zOrder 204 and objects without bounds, such as
				// a platform before its first update.
				if (temp.zOrder != 201 && temp.bounds != null && temp.zOrder != 204) {
					// Rectangle overlap test with y growing downward.
					if (bounds.left < temp.bounds.right && bounds.right > temp.bounds.left && bounds.bottom > temp.bounds.top && bounds.top < temp.bounds.bottom) {
						// A landing needs the ship's top above the platform's top and both ship
						// edges inside the platform's edges.
						if (temp.zOrder == 200 && bounds.top < temp.bounds.top && bounds.left > temp.bounds.left && bounds.right < temp.bounds.right) {
							SoundManager.updateAll();
							SoundManager.resume(AnimationIds.SOUND_PLAYER_WIN);
							MusicPlayer.stopTracks();
							((MovingPlatform) temp).moving = false;

							// game win, level win, next level
							this.position.y = temp.bounds.top - this.animation.getHeight() / 2;
							// setOutOfPlay(true) sets alive false and drops the pause button from
							// Level.playButtons, ending physics.
							setOutOfPlay(true);
							Level.cameraX = 0;
							Level.cameraY = 0;
							// Together with the line above, this leaves position.y on the platform
							// top, the bottom-anchored placement used around animation.update
							// below.
							this.position.y += this.animation.getHeight() / 2;
							// levelComplete loops, and update waits 2500 ms from deathTime before
							// acting. return skips the remaining collision and terrain checks.
							animation.play(AnimationIds.levelComplete, true, -1);

							deathTime = GameUtils.now();
							return;
						}

						// Touching a platform without a full landing, such as its side, is fatal.
						if (temp.zOrder == 200) {
							setOutOfPlay(true);

							this.position.y += this.animation.getHeight() / 2;
							if (MenuScreen.vibrateOn)
								GameUtils.vibrate(300);
							this.animation.play(AnimationIds.die, false, 1);
							return;
						} else if (temp.zOrder == 202)
						{
							if (temp.animation.currentAnim != 1) {
								SoundManager.resume(AnimationIds.SOUND_FRUIT);
								temp.animation.play(1, false, 1);
							}
						} else if (temp.zOrder == 203)// exit
						{
							if (temp.animation.currentAnim != 1) {
								SoundManager.resume(AnimationIds.SOUND_FUEL_UP);
								fuelGauge.fillRatio = 0;
								((LevelExitPortal) temp).triggersWin = true;
								temp.animation.play(1, false, 1);
							}
						} else {
							explode();
							return;
						}
					}
				}
			}

			// For map scrolling and camera controls
			float centerScreenX = GameManager.screenWidth / 2;
			float centerScreenY = GameManager.screenHeight / 2;

			float dX = centerScreenX - position.x;
			float dY = centerScreenY - position.y;

			// Scrolls the level by the ship's offset from the screen centre.
			Level.level.scroll(-dX, -dY);

			// Bottom corners of the shrunken bounds are tested against the height map and top
			// corners against the low map; the first hit explodes the ship, and a null tile skips
			// that corner.
			TileInfo ti0 = Level.level.tileAt(bounds.right, bounds.bottom);
			TileInfo ti1 = Level.level.tileAt(bounds.right, bounds.top);
			TileInfo ti2 = Level.level.tileAt(bounds.left, bounds.bottom);
			TileInfo ti3 = Level.level.tileAt(bounds.left, bounds.top);

			if (ti0 != null && HeightMaps.isAboveHeightMap(bounds.right, bounds.bottom, ti0)) {
				explode();
			} else if (ti1 != null && HeightMaps.isBelowLowMap(bounds.right, bounds.top, ti1)) {
				explode();
			} else if (ti2 != null && HeightMaps.isAboveHeightMap(bounds.left, bounds.bottom, ti2)) {
				explode();
			} else if (ti3 != null && HeightMaps.isBelowLowMap(bounds.left, bounds.top, ti3)) {
				explode();
			} else// craft didnt explode
			{
				// update the animation at the ship's bottom position
				position.y += this.animation.getHeight() / 2;
				this.animation.update();
				position.y -= this.animation.getHeight() / 2;

				// check if player moves off screen
				if ((position.x < minX) || (position.x > maxX) || (position.y < minY) || (position.y > maxY))
				{
					// PLayer moved off screen
					SoundManager.updateAll();
					SoundManager.resume(AnimationIds.SOUND_PLAYER_DIE);
					fuelGauge = null;
					alive = false;
					Level.shipOut = true;
				} else // update fuel gauge
				{
					// The jet sound stops while falling or with input inactive, and starts once
					// otherwise.
					if (this.animation.currentAnim == AnimationIds.down || !Level.inputActive) {
						SoundManager.stop(AnimationIds.SOUND_JET);
						alarmOn = false;
					} else {
						if (!alarmOn) {
							SoundManager.resume(AnimationIds.SOUND_JET);
							alarmOn = true;
						}
					}
					fuelGauge.update();
				}
			}
		}
	}

	FuelGauge fuelGauge;

	/**
	 * Clears the latch and disables input, which zeroes the step size if the ship is updated
	 * again.
	 */
	public void restart() {
		respawning = false;
		Level.showLevelComplete();
		Level.inputActive = false;
	}

	/**
	 * Previous position and velocity are kept so each step integrates from the last state.
	 */
	double prevY, prevX;
	double prevVelocityY, prevVelocityX, velocityY, velocityX, verticalAccel;
	double offsetX, offsetY;
	double swirlForceY, swirlForceX;
	boolean alarmOn;

	/**
	 * Entries are read as SwirlEntity in update; the constructor starts the list empty.
	 */
	ObjectList swirls;

	/**
	 * Unlike the platform crash, die is played with its flag true, and the animation is updated at
	 * once so the pose applies this frame.
	 */
	private void explode() {
		setOutOfPlay(true);

		if (MenuScreen.vibrateOn)
			GameUtils.vibrate(300);

		this.position.y += (this.animation.getHeight() / 2);
		this.animation.play(AnimationIds.die, true, 1);
		this.animation.update();
	}

	/**
	 * true means leaving play: alive false and the pause button removed from the controls. false
	 * rejoins and resets lastUpdateTime.
	 */
	public void setOutOfPlay(boolean outOfPlay) {
		if (outOfPlay) {
			// alive false stops the physics branch of update; the die and levelComplete checks
			// before it still run.
			alive = false;
			Level.playButtons.remove(Level.pauseButton);
		} else {
			alive = true;
			// updated on call to update()
			lastUpdateTime = GameUtils.now();
			Level.playButtons.add(Level.pauseButton);
		}
	}

	@Override
	public void draw(PolygonSpriteBatch aBatch) {
		// The skeleton is always drawn; the gauge is drawn only until it is set to null on leaving
		// the screen or on die.
		SpineInstance.draw(aBatch, this.animation.spineInstance.skeleton);

		if (fuelGauge != null) {
			fuelGauge.draw(aBatch);
		}
	}

	/**
	 * die removes the ship from UiAssets.gameObjects and sets UiAssets.removeCurrent. The other ids
	 * switch a one-shot to its loop.
	 */
	@Override
	public void setState(int aState) {
		if (aState == AnimationIds.up)
		{
			this.animation.play(AnimationIds.upLoop, false, -1);
		} else if (aState == AnimationIds.left)
		{
			this.animation.play(AnimationIds.leftLoop, false, -1);
		} else if (aState == AnimationIds.upLeft) {
			this.animation.play(AnimationIds.upLeftLoop, false, -1);
		}

		else if (aState == AnimationIds.right)
		{
			this.animation.play(AnimationIds.rightLoop, false, -1);
		} else if (aState == AnimationIds.upRight) {
			this.animation.play(AnimationIds.upRightLoop, false, -1);
		} else if (aState == AnimationIds.die) {
			SoundManager.updateAll();
			// fuelGauge and alive change together here, as on leaving the screen.
			fuelGauge = null;
			alive = false;
			UiAssets.gameObjects.remove(this);
			UiAssets.removeCurrent = true;
		} else if (aState == AnimationIds.levelComplete) {
		}
	}

	@Override
	public void onMessage(String aMessage) {
		// aMessage must not be null, since equals is called on it.
		if (aMessage.equals("PLAYER_DIE")) {
			SoundManager.updateAll();
			SoundManager.resume(AnimationIds.SOUND_PLAYER_DIE);
		}
	}
}
