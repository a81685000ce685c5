/*
 * Shows a full-screen splash that changes with each repaint and, when asked to, waits for a key or
 * touch before handing control to the midlet's main canvas. The constructor loads three images,
 * rescales them for any screen other than 240x320, and starts a one-second timer running LogoTask.
 * paint counts its calls in frameCount: the first two paints show the main image in the centre,
 * later paints show the splash image, and the name image is drawn at the top whenever it loaded.
 * Input is ignored until more than five paints have happened; after that a key or touch cancels
 * the timer and calls callMainCanvas, but only when waitForKey is set.
 */
package com.dortavex.template;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameSprite;

public final class SplashCanvas extends Canvas {

    private int screenHeight;
    private int screenWidth;
    private Image splashImage;
    private Image mainImage;
    private Image nameImage;
    private HitTheBeavers midlet;
    private Timer splashTimer;
   private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Incremented on every paint; it decides which image shows and when input is accepted.
     */
    private int frameCount = 0;
    public boolean waitForKey = false;
    /**
     * Paints that must pass before input counts; with 5, the sixth paint is the first to show the
     * prompt and accept input.
     */
    private int minFramesBeforeInput = 5;

    public SplashCanvas(HitTheBeavers m, boolean waitKey) {
        super();
        setFullScreenMode(true);
          waitForKey = waitKey;

        midlet = m;
        screenHeight = getHeight();
        screenWidth = getWidth();

        // Any load or scale failure is swallowed; images not yet assigned stay null, and paint
        // skips null images.
        try {
            splashImage = Image.createImage("/res/splash/Splash.png");
             mainImage = Image.createImage("/res/splash/main.png");
             nameImage = Image.createImage("/res/splash/Name.png");

         // The artwork is sized for 240x320, so only other screens are rescaled; the name image is
         // fitted to the width less 20 px and a quarter of the height.
         if (screenHeight != 320 || screenWidth != 240) {
                System.out.println("scale image");
                 splashImage = GameSprite.scaleImage(splashImage, screenWidth,  screenHeight);
                 mainImage = GameSprite.scaleImage(mainImage, screenWidth,  screenHeight);
                 nameImage = GameSprite.scaleImage(nameImage, screenWidth-20,  screenHeight / 4);
            }
        } catch (Exception e) {
        }

        if(splashTimer ==  null) {
            splashTimer = new Timer();
            // LogoTask runs at once and then every 1000 ms until cancelTimer stops it.
            splashTimer.schedule(new LogoTask(this), 0, 1000);
        }
    }

    private void cancelTimer() {
        System.out.println("call logo");
         if(splashTimer != null) {
            splashTimer.cancel();
            // Nulling the reference makes a second call a no-op.
            splashTimer = null;
        }

    }

    public final void paint(Graphics g) {
        g.setFont(font);
         frameCount++;

        g.setColor(0x00FFFFFF);
        g.fillRect(0, 0, screenWidth, screenHeight);

        // From the third paint the splash image fills the top; the name image is drawn after it so
        // it stays on top.
        if (splashImage != null && frameCount > 2) {
            g.drawImage(splashImage, screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
        }
        if (nameImage != null) {
            g.drawImage(nameImage, screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
        }
        // During the first two paints the main image is drawn last, so it covers the name image
        // then.
        if (frameCount <= 2) {
            if (mainImage != null) {
                g.drawImage(mainImage, screenWidth / 2, screenHeight/2, Graphics.VCENTER | Graphics.HCENTER);
            }
        }
// If waiting for key, show prompt after minimum frame delay
        if (waitForKey && frameCount > minFramesBeforeInput) {
           // Wider screens get a taller band and mention touch. Worked example: with a 12 px font
           // on a 320 px screen the band runs from 288 to 320 and the text from 298 to 310.
           if (screenWidth > 128) {
              g.setColor(0x00000000);
            g.fillRect(0,screenHeight -(font.getHeight()+20),  screenWidth,  font.getHeight() +20 ) ;
            g.setColor(0x00FFFFFF);
            g.drawString("Press Any Key/Touch Screen", screenWidth / 2, screenHeight-(font.getHeight()+10) , Graphics.TOP | Graphics.HCENTER);
          } else {
              g.setColor(0x00000000);
            g.fillRect(0,screenHeight -(font.getHeight()+5),  screenWidth,  font.getHeight() +5 ) ;
            g.setColor(0x00FFFFFF);
             g.drawString("Press Any Key", screenWidth / 2, screenHeight-(font.getHeight()+3), Graphics.TOP | Graphics.HCENTER);

          }

   }
    }

    protected final void pointerPressed(int x, int y) {
          if(frameCount > minFramesBeforeInput){
               // The touch flag is set even when not waiting for a key; RacingCanvas reads it to
               // decide whether to draw its on-screen buttons.
               GameFlags.touched= true;
              if(waitForKey){
                cancelTimer();
                   midlet.callMainCanvas();
        }
        }
    }

    protected final void keyPressed(int keyCode) {
        if(frameCount > minFramesBeforeInput){

        if (waitForKey) {
            cancelTimer();
           midlet.callMainCanvas();
               }
        }
    }
}
