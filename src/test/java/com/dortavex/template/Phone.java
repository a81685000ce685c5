package com.dortavex.template;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.RacingCanvas;

/**
 * The phone for the tests: MicroEmulator started headless once per run with the MIDlet in it.
 * Keys and touches go through the emulator's event queue, as a player's do.
 */
public final class Phone {

    private static Displayable firstScreen;

    public static synchronized Displayable firstScreen() {
        if (HitTheBeavers.midlet == null) {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--device",
                "org/microemu/device/resizable/device.xml", "--resizableDevice", "240", "320", HitTheBeavers.class.getName()});
            waitFor("the first screen", () -> current() != null);
            firstScreen = current();
        }
        return firstScreen;
    }

    public static Displayable current() {
        return Display.getDisplay(HitTheBeavers.midlet).getCurrent();
    }

    private static DisplayAccess events() {
        firstScreen();
        return MIDletBridge.getMIDletAccess(HitTheBeavers.midlet).getDisplayAccess();
    }

    public static void press(int keyCode) {
        events().keyPressed(keyCode);
        onPhone(() -> { });
    }

    public static void release(int keyCode) {
        events().keyReleased(keyCode);
        onPhone(() -> { });
    }

    public static void key(int keyCode) {
        press(keyCode);
        release(keyCode);
    }

    public static void touch(int x, int y) {
        events().pointerPressed(x, y);
        onPhone(() -> { });
    }

    public static void lift(int x, int y) {
        events().pointerReleased(x, y);
        onPhone(() -> { });
    }

    /** Runs r on the phone's event thread, after the events before it, and waits for it and what it queued. */
    public static void onPhone(Runnable r) {
        Throwable[] failure = new Throwable[1];
        CountDownLatch done = new CountDownLatch(1);
        Display display = Display.getDisplay(HitTheBeavers.midlet);
        display.callSerially(() -> {
            try {
                r.run();
            } catch (Throwable t) {
                failure[0] = t;
            }
            // Queued behind what r queued, such as a change of screen.
            display.callSerially(done::countDown);
        });
        try {
            if (!done.await(10, TimeUnit.SECONDS)) {
                throw new AssertionError("the phone's event thread did not answer");
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
    }

    /** The menu, on its items, with Play selected. */
    public static MainCanvas menu() {
        firstScreen();
        onPhone(() -> HitTheBeavers.midlet.callMainCanvas());
        key(-7);
        for (int i = 0; i < 5; i++) {
            key(-1);
        }
        return (MainCanvas) current();
    }

    /** The race, as the menu's Play shows it. */
    public static RacingCanvas play() {
        menu();
        key(-5);
        return (RacingCanvas) current();
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
