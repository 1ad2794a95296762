package com.taltavik;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.taltavik.admanager.AdManager;
import com.taltavik.game.GameManager;
import com.taltavik.lander.GameFlow;
import com.taltavik.platform.Engine;
import com.taltavik.platform.Preferences;
import com.taltavik.platform.Scene;
import org.junit.Before;
import org.junit.BeforeClass;
import org.mockito.Mockito;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/**
 * Starts the game as Engine.create does, on libGDX's headless backend (no window; GL is a mock,
 * so textures can be made; the backend's loop runs what other threads post to it), with the
 * tests' own saved settings cleared.
 */
public abstract class GameTestBase {

    @BeforeClass
    public static void startHeadless() {
        if (Gdx.app == null) {
            // The saved settings go under target/, not to the player's file in the home folder:
            // the backend reads this folder relative to the home folder.
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            Path home = Paths.get(System.getProperty("user.home")).toAbsolutePath();
            config.preferencesDirectory = home.relativize(Paths.get("target", "prefs").toAbsolutePath()).toString();
            new HeadlessApplication(new ApplicationAdapter() {}, config);
            Gdx.gl = Gdx.gl20 = Mockito.mock(GL20.class);
        }
    }

    @Before
    public void startGame() {
        Preferences.store.clear();
        Preferences.store.flush();
        Engine.mainThreadId = Thread.currentThread().getId();
        Engine.instance = new Engine();
        Engine.instance.scene = new Scene();
        new GameManager();
        new AdManager();
        AdContext.settings.clear();
        GameFlow.initGame();
    }

    /** A batch that takes the draws and shows nothing. */
    protected static PolygonSpriteBatch batch() {
        return Mockito.mock(PolygonSpriteBatch.class);
    }

    /** Waits up to 10 s for the condition, which screens opened off the test thread meet. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The centre of a button, as the screen's pointerDown takes it. */
    protected static int[] centre(Rectangle button) {
        return new int[] {(int) (button.x + button.width / 2), (int) (button.y + button.height / 2)};
    }

    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
