/*
 * Runs three seconds after the float window is switched off. It reports the switch-off event and
 * clears the shared timer, but does neither once the fragment is detached.
 */
package com.sysato.game.sdk.fragment;

import com.sysato.game.sdk.api.SuspensionWindowTracker;

import java.util.TimerTask;

class FloatTimerTask extends TimerTask {
	
	final UserPanelFragment panel;
	
	FloatTimerTask(UserPanelFragment panel) {
		this.panel = panel;
	}
	
	@Override
    public void run() {
    	if(panel.getActivity()!=null){
	    	SuspensionWindowTracker.report(panel.getActivity().getApplicationContext(),
					SuspensionWindowTracker.floatSwitchOffEvent);
	    	
	    	UserPanelFragment.timer = null;
    	}
    }
}
