/*
 * Shared static holders for textures, images, sprite frames and skeleton data used across the
 * game. loadAtlas builds a TextureAtlas from an internal file, handing the work to the libGDX
 * application thread when called from any other thread.
 */
package com.taltavik.lander;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonData;
import com.taltavik.platform.AnimFrame;
import com.taltavik.platform.Engine;
import com.taltavik.platform.GameUtils;
import com.taltavik.platform.Image;

public final class Assets {

    public static AnimFrame[] sprites;
    public static Image[] images;
    public static Image[] smallImages;
    public static TextureAtlas atlas;
    public static volatile boolean atlasReady;
    public static TextureAtlas uiAtlas;
    public static TextureAtlas gameAtlas;
    public static SkeletonData skeletonData;
    public static SkeletonData skeletonDataAlt;
    public static AnimFrame[] spritesAlt;
    public static AnimFrame[] spritesExtra;
    public static Image upImage;
    public static Image rightImage;
    public static Image leftImage;
    public static Image pauseImage;

    /**
     * Off the main thread, creation is posted through Gdx.app.postRunnable, which runs on the
     * libGDX rendering thread. The caller then polls atlasReady every 5 ms until the runnable has
     * stored the atlas. On the main thread it is built directly, with no posting or waiting. The
     * result is also left in Assets.atlas.
     */
    static TextureAtlas loadAtlas(final String str) {
        Assets.atlas = null;
        if (Thread.currentThread().getId() != Engine.mainThreadId) {
            // Cleared before posting so the loop below waits for this request and not a flag left
            // from an earlier load.
            Assets.atlasReady = false;
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public final void run() {
                    Assets.atlas = new TextureAtlas(Gdx.files.internal(str));
                    Assets.atlasReady = true;
                }
            });
            while (!Assets.atlasReady) {
                GameUtils.sleep(5);
            }
        } else {
            Assets.atlas = new TextureAtlas(Gdx.files.internal(str));
        }
        return Assets.atlas;
    }

}
