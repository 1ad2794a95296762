/*
 * Plain holder for a tile id and that tile's on-screen position, filled in by TileMap.tileAt.
 */
package com.taltavik.game;

public final class TileInfo {
    public int tileId;
    public Vector3 position;

    public TileInfo() {
        position = new Vector3(0, 0);
    }

    @Override
    public final String toString() {
        return "TileID :" + tileId + ", Position:" + position.x + "," + position.y;
    }
}
