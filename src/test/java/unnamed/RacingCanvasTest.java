/*
 * Plays the one race the menu keeps, through Phone's real key and touch events. The tests check
 * steering, the touch buttons, hits, crashes, spawning, the life bar, and the moves between
 * levels, game over and the menu. Private fields of RacingCanvas are reached by reflection. Every
 * test shares the same race and its statics, so each one first resets it. Writes happen on the
 * phone's event thread, so no tick sees half of them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import com.dortavex.template.MainCanvas;
import com.dortavex.template.Phone;

public class RacingCanvasTest {

    private RacingCanvas race;

    /**
     * getDeclaredField finds only fields declared in RacingCanvas itself. setAccessible opens the
     * private ones.
     */
    private Field declared(String name) {
        try {
            Field f = RacingCanvas.class.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private Object field(String name) {
        try {
            return declared(name).get(race);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private void set(String name, int value) {
        try {
            declared(name).setInt(race, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private int count(String slots) {
        int n = 0;
        for (Object o : (Object[]) field(slots)) {
            if (o != null) {
                n++;
            }
        }
        return n;
    }

    /** The race from the menu's Play, reset as after a game over, its truck on the road. */
    @Before
    public void playFromTheStart() throws Exception {
        race = Phone.play();
        Method reset = RacingCanvas.class.getDeclaredMethod("resetGame");
        reset.setAccessible(true);
        // No tick may run while the truck is away: spawns read it.
        RacingCanvas.inGameScreen = false;
        Thread.sleep(100);
        // The reset and the clearing of acceleration run as one event, so no key or tick lands
        // between them.
        Phone.onPhone(() -> {
            try {
                reset.invoke(race);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            race.levelComplete = false;
            race.acceleratingTicks = 0;
            RacingCanvas.accelerating = false;
            race.repaint();
        });
        // The reset leaves the truck away for a while, and the tests read it at once, so this
        // waits until it is back.
        Phone.waitFor("the truck", () -> race.playerCar != null);
    }

    @Test
    public void theIntroStartsPlayOnFireOrTouch() {
        // The state is forced back before each input, so the touch check cannot pass on the state
        // the key left.
        Phone.onPhone(() -> race.gameState = 0);
        Phone.press(-5);
        assertEquals(race.STATE_PLAYING, race.gameState);
        Phone.onPhone(() -> race.gameState = 0);
        Phone.touch(120, 100);
        assertEquals(race.STATE_PLAYING, race.gameState);
    }

    @Test
    public void upAcceleratesOtherKeysStopAndTheTruckSteersOnTheRoad() {
        // -1 is pressed and never released. More than 5 accelerating ticks show that it holds, and
        // -2 must then stop acceleration.
        Phone.press(-1);
        Phone.waitFor("accelerating ticks", () -> race.acceleratingTicks > 5);
        Phone.press(-2);
        assertFalse(RacingCanvas.accelerating);

        PlayerCar truck = race.playerCar;
        Phone.press(-3);
        // Held steering ends pinned to the road edge. roadLeft is 15% of 240, which is 36 px, and
        // the right limit is 240 - 36 - the truck's width.
        Phone.waitFor("the left edge", () -> truck.x == truck.roadLeft);
        Phone.release(-3);
        Phone.press(-4);
        Phone.waitFor("the right edge", () -> truck.x == 240 - truck.roadLeft - truck.width());
        Phone.release(-4);
        int x = truck.x;
        int playTicks = race.playTicks;
        // Four more ticks with no key held must leave x unchanged, so steering stops on release.
        Phone.waitFor("more ticks", () -> race.playTicks > playTicks + 3);
        assertEquals(x, truck.x);
    }

    @Test
    public void theTouchButtonsDriveTheSameKeys() {
        // Midway up the button row just above the HUD strip. Offsets of 30 px from the centre at
        // 120 hit the left and right buttons.
        int row = 320 - RacingCanvas.hudHeight - RacingCanvas.downButtonHeight / 2;
        // The screen height less the HUD strip, the down row and the ok row. A touch at that
        // height turns acceleration on.
        Phone.touch(120, 320 - RacingCanvas.hudHeight - RacingCanvas.downButtonHeight - RacingCanvas.okButtonHeight);
        assertTrue(RacingCanvas.accelerating);
        Phone.touch(120 - 30, row);
        assertTrue(race.playerCar.moveLeft);
        Phone.lift(120 - 30, row);
        assertFalse(race.playerCar.moveLeft);
        Phone.touch(120 + 30, row);
        assertTrue(race.playerCar.moveRight);
    }

    @Test
    public void aBulletHitsAnEnemyInAnySlot() {
        PlayerCar truck = race.playerCar;
        EnemyCar[] enemies = (EnemyCar[]) field("enemyCars");
        // Slot 3 rather than 0 shows that the hit check covers every slot. The enemy stands 80 px
        // above the truck, in the path of a bullet fired from its x.
        Phone.onPhone(() -> enemies[3] = new EnemyCar(truck.x, truck.getY() - 80, 0));
        int speed = RacingCanvas.speedLevel;
        Phone.press(-5);
        Phone.waitFor("the hit", () -> enemies[3] == null);
        // One hit scores 5, raises speedLevel by 2, frees the bullet's slot and leaves one
        // explosion.
        assertEquals(5, field("score"));
        assertEquals(speed + 2, RacingCanvas.speedLevel);
        assertEquals(0, count("bullets"));
        assertEquals(1, count("explosions"));
    }

    @Test
    public void severalEnemiesAndCoinsComeDownTheRoadAtOnce() {
        // Level 5 is set so that traffic builds up to three enemies and three coins at once.
        Phone.onPhone(() -> race.level = 5);
        Phone.waitFor("traffic", () -> count("enemyCars") >= 3 && count("coins") >= 3);
        EnemyCar enemy = ((EnemyCar[]) field("enemyCars"))[0];
        int y = enemy.getY();
        Phone.waitFor("the enemy coming down", () -> enemy.getY() > y);
    }

    @Test
    public void aCoinScoresAndAnEnemyCostsLife() {
        PlayerCar truck = race.playerCar;
        Coin[] coins = (Coin[]) field("coins");
        // A coin right on the truck, so a tick takes it for 5 points and a floating text in slot
        // 0.
        Phone.onPhone(() -> coins[4] = new Coin(truck.x, truck.getY(), 0, 1));
        Phone.waitFor("the coin taken", () -> coins[4] == null);
        assertEquals(5, field("score"));
        assertNotNull(((FloatingText[]) field("floatingTexts"))[0]);

        EnemyCar[] enemies = (EnemyCar[]) field("enemyCars");
        EnemyCar enemy = new EnemyCar(truck.x, truck.getY(), 0);
        Phone.onPhone(() -> enemies[4] = enemy);
        // Life starts at 70, as the reset test checks. A crash lowers it and must leave the enemy
        // at a different x from the truck.
        Phone.waitFor("the crash", () -> (int) field("lifePoints") < 70);
        assertNotEquals(truck.x, enemy.getX());

        // The life bar is as many pixels wide as the life left.
        Image screen = Image.createImage(240, 320);
        int[] row = new int[240];
        Phone.onPhone(() -> {
            race.paint(screen.getGraphics());
            // Reads one pixel row 12 px below the HUD's top strip. On 320 px that strip is 320 /
            // 12 = 26 px, so the row is 38.
            screen.getRGB(row, 0, 240, 0, ((smapps.HudController) field("gameHud")).getTopHeight() + 12, 240, 1);
            int bar = 0;
            for (int pixel : row) {
                // The mask drops the alpha byte, so only pixels of the bar colour 0xFF00FF count.
                if ((pixel & 0xFFFFFF) == 0xFF00FF) {
                    bar++;
                }
            }
            assertEquals(field("lifePoints"), bar);
        });
    }

    @Test
    public void lifeOutShowsThePanelThenGameOverAndBackResets() {
        // Life at 0 must bring the level-end panel first and game over after it. -7 then opens the
        // menu, resets life to 70 and sets the state to playing.
        Phone.onPhone(() -> set("lifePoints", 0));
        Phone.waitFor("the panel", () -> race.gameState == race.STATE_LEVEL_END);
        Phone.waitFor("game over", () -> race.gameState == race.STATE_GAME_OVER);
        Phone.press(-7);
        assertTrue(Phone.current() instanceof MainCanvas);
        assertEquals(70, field("lifePoints"));
        assertEquals(race.STATE_PLAYING, race.gameState);
    }

    private void playTo1000Ticks(int acceleratingTicks) {
        Phone.onPhone(() -> {
            race.playTicks = 1000;
            race.acceleratingTicks = acceleratingTicks;
        });
    }

    @Test
    public void enoughAcceleratingTicksEndTheLevelAndTheNextOneFollows() {
        // 951 accelerating ticks out of 1000 end the level and raise the level to 2 at once. With
        // no input the stub panel ends after 60 paints, and the race goes on through LEVEL_CLEAR
        // to PLAYING.
        playTo1000Ticks(951);
        Phone.waitFor("the level end", () -> race.gameState == race.STATE_LEVEL_END);
        assertEquals(2, race.level);
        Phone.waitFor("the next-level screen", () -> race.gameState == race.STATE_LEVEL_CLEAR);
        Phone.waitFor("the next level", () -> race.gameState == race.STATE_PLAYING);
        assertEquals(2, race.level);
    }

    @Test
    public void aKeyEndsTheLevelEndPanelThroughTheHud() {
        playTo1000Ticks(951);
        Phone.waitFor("the level end", () -> race.gameState == race.STATE_LEVEL_END);
        Image screen = Image.createImage(240, 320);
        // One paint first, so the key comes while the panel is drawn. The key reaches the HUD,
        // whose finishPanel reports EVENT_FINISHED, so the state is LEVEL_CLEAR as soon as press
        // returns.
        Phone.onPhone(() -> race.paint(screen.getGraphics()));
        Phone.press(-5);
        assertEquals(race.STATE_LEVEL_CLEAR, race.gameState);
    }

    @Test
    public void pastTick1050WithoutTheLevelEndTheGameIsOver() {
        // 950 is one short of the 951 that ends the level, so the run goes on to game over and the
        // level stays 1.
        playTo1000Ticks(950);
        Phone.waitFor("game over", () -> race.gameState == race.STATE_GAME_OVER);
        assertEquals(1, race.level);
        // Back resets the game, so the next level end is not taken for a game over.
        Phone.press(-7);
        assertFalse(race.gameOverPending);
    }

    @Test
    public void backLeavesTheRaceAndPlayResumesIt() throws InterruptedException {
        Phone.press(-1);
        Phone.waitFor("some ticks", () -> race.playTicks > 3);
        // The bottom-right pixel leaves the race for the menu. While the menu shows no tick runs,
        // so playTicks holds through the 200 ms pause.
        Phone.touch(239, 319);
        assertTrue(Phone.current() instanceof MainCanvas);
        int playTicks = race.playTicks;
        Thread.sleep(200);
        assertEquals(playTicks, race.playTicks);
        // Play gives back the same race and its ticks resume. -7 also leaves it for the menu.
        assertSame(race, Phone.play());
        Phone.waitFor("the race going on", () -> race.playTicks > playTicks);
        Phone.press(-7);
        assertTrue(Phone.current() instanceof MainCanvas);
    }
}
