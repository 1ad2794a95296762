package com.taltavik.platform;

/** A registered sound with its loop count (-1 loops); count tells how many are registered. */
public final class SoundEntry {

    public static int count;

    public Sound sound;
    public int loops;
    public boolean finished;

    public SoundEntry(String path, int loops) {
        this.sound = new Sound(path);
        this.loops = loops;
        count++;
    }

    /** Stops the sound. */
    public void update() {
        sound.stop();
        finished = false;
    }
}
