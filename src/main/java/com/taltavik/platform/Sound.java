package com.taltavik.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

/** One audio file, streamed by libGDX. */
public final class Sound {

    private final Music music;

    public Sound(String path) {
        music = Gdx.audio.newMusic(Gdx.files.internal(path));
    }

    /** Plays on from where it stands. */
    public void play() {
        music.play();
    }

    /** Plays once from the start. */
    public void playOnce() {
        music.stop();
        music.setLooping(false);
        music.play();
    }

    /** Plays from the start, over and over. */
    public void loop() {
        music.stop();
        music.setLooping(true);
        music.play();
    }

    public void stop() {
        music.stop();
    }

    public void release() {
        music.dispose();
    }
}
