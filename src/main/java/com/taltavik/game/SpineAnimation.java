package com.taltavik.game;

import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonBounds;
import com.taltavik.platform.GameUtils;
import com.taltavik.platform.SpineInstance;

/** Animations driven by a Spine skeleton and its animation state. */
public final class SpineAnimation extends AnimationBase {
    
    /** The root bone. */
    Bone rootBone;
    
    @Override
    public final void play(int animIndex, boolean overrideIfSame, int repeatCount) {
        // As in FrameAnimation, a running animation restarts only if the index differs or
        // overrideIfSame is set.
        if (this.currentAnim != animIndex || overrideIfSame) {
            SpineInstance instance = this.spineInstance;
            // Any count other than 1 loops, including -1 and 2. The exact count is kept only in
            // repeatsLeft.
            boolean loop = repeatCount != 1;
            AnimationState state = instance.animationState;
            // find the animation matching the index
            Array<Animation> animations = state.getData().getSkeletonData().getAnimations();
            int count = animations.size;
            int i = 0;
            Animation animation;
            // This is a linear search comparing each animation's id with animIndex, and the first
            // match wins.
            while (true) {
                if (i >= count) {
                    animation = null;
                    break;
                }
                animation = animations.get(i);
                if (GameUtils.idFor(animation.getName()) == animIndex) {
                    break;
                }
                i++;
            }
            // An unknown index throws here, before any track is changed.
            if (animation == null) {
                throw new IllegalArgumentException("Animation not found: " + animIndex);
            }
            // The found animation replaces whatever track 0 holds or has queued, with the loop
            // flag. repeatsLeft is set only on this path.
            state.setAnimation(0, animation, loop);
            this.repeatsLeft = repeatCount;
        }
        this.currentAnim = animIndex;
    }
    
    /**
     * Instantiates a new spine animation.
     *
     * @param obj the obj
     * @param spineInstance2 the spine instance 2
     */
    public SpineAnimation(GameObject obj, SpineInstance spineInstance2) {
        // The instance is given the same owner, so both sides point at one GameObject.
        this.owner = obj;
        this.spineInstance = spineInstance2;
        this.spineInstance.owner = obj;
        this.rootBone = this.spineInstance.skeleton.getRootBone();
    }
    
    @Override
    public final void update() {
        // The skeleton takes the owner's current position and rotation before it is recomputed, so
        // this update's pose uses them.
        this.spineInstance.skeleton.setPosition(owner.position.x, owner.position.y);
        this.rootBone.setRotation(owner.rotation);
        SpineInstance instance = this.spineInstance;
        instance.skeleton.updateWorldTransform();

        // advance the animation state by one 60 fps frame, apply it and dispatch its events
        AnimationState state = instance.animationState;
        // This is a fixed step of 1/60 s scaled by the state's time scale, independent of real
        // frame time. At 30 updates per second, playback runs at half speed.
        state.update(0.016666668F);
        state.apply(instance.skeleton);
        // Bounds are recomputed from the posed skeleton. getWidth and getHeight read them.
        instance.bounds.update(instance.skeleton, true);

        boolean complete;
        // The completion flag is consumed here, so each completion notifies the owner once. While
        // repeatsLeft is negative, completions are dropped.
        if (instance.animationComplete) {
            instance.animationComplete = false;
            complete = true;
        } else {
            complete = false;
        }
        if (complete && (this.repeatsLeft >= 0)) {
            owner.setState(this.currentAnim);
        }
    }
    
    @Override
    public final int getWidth() {
        // The size comes from the bounds computed in the last update, truncated to int.
        SkeletonBounds bounds = this.spineInstance.bounds;
        return (int) (bounds.getMaxX() - bounds.getMinX());
    }
    
    @Override
    public final int getHeight() {
        SkeletonBounds bounds = this.spineInstance.bounds;
        return (int) (bounds.getMaxY() - bounds.getMinY());
    }
}
