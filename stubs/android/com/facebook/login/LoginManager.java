package com.facebook.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * Stand-in for the Facebook SDK's LoginManager (Facebook sign-in is an outside service that is
 * not rebuilt here). A login starts the action LOGIN_ACTION for a result; the screen that answers
 * it with RESULT_OK names the account in the extras EXTRA_USER_ID, EXTRA_NAME, EXTRA_PICTURE,
 * EXTRA_TOKEN and EXTRA_EXPIRES (milliseconds). An answer without a token is a cancel; with no
 * screen to answer, the login fails.
 */
public class LoginManager {
	public static final String LOGIN_ACTION = "com.facebook.standin.LOGIN";
	public static final String EXTRA_PERMISSIONS = "permissions";
	public static final String EXTRA_USER_ID = "user_id";
	public static final String EXTRA_NAME = "name";
	public static final String EXTRA_PICTURE = "picture";
	public static final String EXTRA_TOKEN = "token";
	public static final String EXTRA_EXPIRES = "expires";
	public static final int REQUEST_CODE = 0xfb01;
	private static final LoginManager instance = new LoginManager();
	private FacebookCallback<LoginResult> callback;

	public static LoginManager getInstance() {
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
		this.callback = callback;
		callbackManager.registerHandler(REQUEST_CODE, new CallbackManager.ResultHandler() {
			@Override
			public void onActivityResult(int resultCode, Intent data) {
				String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
				if (resultCode != Activity.RESULT_OK || token == null) {
					callback.onCancel();
					return;
				}
				AccessToken accessToken = new AccessToken(token, data.getStringExtra(EXTRA_USER_ID),
						new Date(data.getLongExtra(EXTRA_EXPIRES, 0)));
				String picture = data.getStringExtra(EXTRA_PICTURE);
				AccessToken.setCurrentAccessToken(accessToken);
				Profile.setCurrentProfile(new Profile(accessToken.getUserId(), data.getStringExtra(EXTRA_NAME),
						picture == null ? null : Uri.parse(picture)));
				callback.onSuccess(new LoginResult(accessToken));
			}
		});
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		Intent intent = new Intent(LOGIN_ACTION);
		intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<String>(permissions));
		try {
			activity.startActivityForResult(intent, REQUEST_CODE);
		} catch (ActivityNotFoundException e) {
			if (callback != null)
				callback.onError(new FacebookException("No Facebook sign-in on this device"));
		}
	}

	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
		Profile.setCurrentProfile(null);
	}
}
