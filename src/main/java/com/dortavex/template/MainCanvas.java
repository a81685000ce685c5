/*
 * Shows a menu list and two text pages on one canvas, and sends Play to a single race screen. The
 * page field decides what paint draws and how input is read. On the list, keys move or confirm the
 * selection and a touch picks the item under it. On Help or About, only key -7 or a touch on the
 * back image returns to the list. Every input ends in a repaint, so the screen follows the state
 * at once.
 */
package com.dortavex.template;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameSprite;
import unnamed.RacingCanvas;

/**
 * The main menu: Play, Help, About, Privacy Policy and Exit, by keys or touch.
 */
public final class MainCanvas extends Canvas {

    private static final String[] ITEMS = {"Play", "Help", "About", "Privacy Policy", "Exit"};
    private static final int PAGE_ITEMS = 0;
    private static final int PAGE_HELP = 1;
    private static final int PAGE_ABOUT = 2;

    private HitTheBeavers midlet;
    private int screenHeight;
    private int screenWidth;
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    private Image backImage;
    private RacingCanvas racingCanvas;
    private int selected = 0;
    private int page = PAGE_ITEMS;

    public MainCanvas(HitTheBeavers m) {
        super();
        setFullScreenMode(true);
        midlet = m;
        screenHeight = getHeight();
        screenWidth = getWidth();
        try {
            // If the load fails, backImage stays null: the pages then draw no back image and can
            // be left only by key. On a 240x320 screen it is scaled to 60x38, that is 25% and 12%
            // rounded down.
            backImage = Image.createImage("/res/menu/back.png");
            backImage = GameSprite.scaleImage(backImage, GameSprite.scaleValue(screenWidth, 25), GameSprite.scaleValue(screenHeight, 12));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each bar is the font height plus 5 px above and below the text, which matches the y + 5 in
     * paint.
     */
    private int itemHeight() {
        return font.getHeight() + 10;
    }

    /**
     * Centres the list vertically. With a font 16 px high, each item is 26 px and the list is 130
     * px, so on a 320 px screen it starts at 95.
     */
    private int itemsTop() {
        return (screenHeight - ITEMS.length * itemHeight()) / 2;
    }

    protected final void paint(Graphics g) {
        g.setFont(font);
        g.setColor(0x00FFFFFF);
        g.fillRect(0, 0, screenWidth, screenHeight);
        if (page == PAGE_ITEMS) {
            for (int i = 0; i < ITEMS.length; i++) {
                int y = itemsTop() + i * itemHeight();
                // The selected item is drawn white on a black bar.
                if (i == selected) {
                    g.setColor(0x00000000);
                    g.fillRect(0, y, screenWidth, itemHeight());
                    g.setColor(0x00FFFFFF);
                } else {
                    g.setColor(0x00000000);
                }
                g.drawString(ITEMS[i], screenWidth / 2, y + 5, Graphics.TOP | Graphics.HCENTER);
            }
        } else {
            // AppStrings is read on each paint, so a reassignment shows at once.
            String text = page == PAGE_HELP ? AppStrings.controlsHint : AppStrings.developerCredit;
            // Wrapped to the width less a 10 px margin on each side. Lines stand the font height
            // plus 2 px apart.
            String[] lines = GameSprite.wrapText(text, font, screenWidth - 20);
            g.setColor(0x00000000);
            for (int i = 0; i < lines.length; i++) {
                g.drawString(lines[i], 10, 10 + i * (font.getHeight() + 2), Graphics.TOP | Graphics.LEFT);
            }
            if (backImage != null) {
                g.drawImage(backImage, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
            }
        }
    }

    private void select(int item) {
        selected = item;
        if (item == 0) {
            // One race for the whole run: it starts its own timer, so it is never made twice.
            if (racingCanvas == null) {
                racingCanvas = new RacingCanvas();
            }
            Display.getDisplay(midlet).setCurrent(racingCanvas);
        } else if (item == 1) {
            page = PAGE_HELP;
        } else if (item == 2) {
            page = PAGE_ABOUT;
        } else if (item == 3) {
            try {
                midlet.platformRequest(AppStrings.privacyPolicyUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            midlet.destroyApp(true);
            midlet.notifyDestroyed();
        }
        repaint();
    }

    protected final void keyPressed(int keyCode) {
        if (page != PAGE_ITEMS) {
            // On a text page every other key is ignored and selected is kept, so the list comes
            // back on the item that opened the page.
            if (keyCode == -7) {
                page = PAGE_ITEMS;
            }
        } else if (keyCode == -1 && selected > 0) {
            selected--;
        } else if (keyCode == -2 && selected < ITEMS.length - 1) {
            selected++;
        } else if (keyCode == -5) {
            select(selected);
        }
        repaint();
    }

    protected final void pointerPressed(int x, int y) {
        if (page != PAGE_ITEMS) {
            // The touch must fall strictly inside the bottom-right area the back image covers.
            // With a 60x38 image on 240x320, that is x above 180 and y above 282.
            if (backImage != null && x > screenWidth - backImage.getWidth() && y > screenHeight - backImage.getHeight()) {
                page = PAGE_ITEMS;
            }
        } else if (y >= itemsTop() && y < itemsTop() + ITEMS.length * itemHeight()) {
            select((y - itemsTop()) / itemHeight());
        }
        repaint();
    }
}
