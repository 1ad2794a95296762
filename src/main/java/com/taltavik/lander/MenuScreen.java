/*
 * Runs the main menu, where two button pages share one tap handler and activeButtons points at
 * either mainButtons or moreButtons. The constructor builds both pages, loads the vibrate, music
 * and sound settings from Preferences, starts menu music and rebuilds the SoundManager registry
 * that other screens play from. Taps route to GameFlow.navigate, toggle and save settings, open
 * external pages, or raise an exit dialog whose answer arrives in dialogAnswered.
 */
package com.taltavik.lander;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.platform.Engine;
import com.taltavik.platform.Image;
import com.taltavik.platform.Preferences;
import com.taltavik.platform.SpriteMap;
import com.taltavik.platform.GameUtils;
import com.taltavik.game.GameCanvas;
import com.taltavik.game.GameManager;
import com.taltavik.game.ScrollingText;
import com.taltavik.game.Vector3;

import static com.taltavik.lander.MenuButton.ButtonType.*;

import java.util.ArrayList;

public final class MenuScreen extends GameCanvas {

    /**
     * Static so other classes can read them: MusicPlayer checks musicOn before playing anything.
     */
    public static boolean vibrateOn, musicOn, soundOn;
    public ScrollingText background = new ScrollingText("monkey_lander/background/menu_bg.png");
    /**
     * activeButtons aliases one of the two lists; backPressed compares it by reference to tell
     * which page is shown.
     */
    public ArrayList<MenuButton> mainButtons = new ArrayList<>(), moreButtons, activeButtons;

    public MenuScreen() {
        mainButtons.add(new MenuButton(MenuButton.ButtonType.PLAY, 50, 200, new Image("monkey_lander/gui_controls/play.png")));
        mainButtons.add(new MenuButton(MenuButton.ButtonType.HELP, 50, 260, new Image("monkey_lander/gui_controls/help.png")));
        mainButtons.add(new MenuButton(MenuButton.ButtonType.MORE, 50, 320, new Image("monkey_lander/gui_controls/more.png")));
        mainButtons.add(new MenuButton(MenuButton.ButtonType.EXIT, 50, 380, new Image("monkey_lander/gui_controls/exit.png")));

        mainButtons.add(new MenuButton(MenuButton.ButtonType.SOUND, 30, new Image[]{new Image("monkey_lander/gui_controls/sound.png"), new Image("monkey_lander/gui_controls/sound_off.png")}));
        mainButtons.add(new MenuButton(MenuButton.ButtonType.MUSIC, 130, new Image[]{new Image("monkey_lander/gui_controls/music.png"), new Image("monkey_lander/gui_controls/music_off.png")}));
        mainButtons.add(new MenuButton(MenuButton.ButtonType.VIBRATE, 230, new Image[]{new Image("monkey_lander/gui_controls/vibrate.png"), new Image("monkey_lander/gui_controls/vibrate_off.png")}));
        mainButtons.add(new MenuButton(MenuButton.ButtonType.FACEBOOK, GameManager.screenWidth - 300, GameManager.screenHeight - 80, new Image("monkey_lander/gui_controls/facebook.png")));
        mainButtons.add(new MenuButton(MenuButton.ButtonType.TWITTER, GameManager.screenWidth - 200, GameManager.screenHeight - 80, new Image("monkey_lander/gui_controls/twitter.png")));
        mainButtons.add(new MenuButton(MenuButton.ButtonType.GOOGLE_PLUS, GameManager.screenWidth - 100, GameManager.screenHeight - 80, new Image("monkey_lander/gui_controls/google_plus.png")));
        // Set on the shared scene, which dispose clears again.
        Engine.instance.scene.setScrollLimit(GameManager.screenWidth - 110);
        vibrateOn = Boolean.parseBoolean(Preferences.get("MONKEY_VIBRATE", "true"));
        // musicOn must be loaded before playMenuMusic below, which does nothing while it is false.
        // A missing key counts as true, and any stored text other than true, ignoring case, reads
        // as false.
        musicOn = Boolean.parseBoolean(Preferences.get("MONKEY_MUSIC", "true"));
        soundOn = Boolean.parseBoolean(Preferences.get("MONKEY_SOUND", "true"));

        MusicPlayer.playMenuMusic();
        moreButtons = new ArrayList<>();
        moreButtons.add(new MenuButton(MenuButton.ButtonType.FEEDBACK, 50, 200, new Image("monkey_lander/gui_controls/feedback.png")));
        moreButtons.add(new MenuButton(MenuButton.ButtonType.CREDITS, 50, 260, new Image("monkey_lander/gui_controls/credits.png")));
        moreButtons.add(new MenuButton(MenuButton.ButtonType.MORE_GAMES, 50, 320, new Image("monkey_lander/gui_controls/more_games.png")));
        moreButtons.add(new MenuButton(MenuButton.ButtonType.BACK, 50, 380, new Image("monkey_lander/gui_controls/back_big.png")));
        activeButtons = mainButtons;

        // The registry is replaced each time the menu opens, so every sound is registered again
        // here under its AnimationIds key; other screens play the click through
        // SoundManager.resume with the same key.
        SoundManager.stopAll();
        SoundManager.sounds = new SpriteMap();

        SoundManager.play(AnimationIds.SOUND_PLAYER_WIN, "monkey_lander/audio/player_win.ogg", 1);
        SoundManager.play(AnimationIds.SOUND_JET, "monkey_lander/audio/jet.ogg", -1);
        SoundManager.play(AnimationIds.SOUND_FUEL_UP, "monkey_lander/audio/fuel_up.ogg", 1);
        SoundManager.play(AnimationIds.SOUND_PLAYER_DIE, "monkey_lander/audio/player_die2.ogg", 1);
        SoundManager.play(AnimationIds.SOUND_FRUIT, "monkey_lander/audio/fruit.ogg", 1);
        SoundManager.play(AnimationIds.SOUND_CLICK, "monkey_lander/audio/click.ogg", 1);

    }

