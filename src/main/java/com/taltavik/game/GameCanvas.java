package com.taltavik.game;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

/**Render/Draw func GameCanvas*/
public abstract class GameCanvas {
    /**
     * update canvas
     */
    public abstract void update();

    /**
     * render
     * @param polygonSpriteBatch
     */
    public abstract void render(PolygonSpriteBatch polygonSpriteBatch );

    /**
     * render overlay
     * @param batch
     */
    public abstract void renderOverlay(PolygonSpriteBatch batch);


    /**
     * when pointer released
     * @param pointer
     */
    public abstract void pointerReleased(int pointer);

    /**
     * on pointer touchdown
     * @param pointer
     * @param x
     * @param y
     */
    public abstract void pointerDown(int pointer, int x, int y);


    /**
     * when pointer dragged
     * @param pointer
     * @param x
     * @param y
     */
    public abstract void pointerDragged(int pointer, int x, int y);

    /**
     * called on keyPressed
     *
     * @param keycode
     */
    public abstract void keyPressed(int keycode);

    /**
     * On key released
     * @param keycode
     */
    public abstract void keyReleased(int keycode);


    /**
     * on the answer of a GameUtils.showDialog
     * @param index of the option chosen
     */
    public abstract void dialogAnswered(int index);

    /**
     * pause
     */
    public abstract void pause();

    /**
     * called on the outgoing screen when navigating away
     */
    public abstract void dispose();


    /**
     * called on backpress. Every canvas must implement all of these hooks. GameManager forwards
     * pause and key events only to the current canvas and does nothing but log when none is set.
     */
    public abstract void backPressed();
}
