package unnamed;

/**
 * A coin lying on the road: at speed 1 it moves down with the road, 7 px a draw.
 */
public final class Coin extends GameSprite {
    public Coin(int x, int y, int frame, int speed) {
        super("/res/game/coin.png", 1, x, y, frame, 7 * speed);
    }
}
