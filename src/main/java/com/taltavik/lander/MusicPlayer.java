/*
 * Keeps at most one music track going: both play methods stop the menu and effect tracks before
 * starting a new one, and do nothing while MenuScreen.musicOn is false.
 */
package com.taltavik.lander;

import com.taltavik.platform.Sound;

public final class MusicPlayer {

    private static Sound menuTrack, effectTrack;
    public static String menuMusicPath = "monkey_lander/audio/menu.ogg";

    public final static void playMenuMusic() {
        if (MenuScreen.musicOn) {
            MusicPlayer.stopTracks();
            menuTrack = new Sound(menuMusicPath);
            menuTrack.play();
        }
    }

    public final static void playEffect(String path) {
        if (MenuScreen.musicOn) {
            MusicPlayer.stopTracks();
            effectTrack = new Sound(path);
            effectTrack.play();
        }
    }

    public final static void pauseAll() {
        stopTracks();
    }

    public final static void toggleMusic() {
        // Turning music off stops the tracks, and playMenuMusic then does nothing; turning it on
        // starts the menu track.
        if (MenuScreen.musicOn)
            MusicPlayer.stopTracks();
        MenuScreen.musicOn = !MenuScreen.musicOn;
        MusicPlayer.playMenuMusic();
    }

    public final static void stopTracks() {
        // A null track throws inside its try and the exception is ignored, so this can be called
        // when nothing plays; the two blocks are separate so that a failure on one track does not
        // skip the other.
        try {
            menuTrack.stop();
            menuTrack.release();
            menuTrack = null;
        } catch (Exception e) {
        }
        try {
            effectTrack.stop();
            effectTrack.release();
            effectTrack = null;
        } catch (Exception e) {
        }
    }
}
