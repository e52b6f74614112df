/*
 * Dialog fragment for the user center panel. onCreateView registers a get_photo_finish receiver,
 * requests the profile and builds the view. It wires avatar taps to a photo popup, the back view
 * to finishing the activity and the toggle to the floating window. A picked photo flows through
 * PhotoPicker, PhotoReceiver, uploadPhoto, UploadIconCallback and AvatarHandler to the avatar
 * view. A static Timer shared with FloatSwitchListener and FloatTimerTask delays the switch-off
 * report.
 */
package com.sysato.game.sdk.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysato.game.sdk.api.GameCenterApi;
import com.sysato.game.sdk.modules.ApiUserInfo;
import com.sysato.game.sdk.resource.ImageLoader;
import com.sysato.game.sdk.resource.PhotoPicker;
import com.sysato.game.sdk.resource.ResourceUtil;
import com.sysato.game.sdk.ui.FeedbackCallback;
import com.sysato.game.sdk.ui.FeedbackPanel;
import com.sysato.game.sdk.ui.UserCenterView;
import com.bravovio.util.PreferenceUtils;

import java.io.File;
import java.util.Timer;

public class UserPanelFragment extends BaseDialogFragment {

	private String logTag = UserPanelFragment.class.getSimpleName();

	View anchorView;
	FeedbackPanel popupWindow;

	UserCenterView panelView;

	/**
	 * This handler is built while the fragment is constructed, so it uses that thread's looper.
	 */
	Handler avatarHandler = new AvatarHandler(this);

	FeedbackCallback popupListener = new PopupActionListener(this);
	
	private BroadcastReceiver photoReceiver = new PhotoReceiver(this);
	
	/**
	 * Application context set in onCreateView; it is null before that, which UploadIconCallback
	 * checks.
	 */
	Context context;
	
	/**
	 * With no saved token, no request is sent and the profile stays empty.
	 */
	private void loadUserInfo(Context context) {
		String accessToken = PreferenceUtils.getString(getActivity().getApplicationContext(), "user_token", null);

		if (accessToken != null) {
			GameCenterApi.getProfile(accessToken, new UserInfoCallback(this, context));
		}
	}

	final void showUserInfo(Context context, ApiUserInfo userInfo) {
		panelView.nameView.setText(userInfo.data.nickname);
		panelView.subtitleView.setText(userInfo.data.account);

		// An empty image URL shows the bundled default avatar instead.
		if (userInfo.data.imageUrl.equals("") && userInfo.data.imageUrl.isEmpty()) {
			panelView.avatarView.setImageBitmap(ResourceUtil.loadDensity480Bitmap(context, "float_heard_default"));
		} else {
			ImageLoader.getInstance(context).load(userInfo.data.imageUrl, panelView.avatarView);
		}
	}

	void showPopup(View anchorView) {
		popupWindow = new FeedbackPanel(getActivity());

		popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
		popupWindow.setCallback(popupListener);
		popupWindow.show(anchorView);
	}

	void uploadPhoto(String filePath) {
		File iconFile = new File(filePath);
		String accessToken = PreferenceUtils.getString(getActivity(), 
				"user_token", null);

		GameCenterApi.uploadIcon(accessToken, iconFile, new UploadIconCallback(this));
	}
	
	final void closePanel() {
		getActivity().finish();
	}
	
	private void registerPhotoReceiver() {
		IntentFilter filter = new IntentFilter();

		filter.addAction("com.sysato.game.sdk.intent.action.get_photo_finish");
		// Export flags exist from API 33; RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(photoReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(photoReceiver, filter);
		}
	}
	
	private void unregisterPhotoReceiver() {
		getActivity().unregisterReceiver(photoReceiver);
	}
	
	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		PhotoPicker.onActivityResult(this, requestCode, resultCode, data);
		return super.handleActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Shared across instances; null means no switch-off report is pending.
	 */
	static Timer timer;
	
	public void startTimer() {
		if (timer == null)
			timer = new Timer();
		
		// Fires once after 3 * 1000 = 3000 ms.
		timer.schedule(new FloatTimerTask(this), 3 * 1000);
	}
	
	public void cancelTimer() {
		if (timer != null) {
			// A cancelled Timer cannot schedule again, so the field is cleared for startTimer.
			timer.cancel();
			timer = null;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity().getApplicationContext();
		registerPhotoReceiver();
		// UserInfoCallback writes into panelView, which is built below, so the reply must land
		// after this method returns.
		loadUserInfo(context);

		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		float density = metric.densityDpi;
		
		this.panelView = new UserCenterView(getActivity(), density);
		panelView.avatarView.setOnClickListener(new AnchorClickListener(this));
		panelView.backView.setOnClickListener(new CloseClickListener(this));
		panelView.toggleSwitch.setChangedListener(new FloatSwitchListener(this));
		return panelView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// This pairs with registerPhotoReceiver in onCreateView, so each view registers the
		// receiver once.
		unregisterPhotoReceiver();
	}
}
