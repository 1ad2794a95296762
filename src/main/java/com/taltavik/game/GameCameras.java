package com.taltavik.game;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/** All the cameras used in the game are described here */
public final class GameCameras {

    /** The origin y. */
    private float originY;

    /** The origin. */
    private Vector2 origin;

    /** The batch. */
    private Batch batch;

    /** The world camera. */
    public OrthographicCamera worldCamera;

    /** The overlay camera. */
    public OrthographicCamera uiCamera;

    /** The world viewport. */
    public StretchViewport worldViewport;

    /** The overlay viewport. */
    public StretchViewport uiViewport;
    /** The cam zoom(s). */
    float zoom;

    /**
     * Instantiates a new game cameras.
     *
     * @param spriteBatch the sprite batch
     */
    public GameCameras(Batch spriteBatch) {
        // worldCamera.m is set from 1 / zoom below, so zoom must not be 0. With zoom fixed at 1
        // here, the value assigned is 1.0.
        this.zoom = 1f;
        this.originY = 0f;
        this.origin = Vector2.c;
        this.batch = spriteBatch;
        worldCamera = new OrthographicCamera((byte) 0);
        worldCamera.b();
        uiCamera = new OrthographicCamera((byte) 0);
        uiCamera.b();
        // Each viewport wraps its own camera, so world and UI rendering stay independent.
        worldViewport = new StretchViewport(worldCamera);
        uiViewport = new StretchViewport(uiCamera);
        // ScrollingText also divides by this zoom, so the two must stay in step.
        worldCamera.m = 1.0F / this.zoom;
        worldCamera.a(this.origin.d,this.origin.e,0);
        worldCamera.a(worldCamera.b, originY);
        worldCamera.a(false);
    }
}
