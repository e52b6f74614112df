/*
 * Shows the change-password form for the signed-in user and sends the change to the server, with
 * the reply going to ChangePasswordResponseListener. submit checks the old, new and confirm fields
 * before showing a cancellable loading dialog and calling modifyPassword. Leaving without a change
 * reports code 1022 to the caller's listener, either through a two-press back sequence that resets
 * after one second or by cancelling the loading dialog.
 */
package com.sysato.game.sdk.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sysato.game.sdk.OnModifyPasswordListener;
import com.sysato.game.sdk.api.GameCenterApi;
import com.sysato.game.sdk.resource.ErrorCodes;
import com.sysato.game.sdk.resource.ResourceUtil;
import com.sysato.game.sdk.ui.ModifyPasswordView;
import com.bravovio.util.AppEnvironment;

public class ModifyPasswordFragment extends BaseDialogFragment {
    
    /**
     * Key of the caller's OnModifyPasswordListener, from the listener_id argument (-1 when
     * absent); released in onDestroyView.
     */
    int listenerId;
    /**
     * Armed by a first back press; cleared by ModifyPasswordResetTask one second later or by
     * cancelling the dialog.
     */
    boolean exitPending = false;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable exitResetTask = new ModifyPasswordResetTask(this);

    final OnModifyPasswordListener getListener(int id) {
        return (OnModifyPasswordListener) lookup(id);
    }

    /**
     * A first call arms exitPending, shows the press_twice_exit toast and schedules the reset; a
     * call while armed reports 1022 and finishes the activity.
     */
    final void handleBack() {
        if (exitPending) {
            OnModifyPasswordListener listener = getListener(listenerId);
            if (listener != null) {
                listener.onModifyFailed(
                        ErrorCodes.ERROR_CODE_KEY + "=1022");
            }
            getActivity().finish();
        } else {
            exitPending = true;
            Toast.makeText(getActivity(),ResourceUtil.getLocalizedString(getActivity(),"press_twice_exit"),Toast.LENGTH_SHORT).show();
            handler.postDelayed(exitResetTask, 1000);
        }
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        // Consumes only back key-down; everything else goes to the base class.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    handleBack();
                    return true;
            }
        }
        return super.handleKeyEvent(event);
    }

    private ModifyPasswordView view;
    /**
     * Identifier passed as the first argument of modifyPassword; copied from AppEnvironment.userId
     * when the view is created.
     */
    private String sessionId;
    private DialogInterface.OnCancelListener cancelListener = new ChangePasswordCancelListener(this);

    /**
     * Checks run in the order old, new, confirm, then equality, and stop at the first failure with
     * a toast; e.g. new "abc" with confirm "abd" yields password_not_equal and no request.
     */
    public void submit() {
        String oldPassword = view.originalPasswordInput.getText().toString();
        if (TextUtils.isEmpty(oldPassword)) {
            Toast.makeText(getActivity(), ResourceUtil.getLocalizedString(getActivity(),"no_original_password"),
                    Toast.LENGTH_SHORT).show();
        } else {
            String newPassword = view.newPasswordInput.getText().toString();
            if (TextUtils.isEmpty(newPassword)) {
                Toast.makeText(getActivity(), ResourceUtil.getLocalizedString(getActivity(),"no_new_password"),
                        Toast.LENGTH_SHORT).show();
            } else {
                String confirmPassword = view.confirmPasswordInput.getText().toString();
                if (TextUtils.isEmpty(confirmPassword)) {
                    Toast.makeText(getActivity(),
                            ResourceUtil.getLocalizedString(getActivity(),"no_sure_password"),
                            Toast.LENGTH_SHORT).show();
                } else if (!newPassword.equals(confirmPassword)) {
                    Toast.makeText(getActivity(),
                            ResourceUtil.getLocalizedString(getActivity(), "password_not_equal"),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // The loading dialog uses cancelListener, so cancelling it reports 1022 and
                    // finishes the activity.
                    showLoading(ResourceUtil.getLocalizedString(getActivity(), "connect_server"), true, cancelListener);
                    // Sends confirmPassword, which at this point equals newPassword.
                    GameCenterApi.modifyPassword(sessionId, oldPassword, confirmPassword,
                            new ChangePasswordResponseListener(this));
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = new ModifyPasswordView(getActivity());
        Bundle args = getArguments();
        // Listeners are attached only when arguments exist; without them the activity is finished
        // and the bare view is returned.
        if (args != null) {
            // Read once here, so a user id changed later is not seen by submit.
            sessionId = AppEnvironment.userId;
            listenerId = args.getInt("listener_id", -1);
            view.confirmPasswordInput.setOnEditorActionListener(
                    new ModifyPasswordEditorActionListener(this));
            view.submitButton.setOnClickListener(new ModifyPasswordClickListener(this));
            view.backButton.setOnClickListener(new ModifyPasswordBackClickListener(this));
            return view;
        } else {
            getActivity().finish();
            return view;
        }
    }

    @Override
    public void onDestroyView() {
        unregister(listenerId);
        super.onDestroyView();
    }
}
