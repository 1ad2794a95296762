/*
 * Reads bundled files as UTF-8 text or raw bytes, turning libGDX's unchecked GdxRuntimeException
 * into a checked IOException that names the path and keeps the cause.
 */
package com.taltavik.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.IOException;

/** Reads the game's files through libGDX's internal files. */
public final class FileLoader {

    public static String readText(String path) throws IOException {
        try {
            return Gdx.files.internal(path).readString("UTF-8");
        } catch (GdxRuntimeException e) {
            throw new IOException("cannot read " + path, e);
        }
    }

    public static byte[] readBytes(String path) throws IOException {
        try {
            return Gdx.files.internal(path).readBytes();
        } catch (GdxRuntimeException e) {
            throw new IOException("cannot read " + path, e);
        }
    }
}
