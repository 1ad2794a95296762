/*
 * Static helpers: degree lookup tables filled once at class load, functions that return a copy of
 * a 2-D array one row longer, and a registry of names with their ids. The registry grows two
 * parallel arrays in step, so index k of registeredNames and registeredIds always describe the
 * same registration.
 */
package com.taltavik.game;

import com.taltavik.platform.AnimFrame;
import com.taltavik.platform.GameUtils;

public final class Trig {
    static float[] sinTable;
    static float[] cosTable;
    static float[] tanTable;

    static {
        // 91 entries cover whole degrees 0 through 90 inclusive; index i holds the value for i
        // degrees.
        Trig.sinTable = new float[91];
        Trig.cosTable = new float[91];
        Trig.tanTable = new float[91];
        for (int i = 0; i <= 90; ++i) {
            Trig.sinTable[i] = (float) Math.sin(i * 3.141592653589793 / 180.0);
            Trig.cosTable[i] = (float) Math.cos(i * 3.141592653589793 / 180.0);
            Trig.tanTable[i] = (float) Math.tan(i * 3.141592653589793 / 180.0);
        }
    }

    /**
     * The copy's last row is null and the old rows are shared, not copied; callers must fill the
     * new slot.
     */
    public static int[][] appendIntRow(final int[][] array) {
        final int[][] newArray = new int[array.length + 1][];
        System.arraycopy(array, 0, newArray, 0, array.length);
        return newArray;
    }

    public static AnimFrame[][] appendRow(final AnimFrame[][] array) {
        final AnimFrame[][] newArray = new AnimFrame[array.length + 1][];
        System.arraycopy(array, 0, newArray, 0, array.length);
        return newArray;
    }

    private static int[] registeredIds = new int[0];
    private static String[] registeredNames = new String[0];

    /**
     * Each call copies both arrays into ones one element longer, and the same name registered
     * twice gets two entries. The id returned is whatever GameUtils.idFor gives for the name.
     */
    public static int registerName(final String name) {
        final int id = GameUtils.idFor(name);
        final String[] names = registeredNames;
        final String[] temp1 = new String[names.length + 1];
        System.arraycopy(names, 0, temp1, 0, names.length);
        registeredNames = temp1;
        registeredNames[registeredNames.length - 1] = name;
        final int[] ids = registeredIds;
        final int[] temp2 = new int[ids.length + 1];
        System.arraycopy(ids, 0, temp2, 0, ids.length);
        registeredIds = temp2;
        registeredIds[registeredIds.length - 1] = id;
        return id;
    }

}
