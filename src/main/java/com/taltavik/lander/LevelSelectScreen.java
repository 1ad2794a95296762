/*
 * Draws a paged grid of level buttons and lets the player open any level up to the saved unlock
 * count. The constructor loads images, builds three nav buttons and three pages of level buttons,
 * and reads per-level banana counts and the unlock count from Preferences. pointerDown tests the
 * nav buttons first and returns after handling one, then tests the level buttons of the current
 * page and routes a chosen level through GameFlow.navigate. Page and progress data are static, so
 * other classes share them and they outlive this screen.
 */
package com.taltavik.lander;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.platform.Image;
import com.taltavik.platform.Preferences;
import com.taltavik.game.BitmapFont;
import com.taltavik.game.GameCanvas;
import com.taltavik.game.GameManager;
import com.taltavik.game.ScrollingText;
import com.taltavik.game.Vector3;

import static com.taltavik.lander.MenuButton.ButtonType.*;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

public final class LevelSelectScreen extends GameCanvas {
    /**
     * currentPage is static, so reopening the screen returns to the page last shown;
     * bananasPerLevel and unlockedLevels are reloaded by each constructor.
     */
    public static int currentPage = 0, unlockedLevels, bananasPerLevel[];
    /**
     * These static images and the font stay assigned after this screen is left, since dispose does
     * not clear them.
     */
    public static Image bananaFilled, lockImage;
    public static BitmapFont bitmapFont;
    /**
     * One list per page; the array length of 3 sets the page range 0 to 2 used by render and
     * pointerDown.
     */
    private ArrayList<MenuButton>[] levelButtons = new ArrayList[3];
    private ScrollingText background = new ScrollingText("monkey_lander/background/1.png");
    private Image levelBlock, levelBlockSelected, scrollLeft, scrollRight, backButton;
    private Vector navButtons;
    boolean loadRequested;

