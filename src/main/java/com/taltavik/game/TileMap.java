/*
 * Builds a tile grid from a text map file and then serves scrolling and tile lookups for the
 * running level. loadMap reads the width and height values and counts the "[layer]" sections. It
 * then parses each layer's comma-separated tile ids into data. While parsing, the cell holding
 * tile 57 also creates Level.player, adds it to UiAssets.gameObjects and sets
 * Level.cameraX/cameraY. scroll moves offsetX/offsetY within the map and updates the same Level
 * camera and player fields. tileAt converts a screen point through those offsets into a layer-0
 * tile.
 */
package com.taltavik.game;

import com.taltavik.platform.FileLoader;
import com.taltavik.lander.Level;
import com.taltavik.lander.PlayerShip;

import java.io.IOException;

public final class TileMap {

    public float offsetY;
    public float offsetX;
    /**
     * Filled by loadMap with one short tile id per cell for every layer in the file.
     */
    public short[/*layer*/][/*row*/][/*col*/] data;
    /**
     * Set true only for the cell holding tile 57; every other cell is false.
     */
    public boolean[][][] solidArea;
    public int rowCount;
    public int columnCount;
    public int tileWidth = 32;
    public int tileHeight = 32;
    public int initialWidthInPixels;
    public int initialHeightInPixels;
    public int heightInPixels;
    public int widthInPixels;

    public TileMap(String fileName) throws IOException {
        loadMap(fileName);
    }

    private void loadMap(String fileName) throws IOException {

        String mapString = FileLoader.readText(fileName);
        String instruction = "width=";
        // Takes the text after "width=" up to one character before the next newline, so with CRLF
        // line ends the trailing "\r" is dropped before parsing.
        String columnCountString = mapString.substring(mapString.indexOf(instruction) + instruction.length(), mapString.indexOf("\n", mapString.indexOf(instruction) + instruction.length()) - 1);
        columnCount = Integer.parseInt(columnCountString);

        instruction = "height=";
        String rowCountString = mapString.substring(mapString.indexOf(instruction) + instruction.length(), mapString.indexOf("\n", mapString.indexOf(instruction) + instruction.length()) - 1);
        rowCount = Integer.parseInt(rowCountString);

        heightInPixels = rowCount * tileHeight;
        widthInPixels = columnCount * tileWidth;
        // Counts every "[layer]" occurrence in the file; the arrays below get that many layers, so
        // a file with none gives zero-layer arrays.
        int layers = 0;
        int counter = -1;
        while (true) {
            counter = mapString.indexOf("[layer]", counter + 1);
            if (counter == -1) {
                break;
            }
            layers++;
        }
        data = new short[layers][rowCount][columnCount];
        solidArea = new boolean[layers][rowCount][columnCount];
        int lastIndex = 0;
        for (int layer = 0; layer < layers; layer++) {
            // Each pass finds the next "data=" after the previous layer's last value, so layers
            // are read in file order.
            lastIndex = mapString.indexOf("data=", lastIndex);
            lastIndex += 5;
            lastIndex += 2; //to exclude pair of "\r\n"
            for (int row = 0; row < rowCount; row++) {
                for (int col = 0; col < columnCount; col++) {
                    int comma = mapString.indexOf(",", lastIndex);

                    // A value with no comma within 9 characters counts as the last on its line,
                    // and it ends one character before that line's newline.
                    if (comma == -1 || (comma - lastIndex) > 9) {
                        comma = mapString.indexOf("\n", lastIndex) - 1;
                    }

                    String id = mapString.substring(lastIndex, comma).trim();
                    data[layer][row][col] = (short) Short.parseShort(id);
                    // tile 57 marks the player's start position
                    if (data[layer][row][col] == 57) {
                        int playerPositionX = col * 32;
                        int playerPositionY = row * 32;
                        // Past the screen edge the player is placed the same distance from the
                        // right edge as the tile is from the map's end; with screenWidth 800, 100
                        // columns and col 90: 800 - (3200 - 2880) = 480.
                        if (playerPositionX > GameManager.screenWidth) {
                            playerPositionX = GameManager.screenWidth - (columnCount * 32 - col * 32);
                        }
                        if (playerPositionY > GameManager.screenHeight) {
                            playerPositionY = GameManager.screenHeight - (rowCount * 32 - row * 32);
                        }
                        Level.player = new PlayerShip(new Vector3(playerPositionX, playerPositionY));

                        UiAssets.gameObjects.add(Level.player);
                        // Camera is set so the start tile lands at screen centre; with screenWidth
                        // 800 and col 10 that gives 400 - 320 = 80.
                        float tX = (GameManager.screenWidth / 2) - col * 32;
                        float tY = (GameManager.screenHeight / 2) - row * 32;
                        Level.cameraX = tX;
                        Level.cameraY = tY;
                        solidArea[layer][row][col] = true;
                    } else {
                        solidArea[layer][row][col] = false;
                    }
                    lastIndex = comma + 1;
                }
            }
        }

        offsetX = offsetY = 0;
        initialWidthInPixels = columnCount * tileWidth;
        initialHeightInPixels = rowCount * tileHeight;
    }

    /**
     * Adds the step to the offsets and clamps each axis to 0 up to map size minus screen size;
     * with a 3200-pixel map and an 800-pixel screen, offsetX stays between 0 and 2400. The method
     * returns false on every path.
     */
    public final boolean scroll(float unitX, float unitY) {

        offsetX += unitX;
        offsetY += unitY;
        // While the offset is clamped the camera step is 0. Inside the range, the player is held
        // at screen centre on that axis and the camera moves by the negated step.
        if (this.offsetX > this.widthInPixels - GameManager.screenWidth) {
            this.offsetX = this.widthInPixels - GameManager.screenWidth;
            Level.cameraX = 0;

        } else if (this.offsetX < 0) {
            this.offsetX = 0;
            Level.cameraX = 0;
        } else {
            Level.player.position.x = (GameManager.screenWidth / 2);
            Level.cameraX = -unitX;
        }

        if (this.offsetY > this.heightInPixels - GameManager.screenHeight) {
            this.offsetY = this.heightInPixels - GameManager.screenHeight;
            Level.cameraY = 0;
        } else if (this.offsetY < 0) {
            this.offsetY = 0;
            Level.cameraY = 0;
        } else {
            Level.player.position.y = (GameManager.screenHeight / 2);
            Level.cameraY = -unitY;
        }
        return false;
    }

    /**
     * Returns null for points off screen or for layer-0 cells whose id is 0 or below, and
     * otherwise returns a new TileInfo.
     */
    public final TileInfo tileAt(float x, float y) {
        TileInfo info = null;
        if (y < 0 || y >= GameManager.screenHeight || x < 0 || x >= GameManager.screenWidth) {
            return info;
        }

        // Screen point plus scroll offset gives a map pixel; with offsetX 100 and x 50, xInMap is
        // 150, column 150/32 = 4, and position.x is 4*32 - 100 = 28, the tile's left edge on
        // screen.
        float xInMap = ((int) (this.offsetX + x));
        float yInMap = ((int) (this.offsetY + y));

        if (data[0][(int) (yInMap / tileHeight)][(int) (xInMap / tileHeight)] > 0) {
            info = new TileInfo();
            info.tileId = (int) data[0][(int) (yInMap / tileHeight)][(int) (xInMap / tileWidth)];
            info.position.x = (int) (xInMap / tileWidth) * tileWidth - this.offsetX;
            info.position.y = (int) (yInMap / tileHeight) * tileHeight - this.offsetY;
        }
        return info;
    }

}
