/*
 * Classifies a point against per-tile byte height maps. Three sorted id tables pick a tile's kind
 * by binary search on tileId minus one. Ids in the high or low table index the byte array at the
 * same position in highMaps or lowMaps, and ids in the flat table pass both tests without a
 * lookup. loadHeightMaps must fill the map arrays before either query, and tiles found in no table
 * fail both tests.
 */
package com.taltavik.lander;

import com.taltavik.platform.FileLoader;
import com.taltavik.game.TileInfo;

import java.io.IOException;

public final class HeightMaps
{

    // Id tables hold tile ids minus one and are kept sorted for binary search
    static int[] highMapIds = {
            8, 14, 28, 33, 39, 42, 43, 45,
            46, 72, 78, 92, 97, 103, 106, 109,
            110
    };

    /**
     * lowMapIds[i] names the file loaded into lowMaps[i], and the same holds for the high table,
     * so any change to a table must keep the load order below in step.
     */
    static int[] lowMapIds = {
            107, 138, 139, 141, 142, 145, 151, 156,
            168, 174, 202, 203, 205, 206, 209,
            215, 220, 232, 238
    };


    /**
     * Ids of tiles that count as both above the high map and below the low map, with no per-column
     * lookup.
     */
    static int[] flatTileIds = {
            2, 3, 4, 9, 10, 11, 12,
            13, 16, 18, 19, 20, 22,
            23, 32, 36, 41, 47, 51,
            52, 53, 66, 67, 68, 73,
            74, 75, 76, 77, 80, 82,
            83, 84, 86, 87, 93, 96,
            100, 102, 105, 111, 115, 116,
            117, 131, 132, 133, 137,
            143, 144, 148, 160, 162,
            163, 164, 166, 167, 169,
            170, 171, 172, 173, 178,
            179, 180, 195, 196, 197,
            201, 207, 208, 212, 224,
            226, 227, 228, 230, 231,
            233, 234, 235, 236, 237,
            242, 243, 244
    };


    /**
     * Sized from the id tables so each slot lines up with its id; the slots stay null until
     * loadHeightMaps runs.
     */
    static byte[][] highMaps = new byte[highMapIds.length][];
    static byte[][] lowMaps = new byte[lowMapIds.length][];

