/*
 * Tests every screen outside a level by building it, making it current, tapping button centres or
 * calling its key and back handlers, and then checking GameManager.currentCanvas and the saved
 * Preferences. Screens reached only after an ad's return are awaited with waitFor. draws counts
 * the draw calls recorded on a Mockito batch. field reads a screen's private members.
 */
package com.taltavik.lander;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.GameTestBase;
import com.taltavik.ads.FlagStore;
import com.taltavik.game.GameCanvas;
import com.taltavik.game.GameManager;
import com.taltavik.platform.Engine;
import com.taltavik.platform.GameUtils;
import com.taltavik.platform.Preferences;
import org.junit.Test;
import org.mockito.Mockito;

import java.util.List;

import static com.taltavik.lander.MenuButton.ButtonType.*;
import static org.junit.Assert.*;

/** The screens outside a level: splash, menu, level select, help, credits, congratulations. */
public class ScreensTest extends GameTestBase {

    /**
     * Returns the first button of the type and fails the test if there is none.
     */
    private static MenuButton button(List<MenuButton> buttons, int type) {
        for (MenuButton b : buttons) {
            if (b.type == type) {
                return b;
            }
        }
        throw new AssertionError("no button " + type);
    }

    /**
     * Pointer id 0, at the centre, so the hit test's excluded edges do not matter.
     */
    private static void tap(GameCanvas screen, MenuButton button) {
        int[] c = centre(button);
        screen.pointerDown(0, c[0], c[1]);
    }

    static long draws(PolygonSpriteBatch batch) {
        // Counts the calls to every draw overload together.
        return Mockito.mockingDetails(batch).getInvocations().stream().filter(i -> i.getMethod().getName().equals("draw")).count();
    }

    private static MenuScreen menu() {
        MenuScreen menu = new MenuScreen();
        GameManager.currentCanvas = menu;
        return menu;
    }

    private static LevelSelectScreen levelSelect() {
        LevelSelectScreen select = new LevelSelectScreen();
        GameManager.currentCanvas = select;
        return select;
    }

    @Test
    public void splashHandsOverToTheMenuAfterTwoSeconds() {
        // Each test begins on a SplashScreen; aging startTime by 2001 ms passes the 2 s mark.
        SplashScreen splash = (SplashScreen) GameManager.currentCanvas;
        splash.update();
        assertSame(splash, GameManager.currentCanvas);
        splash.startTime -= 2001;
        splash.update();
        assertTrue(GameManager.currentCanvas instanceof MenuScreen);
    }

    @Test
    public void menuButtonsReachTheirScreens() {
        MenuScreen menu = menu();
        tap(menu, button(menu.mainButtons, PLAY));
        assertTrue(GameManager.currentCanvas instanceof LevelSelectScreen);

        menu = menu();
        tap(menu, button(menu.mainButtons, HELP));
        assertTrue(GameManager.currentCanvas instanceof HelpScreen);

        menu = menu();
        // MORE and BACK only swap the active button list without changing the screen.
        tap(menu, button(menu.mainButtons, MORE));
        assertSame(menu.moreButtons, menu.activeButtons);
        tap(menu, button(menu.moreButtons, BACK));
        assertSame(menu.mainButtons, menu.activeButtons);
        // The list is set directly so CREDITS is among the active buttons.
        menu.activeButtons = menu.moreButtons;
        tap(menu, button(menu.moreButtons, CREDITS));
        assertTrue(GameManager.currentCanvas instanceof CreditsScreen);
    }

    @Test
    public void togglesFlipAndAreSaved() {
        MenuScreen menu = menu();
        // All three toggles start on; one tap each flips them off and saves "false".
        assertTrue(MenuScreen.soundOn && MenuScreen.musicOn && MenuScreen.vibrateOn);
        tap(menu, button(menu.mainButtons, SOUND));
        tap(menu, button(menu.mainButtons, MUSIC));
        tap(menu, button(menu.mainButtons, VIBRATE));
        assertFalse(MenuScreen.soundOn || MenuScreen.musicOn || MenuScreen.vibrateOn);
        assertEquals("false", Preferences.get("MONKEY_SOUND", null));
        assertEquals("false", Preferences.get("MONKEY_MUSIC", null));
        assertEquals("false", Preferences.get("MONKEY_VIBRATE", null));
        // A new menu reads the saved values back, so the toggles stay off until tapped again.
        menu = menu();
        assertFalse(MenuScreen.soundOn || MenuScreen.musicOn || MenuScreen.vibrateOn);
        tap(menu, button(menu.mainButtons, MUSIC));
        assertTrue(MenuScreen.musicOn);
        assertEquals("true", Preferences.get("MONKEY_MUSIC", null));
    }

