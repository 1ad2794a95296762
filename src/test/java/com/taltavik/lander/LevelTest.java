/*
 * Tests a playing Level by building it, making it the current canvas and calling its update,
 * render, key and pointer methods directly. The level keeps its state in statics: the player, the
 * map, the banana count, the flags and the button lists. Its objects live in UiAssets.gameObjects,
 * so tests read both after play. Changes that happen on another thread, such as level completion
 * after an ad return or a restart after a death, are awaited with waitFor.
 */
package com.taltavik.lander;

import com.taltavik.GameTestBase;
import com.taltavik.game.GameManager;
import com.taltavik.game.UiAssets;
import com.taltavik.platform.Preferences;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static com.taltavik.lander.MenuButton.ButtonType.*;
import static org.junit.Assert.*;

/** A level: loading, flight, bananas, hazards, landing, pause. */
public class LevelTest extends GameTestBase {

    /**
     * One render runs as the first frame; the first test renders again to show that nothing spawns
     * twice.
     */
    private static Level play(int number) {
        new LevelSelectScreen();
        Level level = new Level(number);
        GameManager.currentCanvas = level;
        level.render(batch());
        return level;
    }

    private static <T> List<T> objects(Class<T> kind) {
        List<T> found = new ArrayList<>();
        // isInstance also counts subclasses of the requested kind.
        for (Object o : UiAssets.gameObjects.items) {
            if (kind.isInstance(o)) {
                found.add(kind.cast(o));
            }
        }
        return found;
    }

    /** A touch, after the 200 ms in which a new level takes none. */
    private static void touch(Level level, int type) throws InterruptedException {
        // 210 ms clears the 200 ms in which a new level ignores touches.
        Thread.sleep(210);
        // The loop walks a copy, so it is unaffected if the press swaps or changes the level's
        // button list.
        for (MenuButton b : new ArrayList<>(Level.activeButtons)) {
            if (b.type == type) {
                int[] c = centre(b);
                level.pointerDown(0, c[0], c[1]);
                return;
            }
        }
        throw new AssertionError("no button " + type);
    }

    /** Runs frames until the level has been replaced by a new one. */
    private static void expectRestart(Level level) {
        // Frames are stepped only while the old level is current. The wait ends once some other
        // Level instance has taken its place.
        waitFor(() -> {
            if (GameManager.currentCanvas == level) {
                level.update();
                level.render(batch());
            }
            return GameManager.currentCanvas instanceof Level && GameManager.currentCanvas != level;
        });
    }

    private static void moveShipTo(float x, float y) {
        Level.player.position.x = x;
        Level.player.position.y = y;
    }

    @Test
    public void levelLoadsItsMapPlacesTheShipAndSpawnsEachObjectOnce() {
        // The ship starts at column 3, row 2 of 32 px tiles (96, 64).
        play(3).render(batch());
        assertEquals(40, Level.level.columnCount);
        assertEquals(3 * 32, Level.player.position.x, 0f);
        assertEquals(2 * 32, Level.player.position.y, 0f);
        assertEquals(1, objects(PlayerShip.class).size());
        assertEquals(2, objects(MovingPlatform.class).size());
        assertEquals(2, objects(CollectibleCoin.class).size());
        assertEquals(1, objects(SwirlEntity.class).size());
        // Level 2 provides the object kinds that level 3 lacks.
        play(2).render(batch());
        assertEquals(1, objects(Pickup.class).size());
        assertEquals(1, objects(LevelExitPortal.class).size());
    }

    @Test
    public void thrustAndSteeringMoveTheShipAndUseFuel() throws InterruptedException {
        Level level = play(1);
        PlayerShip ship = Level.player;
        // A touch on UP sets inputActive and thrust, and releasing the pointer stops the thrust.
        touch(level, UP);
        assertTrue(Level.inputActive);
        assertTrue(ship.thrusting);
        level.pointerReleased(0);
        assertFalse(ship.thrusting);
        float x0 = ship.position.x, y0 = ship.position.y;
        // Keys 114 and 116, held for 30 frames, move the ship up the screen and to the left.
        // fillRatio grows as fuel burns, with 0 meaning full, as the refill test shows.
        level.keyPressed(114);
        level.keyPressed(116);
        for (int i = 0; i < 30; i++) {
            level.update();
        }
        assertTrue(ship.position.y < y0);
        assertTrue(ship.position.x < x0);
        assertTrue(ship.fuelGauge.fillRatio > 0);
        level.keyReleased(114);
        level.keyReleased(116);
        assertFalse(ship.thrusting || ship.movingLeft);

        // With the tank empty, a held steering key pushes no more: drag slows the drift.
        level.keyPressed(116);
        // At 0.99 the first frame may burn the last fuel, so the drift is measured only after it,
        // and the next frame must reduce the speed.
        ship.fuelGauge.fillRatio = 0.99f;
        level.update();
        double drift = Math.abs(ship.velocityX);
        level.update();
        assertTrue(Math.abs(ship.velocityX) < drift);
    }

