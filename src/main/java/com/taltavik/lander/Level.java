/*
 * Runs one numbered level of a lander game: the constructor loads the sprites, the skeletons, and
 * the background and tile map chosen by the level number, then builds three button sets (play,
 * pause, level complete). Each update moves world objects by the camera offset, lets each object
 * update itself and maybe remove itself, and ages the floating messages. Each render draws the
 * visible tiles and turns special map codes into objects the first time their cell is on screen.
 * It then draws the objects, the HUD and the active buttons. When a frame finds no zOrder 201
 * object, the next render reloads the level. Touch, key and back input drive the player flags and
 * switch activeButtons between the three sets; showLevelComplete scores the run and saves
 * progress.
 */
package com.taltavik.lander;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.SkeletonJson;
import com.taltavik.platform.AnimFrame;
import com.taltavik.platform.GameUtils;
import com.taltavik.platform.Image;
import com.taltavik.platform.Logger;
import com.taltavik.platform.Preferences;
import com.taltavik.ads.FlagStore;
import com.taltavik.game.FontCache;
import com.taltavik.game.FrameData;
import com.taltavik.game.GameCanvas;
import com.taltavik.game.GameManager;
import com.taltavik.game.GameObject;
import com.taltavik.game.ScrollingText;
import com.taltavik.game.TileMap;
import com.taltavik.game.UiAssets;
import com.taltavik.game.Vector3;
import com.taltavik.lander.MenuButton.ButtonType;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Gameplay screen for one numbered level. All state is static, so only one level is live at a
 * time, and dispose() puts every field back to its default.
 */
public final class Level extends GameCanvas
{
    /**
     * Never assigned in this class except the null in dispose(), yet update, render's input
     * handlers and showLevelComplete all dereference it, so it must be set before the first update
     * or input event.
     */
    public static PlayerShip player;
    public static TileMap level;
    public static AnimFrame[] tileset;
    public static ScrollingText background;
    /**
     * Added to the position of every object whose zOrder is not 201 on each unpaused update. The
     * constructor and dispose() set it to 0.
     */
    public static float cameraX;
    public static float cameraY;
    /**
     * Always refers to one of the three lists below, never a copy. RESTART tests it with == and
     * showLevelComplete with equals to tell which panel is showing.
     */
    public static ArrayList<MenuButton> activeButtons;
    public static ArrayList<MenuButton> playButtons;
    public static ArrayList<MenuButton> pauseButtons;
    public static ArrayList<MenuButton> levelCompleteButtons;
    /**
     * Chosen by the constructor argument, raised by NEXT_LEVEL, and used for the title text, the
     * saved banana key and the unlock check.
     */
    public static int levelNumber;
    /**
     * Read as a count of 0 to 3 by the HUD and the level-complete panel: the first three icons
     * fill at counts above 0, 1 and 2.
     */
    public static int bananaCount;
    /**
     * Set from GameUtils.now() in the constructor and subtracted in showLevelComplete to get
     * elapsedSeconds.
     */
    public static long startTime;
    public static int score;
    public static int elapsedSeconds;
    /**
     * Becomes true on the first touch that passes the 200 guard in pointerDown; the constructor
     * and dispose() clear it.
     */
    public static boolean inputActive;
    /**
     * Set by render when a frame drew no zOrder 201 object. The next render then takes its reload
     * branch and clears it.
     */
    public static boolean shipOut;
    public static MenuButton pauseButton;
    public static boolean paused = false;
    /**
     * Per pointer, the last control that pointer pressed, so pointerReleased knows which player
     * flag to clear. Pointer ids must be 0 to 4, or the indexing throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int[] touchButtonKinds = new int[5];
    /**
     * Instance fields, unlike the rest, so each Level keeps its own controls. update dims or
     * lights them from the player flags.
     */
    MenuButton upButton, leftButton, rightButton;
    public static boolean slowMotion = false; //When set, every update sleeps 250 ms. Toggled by key code 110.

