package com.taltavik.platform;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** One frame of a frame animation: the part (x, y, width, height) of an image. */
public final class AnimFrame {

    private static final Pattern SPRITE = Pattern.compile(
            "<spr\\s+name=\"[^\"]*\"\\s+x=\"(\\d+)\"\\s+y=\"(\\d+)\"\\s+w=\"(\\d+)\"\\s+h=\"(\\d+)\"");

    public Image image;
    public int x;
    public int y;
    public int width;
    public int height;

    /**
     * Reads the frames listed in {@code path + ".sprites"} (the {@code <spr name x y w h fx fy>}
     * form), in file order, each cut from the sheet {@code path + ".png"}.
     */
    public static AnimFrame[] load(String path) throws IOException {
        String sprites = FileLoader.readText(path + ".sprites");
        Image sheet = new Image(path + ".png");
        ArrayList<AnimFrame> frames = new ArrayList<>();
        Matcher m = SPRITE.matcher(sprites);
        while (m.find()) {
            AnimFrame frame = new AnimFrame();
            frame.width = Integer.parseInt(m.group(3));
            frame.height = Integer.parseInt(m.group(4));
            frame.image = Image.createSubImage(sheet, Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), frame.width, frame.height);
            frames.add(frame);
        }
        return frames.toArray(new AnimFrame[0]);
    }
}
