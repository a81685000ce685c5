/*
 * Stand-in for the smapps ad SDK, which can't be had here. It shows no ads: the top and bottom
 * banners are plain strips, and the full-screen panel between levels is a plain filled screen
 * that ends after a few seconds, or at once on a key or a touch.
 */
package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class HudController {

    /** Handed to the listener when the full-screen panel ends on a key or a touch. */
    public static final int EVENT_FINISHED = 1;
    /** How many paints the full-screen panel lasts: 3 s at 20 paints a second. */
    private static final int PANEL_PAINTS = 60;

    private static HudController instance;
    private int width;
    private int height;
    private HudListener listener;
    private boolean topSelected;
    private boolean bottomSelected;
    private boolean fullScreen;
    private int panelPaintsLeft;

    private HudController(int width, int height, HudListener listener) {
        this.width = width;
        this.height = height;
        this.listener = listener;
    }

    public static HudController getInstance(MIDlet midlet, int width, int height, Canvas canvas, HudListener listener, boolean isRFWP) {
        if (instance == null) {
            instance = new HudController(width, height, listener);
        }
        return instance;
    }

    public int getTopHeight() {
        return height / 12;
    }

    public int getBottomHeight() {
        return height / 12;
    }

    public void setSelection(boolean top, boolean bottom) {
        topSelected = top;
        bottomSelected = bottom;
    }

    /** Draws the two banner strips; the selected one is lighter. */
    public void paint(Graphics g, int x, int y) {
        g.setColor(topSelected ? 0x00A0A0A0 : 0x00505050);
        g.fillRect(x, y, width, getTopHeight());
        g.setColor(bottomSelected ? 0x00A0A0A0 : 0x00505050);
        g.fillRect(x, y + height - getBottomHeight(), width, getBottomHeight());
    }

    /** true after false starts the full-screen panel. */
    public void setFullScreen(boolean on) {
        if (on && !fullScreen) {
            panelPaintsLeft = PANEL_PAINTS;
        }
        fullScreen = on;
    }

    /** Draws the panel; true while it shows, false once it has ended. */
    public boolean paintFullScreen(Graphics g) {
        if (panelPaintsLeft <= 0) {
            return false;
        }
        panelPaintsLeft--;
        g.setColor(0x00303030);
        g.fillRect(0, 0, width, height);
        return true;
    }

    public void keyPressed(int keyCode) {
        finishPanel();
    }

    public void pointerPressed(int x, int y) {
        finishPanel();
    }

    private void finishPanel() {
        if (fullScreen && panelPaintsLeft > 0) {
            panelPaintsLeft = 0;
            listener.onGameEvent(EVENT_FINISHED);
        }
    }
}