    /**
     * Loads assets in a fixed order: object sprites, the two skeletons, the tileset, then the
     * level's background and map. After that it builds the button lists and resets the per-run
     * state. number must be 1 to 30 to pick a map.
     */
    public Level(int number)
    {
        levelNumber = number;
        new UiAssets();
        try
        {
            // Each IOException is printed and loading continues, so a missing file leaves that
            // Assets field with its earlier value.
            Assets.sprites = AnimFrame.load("monkey_lander/objects/blow");
            Assets.images = new Image[]
                    {
                            new Image("monkey_lander/objects/banana.png")
                    };
            Assets.smallImages = new Image[]
                    {
                            new Image("monkey_lander/objects/platform.png")
                    };
            Assets.spritesAlt = AnimFrame.load("monkey_lander/objects/spike");
            Assets.spritesExtra = AnimFrame.load("monkey_lander/objects/gas");
            Assets.pauseImage = new Image("monkey_lander/gui_controls/pause.png");
            Assets.upImage = new Image("monkey_lander/gui_controls/up.png");
            Assets.leftImage = new Image("monkey_lander/gui_controls/left.png");
            Assets.rightImage = new Image("monkey_lander/gui_controls/right.png");
        } catch (IOException ex)
        {
            ex.printStackTrace();
        }
        // Outside any try, so a failure loading either skeleton propagates out of the constructor.
        // The first skeleton is read at 0.3 scale and the second at 0.1.
        Assets.uiAtlas = Assets.loadAtlas("monkey_lander/monkey/skeleton/" + "skeleton.atlas");
        SkeletonJson json = new SkeletonJson(Assets.uiAtlas);
        json.setScale(0.3f);
        Assets.skeletonData = json.readSkeletonData(Gdx.files.internal("monkey_lander/monkey/skeleton/" + "skeleton.json"));

        Assets.gameAtlas = Assets.loadAtlas("monkey_lander/objects/blackhole/" + "skeleton.atlas");
        SkeletonJson json2 = new SkeletonJson(Assets.gameAtlas);
        json2.setScale(0.1f);
        Assets.skeletonDataAlt = json2.readSkeletonData(Gdx.files.internal("monkey_lander/objects/blackhole/" + "skeleton.json"));

        try
        {
            tileset = AnimFrame.load("monkey_lander/levels/tileset");
        } catch (IOException ex)
        {
            ex.printStackTrace();
        }
        // Zeroed before the map is loaded so the scroll call below starts from the same offset on
        // every load.
        cameraY = 0;
        cameraX = 0;

        // Loading the requested level's background and tilemap.
        switch (number)
        {

            // Levels map to backgrounds in groups of five: 1–5 use 5.png, 6–10 use 1.png, 11–15
            // use 7.png, 16–20 use 2.png, 21–25 use 4.png and 26–30 use 6.png. A number outside 1
            // to 30 matches no case and leaves background and level as they were.
            case 1:
                try
                {
                    background = new ScrollingText("monkey_lander/background/5.png");
                    level = new TileMap("monkey_lander/levels/Level1.txt");
                } catch (IOException ex)
                {
                    ex.printStackTrace();
                }
                break;
            case 2:
                try
                {
                    background = new ScrollingText("monkey_lander/background/5.png");
                    level = new TileMap("monkey_lander/levels/Level2.txt");
                } catch (IOException ex)
                {
                    ex.printStackTrace();
                }
                break;
            case 3:
                try
                {
                    background = new ScrollingText("monkey_lander/background/5.png");
                    level = new TileMap("monkey_lander/levels/Level3.txt");
                } catch (IOException ex)
                {
                    ex.printStackTrace();
                }
                break;
            case 4:
                try
                {
                    background = new ScrollingText("monkey_lander/background/5.png");
                    level = new TileMap("monkey_lander/levels/Level4.txt");
                } catch (IOException ex)
                {
                    ex.printStackTrace();
                }
                break;
            case 5:
                try
                {
                    background = new ScrollingText("monkey_lander/background/5.png");
                    level = new TileMap("monkey_lander/levels/Level5.txt");
                } catch (IOException ex)
                {
                    ex.printStackTrace();
                }
                break;
            case 6:
                try
                {
                    background = new ScrollingText("monkey_lander/background/1.png");
                    level = new TileMap("monkey_lander/levels/Level6.txt");
                } catch (IOException ex)
                {
                    ex.printStackTrace();
                }
                break;
            case 7:
                try
                {
                    background = new ScrollingText("monkey_lander/background/1.png");
                    level = new TileMap("monkey_lander/levels/Level7.txt");
                } catch (IOException ex)
                {
                    ex.printStackTrace();
                }
                break;
            case 8:
                try
                {
                    background = new ScrollingText("monkey_lander/background/1.png");
                    level = new TileMap("monkey_lander/levels/Level8.txt");
                } catch (IOException ex)
                {
                    ex.printStackTrace();
                }
                break;
            case 9:
                try
                {
                    background = new ScrollingText("monkey_lander/background/1.png");
                    level = new TileMap("monkey_lander/levels/Level9.txt");
                } catch (IOException ex)
                {
                    ex.printStackTrace();
                }
                break;
            case 10:
                try
                {
                    background = new ScrollingText("monkey_lander/background/1.png");
                    level = new TileMap("monkey_lander/levels/Level10.txt");
                } catch (IOException ex)
                {
                    ex.printStackTrace();
                }
                break;
            case 11:
                try
                {
                    background = new ScrollingText("monkey_lander/background/7.png");
                    level = new TileMap("monkey_lander/levels/Level11.txt");
                } catch (IOException ex)
                {
                    ex.printStackTrace();
                }
                break;
            case 12:
                try
                {
                    background = new ScrollingText("monkey_lander/background/7.png");
                    level = new TileMap("monkey_lander/levels/Level12.txt");
                } catch (IOException ex)
                {
                    ex.printStackTrace();
                }
                break;
            case 13:
                try
                {
                    background = new ScrollingText("monkey_lander/background/7.png");
                    level = new TileMap("monkey_lander/levels/Level13.txt");
                } catch (IOException ex)
                {
                    ex.printStackTrace();
                }
                break;
            case 14:
                try
                {
                    background = new ScrollingText("monkey_lander/background/7.png");
                    level = new TileMap("monkey_lander/levels/Level14.txt");
                } catch (IOException ex)
                {
                    ex.printStackTrace();
                }
                break;
            case 15:
                try
                {
                    background = new ScrollingText("monkey_lander/background/7.png");
                    level = new TileMap("monkey_lander/levels/Level15.txt");
                } catch (IOException ex)
                {
                    ex.printStackTrace();
                }
                break;
            case 16:
                try
                {
                    background = new ScrollingText("monkey_lander/background/2.png");
                    level = new TileMap("monkey_lander/levels/Level16.txt");
                } catch (IOException ex)
                {
                    ex.printStackTrace();
                }
                break;
            case 17:
                try
                {
                    background = new ScrollingText("monkey_lander/background/2.png");
                    level = new TileMap("monkey_lander/levels/Level17.txt");
                } catch (IOException ex)
                {
                    ex.printStackTrace();
                }
                break;
            case 18:
                try
                {
                    background = new ScrollingText("monkey_lander/background/2.png");
                    level = new TileMap("monkey_lander/levels/Level18.txt");
                } catch (IOException ex)
                {
                    ex.printStackTrace();
                }
                break;
            case 19:
                try
                {
                    background = new ScrollingText("monkey_lander/background/2.png");
                    level = new TileMap("monkey_lander/levels/Level19.txt");
                } catch (IOException ex)
                {
                    ex.printStackTrace();
                }
                break;
            case 20:
                try
                {
                    background = new ScrollingText("monkey_lander/background/2.png");
                    level = new TileMap("monkey_lander/levels/Level20.txt");
                } catch (IOException ex)
                {
                    ex.printStackTrace();
                }
                break;
            case 21:
                try
                {
                    background = new ScrollingText("monkey_lander/background/4.png");
                    level = new TileMap("monkey_lander/levels/Level21.txt");
                } catch (IOException ex)
                {
                    ex.printStackTrace();
                }
                break;
            case 22:
                try
                {
                    background = new ScrollingText("monkey_lander/background/4.png");
                    level = new TileMap("monkey_lander/levels/Level22.txt");
                } catch (IOException ex)
                {
                    ex.printStackTrace();
                }
                break;
            case 23:
                try
                {
                    background = new ScrollingText("monkey_lander/background/4.png");
                    level = new TileMap("monkey_lander/levels/Level23.txt");
                } catch (IOException ex)
                {
                    ex.printStackTrace();
                }
                break;
            case 24:
                try
                {
                    background = new ScrollingText("monkey_lander/background/4.png");
                    level = new TileMap("monkey_lander/levels/Level24.txt");
                } catch (IOException ex)
                {
                    ex.printStackTrace();
                }
                break;
            case 25:
                try
                {
                    background = new ScrollingText("monkey_lander/background/4.png");
                    level = new TileMap("monkey_lander/levels/Level25.txt");
                } catch (IOException ex)
                {
                    ex.printStackTrace();
                }
                break;
            case 26:
                try
                {
                    background = new ScrollingText("monkey_lander/background/6.png");
                    level = new TileMap("monkey_lander/levels/Level26.txt");
                } catch (IOException ex)
                {
                    ex.printStackTrace();
                }
                break;
            case 27:
                try
                {
                    background = new ScrollingText("monkey_lander/background/6.png");
                    level = new TileMap("monkey_lander/levels/Level27.txt");
                } catch (IOException ex)
                {
                    ex.printStackTrace();
                }
                break;
            case 28:
                try
                {
                    background = new ScrollingText("monkey_lander/background/6.png");
                    level = new TileMap("monkey_lander/levels/Level28.txt");
                } catch (IOException ex)
                {
                    ex.printStackTrace();
                }
                break;
            case 29:
                try
                {
                    background = new ScrollingText("monkey_lander/background/6.png");
                    level = new TileMap("monkey_lander/levels/Level29.txt");
                } catch (IOException ex)
                {
                    ex.printStackTrace();
                }
                break;
            case 30:
                try
                {
                    background = new ScrollingText("monkey_lander/background/6.png");
                    level = new TileMap("monkey_lander/levels/Level30.txt");
                } catch (IOException ex)
                {
                    ex.printStackTrace();
                }
                break;
        }

        // Needs level to be non-null, so a failed map load or an unhandled number stops here if no
        // earlier map is left in the static field.
        level.scroll(-cameraX, -cameraY);

        //Add game buttons - order of draw.
        playButtons = new ArrayList<MenuButton>();
        // Pinned to the top-right corner: x is the screen width minus the image width, and y is 0.
        pauseButton = new MenuButton(ButtonType.PAUSE, GameManager.screenWidth - Assets.pauseImage.getWidth(), 0, Assets.pauseImage);
        playButtons.add(pauseButton);
        // The three 150-pixel controls sit along the bottom edge. On a 1280×720 screen, UP sits at
        // (1130, 570), LEFT at (0, 570) and RIGHT at (150, 570).
        int bSize = 150;
        upButton = new MenuButton(ButtonType.UP, GameManager.screenWidth - bSize, GameManager.screenHeight - bSize, Assets.upImage, bSize, bSize);
        playButtons.add(upButton);
        leftButton = new MenuButton(ButtonType.LEFT, 0, GameManager.screenHeight - bSize, Assets.leftImage, bSize, bSize);
        playButtons.add(leftButton);
        rightButton = new MenuButton(ButtonType.RIGHT, bSize, GameManager.screenHeight - bSize, Assets.rightImage, bSize, bSize);
        playButtons.add(rightButton);

        pauseButtons = new ArrayList<MenuButton>();
        Image pauseMenu = new Image("monkey_lander/gui_controls/pause_menu.png");
        // The first entry is the NONE backdrop panel, centred horizontally at y 60. Its x is the
        // base for the three hit areas that follow.
        pauseButtons.add(new MenuButton(ButtonType.NONE, GameManager.screenWidth / 2 - pauseMenu.getWidth() / 2, 60, pauseMenu));
        int iX = 70;
        // The hit areas are 90×90 at y 180, offset from the panel's left edge by 70, 70·2+50 = 190
        // and 70·3+100 = 310.
        pauseButtons.add(new MenuButton(ButtonType.RESUME, GameManager.screenWidth / 2 - pauseMenu.getWidth() / 2 + iX, 180, 90, 90));
        pauseButtons.add(new MenuButton(ButtonType.RESTART, GameManager.screenWidth / 2 - pauseMenu.getWidth() / 2 + iX * 2 + 50, 180, 90, 90));
        pauseButtons.add(new MenuButton(ButtonType.MAIN_MENU, GameManager.screenWidth / 2 - pauseMenu.getWidth() / 2 + iX * 3 + 100, 180, 90, 90));

        levelCompleteButtons = new ArrayList<MenuButton>();
        Image image = new Image("monkey_lander/gui_controls/level_complete_block.png");
        levelCompleteButtons.add(new MenuButton(ButtonType.NONE, GameManager.screenWidth / 2 - image.getWidth() / 2, GameManager.screenHeight / 2 - image.getHeight() / 2, image));
        // The hit areas are 100×100, with their tops 90 above the panel's bottom edge. Their x is
        // centre−170 for next, centre−50 for restart and centre+75 for main menu.
        levelCompleteButtons.add(new MenuButton(ButtonType.NEXT_LEVEL, GameManager.screenWidth / 2 - 170, GameManager.screenHeight / 2 + image.getHeight() / 2 - 90, 100, 100));
        levelCompleteButtons.add(new MenuButton(ButtonType.RESTART, GameManager.screenWidth / 2 - 50, GameManager.screenHeight / 2 + image.getHeight() / 2 - 90, 100, 100));
        levelCompleteButtons.add(new MenuButton(ButtonType.MAIN_MENU, GameManager.screenWidth / 2 + 75, GameManager.screenHeight / 2 + image.getHeight() / 2 - 90, 100, 100));

        HeightMaps.loadHeightMaps();

        // Play controls are active and the run counters are cleared only after every list exists,
        // so input arriving right after construction finds a valid list.
        activeButtons = playButtons;
        paused = false;
        bananaCount = 0;
        // Clears every pointer slot so pointerReleased cannot release a control recorded on an earlier
        // screen.
        for (int i = 0; i<5; i++)
            touchButtonKinds[i] = ButtonType.NONE;

        // Milliseconds, judging by the /1000 in showLevelComplete that turns the difference into
        // seconds.
        startTime = GameUtils.now();
        shipOut = false;
        inputActive = false;

        // Touches within 200 of this moment are ignored by pointerDown, which keeps a touch left
        // over from the previous screen from pressing a control here.
        lastTouchTime=GameUtils.now();
        SoundManager.stop(AnimationIds.SOUND_JET);

    }


