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
                v.levelClearTicks++;
                if (v.levelClearTicks == 20) {
                    v.gameState = v.STATE_PLAYING;
                    v.levelClearTicks = 0;
                }
            }
            if (v.gameState == v.STATE_PLAYING) {
                v.playTicks += 1;
                // Level ends only after more than 1000 playing ticks with more than 950
                // accelerating ticks, so coasting delays this.
                if (v.playTicks > 1000 && v.acceleratingTicks > 950) {
                    v.gameState = v.STATE_LEVEL_END;
                    v.levelComplete = true;
                    v.level++;
                    v.roadLaps = 0;
                    v.playTicks = 0;
                    v.acceleratingTicks = 0;
                }
            }
            if (v.gameState == v.STATE_PLAYING) {
                // Higher levels spawn more often
                if (v.level == 1) {
                    // Spawns every 20th tick; levels above 5 spawn nothing.
                    if (v.playTicks % 20 == 0) {
                        v.spawnEnemy();
                    }
                    if (v.playTicks % 20 == 0) {
                        v.spawnCoin();
                    }
                } else if (v.level == 2) {
                    if (v.playTicks % 15 == 0) {
                        v.spawnEnemy();
                    }
                    if (v.playTicks % 15 == 0) {
                        v.spawnCoin();
                    }
                } else if (v.level == 3) {
                    if (v.playTicks % 10 == 0) {
                        v.spawnEnemy();
                    }
                    if (v.playTicks % 10 == 0) {
                        v.spawnCoin();
                    }
                } else if (v.level == 4) {
                    if (v.playTicks % 10 == 0) {
                        v.spawnEnemy();
                    }
                    if (v.playTicks % 10 == 0) {
                        v.spawnCoin();
                    }
                } else if (v.level == 5) {
                    if (v.playTicks % 5 == 0) {
                        v.spawnEnemy();
                    }
                    if (v.playTicks % 5 == 0) {
                        v.spawnCoin();
                    }
                }
            }
            // Past tick 1050 without meeting the level-end condition, the game is over. Level end
            // resets playTicks to 0, so this cannot follow a cleared level.
            if (v.playTicks > 1050) {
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
                    v.acceleratingTicks++;
                    // Once the upper road copy scrolls down past the top, both copies reset: one
                    // at 0, one a full screen above.
                    if (v.roadScrollY2 > 0) {
                        v.roadLaps++;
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
