package unnamed;

import java.util.TimerTask;

/**
 * TimerTask that advances the game state and repaints the canvas.
 */
public final class GameTickTask extends TimerTask {
    private RacingCanvas view;
    
    public GameTickTask(RacingCanvas view) {
        this.view = view;
    }
    
    @Override
    public final void run() {
        RacingCanvas v = view;
        if (RacingCanvas.inGameScreen) {
            // Level-clear pause lasts 20 ticks before play resumes.
            if (v.gameState == v.STATE_LEVEL_CLEAR) {
                v.nextLevelFlag++;
                if (v.nextLevelFlag == 20) {
                    v.gameState = v.STATE_PLAYING;
                    v.nextLevelFlag = 0;
                }
            }
            if (v.gameState == v.STATE_PLAYING) {
                v.reserved += 1;
                // Level ends only after more than 1000 playing ticks with more than 950
                // accelerating ticks; enemiesLeft grows only while accelerating, so coasting
                // delays this.
                if (v.reserved > 1000 && v.enemiesLeft > 950) {
                    v.gameState = v.STATE_LEVEL_END;
                    v.levelComplete = true;
                    v.level++;
                    v.targetCount = 0;
                    v.reserved = 0;
                    v.enemiesLeft = 0;
                }
            }
            if (v.gameState == v.STATE_PLAYING) {
                // Higher levels spawn more often
                if (v.level == 1) {
                    // Spawns every 20th tick; levels above 5 spawn nothing.
                    if (v.reserved % 20 == 0) {
                        v.spawnEnemy();
                    }
                    if (v.reserved % 20 == 0) {
                        v.spawnCoin();
                    }
                } else if (v.level == 2) {
                    if (v.reserved % 15 == 0) {
                        v.spawnEnemy();
                    }
                    if (v.reserved % 15 == 0) {
                        v.spawnCoin();
                    }
                } else if (v.level == 3) {
                    if (v.reserved % 10 == 0) {
                        v.spawnEnemy();
                    }
                    if (v.reserved % 10 == 0) {
                        v.spawnCoin();
                    }
                } else if (v.level == 4) {
                    if (v.reserved % 10 == 0) {
                        v.spawnEnemy();
                    }
                    if (v.reserved % 10 == 0) {
                        v.spawnCoin();
                    }
                } else if (v.level == 5) {
                    if (v.reserved % 5 == 0) {
                        v.spawnEnemy();
                    }
                    if (v.reserved % 5 == 0) {
                        v.spawnCoin();
                    }
                }
            }
            // Past tick 1050 without meeting the level-end condition, the game is over. Level end
            // resets reserved to 0, so this cannot follow a cleared level.
            if (v.reserved > 1050) {
                v.gameState = v.STATE_GAME_OVER;
                v.gameOverPending = true;
            }
            // Rechecked after the game-over test so the car and road freeze on the same tick.
            if (v.gameState == v.STATE_PLAYING) {
                if (v.playerCar != null) {
                    v.playerCar.update();
                }
                // Scroll the road while accelerating and wrap it around
                if (RacingCanvas.accelerating) {
                    v.roadScrollY2 += RacingCanvas.speedLevel;
                    v.roadScrollY += RacingCanvas.speedLevel;
                    v.enemiesLeft++;
                    // Once the upper road copy scrolls down past the top, both copies reset: one
                    // at 0, one a full screen above.
                    if (v.roadScrollY2 > 0) {
                        v.targetCount++;
                        v.roadScrollY = 0;
                        v.roadScrollY2 = -v.getHeight();
                    }
                }
            }
        }
        if (RacingCanvas.inGameScreen) {
            view.repaint();
        }
    }
}
