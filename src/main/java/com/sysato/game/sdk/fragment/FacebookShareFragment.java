/*
 * Shares a link from fragment arguments. onCreateView reads the listener id, looks up the
 * callback, reads the auto action and the link fields, initializes the SDK, creates a
 * CallbackManager and calls showShareDialog. Activity results later go to that manager. Without
 * arguments the activity finishes at once, and onDestroyView unregisters the listener id.
 */
package com.sysato.game.sdk.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

public class FacebookShareFragment extends BaseDialogFragment {
	private static String TAG = FacebookShareFragment.class.getSimpleName();
	private int listenerId;
	FacebookCallback callback;
	private String contentTitle;
	private String contentDescription;
	private String contentUrl;
	private String imageUrl;
	int autoAction;
	CallbackManager callbackManager;
	ShareDialog shareDialog;

	/**
	 * Acts only when autoAction is 5; any other value shows nothing and leaves the activity open.
	 * The callback is registered before canShow is checked, so if link content can't be shown the
	 * activity finishes without the callback being called.
	 */
	private void showShareDialog(FacebookCallback callback) {
		if (this.autoAction == 5) {
			this.shareDialog = new ShareDialog(getActivity());
			this.shareDialog.registerCallback(callbackManager, callback);
			if (ShareDialog.canShow(ShareLinkContent.class)) {
				ShareLinkContent.Builder builder = new ShareLinkContent.Builder().setContentTitle(this.contentTitle)
						.setContentDescription(this.contentDescription).setContentUrl(Uri.parse(this.contentUrl));
				// The image is optional, so a null or empty imageUrl leaves it unset; contentUrl
				// is parsed with no such check.
				if (!TextUtils.isEmpty(this.imageUrl)) {
					builder.setImageUrl(Uri.parse(this.imageUrl));
				}
				ShareLinkContent linkContent = builder.build();
				this.shareDialog.show(linkContent);
			} else {
				getActivity().finish();
			}
		}
	}

	@Override
	public boolean handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// The activity is finished before the result is forwarded, and callbackManager still
		// passes the share outcome to the callback. The superclass handles the result only when no
		// manager was created, which is the path without arguments.
		getActivity().finish();
		return callbackManager != null ? callbackManager.onActivityResult(requestCode, resultCode, data)
				: super.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View view = new View(getActivity());
		view.setBackgroundColor(Color.TRANSPARENT);
		Bundle args = getArguments();
		if (args != null) {
			// Defaults to -1 when the key is absent, and lookup receives that value as it is.
			this.listenerId = args.getInt("listener_id", -1);
			this.callback = (FacebookCallback) lookup(this.listenerId);
			// The auto_action argument must be present, because the value is cast to Integer and
			// unboxed.
			this.autoAction = ((Integer) args.get("auto_action")).intValue();
			this.contentTitle = args.getString("content_title");
			this.contentDescription = args.getString("content_description");
			this.contentUrl = args.getString("content_url");
			this.imageUrl = args.getString("image_url");
			FacebookSdk.sdkInitialize(getActivity());
			callbackManager = CallbackManager.Factory.create();
			showShareDialog(this.callback);
			// When arguments exist the fragment gets no view; the transparent view is returned
			// only on the path that finishes the activity.
			return null;
		} else {
			getActivity().finish();
		}

		return view;
	}

	@Override
	public void onDestroyView() {
		// Releases the callback registered under listenerId in onCreateView.
		unregister(this.listenerId);
		super.onDestroyView();
	}
}
