/*
 * Loads a bitmap font from a text sprite list and a PNG sheet with the same base name, storing
 * each glyph's sub-image, horizontal advance and vertical offset under the glyph's name. Measuring
 * and drawing look up each character of a string as a one-character key and move along by that
 * glyph's advance, or by the width of the "0" glyph when the lookup gives null. The "0" glyph also
 * supplies the baseline that drawing subtracts from every glyph's offset.
 */
package com.taltavik.game;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.platform.FileLoader;
import com.taltavik.platform.Image;
import com.taltavik.platform.SpriteMap;

import java.io.IOException;

/** Used for rendering font glyphs from spritemap. */
public final class BitmapFont {
    
    /** The glyphs. */
    public SpriteMap glyphs;
    
    /** The space width. */
    public int spaceWidth;
    public int lineHeight;
    /**
     * Vertical offset of the "0" glyph; because drawText subtracts it, that glyph lands exactly at
     * the given y and the others shift by the difference in offset.
     */
    public int baseline;
    
    /**
     * Instantiates a new bitmap font.
     *
     * @param fontFile the font file
     */
    public BitmapFont(String fontFile) throws IOException {
        this.glyphs = new SpriteMap();
        // The sprite list is scanned with plain string searches rather than an XML parser, so each
        // entry's attributes must appear in the order name, x, y, w, h, fx, fy.
        final String buffer = FileLoader.readText(fontFile + ".sprites");
        int count = 0;
        int pos = 0;
        // The first pass only counts entries; each search starts one character past the last find,
        // so the loop moves on and ends when indexOf returns -1.
        while (true) {
            pos = buffer.indexOf("<spr", pos + 1);
            if (pos == -1) {
                break;
            }
            count += 1;
        }
        Image sheet = new Image(fontFile + ".png");
        pos = 0;
        for (int i = 0; i < count; ++i) {
            // 11 is the length of the opening <spr name=" text, so pos lands on the first
            // character of the name.
            pos = buffer.indexOf("<spr name=\"", pos) + 11;
            // The name ends at the last quote before the next x=, so quote characters inside the
            // name are kept.
            int nameEnd = buffer.lastIndexOf('\"', buffer.indexOf("x=", pos));
            String name = buffer.substring(pos, nameEnd);
            if (name.equals("")) {
                name = "\"";
            } else
                if (name.trim().equals("")) {
                    pos = nameEnd;
                    continue;
                }
            // Each attribute is searched after the previous one; the added 3 or 4 skip the
            // attribute name, the equals sign and the opening quote.
            int posX = buffer.indexOf("x=\"", pos) + 3;
            int sx = Integer.parseInt(buffer.substring(posX, buffer.indexOf("\"", posX)));
            int posY = buffer.indexOf("y=\"", posX) + 3;
            int sy = Integer.parseInt(buffer.substring(posY, buffer.indexOf("\"", posY)));
            int posW = buffer.indexOf("w=\"", posY) + 3;
            int sw = Integer.parseInt(buffer.substring(posW, buffer.indexOf("\"", posW)));
            int posH = buffer.indexOf("h=\"", posW) + 3;
            int sh = Integer.parseInt(buffer.substring(posH, buffer.indexOf("\"", posH)));
            int posFX = buffer.indexOf("fx=\"", posH) + 4;
            int fx = Integer.parseInt(buffer.substring(posFX, buffer.indexOf("\"", posFX)));
            int posFY = buffer.indexOf("fy=\"", posFX) + 4;
            int posFYEnd = buffer.indexOf("\"", posFY);
            // Moving pos to the end of fy makes the next entry's search start after this one.
            pos = posFYEnd;
            String stringFY = buffer.substring(posFY, posFYEnd);
            int fy = Integer.parseInt(stringFY);
            // Entries with zero width or height are parsed but not stored.
            if (sw == 0 || sh == 0) {
                continue;
            }
            GlyphEntry glyph = new GlyphEntry();
            glyph.image = Image.createSubImage(sheet, sx, sy, sw, sh);
            glyph.advance = fx;
            glyph.offsetY = fy;
            this.glyphs.put(name, glyph);
        }
        this.spaceWidth = ((GlyphEntry) this.glyphs.get("0")).image.getWidth();
        this.lineHeight = ((GlyphEntry) this.glyphs.get("0")).image.getHeight();
        this.baseline = ((GlyphEntry) this.glyphs.get("0")).offsetY;
    }
    
    /**
     * Gets the text width.
     *
     * @param text the text
     * @return the text width
     */
    public final int getTextWidth(String text) {
        // Example: with "a" advancing 10 and spaceWidth 12, "a a" measures 10 + 12 + 10 = 32,
        // since a space has no stored glyph.
        int width = 0;
        for (int i = 0; i < text.length(); ++i) {
            GlyphEntry glyph = (GlyphEntry) this.glyphs.get(String.valueOf(text.charAt(i)));
            if (glyph == null) {
                width += this.spaceWidth;
            } else {
                width += glyph.advance;
            }
        }
        return width;
    }
    
    /**
     * Draw text.
     *
     * @param text the text
     * @param batch the batch
     * @param x the x
     * @param y the y
     * @param centerX the center x
     * @param centerY the center y
     * @param scaleX the scale x
     * @param scaleY the scale y
     */
    public final void drawText(String text, PolygonSpriteBatch batch, int x, int y, int centerX, int centerY, int scaleX, int scaleY) {
        // All glyphs are looked up before any drawing, and the pen offset then advances per
        // character exactly as getTextWidth counts it.
        GlyphEntry[] glyphs = new GlyphEntry[text.length()];
        for (int i = 0; i < text.length(); ++i) {
            glyphs[i] = (GlyphEntry) this.glyphs.get(String.valueOf(text.charAt(i)));
        }

        int offset = 0;
        for (int i = 0; i < glyphs.length; ++i) {
            if (glyphs[i] == null) {
                offset += this.spaceWidth;
            } else {
                GlyphEntry glyph = glyphs[i];
                // Example: with y 100, baseline 4 and offsetY 6, the glyph is drawn at y 102.
                int glyphY = glyph.offsetY + y;
                Image.draw(batch, glyph.image, x + offset, glyphY - this.baseline, centerX, centerY, scaleX, scaleY);
                offset += glyphs[i].advance;
            }
        }
    }
}
