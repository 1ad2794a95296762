package com.taltavik;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.taltavik.admanager.AdManager;
import com.taltavik.game.GameManager;
import com.taltavik.lander.GameFlow;
import com.taltavik.platform.Engine;
import com.taltavik.platform.Preferences;
import org.junit.Before;
import org.junit.BeforeClass;
import org.mockito.Mockito;

/**
 * Starts the game as Engine.create does, on libGDX's headless backend (no window; GL is a mock,
 * so textures can be made), with the saved settings cleared.
 */
public abstract class GameTestBase {

    @BeforeClass
    public static void startHeadless() {
        if (Gdx.app == null) {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            config.updatesPerSecond = -1;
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
        new GameManager();
        new AdManager();
        GameFlow.initGame();
    }
}
