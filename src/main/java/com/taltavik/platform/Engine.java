/*
 * Engine's create() sets up the shared state in order: the static instance, the render thread's
 * id, the batch, the scene, then GameManager and AdManager, and only then input and
 * GameFlow.initGame. Each frame, render() updates the current canvas, draws it in a world pass and
 * a UI overlay pass, and draws any open GameUtils dialog above both. While a dialog is open,
 * touches only answer it, and drags and releases are dropped. Pause and resume are passed on to
 * the ads in AdContext.activeAds.
 */
package com.taltavik.platform;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.taltavik.AdContext;
import com.taltavik.AdNetwork;
import com.taltavik.admanager.AdManager;
import com.taltavik.game.GameCameras;
import com.taltavik.game.GameCanvas;
import com.taltavik.game.GameManager;
import com.taltavik.lander.GameFlow;

/**
 * The program's start: the listener libGDX calls. It runs the current screen with the world and
 * UI cameras, and hands the input to the screen's hooks.
 */
public final class Engine extends InputAdapter implements ApplicationListener {

    /** The dialog box and its option buttons, in the 800x480 screen. */
    private static final int DIALOG_X = 200, DIALOG_Y = 140, DIALOG_W = 400, DIALOG_H = 200, OPTION_W = 120, OPTION_H = 44;

    /**
     * Static handle set in create; GameUtils.exitApp reaches exit() through it.
     */
    public static Engine instance;
    public static long mainThreadId;

    public PolygonSpriteBatch batch;
    public Scene scene;
    private BitmapFont dialogFont;
    /**
     * One reused vector: each toScreen call overwrites the result of the one before.
     */
    private final Vector2 touch = new Vector2();

    @Override
    public void create() {
        instance = this;
        mainThreadId = Thread.currentThread().getId();
        batch = new PolygonSpriteBatch();
        scene = new Scene();
        new GameManager();
        new AdManager();
        Gdx.input.setInputProcessor(this);
        // Catching BACK keeps Android's back key from leaving the app, so it reaches keyDown as a
        // back press.
        Gdx.input.setCatchKey(Keys.BACK, true);
        GameFlow.initGame();
    }

    @Override
    public void resize(int width, int height) {
        // Both viewports follow the window, so world and UI coordinates stay mapped to the new
        // size.
        GameManager.cameras.worldViewport.update(width, height);
        GameManager.cameras.uiViewport.update(width, height);
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        GameCameras cameras = GameManager.cameras;
        GameCanvas canvas = GameManager.currentCanvas;
        if (canvas != null) {
            canvas.update();
            // A screen that navigated away in update() has been disposed and is not drawn.
            if (canvas == GameManager.currentCanvas) {
                // The world pass runs first and the UI pass second, so the overlay lands on top.
                cameras.worldViewport.apply();
                batch.setProjectionMatrix(cameras.worldCamera.combined);
                batch.begin();
                canvas.render(batch);
                batch.end();
                cameras.uiViewport.apply();
                batch.setProjectionMatrix(cameras.uiCamera.combined);
                batch.begin();
                canvas.renderOverlay(batch);
                batch.end();
            }
        }
        // The dialog comes last so it covers the canvas, and it is drawn even when no canvas is
        // current.
        if (GameUtils.dialogOptions != null) {
            cameras.uiViewport.apply();
            batch.setProjectionMatrix(cameras.uiCamera.combined);
            batch.begin();
            renderDialog();
            batch.end();
        }
    }

    private void renderDialog() {
        if (dialogFont == null) {
            // Built on the first dialog; the flip argument makes text read upright under the
            // y-down UI camera.
            dialogFont = new BitmapFont(true);
        }
        fill(DIALOG_X, DIALOG_Y, DIALOG_W, DIALOG_H, 40, 50, 90);
        dialogFont.setColor(Color.WHITE);
        dialogFont.draw(batch, GameUtils.dialogTitle, DIALOG_X + 20, DIALOG_Y + 20);
        dialogFont.draw(batch, GameUtils.dialogText, DIALOG_X + 20, DIALOG_Y + 60);
        for (int i = 0; i < GameUtils.dialogOptions.length; i++) {
            fill(optionX(i), optionY(), OPTION_W, OPTION_H, 240, 190, 50);
            dialogFont.setColor(Color.BLACK);
            dialogFont.draw(batch, GameUtils.dialogOptions[i], optionX(i) + 20, optionY() + 14);
        }
    }

