package com.dortavex.template;

import java.util.TimerTask;

/**
 * Repaints the splash on each run; SplashCanvas counts its frames in paint.
 */
public final class LogoTask extends TimerTask {
    private SplashCanvas splash;

    public LogoTask(SplashCanvas splash) {
        this.splash = splash;
    }

    public final void run() {
        splash.repaint();
    }
}