    /**
     * Does nothing while paused. Otherwise it shifts objects by the camera offset, runs each
     * object's update with removal, ages the messages, and sets control transparency from the
     * player flags.
     */
    @Override
    /**
     * Lets all the objects do their thing as well as scrolls the game objects to their desired destination.
     */
    public void update()
    {
        if (!paused)
        {
            // The camera offset is read once before the loop, so all objects in this update are
            // shifted by the same amount.
            float dx = cameraX;
            float dy = cameraY;
            // Debug aid: stalls the update thread by 250 ms per update while the flag is set.
            if(slowMotion) {
                try
                {
                    Thread.sleep(250);
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            for (int i = 0; i < UiAssets.gameObjects.items.size(); i++)
            {
                GameObject obj = UiAssets.gameObjects.get(i);

                // Reset before each object's update so a removal request from one object does not
                // carry over to the next.
                UiAssets.removeCurrent = false;
                // Update world entities
                obj.update();

                // A zOrder 201 object is not shifted by the camera. Any other object is shifted by
                // (dx, dy).
                if (obj.zOrder != 201)
                {
                    obj.position.x += dx;
                    obj.position.y += dy;

                    // A zOrder 200 object is cast to MovingPlatform, so any object given that
                    // zOrder must be one.
                    if (obj.zOrder == 200)
                    {
                        ((MovingPlatform) obj).baseY += dx;
                    }
                } else if (i != UiAssets.gameObjects.items.size() - 1)
                {
                    // Keep the zOrder 201 object at the end of the list.
                    UiAssets.gameObjects.remove(obj);
                    UiAssets.gameObjects.add(obj);
                    // Steps back because removing obj slid the next object into slot i. Without
                    // this, that object would be skipped this update.
                    i--;
                }

                // Remove game objects
                if (UiAssets.removeCurrent)
                {
                    UiAssets.gameObjects.remove(obj);
                    // Same reason as above: the object now at index i still has to be updated.
                    i--;
                }
            }

            FontCache fc = UiAssets.cache;
            // Updating the on-screen messages
            for (int i = 0; i < fc.assets.items.size(); i++)
            {
                FrameData f = fc.assets.get(i);

                // endPosition acts as a per-update step added to startPosition, so a message
                // drifts by that amount each update.
                f.startPosition.x += f.endPosition.x;
                f.startPosition.y += f.endPosition.y;

                long current = System.currentTimeMillis();
                // index holds the message's remaining life in milliseconds. It is cut by the
                // wall-clock time since the last update, and startTime is then moved to now. For
                // example, 1000 left with 16 ms elapsed leaves 984.
                f.index -= (int) (current - f.startTime);

                f.startTime = current;

                if (f.index <= 0)
                {
                    // Removes f, and steps back so the message that slides into slot i still
                    // updates.
                    fc.assets.items.removeElementAt(i--);
                    if (fc.assets.items.size() > 0)
                    {
                        f = fc.assets.get(0);
                    }
                }
            }

            // The controls are fully opaque (255) while their action is on and faded to 75
            // otherwise, whether the action came from keys or touch.
            leftButton.alpha = player.movingLeft? 255:75;
            rightButton.alpha = player.movingRight? 255:75;
            upButton.alpha = player.thrusting? 255:75;
        }
    }

    /**
     * While shipOut is false, draws the background, the visible tiles (spawning map objects), the
     * objects, the banana HUD, the messages, the buttons and the level title, in that order, so
     * later items cover earlier ones.
     */
    @Override
    /**
     * Draws all the game's assets and Ui elements.
     */
    public void render(PolygonSpriteBatch batch)
    {
        // Draws a frame while shipOut is false. When a frame ends with no zOrder 201 object,
        // the next call takes the else branch instead.
        if (!shipOut)
        {
            background.draw(batch);

            // Drawing the visible tiles and spawning the objects placed in the map
            TileMap map = level;
            int width = GameManager.screenWidth;
            int height = GameManager.screenHeight;
            // startX is the negative pixel remainder of the map's horizontal offset. With offsetX
            // 70 and tileWidth 32, 70 % 32 = 6, so drawing starts at −6 and runs one extra tile
            // past the screen width to cover the gap.
            float startX = map.offsetX % map.tileWidth * -1.0f;
            float endX = startX + width + (startX == 0.0f ? 0 : map.tileWidth);
            // The first visible row is offsetY divided by tileHeight. y starts at minus the
            // remainder, as with x.
            int row = (int) (map.offsetY / map.tileHeight);
            float y = -1.0f * (map.offsetY % map.tileHeight);
            float endY = y + height + (y == 0.0f ? 0 : map.tileHeight);
            for (; y < endY; y += (float) map.tileHeight)
            {
                int column = (int) (map.offsetX / map.tileWidth);
                for (float x = startX; x < endX; x += (float) map.tileWidth)
                {
                    // Cells flagged in solidArea are neither drawn nor spawned. Setting the flag
                    // below is what stops a spawn code from creating a second object when its cell
                    // is scrolled over again.
                    if (!map.solidArea[0][row][column])
                    {
                        switch (map.data[0][row][column])
                        {
                            // Code 57 only marks the cell, so it is neither drawn nor spawned.
                            case 57:
                                map.solidArea[0][row][column] = true;
                                break;
                            case 58:
                                // Platforms and the swirl are placed 16 pixels right and down from
                                // the cell corner. Coins, pickups and the exit portal use the
                                // corner itself.
                                UiAssets.gameObjects.add(new MovingPlatform(new Vector3(16.0f + x, 16.0f + y), false));
                                map.solidArea[0][row][column] = true;
                                break;
                            case 59:
                                UiAssets.gameObjects.add(new CollectibleCoin(new Vector3(x, y)));
                                map.solidArea[0][row][column] = true;
                                break;
                            case 60:
                                UiAssets.gameObjects.add(new Pickup(new Vector3(x, y)));
                                map.solidArea[0][row][column] = true;
                                break;
                            case 61:
                                UiAssets.gameObjects.add(new MovingPlatform(new Vector3(16.0f + x, 16.0f + y), true));
                                map.solidArea[0][row][column] = true;
                                break;
                            case 62:
                                UiAssets.gameObjects.add(new LevelExitPortal(new Vector3(x, y)));
                                map.solidArea[0][row][column] = true;
                                break;
                            case 63:
                                UiAssets.gameObjects.add(new SwirlEntity(new Vector3(16.0f + x, 16.0f + y)));
                                map.solidArea[0][row][column] = true;
                                break;
                            // Other non-zero codes are drawn with tileset entry code−1, so code 1
                            // uses tileset[0], and 0 is an empty cell.
                            default:
                                if (map.data[0][row][column] != 0)
                                {
                                    Image.draw(batch, tileset[map.data[0][row][column] - 1].image, (int) x, (int) y);
                                }
                                break;
                        }
                    }
                    // column is recomputed from offsetX for each row and advanced per tile, so it
                    // stays in step with x.
                    column++;
                }
                row++;
            }

            // Set if any object drawn this frame has zOrder 201. The check below turns its absence
            // into shipOut.
            boolean foundShip = false;
            for (int i = 0; i < UiAssets.gameObjects.items.size(); i++)
            {
                GameObject obj = UiAssets.gameObjects.get(i);
                obj.draw(batch);

                if (obj.zOrder == 201)
                    foundShip = true;
            }

            // Drawing the bananas, i.e, #bananas feedback

            Image imgBanana1 = bananaCount > 0 ? UiAssets.filledBanana : UiAssets.emptyBanana;
            Image imgBanana2 = bananaCount > 1 ? UiAssets.filledBanana : UiAssets.emptyBanana;
            Image imgBanana3 = bananaCount > 2 ? UiAssets.filledBanana : UiAssets.emptyBanana;

            // The three HUD slots sit 50 pixels apart at y 10. With bananaCount 2, the slots at x
            // 10 and 60 show filled and the one at 110 shows empty.
            Image.draw(batch, imgBanana1, 10, 10);
            Image.draw(batch, imgBanana2, 60, 10);
            Image.draw(batch, imgBanana3, 110, 10);

            // Drawing the Text On screen Feedback
            FontCache fc = UiAssets.cache;
            for (int i = 0; i < fc.assets.items.size(); i++)
            {
                FrameData f = fc.assets.get(i);

                if (fc.font == null)
                {
                    Logger.log("Warning!!! MessageFont is not set in MessageQueue.cs", (short) 2);
                    break;
                }

                // Message coordinates are stored scaled by 1000, so a startPosition of (250000,
                // 40000) draws at pixel (250, 40).
                int x1 = (int) (f.startPosition.x / 1000);
                int y1 = (int) (f.startPosition.y / 1000);
                fc.font.drawText(f.name, batch, x1, y1, 255, 255, 255, 255);
            }

            // Setting shipOut here only takes effect on the next render call, which then leaves
            // the level instead of drawing.
            if (!foundShip)
            {
                shipOut = true;
            }

            // The buttons are drawn after the world and HUD, so they stay on top.
            for(MenuButton m : activeButtons)
                m.draw(batch);

            LevelSelectScreen.bitmapFont.drawText("Level " + levelNumber, batch, GameManager.screenWidth / 2 - 150, 20, 230, 74, 25, 150);
        } else
        {
            // Pauses updates, then navigates with the same arguments RESTART uses, which reloads
            // the current level.
            paused = true;
            GameFlow.navigate(2, levelNumber);
            try
            {
                Thread.sleep(50);
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }

            // Cleared so that, if this screen renders again before the navigation takes effect, it
            // draws normally until it again finds no zOrder 201 object.
            shipOut = false;
        }


    }

    @Override
    public void renderOverlay(PolygonSpriteBatch batch)
    {

    }

    @Override
    /**
     * Responds to key events.
     */
    public void keyPressed(int keyCode)
    {
        // Keys 116 and 117 set the horizontal speed to −/+ horizontalAccel and raise the matching
        // direction flag. Key 114 raises the thrust flag.
        switch (keyCode)
        {
            case 116:
                player.horizontalSpeed = -player.horizontalAccel;
                player.movingLeft = true;
                break;
            case 117:
                player.horizontalSpeed = player.horizontalAccel;
                player.movingRight = true;
                break;
            case 114:
                player.thrusting = true;
                break;
        }
    }

    @Override
    public void keyReleased(int keyCode)
    {
        // Releasing either direction key zeroes the horizontal speed, even if the other direction
        // is still held. Key 110 toggles slowMotion on release, so holding it does not repeat the
        // toggle.
        switch (keyCode)
        {
            case 116:
                player.horizontalSpeed = 0;
                player.movingLeft = false;
                break;
            case 117:
                player.horizontalSpeed = 0;
                player.movingRight = false;
                break;
            case 114:
                player.thrusting = false;
                break;
            case 110:
                slowMotion = !slowMotion;
                break;
        }
    }

    /**
     * Set only in the constructor, so the 200 window in pointerDown applies only at the start of
     * the level.
     */
    private long lastTouchTime;

    @Override
    public void pointerDown(int pointer, int x, int y)
    {
        // Also applies to drags, since pointerDragged calls this method.
        if(GameUtils.now()-lastTouchTime <= 200)
            return;

        inputActive = true;
        // Every button containing the point reacts, not just the topmost. The NONE panels match no
        // case.
        // A copy is walked, since PAUSE takes the pause button out of playButtons.
        for (MenuButton b : new ArrayList<>(activeButtons))
        {
            // A new Vector3 is built for each button tested. The point is in the same screen
            // pixels used to place the buttons.
            if (b.contains(new Vector3(x, y)))
            {
                switch (b.type)
                {
                    case ButtonType.LEFT:
                        // If this pointer held a different control, pointerReleased releases that one
                        // first, so sliding from left to right does not leave both flags set. UP
                        // does not do this.
                        if(touchButtonKinds[pointer] != b.type)
                            pointerReleased(pointer);
                        touchButtonKinds[pointer] = b.type;
                        player.movingLeft = true;
                        player.horizontalSpeed = -player.horizontalAccel;
                        break;
                    case ButtonType.RIGHT:
                        if(touchButtonKinds[pointer] != b.type)
                            pointerReleased(pointer);
                        touchButtonKinds[pointer] = b.type;
                        player.movingRight = true;
                        player.horizontalSpeed = player.horizontalAccel;
                        break;
                    // Releases nothing first, so moving a finger from LEFT onto UP leaves the left
                    // flag set while recording UP for this pointer.
                    case ButtonType.UP:
                        player.thrusting = true;
                        touchButtonKinds[pointer] = b.type;
                        break;
                    case ButtonType.PAUSE:
                        SoundManager.resume(AnimationIds.SOUND_CLICK);
                        SoundManager.stop(AnimationIds.SOUND_JET);
                        activeButtons = pauseButtons;
                        // setOutOfPlay(true) always pairs with paused = true, here and in
                        // backPressed() and pause(). RESUME pairs setOutOfPlay(false) with paused = false.
                        player.setOutOfPlay(true);
                        paused = true;
                        break;
                    // Navigates to the main menu with arguments (0, 0).
                    case ButtonType.MAIN_MENU:
                        SoundManager.resume(AnimationIds.SOUND_CLICK);
                        GameFlow.navigate(0, 0);
                        break;
                    // Raises levelNumber before navigating, so the reload uses the next map. It
                    // starts the gameplay music, and sets the "middle" flag in FlagStore after the
                    // navigate call.
                    case ButtonType.NEXT_LEVEL:
                        SoundManager.resume(AnimationIds.SOUND_CLICK);
                        MusicPlayer.stopTracks();
                        MusicPlayer.playEffect("monkey_lander/audio/gameplay1.ogg");
                        levelNumber++;
                        GameFlow.navigate(2, levelNumber);
                        FlagStore.setFlag("middle");
                        break;
                    case ButtonType.RESTART:
                        SoundManager.resume(AnimationIds.SOUND_CLICK);
                        // The gameplay music effect is played only when restarting from the
                        // level-complete panel, not from the pause panel.
                        if(activeButtons == levelCompleteButtons)
                            MusicPlayer.playEffect("monkey_lander/audio/gameplay1.ogg");
                        GameFlow.navigate(2, levelNumber);
                        break;
                    // Undoes PAUSE: play controls come back and the player is put back in play
                    // before updates resume.
                    case ButtonType.RESUME:
                        SoundManager.resume(AnimationIds.SOUND_CLICK);
                        activeButtons = playButtons;
                        player.setOutOfPlay(false);
                        paused = false;
                        break;
                }
            }
        }
    }

    @Override
    public void pointerReleased(int pointer)
    {
        // The pointer's slot is read and not cleared. pointerDown overwrites it on that pointer's
        // next control press.
        switch (touchButtonKinds[pointer])
        {
            case ButtonType.RIGHT:
                player.horizontalSpeed = 0;
                player.movingRight = false;
                break;
            case ButtonType.LEFT:
                player.horizontalSpeed = 0;
                player.movingLeft = false;
                break;
            case ButtonType.UP:
                player.thrusting = false;
                break;

        }
    }

    @Override
    public void pointerDragged(int pointer, int x, int y)
    {
        // A drag is treated as a fresh press at the new point. This lets a finger slide from one
        // control to another and hand over the flags through pointerDown's release step.
        pointerDown(pointer,x,y);
    }

    @Override
    public void backPressed()
    {
        // Toggles between play and pause, with the same button, flag and setOutOfPlay pairing as the
        // PAUSE and RESUME buttons.
        SoundManager.resume(AnimationIds.SOUND_CLICK);
        // Unlike pause(), neither branch stops the jet sound.
        if(paused)
        {
            activeButtons = playButtons;
            player.setOutOfPlay(false);
            paused = false;
        } else {
            activeButtons = pauseButtons;
            player.setOutOfPlay(true);
            paused = true;
        }
    }

    @Override
    public void pause()
    {
        // Forces the paused state whatever the current one is. Unlike backPressed, it stops the
        // jet sound and never resumes.
        SoundManager.stop(AnimationIds.SOUND_JET);
        activeButtons = pauseButtons;
        player.setOutOfPlay(true);
        paused = true;
    }

    @Override
    public void dispose()
    {
        // Clears the static fields so the next Level starts from defaults. Instance fields and
        // pauseButton are left as they are.
        player = null;
        level = null;
        tileset = null;
        background = null;
        cameraY = 0;
        cameraX = 0;
        activeButtons = null;
        playButtons = null;
        pauseButtons = null;
        levelCompleteButtons = null;
        paused = false;
        // A fresh zero-filled array rather than NONE values. The constructor fills it with NONE
        // again.
        touchButtonKinds = new int[5];
        levelNumber = 0;
        bananaCount = 0;
        startTime = 0;
        elapsedSeconds = 0;
        score = 0;
        slowMotion = false;
        inputActive = false;
        shipOut = false;
    }

    @Override
    public void dialogAnswered(int index)
    {

    }

    /**
     * Runs its body only while the level-complete panel is not yet active, so repeated calls in
     * the same run add the score labels only once. Requires the constructor to have run, since
     * activeButtons is dereferenced.
     */
    public static void showLevelComplete()
    {
        // ArrayList.equals compares element by element, and activeButtons refers to
        // levelCompleteButtons itself once the panel is shown, so the test is true after the first
        // call.
        if (!activeButtons.equals(levelCompleteButtons))
        {
            paused = true;
            activeButtons = levelCompleteButtons;
            // Truncated to int. Three bananas and fillRatio 0.25 give 600 + 300 = 900. A fillRatio
            // above 1 lowers the score.
            score = (int) (bananaCount * 200 + 400 * (1 - player.fuelGauge.fillRatio));
            // Truncated to whole seconds: 83500 ms since the constructor gives 83.
            elapsedSeconds = (int) ((GameUtils.now() - startTime) / 1000);
            // Score and time are added as NONE text buttons, so they are drawn with the panel but
            // react to no touch.
            levelCompleteButtons.add(new MenuButton(ButtonType.NONE, GameManager.screenWidth / 2, GameManager.screenHeight / 2 + 55, "" + score, LevelSelectScreen.bitmapFont));
            levelCompleteButtons.add(new MenuButton(ButtonType.NONE, GameManager.screenWidth / 2, GameManager.screenHeight / 2 + 100, "" + elapsedSeconds, LevelSelectScreen.bitmapFont));
            Image image = new Image("monkey_lander/gui_controls/banana_filled.png");
            // Up to three filled banana icons at centre−100, centre−27 and centre+49, all 115
            // above the vertical centre.
            if (bananaCount > 0)
                levelCompleteButtons.add(new MenuButton(ButtonType.NONE, GameManager.screenWidth / 2 - 100, GameManager.screenHeight / 2 - 115, image));
            if (bananaCount > 1)
                levelCompleteButtons.add(new MenuButton(ButtonType.NONE, GameManager.screenWidth / 2 - (325 - 298), GameManager.screenHeight / 2 - 115, image));
            if (bananaCount > 2)
                levelCompleteButtons.add(new MenuButton(ButtonType.NONE, GameManager.screenWidth / 2 + 49, GameManager.screenHeight / 2 - 115, image));


            // Keeps the best banana count per level as a string, written only when this run beats
            // the saved value. For example, saved 1 and bananaCount 3 writes "3", while saved 3
            // and bananaCount 2 writes nothing. A saved value that is not an integer makes
            // parseInt throw.
            String preferenceKey = "MONKEY_LEVEL_BANANAS_" + levelNumber;
            if(Integer.parseInt(Preferences.get(preferenceKey, "0")) < bananaCount)
                Preferences.set(preferenceKey, ""+bananaCount);

            // Unlocks the next level only when the finished level is the highest unlocked one.
            // With unlockedLevels 4, finishing level 4 saves 5, while finishing level 2 changes
            // nothing.
            if(levelNumber == LevelSelectScreen.unlockedLevels) {
                LevelSelectScreen.unlockedLevels++;
                Preferences.set("MONKEY_LEVELS", ""+LevelSelectScreen.unlockedLevels);
            }
        }
    }

}
