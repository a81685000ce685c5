package unnamed;

/**
 * A bullet fired up the road from the truck's row; y is measured from that row, as the truck's
 * is. At speed 1 it rises 10 px a draw.
 */
public final class Bullet extends GameSprite {
    public Bullet(int x, int y, int speed) {
        super("/res/game/bullet.png", 1, x, y, 0, -10 * speed);
        PlayerCar.placeOnRow(this, x, y);
    }
}
