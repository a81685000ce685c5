package unnamed;

/**
 * The player's truck. It stands on the row above the touch buttons and the HUD's bottom strip,
 * y measured from there, and moves only sideways, between the road's edges.
 */
public final class PlayerCar extends GameSprite {

    private static final int MAX_STEER = 6;

    int x;
    /** The road's left edge in pixels; the right edge is as far from the right of the screen. */
    int roadLeft;
    boolean moveLeft;
    boolean moveRight;
    /** The sideways step; it grows each tick while a move flag is set, up to MAX_STEER. */
    int steer;
    private int screenWidth;

    public PlayerCar(int x, int y, int screenWidth) {
        super("/res/game/truck.png", 1, x, y, 0, 0);
        this.x = x;
        this.screenWidth = screenWidth;
        roadLeft = GameSprite.scaleValue(screenWidth, 15);
        placeOnRow(this, x, y);
    }

    /**
     * Stands s at x on the truck's row, above the touch buttons and the HUD's bottom strip, its
     * bottom y pixels below the row.
     */
    static void placeOnRow(GameSprite s, int x, int y) {
        int row = RacingCanvas.gameHeight - RacingCanvas.hudHeight - RacingCanvas.downButtonHeight
            - RacingCanvas.okButtonHeight - RacingCanvas.upButtonHeight;
        s.setPosition(x, row + y - s.sprite().getHeight());
    }

    public int width() {
        return sprite().getWidth();
    }

    /** Run each playing tick: steers while a move flag is set and keeps the truck on the road. */
    public void update() {
        if (moveLeft || moveRight) {
            if (steer < MAX_STEER) {
                steer++;
            }
            if (moveLeft) {
                x -= steer;
            }
            if (moveRight) {
                x += steer;
            }
        }
        if (x < roadLeft) {
            x = roadLeft;
        }
        if (x > screenWidth - roadLeft - width()) {
            x = screenWidth - roadLeft - width();
        }
        setPosition(x, getY());
    }
}
