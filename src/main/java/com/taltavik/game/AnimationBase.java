package com.taltavik.game;

import com.taltavik.platform.AnimFrame;
import com.taltavik.platform.Image;
import com.taltavik.platform.SpineInstance;

/**
 * Supports the animation operations need by this engine. Currently based on two types FrameAnimation: Two dimensional array of textures, SpineAnimation: Spine skeleton animation
 */
public abstract class AnimationBase {

    /** The animation frames. */
    public AnimFrame[][] frames;

    /** The current anim. */
    public int currentAnim;

    /** The current frame. */
    public int currentFrame;

    /** The animation based game object. */
    public GameObject owner;

    /** How many times the animation is to be played. */
    public int repeatsLeft;

    /** The spine instance. */
    public SpineInstance spineInstance;

    /**
     * Update the animation.
     */
    public abstract void update();

    /**
     * Play the animation from given start frame.
     * 
     * @param animIndex the anim index
     * @param overrideIfSame restart even if the animation is already current
     * @param repeatCount the repeat count
     */
    public abstract void play(int animIndex, boolean overrideIfSame, int repeatCount);

    /**
     * Gets the width.
     *
     * @return the width
     */
    public abstract int getWidth();

    /**
     * Gets the height.
     *
     * @return the height
     */
    public abstract int getHeight();

    /**
     * An animation based on frames.
     * 
     * @param animFrames the anim frames
     */
    public void setFrames(Image[] animFrames) {
    }

    /**
     * Sets the frames.
     *
     * @param animFrames the anim frames
     * @param duration the duration
     */
    public void setFrames(AnimFrame[] animFrames, int duration) {
    }

}
