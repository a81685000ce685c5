/*
 * Holds three public, non-final static strings for display: a privacy policy address, a developer
 * credit line and a controls hint.
 */
package com.dortavex.template;

public final class AppStrings {
    public static String privacyPolicyUrl = "http://www.studio.example/privacypolicy.html";
    public static String developerCredit = "This game is developed purely for fun by " +
        "Example Studio.";
    public static String controlsHint = "press/touch arrow keys to move the truck.";
}
