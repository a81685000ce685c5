/*
 * Stand-in for the smapps ad SDK, which can't be had here: the listener that the HUD calls.
 */
package smapps;

public interface HudListener {
    void onGameEvent(int what);
}
