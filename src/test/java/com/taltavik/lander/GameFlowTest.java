/*
 * Tests GameFlow's use of the ad-point flags in FlagStore, and GameManager's UUID seeding from key
 * presses. navigate(2, n) opens level n and navigate(0, 0) returns to the menu. When the point for
 * a change is flagged, the change takes effect only after the ad returns, so those cases poll with
 * waitFor. With no point flagged, the screen changes within the call.
 */
package com.taltavik.lander;

import com.taltavik.GameTestBase;
import com.taltavik.ads.FlagStore;
import com.taltavik.game.GameManager;
import com.taltavik.platform.GameUtils;
import com.taltavik.platform.Preferences;
import org.junit.Test;

import static org.junit.Assert.*;

/** The ad points that hold screens back (no network on the desktop), and the UUID seed. */
public class GameFlowTest extends GameTestBase {

    @Test
    public void theFirstLevelTradesStartForMiddleAndEndThenLevelsOpenAtOnce() {
        GameManager.currentCanvas = new LevelSelectScreen();
        // Going from level select to level 3 leaves "start" unset and both "middle" and "end" set.
        // The level arrives asynchronously.
        GameFlow.navigate(2, 3);
        assertFalse(FlagStore.isFlagSet("start"));
        assertTrue(FlagStore.isFlagSet("middle") && FlagStore.isFlagSet("end"));
        waitFor(() -> GameManager.currentCanvas instanceof Level);
        assertEquals(3, Level.levelNumber);

        // No further point is consumed here, so level 4 opens at once and "middle" stays set.
        GameFlow.navigate(2, 4);
        assertTrue(GameManager.currentCanvas instanceof Level);
        assertEquals(4, Level.levelNumber);
        assertTrue(FlagStore.isFlagSet("middle"));
    }

    @Test
    public void returningToTheMenuConsumesAPointAndShowsItsAd() {
        new LevelSelectScreen();
        GameManager.currentCanvas = new Level(1);
        // Leaving a level leaves "start" unset, and the menu appears only after the wait.
        GameFlow.navigate(0, 0);
        assertFalse(FlagStore.isFlagSet("start"));
        waitFor(() -> GameManager.currentCanvas instanceof MenuScreen);

        // with no point set, a level opens at once and sets "middle"
        GameFlow.navigate(2, 2);
        assertTrue(GameManager.currentCanvas instanceof Level);
        assertTrue(FlagStore.isFlagSet("middle"));
        // This return consumes "middle".
        GameFlow.navigate(0, 0);
        assertFalse(FlagStore.isFlagSet("middle"));
        waitFor(() -> GameManager.currentCanvas instanceof MenuScreen);

        // with none set, the menu opens at once
        new LevelSelectScreen();
        GameManager.currentCanvas = new Level(1);
        GameFlow.navigate(0, 0);
        assertTrue(GameManager.currentCanvas instanceof MenuScreen);
    }

    @Test
    public void keyPressesSeedASavedUuid() {
        // Starting from an empty seed, the UUID is saved only on the third press of key 117. It is
        // built from a seed that repeats 117 six times. A later key press leaves the saved UUID
        // unchanged and uuidRegistered true.
        GameManager.uuidSeed = "";
        GameManager.keyPressed(117);
        GameManager.keyPressed(117);
        assertNull(Preferences.get("UUID", null));
        GameManager.keyPressed(117);
        String uuid = Preferences.get("UUID", null);
        assertEquals(GameUtils.createUuid("117117117117117117"), uuid);
        GameManager.keyPressed(116);
        assertEquals(uuid, Preferences.get("UUID", null));
        assertTrue(GameManager.uuidRegistered);
    }
}
