package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A short text, such as the "+5" of a coin, that rises 2 px on each draw.
 */
public final class FloatingText {
    private int x;
    int y;
    private String text;
    private int color;

    public FloatingText(int x, int y, String text, int color) {
        this.x = x;
        this.y = y;
        this.text = text;
        this.color = color;
    }

    public void draw(Graphics g) {
        g.setColor(color);
        g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
        y -= 2;
    }
}
