package com.taltavik.game;

import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBounds;
import com.taltavik.engine.SpineInstance;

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
            Array animations = state.a.a.g;
            int count = animations.b;
            int i = 0;
            Animation animation;
            // This is a linear search comparing each animation's d with animIndex, and the first
            // match wins.
            while (true) {
                if (i >= count) {
                    animation = null;
                    break;
                }
                animation = (Animation) animations.a(i);
                if (animation.d == animIndex) {
                    break;
                }
                i++;
            }
            // An unknown index throws here, before any track is changed.
            if (animation == null) {
                throw new IllegalArgumentException("Animation not found: " + animIndex);
            }
            // Any entry already on track 0 is passed to the state before the new entry is placed
            // there.
            AnimationState.TrackEntry current = state.a(0);
            if (current != null) {
                state.a(current.a);
            }
            // A fresh entry gets the found animation and the loop flag, then goes on track 0.
            // repeatsLeft is set only on this path.
            AnimationState.TrackEntry entry = state.f.b();
            entry.c = animation;
            entry.d = loop;
            entry.h = animation.c;
            state.a(0, entry);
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
        this.rootBone = this.spineInstance.skeleton.b();
    }
    
    @Override
    public final void update() {
        // The skeleton takes the owner's current position and rotation before it is recomputed, so
        // this update's pose uses them.
        this.spineInstance.skeleton.k = owner.position.x;
        this.spineInstance.skeleton.l = owner.position.y;
        this.rootBone.f = owner.rotation;
        SpineInstance instance = this.spineInstance;
        instance.skeleton.a();

        // advance the animation state by one 60 fps frame
        AnimationState state = instance.animationState;
        // This is a fixed step of 1/60 s scaled by state.e, independent of real frame time. At 30
        // updates per second, playback runs at half speed.
        float delta = 0.016666668F * state.e;
        for (int i = 0; i < state.b.b; i++) {
            AnimationState.TrackEntry current = state.b.a(i);
            if (current != null) {
                // An entry being mixed out advances as well, and its step is added to the current
                // entry's j.
                current.f += current.i * delta;
                if (current.b != null) {
                    float previousDelta = current.b.i * delta;
                    current.b.f += previousDelta;
                    current.j = previousDelta + current.j;
                }
                AnimationState.TrackEntry next = current.a;
                // The queued entry replaces this one only when its computed time is not negative.
                if (next != null) {
                    next.f = current.g - next.e;
                    if (next.f >= 0.0F) {
                        state.a(i, next);
                    }
                } else if (!current.d && current.g >= current.h && i < state.b.b) {
                    AnimationState.TrackEntry ended = state.b.a(i);
                    if (ended != null) {
                        int listenerCount = state.d.b;
                        for (int j = 0; j < listenerCount; j++) {
                            state.d.a(j);
                        }
                        state.b.a(i, null);
                        state.a(ended);
                        if (ended.b != null) {
                            state.f.a(ended.b);
                        }
                    }
                }
            }
        }

        // apply the tracks to the skeleton and dispatch events
        AnimationState applyState = instance.animationState;
        Skeleton skeleton = instance.skeleton;
        Array events = applyState.c;
        int listenerCount = applyState.d.b;
        for (int i = 0; i < applyState.b.b; i++) {
            AnimationState.TrackEntry current = applyState.b.a(i);
            if (current != null) {
                // The event buffer is emptied for each track, so one track's events are never
                // dispatched again for the next.
                events.b = 0;
                float time = current.f;
                float lastTime = current.g;
                float endTime = current.h;
                boolean loop = current.d;
                // Non-looping time is clamped to the end, so the last pose holds.
                if (!loop && time > endTime) {
                    time = endTime;
                }
                AnimationState.TrackEntry previous = current.b;
                if (previous == null) {
                    current.c.a(skeleton, lastTime, time, loop, events, current.m);
                } else {
                    float previousTime = previous.f;
                    if (!previous.d && previousTime > previous.h) {
                        previousTime = previous.h;
                    }
                    Animation previousAnimation = previous.c;
                    boolean previousLoop = previous.d;
                    if (skeleton == null) {
                        throw new IllegalArgumentException("skeleton cannot be null.");
                    }
                    float previousLastTime;
                    // A looping previous animation wraps its time by its length. A length of 0 is
                    // excluded because float % 0 gives NaN.
                    if (previousLoop && previousAnimation.c != 0.0F) {
                        previousLastTime = previousTime % previousAnimation.c;
                        previousTime %= previousAnimation.c;
                    } else {
                        previousLastTime = previousTime;
                    }
                    Array timelines = previousAnimation.b;
                    int timelineCount = timelines.b;
                    for (int j = 0; j < timelineCount; j++) {
                        ((Animation.Timeline) timelines.a(j)).a(skeleton, previousTime, previousLastTime, null, 1.0F);
                    }
                    // Mix progress is the elapsed mix over the mix length. For example, 0.1 / 0.2
                    // gives 0.5, which is then scaled by m. At 1 or more the mix is over and the
                    // previous entry is released.
                    float mixProgress = current.j / current.k;
                    float alpha = current.m * mixProgress;
                    if (alpha >= 1.0F) {
                        alpha = 1.0F;
                        applyState.f.a(previous);
                        current.b = null;
                    }
                    current.c.a(skeleton, lastTime, time, loop, events, alpha);
                }
                int eventCount = events.b;
                for (int j = 0; j < eventCount; j++) {
                    Event event = (Event) events.a(j);
                    if (current.l != null) {
                        current.l.a(event);
                    }
                    for (int k = 0; k < listenerCount; k++) {
                        applyState.d.a(k).a(event);
                    }
                }
                // Completion fires when a looping entry wraps or a non-looping one crosses its
                // end. For example, end 2, last 1.9 and time 2.1 give 1.9 > 0.1.
                if (loop ? lastTime % endTime > time % endTime : lastTime < endTime && time >= endTime) {
                    if (current.l != null) {
                        current.l.a();
                    }
                    int completeListenerCount = applyState.d.b;
                    for (int j = 0; j < completeListenerCount; j++) {
                        applyState.d.a(j).a();
                    }
                }
                // The time is stored as lastTime after applying, so the next update covers only
                // newly elapsed time.
                current.g = current.f;
            }
        }
        // Bounds are recomputed from the posed skeleton. getWidth and getHeight read them.
        instance.bounds.a(instance.skeleton);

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
        return (int) (bounds.c - bounds.a);
    }
    
    @Override
    public final int getHeight() {
        SkeletonBounds bounds = this.spineInstance.bounds;
        return (int) (bounds.d - bounds.b);
    }
}
