/*
 * Drives the menu through Phone with real key and touch events and reads back the text it paints.
 * The tests check that Help and About show their text and can be left both by key and by touch.
 * They also check that Play reuses one race and that Privacy Policy passes its URL on.
 */
package com.dortavex.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.log.Logger;

import unnamed.RacingCanvas;

public class MainCanvasTest {

    /** What the menu draws as text, in order. */
    private static String textOf(MainCanvas menu) {
        StringBuilder text = new StringBuilder();
        // A Graphics that drops all drawing but keeps each string, separated by spaces, so wrapped
        // lines read back as the text with single spaces between words.
        Graphics g = new Graphics() {
            public void setFont(Font font) { }
            public void setColor(int color) { }
            public void fillRect(int x, int y, int w, int h) { }
            public void drawImage(Image image, int x, int y, int anchor) { }
            public void drawString(String s, int x, int y, int anchor) { text.append(s).append(' '); }
        };
        // Painting on the phone's event thread keeps it from running between queued key events.
        Phone.onPhone(() -> menu.paint(g));
        return text.toString().trim();
    }

    @Test
    public void helpAndAboutShowTheirTextAndComeBack() {
        MainCanvas menu = Phone.menu();
        assertEquals("Play Help About Privacy Policy Exit", textOf(menu));
        String hint = AppStrings.controlsHint;
        try {
            // Set before Help opens, since paint reads AppStrings each time. The finally block
            // puts the shared static back for the other tests.
            AppStrings.controlsHint = "steer with the arrows";
            Phone.key(-2);
            Phone.key(-5);
            assertEquals("steer with the arrows", textOf(menu));
            Phone.key(-7);
            assertEquals("Play Help About Privacy Policy Exit", textOf(menu));
        } finally {
            AppStrings.controlsHint = hint;
        }
        // After the way back the selection is still on Help, so one move down reaches About.
        Phone.key(-2);
        Phone.key(-5);
        assertEquals(AppStrings.developerCredit, textOf(menu));
        // The bottom-right pixel of the 240x320 screen, inside the back image.
        Phone.touch(239, 319);
        assertTrue(textOf(menu).startsWith("Play"));
    }

    @Test
    public void playShowsOneRaceAndPrivacyPolicyHandsOnTheUrl() {
        RacingCanvas race = Phone.play();
        assertSame(race, Phone.play());

        List<String> requests = new ArrayList<>();
        Logger.addAppender(event -> requests.add(event.getMessage()));
        Phone.menu();
        // Three moves down from Play reach Privacy Policy.
        for (int i = 0; i < 3; i++) {
            Phone.key(-2);
        }
        Phone.key(-5);
        // The URL is looked for in logged messages, the only trace of the request this test reads.
        Phone.waitFor("the request", () -> requests.toString().contains(AppStrings.privacyPolicyUrl));
    }
}