    public static void loadHeightMaps()
    {
        try
        {
            // Each file name matches the id at the same index; for example, highMaps[2] is read
            // from 28.map, the third entry of highMapIds.
            highMaps[0] = FileLoader.readBytes("monkey_lander/levels/heightMaps/8.map");
            highMaps[1] = FileLoader.readBytes("monkey_lander/levels/heightMaps/14.map");
            highMaps[2] = FileLoader.readBytes("monkey_lander/levels/heightMaps/28.map");
            highMaps[3] = FileLoader.readBytes("monkey_lander/levels/heightMaps/33.map");
            highMaps[4] = FileLoader.readBytes("monkey_lander/levels/heightMaps/39.map");
            highMaps[5] = FileLoader.readBytes("monkey_lander/levels/heightMaps/42.map");
            highMaps[6] = FileLoader.readBytes("monkey_lander/levels/heightMaps/43.map");
            highMaps[7] = FileLoader.readBytes("monkey_lander/levels/heightMaps/45.map");
            highMaps[8] = FileLoader.readBytes("monkey_lander/levels/heightMaps/46.map");
            highMaps[9] = FileLoader.readBytes("monkey_lander/levels/heightMaps/72.map");
            highMaps[10] = FileLoader.readBytes("monkey_lander/levels/heightMaps/78.map");
            highMaps[11] = FileLoader.readBytes("monkey_lander/levels/heightMaps/92.map");
            highMaps[12] = FileLoader.readBytes("monkey_lander/levels/heightMaps/97.map");
            highMaps[13] = FileLoader.readBytes("monkey_lander/levels/heightMaps/103.map");
            highMaps[14] = FileLoader.readBytes("monkey_lander/levels/heightMaps/106.map");
            highMaps[15] = FileLoader.readBytes("monkey_lander/levels/heightMaps/109.map");
            highMaps[16] = FileLoader.readBytes("monkey_lander/levels/heightMaps/110.map");

            // Low maps follow the same index rule, e.g. lowMaps[0] from 107.map.
            lowMaps[0] = FileLoader.readBytes("monkey_lander/levels/heightMaps/107.map");
            lowMaps[1] = FileLoader.readBytes("monkey_lander/levels/heightMaps/138.map");
            lowMaps[2] = FileLoader.readBytes("monkey_lander/levels/heightMaps/139.map");
            lowMaps[3] = FileLoader.readBytes("monkey_lander/levels/heightMaps/141.map");
            lowMaps[4] = FileLoader.readBytes("monkey_lander/levels/heightMaps/142.map");
            lowMaps[5] = FileLoader.readBytes("monkey_lander/levels/heightMaps/145.map");
            lowMaps[6] = FileLoader.readBytes("monkey_lander/levels/heightMaps/151.map");
            lowMaps[7] = FileLoader.readBytes("monkey_lander/levels/heightMaps/156.map");
            lowMaps[8] = FileLoader.readBytes("monkey_lander/levels/heightMaps/168.map");
            lowMaps[9] = FileLoader.readBytes("monkey_lander/levels/heightMaps/174.map");
            lowMaps[10] = FileLoader.readBytes("monkey_lander/levels/heightMaps/202.map");
            lowMaps[11] = FileLoader.readBytes("monkey_lander/levels/heightMaps/203.map");
            lowMaps[12] = FileLoader.readBytes("monkey_lander/levels/heightMaps/205.map");
            lowMaps[13] = FileLoader.readBytes("monkey_lander/levels/heightMaps/206.map");
            lowMaps[14] = FileLoader.readBytes("monkey_lander/levels/heightMaps/209.map");
            lowMaps[15] = FileLoader.readBytes("monkey_lander/levels/heightMaps/215.map");
            lowMaps[16] = FileLoader.readBytes("monkey_lander/levels/heightMaps/220.map");
            lowMaps[17] = FileLoader.readBytes("monkey_lander/levels/heightMaps/232.map");
            lowMaps[18] = FileLoader.readBytes("monkey_lander/levels/heightMaps/238.map");

        }
        catch (IOException ex)
        {
            // One failed read stops the whole sequence. Maps read before it stay loaded, and all
            // later slots stay null.
            ex.printStackTrace();
        }
    }

    public static boolean isAboveHeightMap(int x, int y, TileInfo tile)
    {
        // binarySearch returns a negative value when the id is absent, and its result is defined
        // only while highMapIds stays sorted ascending.
        final int index = java.util.Arrays.binarySearch(highMapIds, tile.tileId - 1);

        if (index >= 0)
        {
            // The offsets give the point relative to the tile origin, truncated toward zero by the
            // cast. offsetX selects a column of the map, so it must lie between zero and the map
            // length minus one, or the array access throws.
            final int offsetX = (int) (x - tile.position.x);
            final int offsetY = (int)(y - tile.position.y);
            // Bytes are signed, so stored values run from -128 to 127. Example: a column value of
            // 10 with offsetY 25 gives 35 > 32, which is true; with offsetY 20 it gives 30, which
            // is false.
            return highMaps[index][offsetX] + offsetY > 32;
        }

        // Flat tiles pass without a lookup; any other tile missing from highMapIds is not above.
        if (isFlatTile(tile)) return true;

        return false;
    }

    public static boolean isBelowLowMap(int x, int y, TileInfo tile)
    {
        final int index = java.util.Arrays.binarySearch(lowMapIds, tile.tileId - 1);

        if (index >= 0)
        {
            final int offsetX = (int) (x - tile.position.x);
            final int offsetY = (int) (y - tile.position.y);
            // Example: a column value of 12 is passed by offsetY 5 but not by 12, since the test
            // is strictly less than.
            return offsetY < lowMaps[index][offsetX];
        }

        // Flat tiles also count as below, so a flat tile passes both tests at any point.
        if (isFlatTile(tile)) return true;

        return false;
    }

    private static boolean isFlatTile(TileInfo tile)
    {
        // Used by both queries; it relies on flatTileIds being sorted ascending.
        return java.util.Arrays.binarySearch(flatTileIds, tile.tileId - 1) >= 0;
    }
}
