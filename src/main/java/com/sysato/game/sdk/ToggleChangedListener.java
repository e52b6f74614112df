package com.sysato.game.sdk;

/**
 * Hears a ToggleSwitch change; true is the switch's "on" side.
 */
public interface ToggleChangedListener {
    /**
     * Its one method makes this a functional interface, so a lambda can implement it.
     */
    void onToggleChanged(boolean newState);
}