    @Test
    public void yesInTheExitDialogExits() {
        MenuScreen menu = menu();
        // The back press opens the exit dialog.
        menu.backPressed();
        assertNotNull(GameUtils.dialogOptions);
        Application app = Gdx.app;
        Graphics graphics = Gdx.graphics;
        // Gdx.app and Gdx.graphics are swapped for Mockito objects reporting 800 x 480, so exit()
        // can be verified and touch coordinates map one to one after resize. The finally block
        // restores them.
        Gdx.app = Mockito.mock(Application.class);
        Gdx.graphics = Mockito.mock(Graphics.class);
        Mockito.when(Gdx.graphics.getWidth()).thenReturn(800);
        Mockito.when(Gdx.graphics.getHeight()).thenReturn(480);
        try {
            Engine.instance.resize(800, 480);
            // "No" (the second option) closes the dialog and stays; "Yes" exits
            Engine.instance.touchDown(520, 300, 0, 0);
            assertNull(GameUtils.dialogOptions);
            Mockito.verify(Gdx.app, Mockito.never()).exit();
            menu.backPressed();
            Engine.instance.touchDown(300, 300, 0, 0);
            Mockito.verify(Gdx.app).exit();
            // with "end" set, Yes shows that point's ad first, and its return ends the app
            FlagStore.setFlag("end");
            menu.backPressed();
            Engine.instance.touchDown(300, 300, 0, 0);
            // The flag is consumed and an ad is pending. The second exit() comes after the ad
            // returns, so the verify waits up to 10 s for two calls in total.
            assertTrue(GameFlow.adPending);
            assertFalse(FlagStore.isFlagSet("end"));
            Mockito.verify(Gdx.app, Mockito.timeout(10000).times(2)).exit();
        } finally {
            Gdx.app = app;
            Gdx.graphics = graphics;
            GameUtils.dialogOptions = null;
        }
    }

    @Test
    public void levelSelectPagesStopAtTheEnds() {
        LevelSelectScreen.currentPage = 0;
        LevelSelectScreen select = levelSelect();
        // The unchecked cast through List<?> reads the private navigation buttons.
        List<MenuButton> nav = (List<MenuButton>) (List<?>) field(select, "navButtons");
        // Left on the first page stays at 0. Three rights stop at page 2, so there are three
        // pages.
        tap(select, button(nav, SCROLL_LEFT));
        assertEquals(0, LevelSelectScreen.currentPage);
        for (int i = 0; i < 3; i++) {
            tap(select, button(nav, SCROLL_RIGHT));
        }
        assertEquals(2, LevelSelectScreen.currentPage);
        tap(select, button(nav, SCROLL_LEFT));
        assertEquals(1, LevelSelectScreen.currentPage);
        tap(select, button(nav, BACK));
        assertTrue(GameManager.currentCanvas instanceof MenuScreen);
    }

    @Test
    public void onlyUnlockedLevelsStart() {
        LevelSelectScreen.currentPage = 0;
        // MONKEY_LEVELS 3 unlocks levels 1 to 3, so index 3 (level 4) does nothing.
        Preferences.set("MONKEY_LEVELS", "3");
        LevelSelectScreen select = levelSelect();
        List<MenuButton>[] pages = field(select, "levelButtons");
        tap(select, pages[0].get(3));
        assertSame("level 4 is locked", select, GameManager.currentCanvas);
        tap(select, pages[0].get(0));
        assertTrue("level 1 opens the help first", GameManager.currentCanvas instanceof HelpScreen);

        select = levelSelect();
        // The button list from the first screen is used only for its centre; the tap goes to the
        // new screen.
        tap(select, pages[0].get(2));
        waitFor(() -> GameManager.currentCanvas instanceof Level);
        assertEquals(3, Level.levelNumber);
    }

