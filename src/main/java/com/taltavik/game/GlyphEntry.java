package com.taltavik.game;

import com.taltavik.platform.Image;

/** One glyph of a BitmapFont: its image, how far the pen moves after it, and its y offset. */
public final class GlyphEntry {
    public Image image;
    public int advance;
    public int offsetY;
}
