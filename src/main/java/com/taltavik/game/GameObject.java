package com.taltavik.game;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

/**
 * A character in game
 */
public abstract class GameObject {

    /** The velocity. */
    public Vector3 velocity;

    /** The animation. */
    public AnimationBase animation;

    /** The state index. */
    public int stateIndex;

    /** The render order index. */
    public int zOrder;

    /** The animation index, indicates the animation currently being played. */
    public int animationIndex;

    /** The position. */
    public Vector3 position;

    /** The bounds. */
    public BoundsRect bounds;

    /** The rotation. */
    public float rotation = 0f;

    /** The scale. */
    public float scale = 1f;

    /**
     * Update function to be called from the render class each frame.
     */
    public abstract void update();

    /**
     * Entry function to start animation from object.
     * 
     * @param stateIndexLocal the state index
     */
    public abstract void setState(int stateIndexLocal);

    /**
     * Draw.
     * 
     * @param spriteBatch the sprite batch
     */
    public abstract void draw(PolygonSpriteBatch spriteBatch);

    /**
     * Message passing function across objects.
     * 
     * @param msg the msg
     */
    public abstract void onMessage(String msg);
}
