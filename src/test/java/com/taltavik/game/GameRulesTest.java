/*
 * Tests core game rules against level 1's map and the bundled font: tile map parsing, scroll
 * clamping, screen-to-tile lookup, bounds shrinking, frame animation timing and text measuring.
 * Thing is a minimal GameObject whose animation has a fixed size. It records every setState call,
 * so the animation's hand-over to its owner can be checked. level1 builds a LevelSelectScreen and
 * then Level(1), and reads the map back through the static Level.level.
 */
package com.taltavik.game;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.GameTestBase;
import com.taltavik.lander.Level;
import com.taltavik.lander.LevelSelectScreen;
import com.taltavik.platform.AnimFrame;
import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** The rules under the game's jobs: maps, bounds, frame animation, the bitmap font. */
public class GameRulesTest extends GameTestBase {

    /** An object whose animation has a fixed size, recording the states it is handed. */
    private static final class Thing extends GameObject {
        /**
         * States in the order the animation hands them over.
         */
        final List<Integer> states = new ArrayList<>();

        Thing(float x, float y, final int width, final int height) {
            position = new Vector3(x, y);
            animation = new AnimationBase() {
                public void update() {
                }

                public void play(int animIndex, boolean overrideIfSame, int repeatCount) {
                }

                public int getWidth() {
                    return width;
                }

                public int getHeight() {
                    return height;
                }
            };
        }

        public void update() {
        }

        public void setState(int state) {
            states.add(state);
        }

        public void draw(PolygonSpriteBatch batch) {
        }

        public void onMessage(String msg) {
        }
    }

    /**
     * A LevelSelectScreen is built before Level(1), as the level tests elsewhere in this suite do.
     */
    private static TileMap level1() {
        new LevelSelectScreen();
        new Level(1);
        return Level.level;
    }