    @Override
    public final void update() {
    }

    @Override
    public final void render(PolygonSpriteBatch g) {
        background.draw(g);
        for (MenuButton button : activeButtons)
            button.draw(g);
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
        // There is no break, so every button containing the point acts. navigate() calls dispose()
        // here, which nulls these lists, but the for-each keeps iterating the list it began with.
        // For the same reason, swapping activeButtons does not make a button in the same spot on
        // the other page fire in this tap.
        for (MenuButton button : activeButtons)
            if (button.contains(new Vector3(x, y))) {
                SoundManager.resume(AnimationIds.SOUND_CLICK);
                switch (button.type) {

                    // PLAY opens level select (type 1); HELP opens HelpScreen(true, 0), which
                    // returns here; CREDITS uses type 3.
                    case PLAY:
                        GameFlow.navigate(1, 0);
                        break;
                    case HELP:
                        GameFlow.navigate(4, 0);
                        break;
                    case MORE:
                        // Swapping pages needs no navigate; the next render draws the other list.
                        activeButtons = moreButtons;
                        break;
                    case EXIT:
                        // Only shows the dialog; the exit itself happens in dialogAnswered.
                        confirmExit();
                        break;

                    // The social buttons open external pages and leave the menu in place.
                    case FACEBOOK:
                        GameUtils.openUrl("http://www.facebook.com/ExampleStudio");
                        break;
                    case TWITTER:
                        GameUtils.openUrl("https://twitter.com/ExampleStudio");
                        break;
                    case GOOGLE_PLUS:
                        GameUtils.openUrl("https://plus.google.com/100000000000000000000");
                        break;
                    case SOUND:
                        // Sound is flipped and saved here directly, while music goes through
                        // MusicPlayer, which also stops or starts the track.
                        soundOn = !soundOn;
                        Preferences.set("MONKEY_SOUND", soundOn + "");
                        break;
                    case MUSIC:
                        MusicPlayer.toggleMusic();
                        // Saved after the toggle, so the stored value is the new state.
                        Preferences.set("MONKEY_MUSIC", musicOn + "");
                        break;
                    case BACK:
                        activeButtons = mainButtons;
                        break;
                    case VIBRATE:
                        vibrateOn = !vibrateOn;
                        // Vibrates as feedback only when switched on.
                        if (vibrateOn)
                            GameUtils.vibrate(200);
                        Preferences.set("MONKEY_VIBRATE", vibrateOn + "");
                        break;
                    case MORE_GAMES:
                        GameUtils.openUrl("http://www.studio.example/moreapps.php");
                        break;
                    case FEEDBACK:
                        GameUtils.rateApp();
                        break;
                    case CREDITS:
                        GameFlow.navigate(3, 0);
                        break;
                }
            }
    }

    @Override
    public final void pointerReleased(int pointer) {
    }

    private static void confirmExit() {
        GameUtils.showDialog("Monkey Adventure", "Do you want to exit?", new String[]{"Yes", "No"});
    }

    @Override
    public final void pointerDragged(int pointer, int x, int y) {
    }

    @Override
    public final void backPressed() {
        // Back: from the More page it returns to the main buttons, and from the
        // main page it asks to exit.
        if (activeButtons == mainButtons)
            confirmExit();
        else
            activeButtons = mainButtons;
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void dispose() {
        activeButtons = null;
        mainButtons = null;
        moreButtons = null;
        // Clears the shared scene whose scroll limit the constructor set.
        Engine.instance.scene.clear();
    }

    @Override
    public final void dialogAnswered(int index) {
        // Index 0 is the first dialog option, Yes; No or any other index leaves the app running.
        switch (index) {
            case 0:
                GameUtils.exitApp();
                break;
        }
    }
}
