package com.taltavik.platform;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBounds;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.taltavik.game.GameObject;

/** A Spine skeleton with its animation state and bounds, owned by one game object. */
public final class SpineInstance {

    private static final float MIX_SECONDS = 0.1f;
    private static SkeletonRenderer renderer;

    public GameObject owner;
    public Skeleton skeleton;
    public AnimationState animationState;
    public SkeletonBounds bounds;
    /** Set when an animation completes; SpineAnimation consumes it. */
    public boolean animationComplete;

    public SpineInstance(GameObject owner, TextureAtlas atlas, SkeletonData skeletonData) {
        this.owner = owner;
        this.skeleton = new Skeleton(skeletonData);
        // Spine is y-up; the game's cameras are y-down, so the skeleton is flipped to stand upright.
        this.skeleton.setScaleY(-1f);
        this.animationState = new AnimationState(new AnimationStateData(skeletonData));
        this.animationState.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                animationComplete = true;
            }
        });
        this.bounds = new SkeletonBounds();
    }

    public void setMix(String from, String to) {
        animationState.getData().setMix(from, to, MIX_SECONDS);
    }

    public static void draw(PolygonSpriteBatch batch, Skeleton skeleton) {
        if (renderer == null) {
            renderer = new SkeletonRenderer();
        }
        renderer.draw(batch, skeleton);
    }
}
