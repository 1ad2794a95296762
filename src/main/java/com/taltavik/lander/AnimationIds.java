/*
 * Holds animation ids and sound codes. The static block registers 14 animation names through
 * Trig.registerName and keeps the returned ids in constants. Because the static initializer runs
 * once, at the first use of this class, the names enter Trig's registry in the listed order then.
 * Sound codes are fixed boxed integers.
 */
package com.taltavik.lander;

import com.taltavik.game.Trig;

public final class AnimationIds {

    public static final Integer SOUND_FUEL_UP;
    public static final Integer SOUND_CLICK;
    public static final Integer SOUND_PLAYER_DIE;
    public static final Integer SOUND_PLAYER_WIN;
    public static final Integer SOUND_JET;
    public static final Integer SOUND_FRUIT;
    public static final int rightLoop;
    public static final int levelComplete;
    public static final int upLeftLoop;
    public static final int upRight;
    public static final int right;
    public static final int down;
    public static final int upLeft;
    public static final int up;
    public static final int idle;
    public static final int upLoop;
    public static final int upRightLoop;
    public static final int leftLoop;
    public static final int die;
    public static final int left;
    public static int nextIndex;

    static {
        AnimationIds.nextIndex = 0;
        // Each id comes from GameUtils.idFor on the exact string given, so animation data must use
        // these spellings.
        idle = Trig.registerName("idle");
        up = Trig.registerName("up");
        left = Trig.registerName("left");
        right = Trig.registerName("right");
        upLeft = Trig.registerName("upLeft");
        upRight = Trig.registerName("upRight");
        down = Trig.registerName("down");
        // The registered string is all lower case, unlike the field name.
        levelComplete = Trig.registerName("levelcomplete");
        upLoop = Trig.registerName("upLoop");
        leftLoop = Trig.registerName("leftLoop");
        rightLoop = Trig.registerName("rightLoop");
        upLeftLoop = Trig.registerName("upLeftLoop");
        upRightLoop = Trig.registerName("upRightLoop");
        die = Trig.registerName("die");
        // new Integer creates a distinct object each time, so comparing these with == against
        // another Integer tests identity, not value.
        SOUND_PLAYER_WIN = new Integer(1);
        SOUND_JET = new Integer(2);
        SOUND_FUEL_UP = new Integer(3);
        SOUND_PLAYER_DIE = new Integer(5);
        SOUND_FRUIT = new Integer(6);
        SOUND_CLICK = new Integer(7);
    }
}
