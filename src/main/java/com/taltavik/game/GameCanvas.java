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
     * called on backpress
     * @param screenX
     */
    public abstract void onBack( int screenX);

    /**
     * on pointer touchdown
     * @param screenX
     * @param screenY
     * @param pntr
     */
    public abstract void pointerDown(int screenX, int screenY, int pntr);


    /**
     * when pointer released
     * @param screenX
     * @param screenY
     * @param pntr
     */
    public abstract void pointerUp(int screenX, int screenY, int pntr);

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
     * on mouse wheel event
     * @param amount
     */
    public abstract void onScroll(int amount);

    /**
     * pause
     */
    public abstract void pause();

    /**
     * resume
     */
    public abstract void resume();


    /**
     * Every canvas must implement all of these hooks. GameManager forwards pause and key events
     * only to the current canvas and does nothing but log when none is set.
     */
    public abstract void show();
}
