package com.taltavik.lander;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

/**
 * A line of the credits: layout(y) places it from startY down to endY. A StackedLabel holds
 * child labels; a TextLabel holds none.
 */
public abstract class Label {

    float startY;
    float endY;

    public abstract void layout(float y);

    abstract void draw(PolygonSpriteBatch batch);

    public void addChild(Label child) {
        throw new UnsupportedOperationException("this label holds no children");
    }

    Label getChild(int i) {
        throw new UnsupportedOperationException("this label holds no children");
    }

    public float getY() {
        return startY;
    }

    public float getEndY() {
        return endY;
    }
}
