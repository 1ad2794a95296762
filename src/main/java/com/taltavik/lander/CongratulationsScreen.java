/*
 * A screen with no update logic that draws one background image. Back and touch each leave through
 * GameFlow.navigate, with different arguments; all other input and lifecycle callbacks do nothing.
 */
package com.taltavik.lander;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.game.GameCanvas;
import com.taltavik.game.ScrollingText;

/**
 * Shows a full-screen background image. Any touch leaves through GameFlow.navigate(3, 0), to the credits.
 */
public final class CongratulationsScreen extends GameCanvas {

    ScrollingText background;

    public CongratulationsScreen() {
        super();
        this.background = new ScrollingText("monkey_lander/background/congratulations.png");
    }

    @Override
    public final void backPressed() {
        // Back passes (0, 0), a different target from the touch handler's (3, 0).
        GameFlow.navigate(0, 0);
    }

    @Override
    public final void update() {
    }

    @Override
    public final void render(final PolygonSpriteBatch batch) {
        this.background.draw(batch);
    }

    @Override
    public final void renderOverlay(final PolygonSpriteBatch batch) {
    }

    @Override
    public final void pointerDown(final int pointer, final int x, final int y) {
        // Pointer index and coordinates are ignored, so a touch anywhere, by any finger, leaves
        // the screen.
        GameFlow.navigate(3, 0);
    }

    @Override
    public final void pointerDragged(final int pointer, final int x, final int y) {
    }

    @Override
    public final void keyPressed(final int key) {
    }

    @Override
    public final void keyReleased(final int key) {
    }

    @Override
    public final void pointerReleased(final int pointer) {
    }

    @Override
    public final void dialogAnswered(final int index) {
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void dispose() {
    }
}
