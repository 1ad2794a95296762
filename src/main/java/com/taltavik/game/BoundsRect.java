package com.taltavik.game;

/**
 * Defines the Collision area region in the frame
 */
public final class BoundsRect {

    /** The bottom. */
    public int bottom;

    /** The top. */
    public int top;

    /** The right. */
    public int right;

    /** The left. */
    public int left;

    /**
     * Instantiates a new bounds rect.
     *
     * @param parent the parent
     * @param percentX the percent x
     * @param percentY the percent y
     */
    public BoundsRect(GameObject parent, int percentX, int percentY) {
        // -1 marks every edge as unset until setBounds fills it.
        this.bottom = -1;
        this.top = -1;
        this.right = -1;
        this.left = -1;
        setBounds(parent, percentX, percentY);
    }

    /**
     * Bounds.
     *
     * @param obj the obj
     * @param percentX the percent x
     * @param percentY the percent y
     */
    public final void setBounds(GameObject obj, int percentX, int percentY) {
        int width = obj.animation.getWidth();
        int height = obj.animation.getHeight();

        // The box is centred on the position. Integer halving loses a pixel on odd sizes: width 5
        // gives a span of 4.
        int x1 = (int) obj.position.x - width / 2;
        int x2 = (int) obj.position.x + width / 2;
        int y1 = (int) obj.position.y - height / 2;
        int y2 = (int) obj.position.y + height / 2;
        this.left = x1;
        this.right = x2;
        this.top = y1;
        this.bottom = y2;
        int deltaX = this.right - this.left;
        int deltaY = this.bottom - this.top;
        // Each side moves inward by half the given percentage of the size. For example, width 100
        // with percentX 20 moves left by 10 and right by 10, leaving 80. At 100 percent the box
        // collapses to its centre.
        this.left += (deltaX * percentX) / 2 / 100;
        this.right -= (deltaX * percentX) / 2 / 100;
        this.top += (deltaY * percentY) / 2 / 100;
        this.bottom -= (deltaY * percentY) / 2 / 100;
    }

    @Override
    public final String toString() {
        return "Rect: " + this.left + "," + this.right + "," + this.top + "," + this.bottom;
    }
}
