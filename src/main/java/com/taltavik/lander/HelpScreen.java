/*
 * Shows two full-screen help pages, one page per tap, then leaves through
 * GameFlow.navigate(screenId, 1) from update once helpReady is set.
 */
package com.taltavik.lander;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.platform.Image;
import com.taltavik.game.GameCanvas;

public final class HelpScreen extends GameCanvas {

    Image helpImages[] = new Image[2];
    /**
     * screenId is the navigate type used on exit: 0 opens the menu, and 2 with param 1 opens level
     * 1.
     */
    int pageIndex = 0, screenId;
    boolean helpReady;

    public HelpScreen(boolean fromMenu, int ID) {
        helpImages[0] = new Image("monkey_lander/background/help1.png");
        helpImages[1] = new Image("monkey_lander/background/help2.png");
        helpReady = false;
        this.screenId = ID;
        // Built on the way into level 1 (fromMenu false), so any playing menu track is stopped
        // first.
        if (!fromMenu)
            MusicPlayer.stopTracks();
    }

    @Override
    public final void update() {
        // navigate() calls dispose(), which clears helpReady, so this fires only once.
        if (helpReady) {
            // Level-bound help starts the gameplay track before navigating.
            if (screenId == 2)
                MusicPlayer.playEffect("monkey_lander/audio/gameplay1.ogg");
            GameFlow.navigate(screenId, 1);
        }
    }

    @Override
    public final void render(PolygonSpriteBatch g) {
        Image.draw(g, helpImages[pageIndex], 0, 0);
    }

    @Override
    public final void renderOverlay(PolygonSpriteBatch g) {
    }

    @Override
    public final void keyPressed(int k) {
    }

    @Override
    public final void keyReleased(int k) {
    }

    @Override
    public final void pointerDown(int pointer, int x, int y) {
        SoundManager.resume(AnimationIds.SOUND_CLICK);
        pageIndex++;
        // The second tap makes pageIndex 2 and sets helpReady; update then navigates on its next
        // call.
        if (pageIndex >= 2) {
            helpReady = true;
        }
    }

    @Override
    public final void pointerReleased(int pointer) {
    }

    @Override
    public final void pointerDragged(int pointer, int x, int y) {
    }

    @Override
    public final void backPressed() {
        // Back skips any remaining pages.
        helpReady = true;
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void dispose() {
        helpReady = false;
        helpImages = null;
    }

    @Override
    public final void dialogAnswered(int index) {

    }
}