    @Test
    public void tileMapParsesItsLayer() {
        TileMap map = level1();
        // 40 columns of 32 px give 1280 px of width; data is indexed [layer][row][column].
        assertEquals(40, map.columnCount);
        assertEquals(15, map.rowCount);
        assertEquals(1280, map.widthInPixels);
        // Row 14 is the bottom of the 15 rows: it holds tile 3, which is not solid, while tile 57
        // at row 2, column 3 is.
        assertEquals(3, map.data[0][14][0]);
        assertEquals(57, map.data[0][2][3]);
        assertTrue(map.solidArea[0][2][3]);
        assertFalse(map.solidArea[0][14][0]);
        // The ship starts at column 3: 3 * 32 = 96 px.
        assertEquals(3 * 32, Level.player.position.x, 0f);
        try {
            // A level file that does not exist must throw IOException.
            new TileMap("monkey_lander/levels/Level99.txt");
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void scrollStaysWithinTheMap() {
        TileMap map = level1();
        // offsetX clamps at 1280 - 800 = 480. offsetY stays 0 because the 15 rows of 32 px fill
        // 480 px.
        map.scroll(1000, 1000);
        assertEquals(1280 - 800, map.offsetX, 0f);
        assertEquals(0, map.offsetY, 0f);
        assertEquals(0, Level.cameraX, 0f);
        // Scrolling back by 100 gives offsetX 380 and cameraX 100, while the ship's screen x stays
        // at 400.
        map.scroll(-100, 0);
        assertEquals(380, map.offsetX, 0f);
        assertEquals(100, Level.cameraX, 0f);
        assertEquals("the ship is held at the centre", 400, Level.player.position.x, 0f);
        // A large negative scroll clamps at 0.
        map.scroll(-1000, 0);
        assertEquals(0, map.offsetX, 0f);
        assertEquals(0, Level.cameraX, 0f);
    }

    @Test
    public void tileAtFindsTheTileUnderAScreenPoint() {
        TileMap map = level1();
        // Points left of the map (x -1) or below it (y 480) give null, as does an empty cell.
        assertNull(map.tileAt(-1, 470));
        assertNull(map.tileAt(10, 480));
        assertNull("empty", map.tileAt(10, 10));
        // y 470 falls in row 14 (448 to 479), whose tile top is 14 * 32 = 448.
        TileInfo ground = map.tileAt(10, 470);
        assertEquals(3, ground.tileId);
        assertEquals(448, ground.position.y, 0f);
        // With offsetX 10, screen x 50 is map x 60, which is column 1 (32 to 63). That tile's
        // screen x is 32 - 10 = 22.
        map.offsetX = 10;
        TileInfo shifted = map.tileAt(50, 470);
        assertEquals(22, shifted.position.x, 0f);
    }

    @Test
    public void boundsShrinkByTheirPercentages() {
        // A 100 x 50 object centred at (100, 100) with 20% off its width: 20 px go, 10 per side,
        // giving 60 to 140. With 0% off its height it keeps the full 75 to 125.
        BoundsRect r = new BoundsRect(new Thing(100, 100, 100, 50), 20, 0);
        assertEquals(60, r.left);
        assertEquals(140, r.right);
        assertEquals(75, r.top);
        assertEquals(125, r.bottom);
        // At 100% on both axes the edges meet.
        r.setBounds(new Thing(100, 100, 5, 5), 100, 100);
        assertEquals(r.left, r.right);
        assertEquals(r.top, r.bottom);
    }

    @Test
    public void frameAnimationStepsByTimeAndHandsOverAfterItsLastRepeat() {
        Thing owner = new Thing(0, 0, 1, 1);
        FrameAnimation anim = new FrameAnimation(owner);
        AnimFrame[] frames = {new AnimFrame(), new AnimFrame()};
        // Each setFrames adds an animation, so frames holds two: index 0 over 200 ms and index 1
        // over 1000 ms. Over two frames that makes steps of 100 and 500 ms, which is why
        // frameStartTime is aged by 101 and 501.
        anim.setFrames(frames, 200);
        anim.setFrames(frames, 1000);
        assertEquals(2, anim.frames.length);
        // Index 0, forced, one repeat.
        anim.play(0, true, 1);
        anim.update();
        assertEquals(0, anim.currentFrame);
        anim.frameStartTime -= 101;
        anim.update();
        assertEquals(1, anim.currentFrame);
        anim.frameStartTime -= 101;
        // After its single repeat the animation holds the last frame and hands state 0 to the
        // owner exactly once.
        anim.update();
        assertEquals("the last frame holds", 1, anim.currentFrame);
        assertEquals(List.of(0), owner.states);

        // An endless repeat (-1) wraps from frame 1 back to 0 and hands no further state to the
        // owner.
        anim.play(1, false, -1);
        anim.frameStartTime -= 501;
        anim.update();
        anim.frameStartTime -= 501;
        anim.update();
        assertEquals("an endless one wraps", 0, anim.currentFrame);
        assertEquals(List.of(0), owner.states);
        // Playing the current index without override does not restart it, so the next step goes
        // from frame 0 to 1.
        anim.play(1, false, 1);
        anim.frameStartTime -= 501;
        anim.update();
        assertEquals("the same animation keeps its frame", 1, anim.currentFrame);
    }

    @Test
    public void bitmapFontMeasuresText() throws IOException {
        // The space width and line height come from the "0" glyph's image, and the baseline from
        // its offsetY.
        BitmapFont font = new BitmapFont("monkey_lander/gui_controls/fonts/fonts");
        GlyphEntry zero = (GlyphEntry) font.glyphs.get("0");
        GlyphEntry a = (GlyphEntry) font.glyphs.get("A");
        assertEquals(zero.image.getWidth(), font.spaceWidth);
        assertEquals(zero.image.getHeight(), font.lineHeight);
        assertEquals(zero.offsetY, font.baseline);
        // Text width is the sum of the glyph advances.
        assertEquals(zero.advance + a.advance, font.getTextWidth("0A"));
        assertEquals("no glyph counts as a space", 2 * font.spaceWidth, font.getTextWidth("  "));
        // A font path that does not exist must throw IOException.
        try {
            new BitmapFont("monkey_lander/gui_controls/fonts/none");
            fail();
        } catch (IOException expected) {
        }
    }
}
