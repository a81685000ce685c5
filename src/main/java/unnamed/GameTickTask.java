/*
 * Runs one frame of the racing game per timer tick by changing shared state on a RacingCanvas and
 * then asking it to repaint. Each run goes through a fixed order: end the level-clear pause, check
 * for level end, spawn enemies and coins, check for game over, then update the player car and
 * scroll the road. State lives on the canvas, including the static flags inGameScreen,
 * accelerating and speedLevel. Later steps check gameState again, so a change made earlier in the
 * tick takes effect at once.
 */
package unnamed;

import java.util.TimerTask;

/**
 * TimerTask that advances the game state and repaints the canvas.
 */
public final class GameTickTask extends TimerTask {
    /**
     * Canvas whose fields this task reads and writes on every tick.
     */
    private RacingCanvas view;
    
    public GameTickTask(RacingCanvas view) {
        this.view = view;
    }
    
    @Override
    public final void run() {
        if (RacingCanvas.inGameScreen) {
            if (view.gameState == view.STATE_LEVEL_CLEAR) {
                view.levelClearTicks++;
                // The pause lasts 20 ticks, and the counter is reset so the next pause starts from
                // zero; play resumes in this same tick.
                if (view.levelClearTicks == 20) {
                    view.gameState = view.STATE_PLAYING;
                    view.levelClearTicks = 0;
                }
            }
            if (view.gameState == view.STATE_PLAYING) {
                view.playTicks += 1;
                // Level ends only after more than 1000 playing ticks with more than 950
                // accelerating ticks, so coasting delays this.
                if (view.playTicks > 1000 && view.acceleratingTicks > 950) {
                    // Level end sets both the state and the levelComplete flag, and resets the
                    // counters so the next level starts fresh and the game-over check below is not
                    // triggered.
                    view.gameState = view.STATE_LEVEL_END;
                    view.levelComplete = true;
                    view.level++;
                    view.roadLaps = 0;
                    view.playTicks = 0;
                    view.acceleratingTicks = 0;
                }
            }
            if (view.gameState == view.STATE_PLAYING) {
                // Higher levels spawn more often
                if (view.level == 1) {
                    // playTicks counts from 1, so on level 1 an enemy and a coin spawn together on
                    // ticks 20, 40, 60 and so on.
                    if (view.playTicks % 20 == 0) {
                        view.spawnEnemy();
                    }
                    if (view.playTicks % 20 == 0) {
                        view.spawnCoin();
                    }
                } else if (view.level == 2) {
                    if (view.playTicks % 15 == 0) {
                        view.spawnEnemy();
                    }
                    if (view.playTicks % 15 == 0) {
                        view.spawnCoin();
                    }
                } else if (view.level == 3) {
                    if (view.playTicks % 10 == 0) {
                        view.spawnEnemy();
                    }
                    if (view.playTicks % 10 == 0) {
                        view.spawnCoin();
                    }
                } else if (view.level == 4) {
                    if (view.playTicks % 10 == 0) {
                        view.spawnEnemy();
                    }
                    if (view.playTicks % 10 == 0) {
                        view.spawnCoin();
                    }
                } else if (view.level == 5) {
                    if (view.playTicks % 5 == 0) {
                        view.spawnEnemy();
                    }
                    if (view.playTicks % 5 == 0) {
                        view.spawnCoin();
                    }
                }
            }
            // Past tick 1050 without meeting the level-end condition, the game is over. Level end
            // resets playTicks to 0, so this cannot follow a cleared level.
            if (view.playTicks > 1050) {
                // Game over is signalled through both the state and the gameOverPending flag.
                view.gameState = view.STATE_GAME_OVER;
                view.gameOverPending = true;
            }
            if (view.gameState == view.STATE_PLAYING) {
                if (view.playerCar != null) {
                    view.playerCar.update();
                }
                // Scroll the road while accelerating and wrap it around
                if (RacingCanvas.accelerating) {
                    view.roadScrollY2 += RacingCanvas.speedLevel;
                    view.roadScrollY += RacingCanvas.speedLevel;
                    view.acceleratingTicks++;
                    // For example, with a height of 320 and speedLevel 4, roadScrollY2 goes from
                    // -320 above 0 after 81 ticks, which counts one lap.
                    if (view.roadScrollY2 > 0) {
                        view.roadLaps++;
                        view.roadScrollY = 0;
                        view.roadScrollY2 = -view.getHeight();
                    }
                }
            }
        }
        // A repaint is requested on every tick while in the game screen, whatever the game state.
        if (RacingCanvas.inGameScreen) {
            view.repaint();
        }
    }
}
