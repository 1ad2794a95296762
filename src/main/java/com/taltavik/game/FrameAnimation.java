/*
 * Plays frame-by-frame animations stored as rows of frames, with a parallel row of per-frame
 * durations in milliseconds, one row per animation. play selects a row and resets the frame,
 * repeat count and timer; update, called every tick, advances frames by wall-clock time and, when
 * the final repeat ends, holds the last frame and calls the owner's setState with the animation
 * index. The reported width and height are those of the frame currently shown.
 */
package com.taltavik.game;

import com.taltavik.platform.AnimFrame;
import com.taltavik.platform.Image;

/**
 * Controls Animating of Game Object. Animation Steps should be same texture/Spritesheet.
 */
public final class FrameAnimation extends AnimationBase {
    
    /** The frame durations. */
    public int[][] frameDurations;
    
    /** The frame start time. */
    public long frameStartTime;
    
    /**
     * Instantiates a new frame animation.
     *
     * @param object the object
     */
    public FrameAnimation(GameObject object) {
        // Both arrays start with one empty row that the first setFrames call fills; repeatsLeft of
        // -1 keeps looping until play sets a count.
        this.frames = new AnimFrame[1][];
        this.frameDurations = new int[1][];
        this.frameStartTime = System.currentTimeMillis();
        this.repeatsLeft = -1;
        this.owner = object;
    }
    
    /** Sets the frames. */
    @Override
    public final void setFrames(Image[] frameArray) {
        // An empty last row is reused; a filled one sends both arrays through Trig's append
        // helpers together, keeping frames and frameDurations in step.
        if (this.frames[this.frames.length - 1] != null) {
            this.frames = Trig.appendRow(this.frames);
            this.frameDurations = Trig.appendIntRow(this.frameDurations);
        }
        AnimFrame[][] animFrame = this.frames;
        int lastAnimCount = this.frames.length - 1;
        AnimFrame[] internalFrame = new AnimFrame[frameArray.length];
        for (int i = 0; i < frameArray.length; i++) {
            internalFrame[i] = new AnimFrame();
            internalFrame[i].image = frameArray[i];
            internalFrame[i].x = 0;
            internalFrame[i].y = 0;
            internalFrame[i].width = frameArray[i].getWidth();
            internalFrame[i].height = frameArray[i].getHeight();
        }
        animFrame[lastAnimCount] = internalFrame;
        int[] animationIntFrames = new int[frameArray.length];
        for (int i = 0; i < frameArray.length; ++i) {
            // The images share a fixed total of about 5 seconds, split with integer division: 4
            // images give 1250 ms each, 3 give 1666 ms.
            animationIntFrames[i] = 5000 / frameArray.length;
        }
        this.frameDurations[this.frameDurations.length - 1] = animationIntFrames;
    }

    /** Sets the frames. */
    @Override
    public final void setFrames(AnimFrame[] animFrames, int animationDurationInMillis) {
        if (this.frames[this.frames.length - 1] != null) {
            this.frames = Trig.appendRow(this.frames);
            this.frameDurations = Trig.appendIntRow(this.frameDurations);
        }
        this.frames[this.frames.length - 1] = animFrames;
        int[] animationIntFrames = new int[animFrames.length];
        for (int i = 0; i < animFrames.length; ++i) {
            // The given total is split evenly, dropping any remainder: 1000 ms over 3 frames gives
            // 333 ms each.
            animationIntFrames[i] = animationDurationInMillis / animFrames.length;
        }
        this.frameDurations[this.frameDurations.length - 1] = animationIntFrames;
    }
    
    @Override
    public final void play(int animationIndex, boolean overrideIfSame, int repeatCount) {
        // Replaying the current animation without overrideIfSame leaves its frame, repeat count
        // and timer running.
        if (this.currentAnim != animationIndex || overrideIfSame) {
            this.currentFrame = 0;
            this.repeatsLeft = repeatCount;
            this.frameStartTime = System.currentTimeMillis();
        }
        this.currentAnim = animationIndex;
    }
    
    /**
     * Timing reads System.currentTimeMillis, so frame changes follow wall-clock time whatever the
     * tick rate.
     */
    @Override
    public final void update() {
        long duration = System.currentTimeMillis();

        // A duration of -1 holds the frame indefinitely; otherwise the step happens once strictly
        // more than the duration has passed, and the timer restarts from the moment of the step.
        if (this.frameDurations[this.currentAnim][this.currentFrame] != -1 && duration - this.frameStartTime > this.frameDurations[this.currentAnim][this.currentFrame]) {
            this.currentFrame += 1;
            this.frameStartTime = duration;
            if (this.currentFrame >= this.frames[this.currentAnim].length) {
                this.repeatsLeft -= 1;
                // Example: repeatCount 2 returns to frame 0 after the first pass (2 becomes 1) and
                // holds after the second (1 becomes 0); a count of 0 or less goes negative and
                // keeps looping. Resetting repeatsLeft to 1 makes each later expiry of the last
                // frame's duration hold and notify the owner again.
                if (this.repeatsLeft == 0 && this.repeatsLeft >= 0) {
                    // last repeat finished: hold the final frame and notify the owner
                    this.repeatsLeft = 1;
                    this.currentFrame = this.frames[this.currentAnim].length - 1;
                    this.owner.setState(this.currentAnim);
                } else {
                    this.currentFrame = 0;
                }
            }
        }
    }
    
    @Override
    public final int getWidth() {
        // Width of the frame now shown, which can change as update steps through frames of
        // differing sizes.
        return this.frames[this.currentAnim][this.currentFrame].width;
    }
    
    @Override
    public final int getHeight() {
        return this.frames[this.currentAnim][this.currentFrame].height;
    }
}
