package com.taltavik.lander;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.taltavik.platform.Image;
import com.taltavik.game.BitmapFont;
import com.taltavik.game.Vector3;

/**
 * Touch rectangle in screen coordinates with up to two images and optional centred text. type
 * picks toggle, level-lock and star drawing.
 */
public final class MenuButton extends Rectangle {
    public int imageIndex;
    int type;
    private BitmapFont font;
    int levelNumber;
    int alpha;
    public String text;
    public static Image defaultImage;
    public Image[] images;

    public MenuButton(final int type, final int x, final int y, final int width, final int height) {
        super();
        this.images = new Image[2];
        this.imageIndex = 0;
        this.alpha = 255;
        this.type = type;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Size is taken from the image.
     */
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
     * For TYPE_11, text must parse as an integer level number; it also indexes Hud.stars.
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
        if (type == ButtonType.TYPE_11) {
            this.levelNumber = Integer.parseInt(text);
        }
    }

    /**
     * Text only: the size is the text width by one line height.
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
     * y is fixed at 20 and the given array replaces the two-slot default. images[0] must be
     * present.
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
        // TYPE_16, 15 and 19 show image 0 while their Progress flag is true and image 1 otherwise.
        // Every other type is reset to 0 on each draw.
        if (this.type == ButtonType.TYPE_16) {
            this.imageIndex = (Progress.stateA ? 0 : 1);
        } else if (this.type == ButtonType.TYPE_15) {
            this.imageIndex = (Progress.stateB ? 0 : 1);
        } else if (this.type == ButtonType.TYPE_19) {
            this.imageIndex = (Progress.stateC ? 0 : 1);
        } else {
            this.imageIndex = 0;
        }
        if (this.images[this.imageIndex] != null) {
            // Image centred in the rectangle: width 200 and image width 120 give x + 40.
            Image.drawImage(g, this.images[this.imageIndex], (int) (this.x + (this.width - this.images[this.imageIndex].getWidth()) / 2.0f), (int) (this.y + (this.height - this.images[this.imageIndex].getHeight()) / 2.0f), 255, 255, 255, this.alpha);
        }
        if (this.text != null && this.font != null) {
            // Text is centred, then raised 20 px.
            this.font.drawText(this.text, g, (int) (this.x + (this.width - this.font.getTextWidth(this.text)) / 2.0f), (int) (this.y + (this.height - this.font.lineHeight) / 2.0f) - 20, 230, 74, 25, 255);
        }
        if (this.type == ButtonType.TYPE_11) {
            // The level stays locked while coins are below its number, re-parsed on every draw:
            // "5" locks until 5 coins. This needs an image at imageIndex.
            if (Hud.coinCount < Integer.parseInt(this.text)) {
                Image.drawImage(g, Hud.lockImage, (int) (this.x + (this.width - this.images[this.imageIndex].getWidth()) / 2.0f) + 5, (int) (this.y + (this.height - this.images[this.imageIndex].getHeight()) / 2.0f));
            } else {
                // Up to three stars at x + 10, + 33 and + 56, each 23 px apart.
                Image.drawImage(g, MenuButton.defaultImage, (int) this.x + 10, (int) this.y + 35);
                if (Hud.stars[this.levelNumber] > 0) {
                    Image.drawImage(g, Hud.starImage, (int) this.x + 10, (int) this.y + 35);
                    if (Hud.stars[this.levelNumber] > 1) {
                        Image.drawImage(g, Hud.starImage, (int) this.x + 33, (int) this.y + 35);
                        if (Hud.stars[this.levelNumber] > 2) {
                            Image.drawImage(g, Hud.starImage, (int) this.x + 56, (int) this.y + 35);
                        }
                    }
                }
            }
        }
    }

    /**
     * Strict comparisons, so a touch exactly on an edge is outside.
     */
    public final boolean contains(final Vector3 touchPos) {
        return touchPos.x > this.x && touchPos.x < this.x + this.width && touchPos.y > this.y && touchPos.y < this.y + this.height;
    }

    /**
     * Button type codes 1 to 22. typeCodes lists them in order.
     */
    public static final class ButtonType {
        public static final int TYPE_01;
        public static final int TYPE_02;
        public static final int TYPE_03;
        public static final int TYPE_04;
        public static final int TYPE_05;
        public static final int TYPE_06;
        public static final int TYPE_07;
        public static final int TYPE_08;
        public static final int TYPE_09;
        public static final int TYPE_10;
        public static final int TYPE_11;
        public static final int TYPE_12;
        public static final int TYPE_13;
        public static final int TYPE_14;
        public static final int TYPE_15;
        public static final int TYPE_16;
        public static final int TYPE_17;
        public static final int TYPE_18;
        public static final int TYPE_19;
        public static final int TYPE_20;
        public static final int TYPE_21;
        public static final int TYPE_22;
        private static final int[] typeCodes;

        static {
            TYPE_01 = 1;
            TYPE_02 = 2;
            TYPE_03 = 3;
            TYPE_04 = 4;
            TYPE_05 = 5;
            TYPE_06 = 6;
            TYPE_07 = 7;
            TYPE_08 = 8;
            TYPE_09 = 9;
            TYPE_10 = 10;
            TYPE_11 = 11;
            TYPE_12 = 12;
            TYPE_13 = 13;
            TYPE_14 = 14;
            TYPE_15 = 15;
            TYPE_16 = 16;
            TYPE_17 = 17;
            TYPE_18 = 18;
            TYPE_19 = 19;
            TYPE_20 = 20;
            TYPE_21 = 21;
            TYPE_22 = 22;
            typeCodes = new int[] { ButtonType.TYPE_01, ButtonType.TYPE_02, ButtonType.TYPE_03, ButtonType.TYPE_04, ButtonType.TYPE_05, ButtonType.TYPE_06, ButtonType.TYPE_07, ButtonType.TYPE_08, ButtonType.TYPE_09, ButtonType.TYPE_10, ButtonType.TYPE_11, ButtonType.TYPE_12, ButtonType.TYPE_13, ButtonType.TYPE_14, ButtonType.TYPE_15, ButtonType.TYPE_16, ButtonType.TYPE_17, ButtonType.TYPE_18, ButtonType.TYPE_19, ButtonType.TYPE_20, ButtonType.TYPE_21, ButtonType.TYPE_22 };
        }

        /**
         * Returns a copy, so callers cannot change the table.
         */
        public static int[] copyTypeCodes() {
            return ButtonType.typeCodes.clone();
        }

        /**
         * Only static members are used.
         */
        protected ButtonType() {
        }
    }
}
