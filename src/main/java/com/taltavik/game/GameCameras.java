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
        // worldCamera.zoom is set from 1 / zoom below, so zoom must not be 0. With zoom fixed at 1
        // here, the value assigned is 1.0.
        this.zoom = 1f;
        this.originY = 0f;
        this.origin = Vector2.Zero;
        this.batch = spriteBatch;
        // Both cameras show the 800x480 virtual screen with y growing downward.
        worldCamera = new OrthographicCamera();
        worldCamera.setToOrtho(true, GameManager.screenWidth, GameManager.screenHeight);
        uiCamera = new OrthographicCamera();
        uiCamera.setToOrtho(true, GameManager.screenWidth, GameManager.screenHeight);
        // Each viewport wraps its own camera, so world and UI rendering stay independent.
        worldViewport = new StretchViewport(GameManager.screenWidth, GameManager.screenHeight, worldCamera);
        uiViewport = new StretchViewport(GameManager.screenWidth, GameManager.screenHeight, uiCamera);
        // ScrollingText also divides by this zoom, so the two must stay in step.
        worldCamera.zoom = 1.0F / this.zoom;
        worldCamera.translate(this.origin.x, this.origin.y, 0);
        worldCamera.translate(0f, originY);
        worldCamera.update(false);
    }
}