    @Test
    public void bestBananasAreShownFromTheSavedValues() {
        Preferences.set("MONKEY_LEVELS", "2");
        Preferences.set("MONKEY_LEVEL_BANANAS_2", "2");
        LevelSelectScreen select = levelSelect();
        // bananasPerLevel is indexed by level number.
        assertEquals(2, LevelSelectScreen.bananasPerLevel[2]);
        List<MenuButton>[] pages = field(select, "levelButtons");
        PolygonSpriteBatch none = batch(), two = batch();
        pages[0].get(0).draw(none);
        pages[0].get(1).draw(two);
        // the same block, number and banana row, and two filled bananas more
        assertEquals(draws(none) + 2, draws(two));
    }

    @Test
    public void helpPassesBothPagesThenOpensItsTarget() {
        HelpScreen help = new HelpScreen(true, 0);
        GameManager.currentCanvas = help;
        // Two taps pass both pages; only the second leaves help, here for the menu.
        help.pointerDown(0, 400, 240);
        help.update();
        assertSame(help, GameManager.currentCanvas);
        help.pointerDown(0, 400, 240);
        help.update();
        assertTrue(GameManager.currentCanvas instanceof MenuScreen);

        // Built with (false, 2), help ends at a back press, and level 1 opens after the wait.
        help = new HelpScreen(false, 2);
        GameManager.currentCanvas = help;
        help.backPressed();
        help.update();
        waitFor(() -> GameManager.currentCanvas instanceof Level);
        assertEquals(1, Level.levelNumber);
    }

    @Test
    public void creditsScrollSpeedUpReverseAndReturn() {
        CreditsScreen credits = new CreditsScreen();
        GameManager.currentCanvas = credits;
        Label list = field(credits, "creditsList");
        float start = list.getY();
        // The list moves 1 px up per frame by default, 3 px while key 114 is held, and 1 px down
        // while key 115 is held.
        credits.update();
        assertEquals(start - 1, list.getY(), 0.01f);
        credits.keyPressed(114);
        credits.update();
        assertEquals(start - 3, list.getY(), 0.01f);
        credits.keyPressed(115);
        credits.update();
        assertEquals(start + 1, list.getY(), 0.01f);
        credits.keyReleased(115);
        // a drag scrolls by its step each frame until the pointer is released
        credits.pointerDown(0, 400, 200);
        credits.pointerDragged(0, 400, 210);
        credits.update();
        assertEquals(start + 10, list.getY(), 0.01f);
        credits.pointerReleased(0);
        credits.update();
        assertEquals(start + 9, list.getY(), 0.01f);
        // past its end the list starts again from the bottom
        for (int i = 0; i < 20000 && list.getEndY() >= 0; i++) {
            credits.update();
        }
        credits.update();
        // The restart lands at screenHeight - 1, so the same frame also makes one default step.
        assertEquals(GameManager.screenHeight - 1, list.getY(), 0.01f);
        tap(credits, credits.backButton);
        assertTrue(GameManager.currentCanvas instanceof MenuScreen);

        credits = new CreditsScreen();
        GameManager.currentCanvas = credits;
        // ESCAPE sent through Engine leaves credits just like the back button.
        Engine.instance.keyDown(Keys.ESCAPE);
        credits.update();
        assertTrue(GameManager.currentCanvas instanceof MenuScreen);
    }

    @Test
    public void congratulationsAfterLevelThirty() {
        // Level number 31, one past the last level, opens CongratulationsScreen, and any touch
        // moves on to credits.
        GameFlow.openScreen(2, 31);
        GameCanvas congratulations = GameManager.currentCanvas;
        assertTrue(congratulations instanceof CongratulationsScreen);
        congratulations.pointerDown(0, 0, 0);
        assertTrue(GameManager.currentCanvas instanceof CreditsScreen);
    }
}