    public LevelSelectScreen() {
        // Sets the shared MenuButton.defaultImage before any button here is built.
        MenuButton.defaultImage = new Image("monkey_lander/gui_controls/banana_array_small.png");
        try {
            bitmapFont = new BitmapFont("monkey_lander/gui_controls/fonts/fonts");
            levelBlock = new Image("monkey_lander/gui_controls/level_select_block.png");
            levelBlockSelected = new Image("monkey_lander/gui_controls/level_select_block.png");
            scrollLeft = new Image("monkey_lander/gui_controls/scroll_left.png");
            scrollRight = new Image("monkey_lander/gui_controls/scroll_right.png");
            backButton = new Image("monkey_lander/gui_controls/back.png");
            bananaFilled = new Image("monkey_lander/gui_controls/banana_filled_small.png");
            lockImage = new Image("monkey_lander/gui_controls/lock.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        navButtons = new Vector();
        // The left arrow sits 20 from the left edge, centred vertically; the right arrow mirrors
        // it 20 from the right edge and centres on the left arrow's height.
        navButtons.addElement(new MenuButton(MenuButton.ButtonType.SCROLL_LEFT, 20, GameManager.screenHeight / 2 - scrollLeft.getHeight() / 2, scrollLeft));
        navButtons.addElement(new MenuButton(MenuButton.ButtonType.SCROLL_RIGHT, GameManager.screenWidth - scrollRight.getWidth() - 20, GameManager.screenHeight / 2 - scrollLeft.getHeight() / 2, scrollRight));
        // Back sits in the bottom-left corner, 20 in from both edges.
        navButtons.addElement(new MenuButton(MenuButton.ButtonType.BACK, 20, GameManager.screenHeight - backButton.getHeight() - 20, backButton));
        Image numberBlock = new Image("monkey_lander/gui_controls/number_block.png");

        // Each page is a grid of up to 4 columns at x 150, 290, 430, 570 and rows at y 110, 220,
        // 330; a button's text is its level number, which pointerDown parses back.
        levelButtons[0] = new ArrayList<>();
        levelButtons[0].add(new MenuButton(MenuButton.ButtonType.LEVEL, 150, 110, numberBlock, "1", bitmapFont));
        levelButtons[0].add(new MenuButton(MenuButton.ButtonType.LEVEL, 290, 110, numberBlock, "2", bitmapFont));
        levelButtons[0].add(new MenuButton(MenuButton.ButtonType.LEVEL, 430, 110, numberBlock, "3", bitmapFont));
        levelButtons[0].add(new MenuButton(MenuButton.ButtonType.LEVEL, 570, 110, numberBlock, "4", bitmapFont));

        levelButtons[0].add(new MenuButton(MenuButton.ButtonType.LEVEL, 150, 220, numberBlock, "5", bitmapFont));
        levelButtons[0].add(new MenuButton(MenuButton.ButtonType.LEVEL, 290, 220, numberBlock, "6", bitmapFont));
        levelButtons[0].add(new MenuButton(MenuButton.ButtonType.LEVEL, 430, 220, numberBlock, "7", bitmapFont));
        levelButtons[0].add(new MenuButton(MenuButton.ButtonType.LEVEL, 570, 220, numberBlock, "8", bitmapFont));

        levelButtons[0].add(new MenuButton(MenuButton.ButtonType.LEVEL, 150, 330, numberBlock, "9", bitmapFont));
        levelButtons[0].add(new MenuButton(MenuButton.ButtonType.LEVEL, 290, 330, numberBlock, "10", bitmapFont));
        levelButtons[0].add(new MenuButton(MenuButton.ButtonType.LEVEL, 430, 330, numberBlock, "11", bitmapFont));
        levelButtons[0].add(new MenuButton(MenuButton.ButtonType.LEVEL, 570, 330, numberBlock, "12", bitmapFont));

        levelButtons[1] = new ArrayList<>();
        levelButtons[1].add(new MenuButton(MenuButton.ButtonType.LEVEL, 150, 110, numberBlock, "13", bitmapFont));
        levelButtons[1].add(new MenuButton(MenuButton.ButtonType.LEVEL, 290, 110, numberBlock, "14", bitmapFont));
        levelButtons[1].add(new MenuButton(MenuButton.ButtonType.LEVEL, 430, 110, numberBlock, "15", bitmapFont));
        levelButtons[1].add(new MenuButton(MenuButton.ButtonType.LEVEL, 570, 110, numberBlock, "16", bitmapFont));

        levelButtons[1].add(new MenuButton(MenuButton.ButtonType.LEVEL, 150, 220, numberBlock, "17", bitmapFont));
        levelButtons[1].add(new MenuButton(MenuButton.ButtonType.LEVEL, 290, 220, numberBlock, "18", bitmapFont));
        levelButtons[1].add(new MenuButton(MenuButton.ButtonType.LEVEL, 430, 220, numberBlock, "19", bitmapFont));
        levelButtons[1].add(new MenuButton(MenuButton.ButtonType.LEVEL, 570, 220, numberBlock, "20", bitmapFont));

        levelButtons[1].add(new MenuButton(MenuButton.ButtonType.LEVEL, 150, 330, numberBlock, "21", bitmapFont));
        levelButtons[1].add(new MenuButton(MenuButton.ButtonType.LEVEL, 290, 330, numberBlock, "22", bitmapFont));
        levelButtons[1].add(new MenuButton(MenuButton.ButtonType.LEVEL, 430, 330, numberBlock, "23", bitmapFont));
        levelButtons[1].add(new MenuButton(MenuButton.ButtonType.LEVEL, 570, 330, numberBlock, "24", bitmapFont));

        // The last page holds only levels 25 to 30, six buttons over two rows.
        levelButtons[2] = new ArrayList<>();
        levelButtons[2].add(new MenuButton(MenuButton.ButtonType.LEVEL, 150, 110, numberBlock, "25", bitmapFont));
        levelButtons[2].add(new MenuButton(MenuButton.ButtonType.LEVEL, 290, 110, numberBlock, "26", bitmapFont));
        levelButtons[2].add(new MenuButton(MenuButton.ButtonType.LEVEL, 430, 110, numberBlock, "27", bitmapFont));
        levelButtons[2].add(new MenuButton(MenuButton.ButtonType.LEVEL, 570, 110, numberBlock, "28", bitmapFont));

        levelButtons[2].add(new MenuButton(MenuButton.ButtonType.LEVEL, 150, 220, numberBlock, "29", bitmapFont));
        levelButtons[2].add(new MenuButton(MenuButton.ButtonType.LEVEL, 290, 220, numberBlock, "30", bitmapFont));

        // Sized 37 so levels 1 to 36 index directly and slot 0 stays 0. A missing key reads as
        // "0", and a stored non-number makes parseInt throw NumberFormatException.
        bananasPerLevel = new int[37];
        for (int i = 1; i <= 36; i++) {
            bananasPerLevel[i] = Integer.parseInt(Preferences.get("MONKEY_LEVEL_BANANAS_" + i, "0"));
        }
        // With no saved value, only level 1 is open.
        unlockedLevels = Integer.parseInt(Preferences.get("MONKEY_LEVELS", "1"));
        loadRequested = false;
    }

    @Override
    public final void update() {
        // The back key sets this flag, and the screen then returns to the menu.
        if (loadRequested) {
            GameFlow.navigate(0, 0);
        }
    }

    @Override
    public final void render(PolygonSpriteBatch g) {
        background.draw(g);
        // The block is centred: its top-left is half the screen size minus half its own size.
        Image.draw(g, levelBlock, GameManager.screenWidth / 2 - levelBlock.getWidth() / 2, GameManager.screenHeight / 2 - levelBlock.getHeight() / 2);

        for (MenuButton button : levelButtons[currentPage])
            button.draw(g);

        for (Object button : navButtons) {
            // The left arrow is hidden on page 0 and the right arrow on page 2, the last index of
            // levelButtons.
            if ((currentPage == 0) && ((MenuButton) button).type == MenuButton.ButtonType.SCROLL_LEFT)
                continue;
            if ((currentPage >= (levelButtons.length - 1)) && ((MenuButton) button).type == MenuButton.ButtonType.SCROLL_RIGHT)
                continue;
            ((MenuButton) button).draw(g);
        }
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
        // Hidden arrows are still tested here, since contains is checked whatever page is shown.
        for (Object navButton : navButtons) {
            if (!((MenuButton) navButton).contains(new Vector3(x, y)))
                continue;
            switch (((MenuButton) navButton).type) {
                // On page 0 a left tap takes currentPage to -1, skips the click sound and clamps
                // back to 0; a right tap on page 2 goes to 3, stays silent and clamps to 2.
                case SCROLL_LEFT:
                    currentPage--;
                    if (currentPage >= 0)
                        SoundManager.resume(AnimationIds.SOUND_CLICK);
                    if (currentPage < 0) currentPage = 0;
                    break;
                case SCROLL_RIGHT:
                    currentPage++;
                    if (currentPage <= (levelButtons.length - 1)) {
                        SoundManager.resume(AnimationIds.SOUND_CLICK);
                    }
                    if (currentPage >= levelButtons.length) currentPage = (levelButtons.length - 1);
                    break;
                case BACK:
                    SoundManager.resume(AnimationIds.SOUND_CLICK);
                    GameFlow.navigate(0, 0);
                    break;
                // Any other nav type moves on to the remaining nav buttons.
                default:
                    continue;
            }
            // A handled nav button ends the tap, so level buttons under it are not tested.
            return;
        }

        MenuButton button;
        for (Object levelButton : levelButtons[currentPage]) {
            button = (MenuButton) levelButton;
            if (button.contains(new Vector3(x, y))) {
                // The click plays even for a locked level.
                SoundManager.resume(AnimationIds.SOUND_CLICK);
                switch (button.type) {
                    case LEVEL:
                        // A level is open when its number is at most unlockedLevels: with 3 saved,
                        // tapping 4 only clicks.
                        if (Integer.parseInt(button.text) <= unlockedLevels) {
                            MusicPlayer.pauseAll();
                            MusicPlayer.playEffect("monkey_lander/audio/gameplay1.ogg");
                            int levelID = Integer.parseInt(button.text);

                            // Level 1 goes through type 4 with param 1, which openScreen turns
                            // into HelpScreen(false, 2); that screen later navigates to type 2
                            // with param 1.
                            if (levelID == 1)
                                GameFlow.navigate(4, levelID);
                            else
                                GameFlow.navigate(2, levelID);
                        }
                        break;
                    default:
                        continue;
                }
                // Stops after the first level button that contains the point.
                return;
            }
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
        loadRequested = true;
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void dispose() {
    }

    @Override
    public final void dialogAnswered(int index) {

    }
}