    private void fill(int x, int y, int w, int h, int r, int g, int b) {
        // Image's fill draws at the origin, so the batch is moved to (x, y) and then reset to
        // identity, or later draws would stay offset.
        batch.setTransformMatrix(new Matrix4().setToTranslation(x, y, 0));
        Image.draw(batch, w, h, r, g, b);
        batch.setTransformMatrix(new Matrix4());
    }

    private static int optionX(int i) {
        int n = GameUtils.dialogOptions.length;
        // The gap splits the leftover width evenly around the buttons: with 2 options, gap = (400
        // - 240) / 3 = 53, giving x = 253 and 426.
        int gap = (DIALOG_W - n * OPTION_W) / (n + 1);
        return DIALOG_X + gap + i * (OPTION_W + gap);
    }

    private static int optionY() {
        // 140 + 200 - 44 - 20 = 276, so the buttons end 20 above the dialog's bottom edge at 340.
        return DIALOG_Y + DIALOG_H - OPTION_H - 20;
    }

    /** The option of the open dialog at (x, y), or -1. */
    private static int dialogOptionAt(float x, float y) {
        for (int i = 0; i < GameUtils.dialogOptions.length; i++) {
            // Tests in UI coordinates, with right and bottom edges excluded, so neighbouring
            // buttons never both match.
            if (x >= optionX(i) && x < optionX(i) + OPTION_W && y >= optionY() && y < optionY() + OPTION_H) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void pause() {
        // The game pauses before the ads do.
        GameManager.pause();
        for (AdNetwork ad : AdContext.activeAds) {
            ad.pause();
        }
    }

    @Override
    public void resume() {
        for (AdNetwork ad : AdContext.activeAds) {
            ad.resume();
        }
    }

    @Override
    public void dispose() {
    }

    public void exit() {
        Gdx.app.exit();
    }

    private Vector2 toScreen(int x, int y) {
        // Maps window pixels to the UI viewport's 800x480 space.
        return GameManager.cameras.uiViewport.unproject(touch.set(x, y));
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        Vector2 p = toScreen(x, y);
        if (GameUtils.dialogOptions != null) {
            int option = dialogOptionAt(p.x, p.y);
            if (option >= 0) {
                // The dialog is closed before the handler runs, so a dialog the handler opens
                // stays open.
                GameUtils.dialogOptions = null;
                GameCanvas canvas = GameManager.currentCanvas;
                if (canvas != null) {
                    canvas.dialogAnswered(option);
                }
            }
            // A touch outside the options is still taken, keeping the dialog modal.
            return true;
        }
        GameCanvas canvas = GameManager.currentCanvas;
        if (canvas != null) {
            // The UI coordinates are truncated to ints.
            canvas.pointerDown(pointer, (int) p.x, (int) p.y);
        }
        return true;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        GameCanvas canvas = GameManager.currentCanvas;
        if (canvas != null && GameUtils.dialogOptions == null) {
            Vector2 p = toScreen(x, y);
            canvas.pointerDragged(pointer, (int) p.x, (int) p.y);
        }
        return true;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        GameCanvas canvas = GameManager.currentCanvas;
        if (canvas != null && GameUtils.dialogOptions == null) {
            canvas.pointerReleased(pointer);
        }
        return true;
    }

    @Override
    public boolean keyDown(int keycode) {
        // Escape and Back both become a back press and never reach GameManager's key handling.
        if (keycode == Keys.ESCAPE || keycode == Keys.BACK) {
            GameCanvas canvas = GameManager.currentCanvas;
            if (canvas != null) {
                canvas.backPressed();
            }
        } else {
            GameManager.keyPressed(gameKey(keycode));
        }
        return true;
    }

    @Override
    public boolean keyUp(int keycode) {
        // Mirrors keyDown, so back keys send no release either.
        if (keycode != Keys.ESCAPE && keycode != Keys.BACK) {
            GameManager.keyReleased(gameKey(keycode));
        }
        return true;
    }

    /** The game's own code for a libGDX key. */
    static int gameKey(int keycode) {
        // Arrows, Enter and Space get the game's own codes; any other key passes on with its
        // libGDX code.
        switch (keycode) {
            case Keys.UP:
                return 114;
            case Keys.DOWN:
                return 115;
            case Keys.LEFT:
                return 116;
            case Keys.RIGHT:
                return 117;
            case Keys.ENTER:
                return 101;
            case Keys.SPACE:
                return 110;
            default:
                return keycode;
        }
    }
}
