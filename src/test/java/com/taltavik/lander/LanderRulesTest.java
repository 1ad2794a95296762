/*
 * Tests the per-tile height maps that separate ground from air, SoundManager playing only while
 * sound is on, and MenuButton hit testing and state drawing. tile builds a TileInfo carrying only
 * an id, which is all the height map queries read. Draw calls go to a Mockito batch, so the tests
 * verify the coordinates the buttons draw at.
 */
package com.taltavik.lander;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.taltavik.GameTestBase;
import com.taltavik.game.TileInfo;
import com.taltavik.game.Vector3;
import com.taltavik.platform.Image;
import com.taltavik.platform.SoundEntry;
import com.taltavik.platform.SpriteMap;
import org.junit.Test;
import org.mockito.Mockito;

import static org.junit.Assert.*;

/** The rules under the game's jobs: terrain profiles, sounds, buttons. */
public class LanderRulesTest extends GameTestBase {

    private static TileInfo tile(int id) {
        TileInfo t = new TileInfo();
        t.tileId = id;
        return t;
    }

    @Test
    public void heightMapsTellGroundFromAir() {
        // The tables must be loaded before any query.
        HeightMaps.loadHeightMaps();
        // tile 9 (map 8.map) rises to the right: column 10 holds 11 px of ground
        assertFalse(HeightMaps.isAboveHeightMap(10, 21, tile(9)));
        // The pairs at y 21 and 22 pin the exact edge of each profile, so an off-by-one in the
        // lookup flips one of the two assertions.
        assertTrue(HeightMaps.isAboveHeightMap(10, 22, tile(9)));
        // tile 108 (map 107.map) hangs from the top: column 10 holds 22 px of rock
        assertTrue(HeightMaps.isBelowLowMap(10, 21, tile(108)));
        assertFalse(HeightMaps.isBelowLowMap(10, 22, tile(108)));
        // Tile 3 counts as flat: it is above the height map at the top row and below the low map
        // at the bottom row (y 31).
        assertTrue("flat", HeightMaps.isAboveHeightMap(0, 0, tile(3)));
        assertTrue("flat", HeightMaps.isBelowLowMap(0, 31, tile(3)));
        // A tile in neither table gives false.
        assertFalse("in no table", HeightMaps.isAboveHeightMap(0, 31, tile(1)));
    }

    @Test
    public void soundsPlayOnlyWhileSoundIsOn() {
        // A fresh map, so no sound from another test is found.
        SoundManager.sounds = new SpriteMap();
        // SoundEntry.count is recorded so stopAll can be checked to release every entry it
        // created.
        int before = SoundEntry.count;
        SoundManager.play(AnimationIds.SOUND_CLICK, "monkey_lander/audio/click.ogg", 1);
        SoundManager.play(AnimationIds.SOUND_JET, "monkey_lander/audio/jet.ogg", -1);
        SoundEntry click = (SoundEntry) SoundManager.sounds.get(AnimationIds.SOUND_CLICK);
        MenuScreen.soundOn = false;
        // With sound off, resume leaves the entry untouched.
        SoundManager.resume(AnimationIds.SOUND_CLICK);
        assertFalse(click.finished);
        MenuScreen.soundOn = true;
        SoundManager.resume(AnimationIds.SOUND_CLICK);
        assertTrue(click.finished);
        // stop sets finished back to false.
        SoundManager.stop(AnimationIds.SOUND_CLICK);
        assertFalse(click.finished);
        // stopAll also drops the map itself, and the final resume must still run without throwing.
        SoundManager.stopAll();
        assertNull(SoundManager.sounds);
        assertEquals(before, SoundEntry.count);
        SoundManager.resume(AnimationIds.SOUND_CLICK);
    }

    @Test
    public void buttonsTakeTouchesInsideTheirEdgesOnly() {
        // The button spans 10 to 110 in x and 10 to 60 in y, with its edges excluded. (10, 10), x
        // 110 and y 60 are outside; (11, 11) is inside.
        MenuButton b = new MenuButton(MenuButton.ButtonType.PLAY, 10, 10, 100, 50);
        assertFalse(b.contains(new Vector3(10, 10)));
        assertTrue(b.contains(new Vector3(11, 11)));
        assertFalse(b.contains(new Vector3(110, 30)));
        assertFalse(b.contains(new Vector3(50, 60)));
    }

    @Test
    public void togglesAndLevelBlocksDrawTheirState() {
        Image on = new Image("monkey_lander/gui_controls/music.png"), off = new Image("monkey_lander/gui_controls/music_off.png");
        MenuButton music = new MenuButton(MenuButton.ButtonType.MUSIC, 0, new Image[] {on, off});
        MenuButton sound = new MenuButton(MenuButton.ButtonType.SOUND, 0, new Image[] {on, off});
        MenuScreen.musicOn = true;
        MenuScreen.soundOn = false;
        // draw sets imageIndex from the matching MenuScreen flag: 0 when it is on, 1 when it is
        // off.
        music.draw(batch());
        sound.draw(batch());
        assertEquals(0, music.imageIndex);
        assertEquals(1, sound.imageIndex);

        // The screen is built first to provide LevelSelectScreen.bitmapFont for the level blocks.
        new LevelSelectScreen();
        Image block = new Image("monkey_lander/gui_controls/number_block.png");
        // Both blocks sit at (100, 100). Block "1" is expected to draw as open and block "2" as
        // locked.
        MenuButton open = new MenuButton(MenuButton.ButtonType.LEVEL, 100, 100, block, "1", LevelSelectScreen.bitmapFont);
        MenuButton locked = new MenuButton(MenuButton.ButtonType.LEVEL, 100, 100, block, "2", LevelSelectScreen.bitmapFont);
        PolygonSpriteBatch openBatch = batch(), lockedBatch = batch();
        open.draw(openBatch);
        locked.draw(lockedBatch);
        // the banana row below the number, or the lock over the block
        Mockito.verify(openBatch).draw(Mockito.any(TextureRegion.class), Mockito.eq(110f), Mockito.eq(135f));
        Mockito.verify(lockedBatch, Mockito.never()).draw(Mockito.any(TextureRegion.class), Mockito.eq(110f), Mockito.eq(135f));
        Mockito.verify(lockedBatch).draw(Mockito.any(TextureRegion.class), Mockito.eq(105f), Mockito.eq(100f));
    }
}
