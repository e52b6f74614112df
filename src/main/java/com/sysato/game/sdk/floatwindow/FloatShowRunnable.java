package com.sysato.game.sdk.floatwindow;

/**
 * Main-thread collapse step. Shifts the icon, then marks the manager as collapsed.
 */
class FloatShowRunnable implements Runnable {
    final FloatTimerTask task;

    FloatShowRunnable(FloatTimerTask fpt) {
        task = fpt;
    }

    @Override
    public void run() {
        task.manager.edgeDocker.moveToVerticalCenter(FloatWindowManager.iconWindow);
        task.manager.collapsed = true;
    }
}
