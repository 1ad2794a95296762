/*
 * Clickable rectangle for menus and HUD controls, drawn from one or two images, optional centred
 * text and, for level buttons, a lock or banana row. Constructors set position and size from
 * explicit values, the first image or the text width. draw picks the image slot from MenuScreen
 * toggles, centres image and text inside the rectangle, then adds level decorations from
 * LevelSelectScreen state. contains is the hit test callers use with a touch position.
 */
package com.taltavik.lander;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.taltavik.platform.Image;
import com.taltavik.game.BitmapFont;
import com.taltavik.game.Vector3;

public final class MenuButton extends Rectangle {
    /**
     * Slot in images drawn next; draw overwrites it on every call.
     */
    public int imageIndex;
    int type;
    private BitmapFont font;
    int levelNumber;
    int alpha;
    public String text;
    /**
     * Static, so one image is shared by every level button as the empty banana slot.
     */
    public static Image defaultImage;
    public Image[] images;

    public MenuButton(final int type, final int x, final int y, final int width, final int height) {
        super();
        // Every constructor starts with two empty slots; only the image[] constructor replaces the
        // array.
        this.images = new Image[2];
        this.imageIndex = 0;
        this.alpha = 255;
        this.type = type;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public MenuButton(final int type, final int x, final int y, final Image image) {
        super();
        this.images = new Image[2];
        this.imageIndex = 0;
        this.alpha = 255;
        this.type = type;
        this.x = x;
        this.y = y;
        this.width = image.getWidth();
        this.height = image.getHeight();
        this.images[this.imageIndex] = image;
    }

    public MenuButton(final int type, final int x, final int y, final Image image, final int width, final int height) {
        super();
        this.images = new Image[2];
        this.imageIndex = 0;
        this.alpha = 255;
        this.type = type;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.images[this.imageIndex] = image;
    }

    /**
     * For LEVEL, text must parse as an integer level number; it also indexes LevelSelectScreen.bananasPerLevel.
     */
    public MenuButton(final int type, final int x, final int y, final Image image, final String text, final BitmapFont font) {
        super();
        this.images = new Image[2];
        this.imageIndex = 0;
        this.alpha = 255;
        this.type = type;
        this.x = x;
        this.y = y;
        this.width = image.getWidth();
        this.height = image.getHeight();
        this.images[this.imageIndex] = image;
        this.font = font;
        this.text = text;
        if (type == ButtonType.LEVEL) {
            this.levelNumber = Integer.parseInt(text);
        }
    }

    /**
     * Sized from the text: width is the font's width for it, height one line. No image is set, so
     * draw paints only the text.
     */
    public MenuButton(final int type, final int x, final int y, final String text, final BitmapFont font) {
        super();
        this.images = new Image[2];
        this.imageIndex = 0;
        this.alpha = 255;
        this.type = type;
        this.x = x;
        this.y = y;
        this.width = font.getTextWidth(text);
        this.height = font.lineHeight;
        this.text = text;
        this.font = font;
    }

    /**
     * y is fixed at 20 and size comes from images[0]; the given array replaces the two-slot one,
     * so for toggle types it needs an entry at index 1.
     */
    public MenuButton(final int type, final int x, final Image[] images) {
        super();
        this.images = new Image[2];
        this.imageIndex = 0;
        this.alpha = 255;
        this.type = type;
        this.x = x;
        this.y = 20.0f;
        this.width = images[0].getWidth();
        this.height = images[0].getHeight();
        this.images = images;
    }

    public final void draw(final PolygonSpriteBatch g) {
        // MUSIC, SOUND and VIBRATE show image 0 while their MenuScreen flag is on and image 1 otherwise.
        // Every other type is reset to 0 on each draw.
        if (this.type == ButtonType.MUSIC) {
            this.imageIndex = (MenuScreen.musicOn ? 0 : 1);
        } else if (this.type == ButtonType.SOUND) {
            this.imageIndex = (MenuScreen.soundOn ? 0 : 1);
        } else if (this.type == ButtonType.VIBRATE) {
            this.imageIndex = (MenuScreen.vibrateOn ? 0 : 1);
        } else {
            this.imageIndex = 0;
        }
        if (this.images[this.imageIndex] != null) {
            // Centres the image: a 200-wide button with a 150-wide image draws it 25 pixels in
            // from x; an image larger than the button gets a negative offset.
            Image.draw(g, this.images[this.imageIndex], (int) (this.x + (this.width - this.images[this.imageIndex].getWidth()) / 2.0f), (int) (this.y + (this.height - this.images[this.imageIndex].getHeight()) / 2.0f), 255, 255, 255, this.alpha);
        }
        if (this.text != null && this.font != null) {
            // Text is centred horizontally and vertically, then moved 20 pixels toward smaller y.
            this.font.drawText(this.text, g, (int) (this.x + (this.width - this.font.getTextWidth(this.text)) / 2.0f), (int) (this.y + (this.height - this.font.lineHeight) / 2.0f) - 20, 230, 74, 25, 255);
        }
        if (this.type == ButtonType.LEVEL) {
            // The level stays locked while unlockedLevels is below its number, re-parsed on every
            // draw: "5" locks until 5 levels are unlocked. This needs an image at imageIndex.
            if (LevelSelectScreen.unlockedLevels < Integer.parseInt(this.text)) {
                Image.draw(g, LevelSelectScreen.lockImage, (int) (this.x + (this.width - this.images[this.imageIndex].getWidth()) / 2.0f) + 5, (int) (this.y + (this.height - this.images[this.imageIndex].getHeight()) / 2.0f));
            } else {
                // The empty slot is always drawn first, and filled bananas at x+10, x+33 and x+56
                // go over it, 23 pixels apart. Counts above 3 still draw three; levelNumber must
                // be a valid index into bananasPerLevel.
                Image.draw(g, MenuButton.defaultImage, (int) this.x + 10, (int) this.y + 35);
                if (LevelSelectScreen.bananasPerLevel[this.levelNumber] > 0) {
                    Image.draw(g, LevelSelectScreen.bananaFilled, (int) this.x + 10, (int) this.y + 35);
                    if (LevelSelectScreen.bananasPerLevel[this.levelNumber] > 1) {
                        Image.draw(g, LevelSelectScreen.bananaFilled, (int) this.x + 33, (int) this.y + 35);
                        if (LevelSelectScreen.bananasPerLevel[this.levelNumber] > 2) {
                            Image.draw(g, LevelSelectScreen.bananaFilled, (int) this.x + 56, (int) this.y + 35);
                        }
                    }
                }
            }
        }
    }

    /**
     * Strict comparisons make the border count as outside: with x 10 and width 100, touches at x
     * 10 or 110 miss. This overload takes a Vector3, next to Rectangle's own contains methods.
     */
    public final boolean contains(final Vector3 touchPos) {
        return touchPos.x > this.x && touchPos.x < this.x + this.width && touchPos.y > this.y && touchPos.y < this.y + this.height;
    }

    /**
     * Button type codes 1 to 25, and NONE (0) for a panel that is only drawn. typeCodes lists
     * them in order.
     */
    public static final class ButtonType {
        public static final int NONE = 0;
        public static final int PLAY = 1;
        public static final int HELP = 2;
        public static final int MORE = 3;
        public static final int EXIT = 4;
        public static final int FACEBOOK = 5;
        public static final int TWITTER = 6;
        public static final int GOOGLE_PLUS = 7;
        public static final int FEEDBACK = 8;
        public static final int CREDITS = 9;
        public static final int MORE_GAMES = 10;
        public static final int LEVEL = 11;
        public static final int BACK = 12;
        public static final int SCROLL_LEFT = 13;
        public static final int SCROLL_RIGHT = 14;
        public static final int SOUND = 15;
        public static final int MUSIC = 16;
        public static final int PAUSE = 17;
        public static final int UP = 18;
        public static final int VIBRATE = 19;
        public static final int LEFT = 20;
        public static final int RIGHT = 21;
        public static final int MAIN_MENU = 22;
        public static final int NEXT_LEVEL = 23;
        public static final int RESTART = 24;
        public static final int RESUME = 25;
        private static final int[] typeCodes = new int[] { ButtonType.PLAY, ButtonType.HELP, ButtonType.MORE, ButtonType.EXIT, ButtonType.FACEBOOK, ButtonType.TWITTER, ButtonType.GOOGLE_PLUS, ButtonType.FEEDBACK, ButtonType.CREDITS, ButtonType.MORE_GAMES, ButtonType.LEVEL, ButtonType.BACK, ButtonType.SCROLL_LEFT, ButtonType.SCROLL_RIGHT, ButtonType.SOUND, ButtonType.MUSIC, ButtonType.PAUSE, ButtonType.UP, ButtonType.VIBRATE, ButtonType.LEFT, ButtonType.RIGHT, ButtonType.MAIN_MENU, ButtonType.NEXT_LEVEL, ButtonType.RESTART, ButtonType.RESUME };

        public static int[] copyTypeCodes() {
            // A clone is returned, so changes by callers never reach the shared table; NONE is not
            // in it.
            return ButtonType.typeCodes.clone();
        }

        protected ButtonType() {
        }
    }
}
