/*
 * Fragment without its own UI that shows the Facebook app invite dialog and then closes its host
 * activity. onCreateView reads the callback key and options from its arguments, initializes the
 * Facebook SDK, creates a CallbackManager and calls showInviteDialog. handleActivityResult passes
 * results to that manager, which passes them on to the registered FacebookCallback. The callback
 * is taken from the BaseDialogFragment registry and unregistered in onDestroyView.
 */
package com.sysato.game.sdk.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.sysato.game.sdk.resource.ResourceUtil;

public class InviteFragment extends BaseDialogFragment {
    private static String TAG = InviteFragment.class.getSimpleName();
    private int listenerId;
    private String inviteText;
    private String inviteCode;
    int autoAction;
    CallbackManager callbackManager;
    FacebookCallback inviteCallback;

    private void showInviteDialog() {
        // Only auto_action 6 shows the dialog; any other value shows nothing and leaves the
        // activity open.
        if (autoAction == 6) {
            String facebookInvitationUrl = ResourceUtil.getFacebookInvitationUrl(getActivity());
            String facebookInvitationImageUrl = ResourceUtil.getFacebookInvitationImageUrl(getActivity());

            if (AppInviteDialog.canShow()) {
                AppInviteContent content = new AppInviteContent.Builder()
                        .setApplinkUrl(facebookInvitationUrl)
                        .setPreviewImageUrl(facebookInvitationImageUrl)
                        .build();

                AppInviteDialog dialog = new AppInviteDialog(getActivity());
                dialog.registerCallback(callbackManager, inviteCallback);

                dialog.show(content);
            } else {
                // When the invite dialog can't be shown, the host activity closes at once.
                getActivity().finish();
            }
        }
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // finish only requests the close, so the result still reaches the CallbackManager below.
        getActivity().finish();
        if (callbackManager != null) {
            return callbackManager.onActivityResult(requestCode, resultCode, data);
        }

        return super.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(getActivity());
        view.setBackgroundColor(Color.TRANSPARENT);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // -1 when absent; keys start at 0, so lookup then returns a null callback.
            listenerId = bundle.getInt("listener_id", -1);
            inviteCallback = (FacebookCallback) lookup(listenerId);

            // A missing auto_action makes the unboxing throw; no default applies.
            autoAction = (Integer) bundle.get("auto_action");
            inviteText = bundle.getString("invite_text");
            inviteCode = bundle.getString("invite_code");

            FacebookSdk.sdkInitialize(getActivity());
            callbackManager = CallbackManager.Factory.create();

            try {
                showInviteDialog();
            } catch (Exception ex) {
                getActivity().finish();
            }
            // A null view leaves the fragment without UI; the transparent view is returned only
            // when there are no arguments.
            view = null;
        } else {
            getActivity().finish();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        unregister(listenerId);

        super.onDestroyView();
    }
}
