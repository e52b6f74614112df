/*
 * Reacts to the floating-window toggle. Turning it on shows the float window, shows a toast and
 * cancels any pending switch-off timer. Turning it off hides the menu and icon, stops
 * FloatWindowService and shows a toast. It then either cancels an existing timer or starts a
 * three-second timer that reports the switch-off.
 */
package com.sysato.game.sdk.fragment;

import android.content.Intent;
import android.widget.Toast;

import com.sysato.game.sdk.ToggleChangedListener;
import com.sysato.game.sdk.SysatoUtils;
import com.sysato.game.sdk.floatwindow.FloatWindowManager;
import com.sysato.game.sdk.resource.ResourceUtil;
import com.sysato.game.sdk.service.FloatWindowService;

class FloatSwitchListener implements ToggleChangedListener {

	final UserPanelFragment panel;

	FloatSwitchListener(UserPanelFragment panel) {
		this.panel = panel;
	}

	@Override
	public void onToggleChanged(boolean isOpen) {
		if (isOpen) {
			SysatoUtils.showFloatWindow(panel.getActivity());
			
			Toast.makeText(
					panel.getActivity(),
					ResourceUtil.getLocalizedString(panel.getActivity(),
							"show_float"), Toast.LENGTH_SHORT).show();

			panel.cancelTimer();
		} else {
			FloatWindowManager manager = FloatWindowManager
					.getInstance(panel.context);

			manager.hideMenu(panel.getActivity());
			manager.hideIcon(panel.getActivity());

			Intent intent = new Intent(panel.getActivity(),
					FloatWindowService.class);
			panel.getActivity().stopService(intent);

			Toast.makeText(
					panel.getActivity(),
					ResourceUtil.getLocalizedString(panel.getActivity(),
							"shut_down_float"), Toast.LENGTH_SHORT).show();

			// The timer is static, so a timer left by another panel instance is cancelled here
			// instead of a new one being started.
			if (UserPanelFragment.timer != null) {
				panel.cancelTimer();
			} else {
				panel.startTimer();
			}
		}
	}

}
