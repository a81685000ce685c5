/*
 * Checks that the splash ignores a key and a touch until it has painted enough frames, and that a
 * touch then sets GameFlags.touched and opens the menu.
 */
package com.dortavex.template;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class SplashTest {

    @Test
    public void theSplashWaitsFiveFramesThenAKeyOrTouchOpensTheMenu() {
        assertTrue(Phone.firstScreen() instanceof SplashCanvas);
        // A new splash, so its frame count starts at zero whatever earlier tests did.
        SplashCanvas splash = new SplashCanvas(HitTheBeavers.midlet, true);
        Phone.onPhone(() -> Display.getDisplay(HitTheBeavers.midlet).setCurrent(splash));
        GameFlags.touched = false;

        Phone.key(-5);
        Phone.touch(100, 100);
        assertSame(splash, Phone.current());
        assertFalse(GameFlags.touched);

        Image screen = Image.createImage(240, 320);
        // Paints by hand into an offscreen image, so frames are counted without waiting for its
        // timer.
        for (int i = 0; i < 6; i++) {
            Phone.onPhone(() -> splash.paint(screen.getGraphics()));
        }
        Phone.touch(100, 100);
        assertTrue(GameFlags.touched);
        assertTrue(Phone.current() instanceof MainCanvas);
    }
}
