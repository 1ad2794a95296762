/*
 * A heading label that lays out child labels in a vertical stack under it. layout places the
 * heading at the given y, then lays out each child below the previous one and records endY. draw
 * paints the upper-cased heading centred across the screen, then each child.
 */
package com.taltavik.lander;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.platform.ObjectList;
import com.taltavik.game.BitmapFont;
import com.taltavik.game.GameManager;

public final class StackedLabel extends Label {

    ObjectList children;
    /**
     * Static and shared by every StackedLabel; both must be set before layout or draw runs.
     */
    static BitmapFont font;
    static int spacing;
    private String text;

    public StackedLabel(final String text) {
        super();
        this.children = new ObjectList();
        this.text = text.toUpperCase();
    }

    @Override
    public final void addChild(final Label child) {
        this.children.add(child);
    }

    @Override
    final Label getChild(final int i) {
        return (Label) this.children.get(i);
    }

    @Override
    public final void layout(final float y) {
        // With y 100, lineHeight 30, spacing 10 and two TextLabels: child 1 spans 140 to 180,
        // child 2 180 to 220, and endY becomes 230. With no children endY is y + lineHeight +
        // spacing.
        this.startY = y;
        float startingY = this.startY + StackedLabel.font.lineHeight + StackedLabel.spacing;
        for (int i = 0; i < this.children.items.size(); ++i) {
            final Label child = this.getChild(i);
            child.layout(startingY);
            startingY = child.getEndY();
            if (i == this.children.items.size() - 1) {
                startingY += StackedLabel.spacing;
            }
        }
        this.endY = startingY;
    }

    @Override
    final void draw(final PolygonSpriteBatch batch) {
        final int textX = GameManager.screenWidth / 2 - StackedLabel.font.getTextWidth(this.text) / 2;
        StackedLabel.font.drawText(this.text, batch, textX, (int) this.getY(), 103, 58, 183, 255);
        for (int i = 0; i < this.children.items.size(); ++i) {
            this.getChild(i).draw(batch);
        }
    }

}
