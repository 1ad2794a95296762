package com.taltavik.game;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.platform.Image;

/** This class renders horizontal scrolling behaviour to any texture. The behaviour is similar to Text Tickers seen in cricket telecast. */
public final class ScrollingText {

    /** The text. */
    public Image text;

    /** The text width. */
    public int textWidth;

    /** The text height. */
    public int textHeight;

    /** The scroll x. */
    public int scrollX;

    /**
     * Instantiates a new scrolling text.
     *
     * @param frameName the frame name
     */
    public ScrollingText(String frameName) {
        this.text = new Image(frameName);
        this.textWidth = this.text.getWidth();
        this.textHeight = this.text.getHeight();
        this.scrollX = 0;
    }

    /**
     * Draw.
     *
     * @param SB the sprite batch
     */
    public final void draw(PolygonSpriteBatch SB) {
        // The scale undoes the world zoom. At zoom 1 the scale is 1 and the offset terms below are
        // 0.
        float scaleFactor = 1 / GameManager.cameras.zoom;
        // The offset shifts the text by half its width change so it stays centred. For example,
        // width 200 at scale 1.5 moves it left by 50.
        Image.drawScaled(SB, this.text, this.scrollX - (int) (((this.textWidth * scaleFactor) - this.textWidth)) / 2, 0, this.text.getHeight() / 2, scaleFactor, scaleFactor);
        // While the right edge is on screen, a second copy is drawn right after the first so the
        // ticker has no gap. scrollX returns to 0 once the first copy has fully left.
        if ((this.scrollX + this.textWidth) < GameManager.screenWidth) {
            Image.drawScaled(SB, this.text, this.scrollX - (int) (((this.textWidth * scaleFactor) - this.textWidth)) / 2 + (int) (this.textWidth * scaleFactor), 0, this.text.getHeight() / 2, scaleFactor, scaleFactor);
            if ((this.scrollX + (this.textWidth * scaleFactor)) <= 0) {
                this.scrollX = 0;
            }
        } else {
            // When scrolled right, a copy is drawn before the text. This method only draws and
            // resets scrollX and never advances it.
            if (this.scrollX > 0) {
                Image.drawScaled(SB, this.text, this.scrollX - (int) (((this.textWidth * scaleFactor) - this.textWidth)) / 2 - (int) (this.textWidth * scaleFactor), 0, this.text.getHeight() / 2, scaleFactor, scaleFactor);
                if (this.scrollX >= (this.textWidth * scaleFactor)) {
                    this.scrollX = 0;
                }
            }
        }
    }
}
