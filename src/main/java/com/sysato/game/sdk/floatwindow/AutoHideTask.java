/*
 * Timer task that posts a CollapseRunnable to the manager's main-looper handler when it fires.
 */
package com.sysato.game.sdk.floatwindow;

import java.util.TimerTask;

class AutoHideTask extends TimerTask {
    final FloatWindowManager manager;

    AutoHideTask(final  FloatWindowManager fwm) {
        this.manager =  fwm;
    }

    @Override
    public void run() {
        manager.handler.post(new CollapseRunnable(this));
    }

}
