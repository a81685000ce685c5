package com.dortavex.template;

/**
 * Flags shared by the screens. touched is set by the first touch on the splash, and the race
 * draws its touch buttons once it is set.
 */
public final class GameFlags {
    public static boolean touched;
}
