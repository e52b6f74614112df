/*
 * Wraps the Facebook login flow. The constructor initializes the SDK and makes a CallbackManager;
 * auth registers a login callback on that manager and starts the read-permission login. The
 * activity's result must then be passed to onActivityResult, so the manager can deliver it to that
 * callback. The listener hears onAuthSuccess and then onSuccess with a filled UserInfo, or else
 * onCancel or onError.
 */
package com.sysato.game.sdk.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

/**
 * Facebook sign-in for the login screen. The sign-in's answer arrives as an activity result,
 * which the screen passes on through onActivityResult.
 */
public class FaceBook {
    private static final int PICTURE_SIZE = 200;
    private final CallbackManager callbackManager;

    public FaceBook(Activity activity) {
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
    }

    /**
     * Signs in with the public profile and hands the account's id, name, picture and token to
     * the listener.
     */
    public void auth(Activity activity, final OnLoginListener listener) {
        // The callback is tied to this object's callbackManager, so only results fed through
        // onActivityResult on the same instance reach it.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                listener.onAuthSuccess();
                AccessToken token = result.getAccessToken();
                // The profile may not be loaded yet, in which case the name and picture URL stay
                // null while the id and token still come from the access token.
                Profile profile = Profile.getCurrentProfile();
                Uri picture = profile == null ? null : profile.getProfilePictureUri(PICTURE_SIZE, PICTURE_SIZE);
                UserInfo user = new UserInfo();
                user.mUid = token.getUserId();
                user.mUserName = profile == null ? null : profile.getName();
                user.mProfileUrl = picture == null ? null : picture.toString();
                user.mAccessToken = token.getToken();
                // Expiry is kept as whole seconds since the epoch, so 1500000000123 ms becomes
                // 1500000000.
                user.mExpireAt = String.valueOf(token.getExpires().getTime() / 1000);
                listener.onSuccess(user);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }

            @Override
            public void onError(FacebookException error) {
                // Errors carry no numeric code here, so -1 is passed with the exception's message.
                listener.onError(-1, error.getMessage());
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void logout(Context context) {
        FacebookSdk.sdkInitialize(context);
        LoginManager.getInstance().logOut();
    }
}
