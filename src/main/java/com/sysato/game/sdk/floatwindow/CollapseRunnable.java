/*
 * On the main thread, slides the static icon half past its edge and marks the manager collapsed.
 */
package com.sysato.game.sdk.floatwindow;

class CollapseRunnable implements Runnable {
    final AutoHideTask task;

    CollapseRunnable(AutoHideTask timerTask) {
        task = timerTask;
    }

    @Override
    public void run() {
        task.manager.edgeDocker.slideHalfOut(FloatWindowManager.iconWindow);
        task.manager.collapsed = true;
    }
}
