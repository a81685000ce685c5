/*
 * Runs a top-down driving game on one full-screen canvas: the player steers a car along a
 * scrolling road, shoots enemy cars, collects coins and loses life on contact. The constructor
 * starts a 50 ms timer running GameTickTask, loads and scales the images and obtains the HUD;
 * paint both draws and advances play, scrolling the road, resolving collisions and switching
 * gameState. Touch presses are mapped onto the drawn D-pad and forwarded to keyPressed as codes -1
 * to -5 and -7, so keys and touches share one path. The level-end state hands the screen to the
 * HUD's full-screen view until it finishes, after which paint or onGameEvent moves on to game over
 * or level clear. Fields such as speedLevel, accelerating, gameHeight and hudHeight are public
 * statics readable by other classes.
 */
package unnamed;

import com.dortavex.template.GameFlags;
import com.dortavex.template.HitTheBeavers;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RacingCanvas extends Canvas implements smapps.HudListener {

    /**
     * Obtained through HudController.getInstance; its top and bottom heights bound the touch zones
     * and the score line.
     */
    private smapps.HudController gameHud;
    private Image backgroundImage;
    private Image backButtonImage;
    private Image nextLevelImage;
    private Font font;

    int level;
    /**
     * Set when life runs out; sends the level-end screen on to game over instead of level clear,
     * and makes back also reset the game.
     */
    boolean gameOverPending;
    /**
     * Bottom HUD height, re-read on every paint; the D-pad and its touch zones sit just above it.
     */
    public static int hudHeight;
    /**
     * Holds one of the STATE_ values declared at the end of the class.
     */
    int gameState;
    /**
     * 1 after key -1, 2 after key -2; checked when -5 is pressed during play.
     */
    private int hudSelection;
    private Image roadImage;
    private Image roadImageAlt1;
    private Image roadImageAlt2;
    private int frameTicks = 0;
    /**
     * Top of the first road copy; roadScrollY2 starts one screen higher so the two images tile
     * vertically.
     */
    int roadScrollY;
    PlayerCar playerCar;
    private int idleTicks = 0;
    int roadScrollY2;
    /**
     * 2 after a left press, 3 after a right press, 0 after other keys and after any key release;
     * pointerReleased only clears a direction whose intent still matches.
     */
    private int steerIntent;
    private Timer gameTimer;
    private GameTickTask gameTask;
    int playTicks = 0;

    private Image upButtonImage, downButtonImage, leftButtonImage, rightButtonImage, okButtonImage;
    /**
     * Scaled button heights are published as public statics once the images are loaded.
     */
    public static int downButtonHeight, upButtonHeight, okButtonHeight;
    private int screenHeight, screenWidth;
    boolean levelComplete;
    int levelClearTicks;
    /**
     * Starts at 70 to match the 70 px health bar, so the magenta fill shrinks one pixel per point
     * lost.
     */
    private int lifePoints =70;
    private String instructionText = "Drive your truck and cross the finish line in given time..dont touch the enemy truck else life will be down";
    private int maxMessages = 10;

    public RacingCanvas() {
        super();
        setFullScreenMode(true);
        this.screenWidth = getWidth();
        this.screenHeight = getHeight();
        // Second road copy starts one screen above the first. Worked example: on a 320 px screen
        // it starts at -320 and the first at 0.
        roadScrollY2 = -screenHeight;
        level = 1;
        boostMeter = 5;
        RacingCanvas.speedLevel = 5;
        // Replaced by a monospace font further down the constructor; that later font is the one
        // paint uses.
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

        gameState = STATE_MENU;

        // Road images are scaled to these sizes, which keeps the two road copies exactly one
        // screen apart.
        RacingCanvas.gameWidth = getWidth();
        RacingCanvas.gameHeight = getHeight();
        RacingCanvas.accelerating = true;
        // Start game loop timer

        gameTimer = new Timer();
         gameTask = new GameTickTask(this);
        // GameTickTask runs at once and then every 50 ms on the timer's own thread.
        gameTimer.schedule(gameTask, 0, 50);
          // Enemy and coin arrays use MAX_ENEMIES and bullets and explosions MAX_BULLETS, while
          // paint loops over all four with MAX_BULLETS; this holds because both are 10, so they
          // have to stay equal.
          enemyCars = new EnemyCar[MAX_ENEMIES];
        bullets = new Bullet[MAX_BULLETS];
        coins = new Coin[MAX_ENEMIES];
       explosions = new GameSprite[MAX_BULLETS];
 // An IOException ends the rest of this block, leaving every later button and road image null.
 try {
           upButtonImage = Image.createImage("/res/game/up.png");
            okButtonImage = Image.createImage("/res/game/ok.png");
           downButtonImage = Image.createImage("/res/game/down.png");
           leftButtonImage = Image.createImage("/res/game/left.png");
            rightButtonImage = Image.createImage("/res/game/right.png");

            leftButtonImage  =  GameSprite.scaleImage(leftButtonImage ,GameSprite.scaleValue(screenWidth, 14),GameSprite.scaleValue(screenHeight,10));
            rightButtonImage  =  GameSprite.scaleImage(rightButtonImage , GameSprite.scaleValue(screenWidth, 14),GameSprite.scaleValue(screenHeight,10));
            upButtonImage  =  GameSprite.scaleImage(upButtonImage,GameSprite.scaleValue(screenWidth, 14),GameSprite.scaleValue(screenHeight,10) );
            upButtonHeight = upButtonImage.getHeight();
            downButtonImage  =  GameSprite.scaleImage(downButtonImage,GameSprite.scaleValue(screenWidth, 14),GameSprite.scaleValue(screenHeight,10) );
            downButtonHeight = downButtonImage.getHeight();
            okButtonImage  =  GameSprite.scaleImage(okButtonImage ,GameSprite.scaleValue(screenWidth, 14),GameSprite.scaleValue(screenHeight,10));
            okButtonHeight = okButtonImage.getHeight();

            // Three road variants are all scaled to the full game area; paint picks one per level.
            roadImage = Image.createImage("/res/game/road.png");
           roadImage = GameSprite.scaleImage(roadImage, gameWidth ,  gameHeight);

        roadImageAlt1 = Image.createImage("/res/game/road1.png");
          roadImageAlt1 =GameSprite.scaleImage(roadImageAlt1,gameWidth,gameHeight);
        roadImageAlt2 = Image.createImage("/res/game/road2.png");
          roadImageAlt2 = GameSprite.scaleImage(roadImageAlt2,gameWidth,gameHeight);

      } catch (IOException e) {
          e.printStackTrace();
      }
           // The canvas is passed twice and also implements HudListener, so HUD events come back
           // through onGameEvent.
           gameHud = smapps.HudController.getInstance(HitTheBeavers.midlet, screenWidth, screenHeight, this,this,HitTheBeavers.isRFWP);
        hudHeight = gameHud.getBottomHeight();

  // Font for the instruction text
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

        // Compute font height for layout calculations
        int fontHeight = font.getHeight();

        // Wrap instruction text to fit screen width minus margin
        wrappedLines = GameSprite.wrapText(
            instructionText,
            font,
            screenWidth - GameSprite.scaleValue(screenWidth, 30) // side margin
        );
        // Multi-line text vertical start
        if (wrappedLines.length == 1) {
            // One line starts at the vertical centre; several lines are shifted up by half their
            // total height. Worked example: 4 lines of a 12 px font on a 320 px screen start at
            // 160 - 24 = 136.
            textY = screenHeight / 2;
        } else {
            textY = (screenHeight / 2) - (wrappedLines.length * font.getHeight()) / 2;
        }
        try {
            // Load and scale background image
            backgroundImage = Image.createImage("/res/game/background.png");
            // Background fills the whole canvas and serves the menu, game over and level clear
            // screens.
            backgroundImage = GameSprite.scaleImage(backgroundImage, getWidth(), getHeight());

            // Load and scale back button
              backButtonImage = Image.createImage("/res/menu/back.png");
            nextLevelImage=Image.createImage("/res/game/nextlevel.png");

          // Its scaled width and height also define the bottom-right touch zone for back in
          // pointerPressed.
          backButtonImage = GameSprite.scaleImage(backButtonImage,GameSprite.scaleValue(screenWidth, 25),GameSprite.scaleValue(screenHeight,12));

        } catch (IOException e) {
            e.printStackTrace();
        }

        }
   /**
    * Draws the current state and, while playing, also advances the game: collisions, scoring, life
    * and road scroll all change here, so play moves once per paint.
    */
   protected final void paint(Graphics g) {
          hudHeight = gameHud.getBottomHeight();
        // ---- Main Menu Screen ----
        if (gameState == STATE_MENU) {
            // Draw background
            g.drawImage(backgroundImage, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);

            // Draw each instruction line centered
            int currentY = textY;
            // Null entries are skipped without moving down; each drawn line advances by font
            // height plus 2.
            for (int i = 0; i < wrappedLines.length; i++) {
                if (wrappedLines[i] != null) {
                    g.drawString(wrappedLines[i], screenWidth / 2, currentY, Graphics.TOP | Graphics.HCENTER);
                    currentY += font.getHeight() + 2; // Line spacing
                }
            }

            // Bottom prompt to start game

            g.drawString("Touch/press to start", screenWidth / 2, screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
        }

        // ---- Gameplay Screen ----
        if (gameState == STATE_PLAYING) {
              // Static flag, true while the play screen is painted and cleared when leaving for
              // the main canvas.
              inGameScreen = true;
              // Draw black background
            g.setColor(0x000000);
            g.fillRect(0, 0, screenWidth, screenHeight);

            // Draw scrolling road images (original, alt1, alt2) depending on level

              g.drawImage(roadImage, 0, roadScrollY, Graphics.TOP | Graphics.LEFT);
            g.drawImage(roadImage, 0,  roadScrollY2, Graphics.TOP | Graphics.LEFT);


            // The base road is always drawn first; levels 2 and 5 cover it with the first
            // alternate road, 3 and 6 with the second, and other levels keep the base.
            if(level == 2 ){
                 g.drawImage(roadImageAlt1, 0,roadScrollY, Graphics.TOP | Graphics.LEFT);
             g.drawImage(roadImageAlt1, 0, roadScrollY2, Graphics.TOP | Graphics.LEFT);
              } else if(level == 3){
                g.drawImage(roadImageAlt2, 0, roadScrollY, Graphics.TOP | Graphics.LEFT);
            g.drawImage(roadImageAlt2, 0,roadScrollY2 , Graphics.TOP | Graphics.LEFT);
              } else if(level == 5){
                g.drawImage(roadImageAlt1, 0, roadScrollY, Graphics.TOP | Graphics.LEFT);
            g.drawImage(roadImageAlt1, 0,roadScrollY2 , Graphics.TOP | Graphics.LEFT);
              } else if(level == 6){
                 g.drawImage(roadImageAlt2, 0, roadScrollY, Graphics.TOP | Graphics.LEFT);
               g.drawImage(roadImageAlt2, 0, roadScrollY2, Graphics.TOP | Graphics.LEFT);
              }

            // Create player car if it doesn't exist
            if (playerCar == null) {
                // Created lazily on the first play frame and again after resetGame nulls it;
                // spawnEnemy and spawnCoin read its road bounds, so they need it to exist.
                playerCar = new PlayerCar(getWidth() / 2 - 20, 0, this.screenWidth);

            }
              // Draw bullets
            for (int i = 0; i < MAX_BULLETS; i++) {
                if (bullets[i] != null) bullets[i].draw(g);
            }
             // Draw player car
            if (playerCar != null) playerCar.draw(g);

            // Draw enemy cars
            for (int i = 0; i < MAX_BULLETS; i++) {
                if (enemyCars[i] != null) enemyCars[i].draw(g);
            }

 // --- Collision between enemy cars and player ---
            for (int i = 0; i < MAX_BULLETS; i++) {
                // Checked every paint, so a touching enemy is pushed 10 px sideways away from the
                // player's centre and 20 px up. Worked example: a player at x 100 with width 40
                // has centre 120, so an enemy at x 110 moves to 100.
                if (enemyCars[i] != null && playerCar != null && enemyCars[i].sprite().collidesWith(playerCar.sprite(), true)) {
                    if (enemyCars[i].getX() < playerCar.x + playerCar.width() / 2) {
                        enemyCars[i].setPosition(enemyCars[i].getX() - 10, enemyCars[i].getY() - 20);
                    } else {
                        enemyCars[i].setPosition(enemyCars[i].getX() + 10, enemyCars[i].getY() - 20);
                    }

                       // Each hit costs 2 speed but never below 5, plus one life point and one
                       // boost point.
                       speedLevel = speedLevel -2;
                      if(speedLevel < 5){
                    speedLevel = 5;
                     }
                   lifePoints--;
                  boostMeter--;
                }
            }

            // --- Check for bullet vs enemy car collision ---
            for (int i = 0; i < MAX_BULLETS; i++) {
              for (int j = 0; j < MAX_BULLETS; j++) {
                // Once a car is removed its slot is null, so later bullets in the same pass cannot
                // hit it again.
                if (enemyCars[i] != null && bullets[j] != null && enemyCars[i].sprite().collidesWith(bullets[j].sprite(), true)) {
                    // Create explosion at enemy car's position
                    for (int a = 0; a < MAX_BULLETS; a++) {
                        // The first free explosion slot takes the new explosion; occupied slots
                        // already below the screen are freed on the way and serve later kills.
                        if (explosions[a] == null) {
                            explosions[a] = new GameSprite(enemyCars[i].getX(), enemyCars[i].getY(), 0);
                            break;
                        } else if (explosions[a].getY() > gameHeight) {
                            explosions[a] = null;
                        }
                    }

                    // Remove bullet and enemy car
                    bullets[j] = null;
                    enemyCars[i] = null;

                    // Increase speed, boost, and scores
                     speedLevel = speedLevel + 2;
                      boostMeter = boostMeter + 3;
                acceleratingTicks--; // Each kill takes one tick off the level's accelerating count
                score = score +5;
                }
              }
            }
            // Draw explosions
            for (int i = 0; i < MAX_BULLETS; i++) {
                if (explosions[i] != null) {
                    explosions[i].draw(g);
                }
            }
            // Draw coins
          for (int i = 0; i < MAX_BULLETS; i++) {
                if (coins[i] != null) coins[i].draw(g);
            }

             // --- Check for coin collision with player ---
            for (int i = 0; i < MAX_BULLETS; i++) {
                // Worked example: each collected coin adds 5 to score, 2 to speedLevel and 2 to
                // boostMeter, and shows "+5" where it was.
                if (playerCar != null && coins[i] != null && coins[i].sprite().collidesWith(playerCar.sprite(), true)) {
                    int x = coins[i].getX();
                    int y = coins[i].getY();
                    int addValue = 5;

                    // Create floating text for coin collected
                   int col = 255;
                 String value = "+" + addValue;

                   for(int l = 0; l < maxMessages; l++) {
                        // Takes the first free text slot; with all slots busy no text appears but
                        // the coin still counts.
                        if(floatingTexts[l] == null) {
                           floatingTexts[l] = new FloatingText(x, y, value, col);
                             break;
                        }
                    }

                     // Remove collected coin
                    coins[i] = null;
               score = score +addValue;
                speedLevel++;
                speedLevel++;
                boostMeter++;
                boostMeter++;
                }
            }

           // Draw floating texts
              for(int l = 0; l < maxMessages; l++) {
               if(floatingTexts[l] != null) {
                   floatingTexts[l].draw(g);
                // Texts are dropped once their y rises above the top quarter. Worked example: on a
                // 320 px screen, below 80.
                if(floatingTexts[l].y < screenHeight / 4) {
                       floatingTexts[l] = null;
                    }
                }
            }

            // Draw HUD buttons if a touch occurred
           if (GameFlags.touched) {
                // --- Draw D-Pad style button images ---
                 hudHeight = gameHud.getBottomHeight();
                 // Up arrow
                 g.drawImage(upButtonImage, screenWidth / 2, screenHeight - hudHeight-downButtonImage.getHeight()-okButtonImage.getHeight(), Graphics.HCENTER | Graphics.VCENTER);
                // Buttons are centred on the screen's axis and stacked up from the HUD: down at
                // the HUD edge, OK one down-height above it, up one OK-height higher, with left
                // and right hanging from the OK centre line. Worked example: all 32 px with a 20
                // px HUD centres OK at 320 - 20 - 32 = 268.
                g.drawImage(okButtonImage, screenWidth / 2, screenHeight - hudHeight-downButtonImage.getHeight() , Graphics.HCENTER | Graphics.VCENTER);
               //down arrow
                g.drawImage(downButtonImage, screenWidth / 2, screenHeight - hudHeight , Graphics.HCENTER | Graphics.VCENTER);
                // Left arrow
                 g.drawImage(leftButtonImage, screenWidth / 2 - upButtonImage.getWidth()/2, screenHeight - hudHeight-downButtonImage.getHeight(), Graphics.RIGHT | Graphics.TOP);
               // Right arrow
                g.drawImage(rightButtonImage, screenWidth / 2 + upButtonImage.getWidth()/2, screenHeight - hudHeight-downButtonImage.getHeight(), Graphics.LEFT | Graphics.TOP);
           }

          // --- Check player life ---
           if (lifePoints <= 0) {
         // Running out of life goes through the level-end screen first, and gameOverPending makes
         // that screen lead to game over; the rest of this frame still draws.
         gameState = STATE_LEVEL_END;
          gameOverPending = true;
          boostMeter = 0;

           }

            // --- Scroll the road vertically ---
             roadScrollY +=7;
             // Move down
            roadScrollY2 +=7;
           // Both copies move 7 px per paint; when the upper copy passes the top edge both snap
           // back. Worked example: on a 320 px screen roadScrollY2 goes from -320 to 2 after 46
           // paints and is reset.
           if(roadScrollY2 > 0) {
                // Recycle first road
                 roadScrollY = 0;

               roadScrollY2 = -getHeight();
           }


           // Draw score text
           g.setColor(0x00FFFFFF);
            // Score, life label and level sit just below the HUD's top area.
            g.drawString("score: " + score, 0, gameHud.getTopHeight() + 5, Graphics.TOP | Graphics.LEFT);

           // Draw level display
            g.drawString("levels:" + level, screenWidth, gameHud.getTopHeight() + 5, Graphics.TOP | Graphics.RIGHT);

           // ---- Draw Health Bar ----
            g.drawString("life:", screenWidth /2, gameHud.getTopHeight() + 5, Graphics.TOP | Graphics.RIGHT);

          // Health bar border (white)
          int barX = screenWidth/2;
         int barY = gameHud.getTopHeight() + 7;
         int barWidth = 70;
          int barHeight = 10;
         g.drawRect(barX, barY, barWidth, barHeight);

           // Health bar fill (magenta)
           g.setColor(0x00FF00FF);
           // The fill width is the remaining life in pixels; at 0 or less nothing is filled.
           g.fillRect(barX, barY, lifePoints, barHeight);

             // ---- Draw HUD ----
              gameHud.paint(g, 0, 0);
            gameHud.setFullScreen(false);

             // ---- Draw Back button image
            g.drawImage(backButtonImage, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
        }

        // ---- Game Over Screen ----
         else if (gameState == STATE_GAME_OVER) {
            // Draw background image centered
            g.drawImage(backgroundImage, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);

              // Get screen center coordinates
            int centerX = getWidth() / 2;

            int centerY = getHeight() / 2;

            // Draw "Game Over" text
            g.drawString("game over",centerX,centerY,Graphics.TOP| Graphics.HCENTER);
            // Draw HUD
            gameHud.paint(g, 0, 0);
            gameHud.setFullScreen(false);

            // Draw back button image
            g.drawImage(backButtonImage, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
          }

          else if (gameState == STATE_LEVEL_END) {
              // --- Draw level-end result / score transition screen ---
           gameHud.setFullScreen(true);

           // The HUD paints its full-screen result each frame; false means it is done, and the
           // state then moves to game over if life ran out or to level clear if the level was
           // completed. Unlike onGameEvent, this leaves levelComplete set.
           boolean resultFinished = gameHud.paintFullScreen(g);

            if (!resultFinished) {
               if(gameOverPending) {
                    gameState = STATE_GAME_OVER;
                     gameOverPending = false;
                   } else   if (levelComplete) {
                         gameState = STATE_LEVEL_CLEAR;
                    } 

                }
           }

             else if (gameState == STATE_LEVEL_CLEAR) {
                // Speed is held at 5 and levelComplete kept set for as long as this screen shows.
                speedLevel = 5;
                levelComplete = true;
                g.drawImage(backgroundImage, getWidth()/2, getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(nextLevelImage, getWidth()/2, getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);

            }
        }

   /**
    * Fills the first free enemy slot and returns; occupied slots before it whose car has passed
    * the bottom are freed on the way and used on a later call. Needs playerCar, whose road bounds
    * limit the spawn x. Worked example: gameWidth 240, roadLeft 30 and car width 60 give x between
    * 35 and 180.
    */
   public final void spawnEnemy() {
        // Loop through all enemy car slots
        for(int i = 0; i < MAX_ENEMIES; i++) {
          if(enemyCars[i] == null) {
               // Found first empty slot
                    // Calculate spawn X within road boundaries
                spawnX = GameSprite.randomInt(playerCar.roadLeft+5, gameWidth - ((playerCar.roadLeft+playerCar.width()/3)+10));

                // Create enemy car at top of screen

             enemyCars[i] = new EnemyCar(spawnX, -20, GameSprite.randomInt(0,9));
              // Exit after spawning one enemy
           return;
            } else if(enemyCars[i].getY() > getHeight()) {
              // Enemy is off-screen, remove it to allow respawn
               enemyCars[i] = null;
            }
        }
    }

   /**
    * Same slot scan as spawnEnemy but for coins, with the left bound at roadLeft itself and new
    * coins placed 50 px above the screen.
    */
   public final void spawnCoin() {
       // Loop through all coin slots
       for(int i = 0; i < MAX_ENEMIES; i++) {
             if(coins[i] == null) {
             // Found empty slot
                 // Get a random X position for the coin within the road boundaries

             int spawnLeft = playerCar.roadLeft;
           int spawnRight = gameWidth - ((playerCar.roadLeft+playerCar.width()/3)+10);


            int spawnX = GameSprite.randomInt(spawnLeft, spawnRight);
           System.out.println("xxxxxxxxxxxxxxxxxxx" +spawnX);

                // Create a new coin at top with random X
                coins[i] = new Coin(spawnX, -50,0, 1);

              // Exit after spawning one coin
                return;
            } else if(coins[i].getY() > gameHeight) {
             // If coin is out of screen, remove it to allow respawn
              coins[i] = null;
            }
        }
    }

    /**
     * Releases on the down button are ignored. A release over OK calls keyPressed(-5) again, a
     * release over left or right stops that direction only if it is still the one last pressed,
     * and a release over up stops acceleration.
     */
    protected final void pointerReleased(int x, int y) {
           if (!(x > screenWidth/2-downButtonImage.getWidth()/2&& x < screenWidth/2+ downButtonImage.getWidth()/2&& y > screenHeight- downButtonImage.getHeight()/2- hudHeight)) {
             
           
            if (x > screenWidth/2-upButtonImage.getWidth()/2 && x < screenWidth/2+upButtonImage.getWidth()/2 && y > screenHeight-downButtonImage.getHeight()-hudHeight-upButtonImage.getHeight()/2 &&  y < screenHeight-hudHeight-downButtonImage.getHeight()/2) {
               keyPressed( -5);

              } else if (x > screenWidth/2-upButtonImage.getWidth()/2-leftButtonImage.getWidth() && x < screenWidth/2-upButtonImage.getWidth()/2 && y >  screenHeight-hudHeight-downButtonImage.getHeight()/2-leftButtonImage.getHeight()/2 &&  y <  screenHeight-hudHeight-downButtonImage.getHeight()/2+leftButtonImage.getHeight()/2) {
                  if (steerIntent == 2) {
                playerCar.moveLeft = false;
               }

               } else if (x > screenWidth/2+upButtonImage.getWidth()/2 && x<screenWidth/2+upButtonImage.getWidth()/2+rightButtonImage.getWidth() && y >  screenHeight -hudHeight-downButtonImage.getHeight()/2-leftButtonImage.getHeight()/2 &&  y <  screenHeight-hudHeight-downButtonImage.getHeight()/2+leftButtonImage.getHeight()/2) {
                  if (steerIntent == 3) {
                playerCar.moveRight = false;
                }

              } else if (x > screenWidth/2-upButtonImage.getWidth()/2 && x < screenWidth/2+upButtonImage.getWidth()/2 && y > screenHeight- downButtonImage.getHeight()-hudHeight-upButtonImage.getHeight()-okButtonImage.getHeight()/2 &&  y < screenHeight-hudHeight-downButtonImage.getHeight()-okButtonImage.getHeight()/2) {
                  accelerating = false;

                 }
           }
          }

  /**
   * Touch zones mirror the D-pad drawn in paint and are tested in the order down, OK, left, right,
   * up, so only the first match sends its key code. Worked example: with 32 px buttons and a 20 px
   * HUD on a 320 px screen, OK covers y 252 to 284.
   */
  protected final void pointerPressed(int x, int y) {
        if(x > screenWidth/2-downButtonImage.getWidth()/2&& x < screenWidth/2+ downButtonImage.getWidth()/2&& y > screenHeight- downButtonImage.getHeight()/2- hudHeight){
             keyPressed( -2);

           } else if (x > screenWidth/2-upButtonImage.getWidth()/2 && x < screenWidth/2+upButtonImage.getWidth()/2 && y > screenHeight-downButtonImage.getHeight()-hudHeight-upButtonImage.getHeight()/2 &&  y < screenHeight-hudHeight-downButtonImage.getHeight()/2) {
               keyPressed( -5);

         } else if (x > screenWidth/2-upButtonImage.getWidth()/2-leftButtonImage.getWidth() && x < screenWidth/2-upButtonImage.getWidth()/2 && y >  screenHeight-hudHeight-downButtonImage.getHeight()/2-leftButtonImage.getHeight()/2 &&  y <  screenHeight-hudHeight-downButtonImage.getHeight()/2+leftButtonImage.getHeight()/2) {
                  keyPressed( -3);

               } else if (x > screenWidth/2+upButtonImage.getWidth()/2 && x<screenWidth/2+upButtonImage.getWidth()/2+rightButtonImage.getWidth() && y >  screenHeight -hudHeight-downButtonImage.getHeight()/2-leftButtonImage.getHeight()/2 &&  y <  screenHeight-hudHeight-downButtonImage.getHeight()/2+leftButtonImage.getHeight()/2) {
                     keyPressed( -4);
                      } else if (x > screenWidth/2-upButtonImage.getWidth()/2 && x < screenWidth/2+upButtonImage.getWidth()/2 && y > screenHeight- downButtonImage.getHeight()-hudHeight-upButtonImage.getHeight()-okButtonImage.getHeight()/2 &&  y < screenHeight-hudHeight-downButtonImage.getHeight()-okButtonImage.getHeight()/2) {
                  keyPressed( -1);

                 }
           // In the menu any on-screen press starts play; the extra -5 reaches keyPressed as a
           // fire, which creates no bullet while playerCar is still null.
           if (gameState == STATE_MENU && x < screenWidth && y < screenHeight) {
            gameState = STATE_PLAYING;
            keyPressed(-5);

          }
            // The top HUD band selects the top item, the bottom band outside the back button
            // selects the bottom item, and presses elsewhere clear the selection.
            if (y > 0 && y < gameHud.getTopHeight()) {
                if (x > 0 && x < screenWidth) {
                    gameHud.setSelection(true, false);
             }
            } else if (y > screenHeight - gameHud.getBottomHeight() && y < screenHeight) {
                if (x > 0 && x < (screenWidth-backButtonImage.getWidth())) {
                    gameHud.setSelection(false,  true);
                    }
          } else {
              gameHud.setSelection(false,  false);
               }

             if (y > screenHeight - backButtonImage.getHeight() && y < screenHeight) {
                 if (x > screenWidth - backButtonImage.getWidth() && x < screenWidth) {
                    // keyPressed(-7) runs first and may already leave for the main canvas; from
                    // game over it also calls resetGame, which sets the state to playing before
                    // the checks below.
                    keyPressed(-7);
                       if(gameState == STATE_PLAYING || gameState == STATE_LEVEL_CLEAR){
                         HitTheBeavers.midlet.callMainCanvas();
                       inGameScreen = false;
                       // Returning here skips the repaint and the HUD's own pointer handling.
                       return;
                         } else if(gameState == STATE_GAME_OVER){
                                HitTheBeavers.midlet.callMainCanvas();
                            resetGame();
                             inGameScreen = false;
                                       }
                 }

                 repaint();
              }
              // Every press that was not returned from above also reaches the HUD.
              gameHud.pointerPressed(x, y);

    }

    /**
     * Codes used: -1 accelerates or selects the top item, -2 selects the bottom item, -3 and -4
     * steer, -5 starts or fires, -7 goes back; any other code during play stops steering and
     * acceleration.
     */
    protected final void keyPressed(int keyCode) {
        if (gameState == STATE_MENU && keyCode == -5) {
            gameState = STATE_PLAYING;
              }

                // The HUD sees every key, before the state handling below.
                gameHud.keyPressed(keyCode);

            // Back from game over resets the game, which sets the state to playing, so the blocks
            // below also treat this key as a back during play.
            if (gameState == STATE_GAME_OVER && keyCode == -7) {
           HitTheBeavers.midlet.callMainCanvas();
           resetGame();
                  }
            if (gameState == STATE_PLAYING || gameState == STATE_GAME_OVER || gameState == STATE_LEVEL_CLEAR) {
                if (keyCode == -1) {
                    hudSelection = 1;
                    if(hudSelection == 1)
                         gameHud.setSelection(true, false);
                   else
                       gameHud.setSelection(false, false);
                     } else if (keyCode == -2) {
                         hudSelection = 2;
                    if(hudSelection == 2)
                          gameHud.setSelection(false,  true);
                      else
                          gameHud.setSelection(false, false);
                    } else if (keyCode == -5) {
                        if(hudSelection == 1) {

                       } else if(hudSelection== 2) {

                       }
                }else if (keyCode == -7) {
                    // After life runs out, back also resets the game; otherwise the play state is
                    // kept as it is.
                    if(gameOverPending) {
                        HitTheBeavers.midlet.callMainCanvas();
                    resetGame();
                        inGameScreen = false;
                    }else {
                       HitTheBeavers.midlet.callMainCanvas();
                     inGameScreen = false;

                   }
               }

            }

          if (gameState == STATE_PLAYING) {
              if (playerCar != null) {
             if (keyCode == -3) {
                playerCar.moveLeft = true;
             } else if (keyCode == -4) {
                playerCar.moveRight = true;
            }
            }

            if (keyCode == -5) {
               // Fires into the first free bullet slot; occupied slots whose bullet has passed the
               // top are freed on the way and used on a later press, so with ten bullets on screen
               // nothing fires.
               for (int i = 0; i < MAX_BULLETS; i++) {
                    if (bullets[i] == null) {
                     // Spawn a new bullet at player position
                       if (playerCar != null) {
                         // The bullet starts 5 px right of the car's x.
                         bullets[i] = new Bullet(playerCar.x + 5, 0, 1);
                     }
                    break;
                  }
                    if (bullets[i].getY() < 0) {
                        bullets[i] = null;
                     }
                  }
                   repaint();
            } else if (keyCode == -1) {
                accelerating = true;
                  System.out.println("inside up key");
            } else if (keyCode == -3) {
                steerIntent = 2;
                     } else if (keyCode == -4) {
           steerIntent = 3;

            } else {

                steerIntent = 0;
                RacingCanvas.accelerating = false;

            }
           }

                repaint();
           }
     /**
      * Any release clears steerIntent and the car's steering flags; only releasing -1 stops
      * acceleration.
      */
     protected final void keyReleased(int keyCode) {
          steerIntent = 0;
            if (keyCode == -1) {

               RacingCanvas.accelerating = false;

            }

            // Stop player car's movement when key is released
         if (playerCar != null) {
            playerCar.steer = 0;

              // Reset steering direction
           playerCar.moveLeft = false;
            playerCar.moveRight = false;
            }

           // If accelerating, handle steering after key release
           if (gameState == STATE_PLAYING && RacingCanvas.accelerating) {
              if (steerIntent == 2 || steerIntent == 3) {

             steerIntent = 1;

               // Maintain the acceleration state for the car to keep moving
               RacingCanvas.accelerating = true;

          } else {

              steerIntent = 0;
            }
           }
        }

   /**
    * Handles HUD events: on EVENT_FINISHED it moves to game over or level clear like the level-end
    * branch of paint, but also clears levelComplete. serviceRepaints then makes the new state
    * paint before this returns.
    */
   public final void onGameEvent(int what) {

      if (what == smapps.HudController.EVENT_FINISHED) {

        if (gameOverPending) {
                gameState = STATE_GAME_OVER;
                gameOverPending = false;
           } else if (levelComplete) {
             gameState = STATE_LEVEL_CLEAR;
               levelComplete = false;
           }
        }
        repaint();
        serviceRepaints();

     }

    /**
     * Restores the starting score, level, boost, speed, life and play ticks, and enters play
     * directly. The loop empties every enemy, coin and bullet slot, and playerCar is nulled so
     * paint recreates it; explosions, floating texts and road position are left as they are.
     */
    private void resetGame() {
      gameState = STATE_PLAYING;
         score = 0;
       level = 1;
       boostMeter = 5;
       RacingCanvas.speedLevel = 5;

      playTicks = 0;
       lifePoints = 70;
       gameOverPending = false;


        for (int i = 0; i < MAX_BULLETS; i++) {
            if ((enemyCars[i] != null || playerCar != null||coins[i] != null || bullets[i] != null)) {
                enemyCars[i] = null;
                playerCar = null;
            coins[i] = null; // Clean up other objects if needed
                bullets[i] = null; // Clean up other objects if needed
           }

        }

        }
     /**
     * Graphics and assets
     */

 private int textY = 0;
    /**
     * Instruction text split to fit the width, built once in the constructor.
     */
    private String[] wrappedLines;

    /**
     * State values only need to be distinct; gameState is only ever compared with ==.
     */
    private static final int STATE_MENU = 0;
    int STATE_PLAYING = 7;
     int STATE_LEVEL_CLEAR = 2;
     int STATE_LEVEL_END = 3;
     int STATE_GAME_OVER = 4;

     /**
     * Gameplay state
     */

      private static int gameWidth;
     public static int gameHeight;
    /**
     * Starts true; set by -1, cleared by releasing -1, by most other keys during play and by a
     * release over the up touch zone.
     */
    public static boolean accelerating;
    
     /**
      * Starts at 5; kills add 3, coins add 2, hits take 1 and running out of life sets it to 0,
      * with no bounds checked here.
      */
     private static int boostMeter;
    /**
     * Reset to 5 on start, on reset and on level clear; hits lower it by 2 but not below 5, while
     * kills and coins each add 2, with no upper limit here.
     */
    public static int speedLevel;
    public static boolean inGameScreen;
    int roadLaps;
    int acceleratingTicks;

     private int score = 0;

    /**
     * Game objects
     */
    private static final int MAX_ENEMIES = 10;
    private EnemyCar[] enemyCars;
    private static final int MAX_BULLETS = 10;
    private Bullet[] bullets;
     private int spawnX;
    private Coin[] coins;
    /**
     * Sized from maxMessages, which is declared earlier in the class and so already holds 10 when
     * this initializer runs.
     */
    private FloatingText[] floatingTexts = new FloatingText[maxMessages];
    private GameSprite[] explosions;

}