    @Test
    public void fuelCanRefills() {
        // Level 2's only LevelExitPortal acts as the refill. Touching it resets fillRatio to 0,
        // and it leaves the object list a few frames later.
        Level level = play(2);
        level.update();
        LevelExitPortal fuel = objects(LevelExitPortal.class).get(0);
        Level.player.fuelGauge.fillRatio = 0.5f;
        moveShipTo(fuel.position.x, fuel.position.y);
        level.update();
        assertEquals(0f, Level.player.fuelGauge.fillRatio, 0f);
        waitFor(() -> {
            level.update();
            return !UiAssets.gameObjects.items.contains(fuel);
        });
    }

    @Test
    public void bananaCountsOnceAndGoes() {
        Level level = play(1);
        level.update();
        CollectibleCoin banana = objects(CollectibleCoin.class).get(0);
        // The ship is moved back onto the banana every frame until the banana is gone. One more
        // frame shows it still counted only once.
        waitFor(() -> {
            moveShipTo(banana.position.x, banana.position.y);
            level.update();
            return !UiAssets.gameObjects.items.contains(banana);
        });
        level.update();
        assertEquals(1, Level.bananaCount);
    }

    @Test
    public void spikesTerrainAndAPlatformsSideEndTheShip() {
        Level level = play(2);
        level.update();
        Pickup spike = objects(Pickup.class).get(0);
        // Touching the Pickup sets the die animation and clears alive.
        moveShipTo(spike.position.x, spike.position.y);
        level.update();
        assertEquals(AnimationIds.die, Level.player.animation.currentAnim);
        assertFalse(Level.player.alive);

        level = play(1);
        level.update();
        // (300, 445) lies within the bottom ground row of level 1 (448 and down).
        moveShipTo(300, 445);
        level.update();
        assertEquals("terrain", AnimationIds.die, Level.player.animation.currentAnim);

        level = play(1);
        level.update();
        MovingPlatform platform = objects(MovingPlatform.class).get(0);
        // At the platform's left edge, 6 px above its top, the ship meets the side instead of
        // landing. This last death is also followed through to the restart.
        moveShipTo(platform.bounds.left, platform.bounds.top - 6);
        level.update();
        assertEquals("platform side", AnimationIds.die, Level.player.animation.currentAnim);
        expectRestart(level);
    }

    @Test
    public void leavingTheScreenRestartsTheLevel() {
        Level level = play(1);
        level.update();
        // x -100 is off the left of the screen; the level restarts with the same number, 1.
        moveShipTo(-100, 100);
        level.update();
        assertTrue(Level.shipOut);
        expectRestart(level);
        assertEquals(1, Level.levelNumber);
    }

    @Test
    public void landingCompletesTheLevel() throws InterruptedException {
        Level level = play(1);
        level.update();
        MovingPlatform platform = objects(MovingPlatform.class).get(0);
        Level.bananaCount = 2;
        // Centred on the platform just above its top, the ship lands.
        moveShipTo(platform.position.x, platform.bounds.top - 6);
        level.update();
        assertEquals(AnimationIds.levelComplete, Level.player.animation.currentAnim);
        // Aging deathTime by 3000 ms lets the next frame go past the completion animation.
        Level.player.deathTime -= 3000;
        level.update();
        // showLevelComplete runs on the ad's return thread; MONKEY_LEVELS is the last it writes.
        waitFor(() -> Preferences.get("MONKEY_LEVELS", null) != null);
        assertSame(Level.levelCompleteButtons, Level.activeButtons);
        // The two bananas are stored for level 1, and MONKEY_LEVELS 2 unlocks the next level.
        assertEquals("2", Preferences.get("MONKEY_LEVEL_BANANAS_1", null));
        assertEquals("2", Preferences.get("MONKEY_LEVELS", null));

        touch(level, NEXT_LEVEL);
        Level next = (Level) GameManager.currentCanvas;
        assertEquals(2, Level.levelNumber);
        // Restart replaces the level with a new instance of the same number, and Main Menu reaches
        // the menu only after the wait.
        touch(next, PAUSE);
        touch(next, RESTART);
        Level again = (Level) GameManager.currentCanvas;
        assertNotSame(next, again);
        assertEquals(2, Level.levelNumber);
        touch(again, PAUSE);
        touch(again, MAIN_MENU);
        waitFor(() -> GameManager.currentCanvas instanceof MenuScreen);
    }

    @Test
    public void pauseAndResumeByButtonAndBackKey() throws InterruptedException {
        Level level = play(1);
        touch(level, PAUSE);
        assertTrue(Level.paused);
        assertSame(Level.pauseButtons, Level.activeButtons);
        touch(level, RESUME);
        assertFalse(Level.paused);
        assertSame(Level.playButtons, Level.activeButtons);
        // The back key toggles pause the same way the buttons do, and the ship stays alive.
        level.backPressed();
        assertTrue(Level.paused);
        level.backPressed();
        assertFalse(Level.paused);
        assertTrue(Level.player.alive);
    }

    @Test
    public void nextAfterLevelThirtyCongratulates() throws InterruptedException {
        // Level 30 is unlocked so it can be played. showLevelComplete is called directly, and Next
        // after it leads to CongratulationsScreen.
        Preferences.set("MONKEY_LEVELS", "30");
        Level level = play(30);
        Level.showLevelComplete();
        touch(level, NEXT_LEVEL);
        waitFor(() -> GameManager.currentCanvas instanceof CongratulationsScreen);
    }
}
