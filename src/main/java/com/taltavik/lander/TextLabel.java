/*
 * A single upper-cased line of text centred across the screen, used as a child in a StackedLabel
 * stack.
 */
package com.taltavik.lander;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.game.BitmapFont;
import com.taltavik.game.GameManager;

public final class TextLabel extends Label {

    private String text;
    static BitmapFont font;
    static int spacing;

    public TextLabel(final String text) {
        super();
        this.text = text.toUpperCase();
    }

    @Override
    public final void layout(final float y) {
        this.startY = y;
        // Takes one line height plus spacing; with y 140, lineHeight 30 and spacing 10, endY is
        // 180.
        this.endY = TextLabel.font.lineHeight + TextLabel.spacing + this.startY;
    }

    @Override
    final void draw(final PolygonSpriteBatch batch) {
        final int textX = GameManager.screenWidth / 2 - TextLabel.font.getTextWidth(this.text) / 2;
        TextLabel.font.drawText(this.text, batch, textX, (int) this.getY(), 33, 150, 243, 255);
    }
}
