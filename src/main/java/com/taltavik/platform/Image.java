package com.taltavik.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * An image in the game's y-down screen space. The file is decoded at construction (no GL is
 * needed, so screens can be built off the render thread); the texture is made on first draw.
 */
public final class Image {

    private static Texture white;

    private Pixmap pixmap;
    private Texture texture;
    private final Image sheet;
    private final int x, y, width, height;
    private TextureRegion region;

    public Image(String path) {
        this.pixmap = new Pixmap(Gdx.files.internal(path));
        this.sheet = null;
        this.x = 0;
        this.y = 0;
        this.width = pixmap.getWidth();
        this.height = pixmap.getHeight();
    }

    private Image(Image sheet, int x, int y, int width, int height) {
        this.sheet = sheet;
        this.x = sheet.x + x;
        this.y = sheet.y + y;
        this.width = width;
        this.height = height;
    }

    public static Image createSubImage(Image sheet, int x, int y, int width, int height) {
        return new Image(sheet, x, y, width, height);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    private Texture texture() {
        if (sheet != null) {
            return sheet.texture();
        }
        if (texture == null) {
            texture = new Texture(pixmap);
            pixmap.dispose();
            pixmap = null;
        }
        return texture;
    }

    /** The region, flipped so that it shows upright under the y-down cameras. */
    private TextureRegion region() {
        if (region == null) {
            region = new TextureRegion(texture(), x, y, width, height);
            region.flip(false, true);
        }
        return region;
    }

    public static void draw(PolygonSpriteBatch batch, Image image, int x, int y) {
        batch.draw(image.region(), x, y);
    }

    public static void draw(PolygonSpriteBatch batch, AnimFrame frame, int x, int y) {
        draw(batch, frame.image, x, y);
    }

    /** Tinted draw; the colour and alpha run from 0 to 255. */
    public static void draw(PolygonSpriteBatch batch, Image image, int x, int y, int r, int g, int b, int a) {
        batch.setColor(r / 255f, g / 255f, b / 255f, a / 255f);
        batch.draw(image.region(), x, y);
        batch.setColor(Color.WHITE);
    }

    /** Draws the left share {@code percent} (0 to 100) of the image's width, as a bar. */
    public static void draw(PolygonSpriteBatch batch, Image image, int x, int y, float originY, float percent, float scaleY) {
        int shown = (int) (image.width * percent / 100f);
        batch.draw(image.texture(), x, y, 0f, originY, shown, image.height, 1f, scaleY, 0f, image.x, image.y, shown, image.height, false, true);
    }

    /** Draws scaled about the point (0, originY) of the image. */
    public static void drawScaled(PolygonSpriteBatch batch, Image image, int x, int y, int originY, float scaleX, float scaleY) {
        batch.draw(image.region(), x, y, 0f, originY, image.width, image.height, scaleX, scaleY, 0f);
    }

    /** Fills the rectangle (0, 0, width, height) with the colour r, g, b (0 to 255). */
    public static void draw(PolygonSpriteBatch batch, int width, int height, int r, int g, int b) {
        if (white == null) {
            Pixmap p = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            p.setColor(Color.WHITE);
            p.fill();
            white = new Texture(p);
            p.dispose();
        }
        batch.setColor(r / 255f, g / 255f, b / 255f, 1f);
        batch.draw(white, 0, 0, width, height);
        batch.setColor(Color.WHITE);
    }
}
