package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A game object cut from a strip of equal frames, which moves a fixed step down the screen on
 * each draw (up for a negative step). Made with (x, y, frame) it is an explosion, left behind on
 * the road. Also holds the helpers that the screens share.
 */
public class GameSprite {

    private static Random random = new Random();
    /** Each strip is read from the jar once, as sprites are made while the race is painted. */
    private static Hashtable strips = new Hashtable();
    private Sprite sprite;
    private int step;

    public GameSprite(int x, int y, int frame) {
        this("/res/game/explosion.png", 1, x, y, frame, 7);
    }

    GameSprite(String imagePath, int frames, int x, int y, int frame, int step) {
        Image image = (Image) strips.get(imagePath);
        if (image == null) {
            try {
                image = Image.createImage(imagePath);
            } catch (IOException e) {
                throw new RuntimeException(imagePath + ": " + e);
            }
            strips.put(imagePath, image);
        }
        // The frame is cut out as an image of its own: MicroEmulator's pixel-level collision
        // reads outside the image for any frame of a strip but the first.
        int width = image.getWidth() / frames;
        sprite = new Sprite(Image.createImage(image, frame * width, 0, width, image.getHeight(), Sprite.TRANS_NONE));
        sprite.setPosition(x, y);
        this.step = step;
    }

    public final void draw(Graphics g) {
        sprite.move(0, step);
        sprite.paint(g);
    }

    public final Sprite sprite() {
        return sprite;
    }

    public final int getX() {
        return sprite.getX();
    }

    public final int getY() {
        return sprite.getY();
    }

    public final void setPosition(int x, int y) {
        sprite.setPosition(x, y);
    }

    /**
     * The image scaled to width x height, nearest pixel, keeping its transparency.
     */
    public static Image scaleImage(Image image, int width, int height) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] source = new int[w * h];
        image.getRGB(source, 0, w, 0, 0, w, h);
        int[] scaled = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                scaled[y * width + x] = source[(y * h / height) * w + x * w / width];
            }
        }
        return Image.createRGBImage(scaled, width, height, true);
    }

    /** percent of size, rounded down. */
    public static int scaleValue(int size, int percent) {
        return size * percent / 100;
    }

    /**
     * Breaks text at spaces into lines that each fit width in font. A word wider than width
     * stands alone on its line.
     */
    public static String[] wrapText(String text, Font font, int width) {
        Vector lines = new Vector();
        String line = "";
        int start = 0;
        while (start <= text.length()) {
            int end = text.indexOf(' ', start);
            if (end < 0) {
                end = text.length();
            }
            String word = text.substring(start, end);
            String joined = line.length() == 0 ? word : line + " " + word;
            if (line.length() > 0 && font.stringWidth(joined) > width) {
                lines.addElement(line);
                line = word;
            } else {
                line = joined;
            }
            start = end + 1;
        }
        if (line.length() > 0) {
            lines.addElement(line);
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    /** A random number from min to max, both included. */
    public static int randomInt(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }
}
