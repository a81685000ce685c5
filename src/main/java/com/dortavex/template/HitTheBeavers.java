package com.dortavex.template;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class HitTheBeavers extends MIDlet {
    /** The running MIDlet, for the screens that hand control back to it. */
    public static HitTheBeavers midlet;
    /** Handed to the ad HUD by the race. */
    public static boolean isRFWP;
    private MainCanvas mainCanvas;

    public HitTheBeavers() {
        midlet = this;
    }

    protected void startApp() {
        // A resume keeps the screen that was showing.
        if (Display.getDisplay(this).getCurrent() == null) {
            Display.getDisplay(this).setCurrent(new SplashCanvas(this, true));
        }
    }

    /** Shows the main menu. */
    public void callMainCanvas() {
        if (mainCanvas == null) {
            mainCanvas = new MainCanvas(this);
        }
        Display.getDisplay(this).setCurrent(mainCanvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
