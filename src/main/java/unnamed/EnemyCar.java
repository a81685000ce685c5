package unnamed;

/**
 * An enemy truck, one of the ten frames of its image, coming down the road slower than the road
 * scrolls.
 */
public final class EnemyCar extends GameSprite {
    public EnemyCar(int x, int y, int frame) {
        super("/res/game/enemy.png", 10, x, y, frame, 4);
    }
}
