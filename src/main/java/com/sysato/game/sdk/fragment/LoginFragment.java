/*
 * Drives the SDK login dialog: it builds a LoginLayout, wires its buttons to the listener classes
 * in this package, and starts one of four server flows (password login, registration, Facebook
 * login, saved-token login). Each flow sets loginType to its own value before showing a
 * cancellable loading dialog and sending the request. The matching response handler acts only if
 * loginType still holds that value, so cancelling or starting another flow silences an earlier
 * reply. Success in any flow saves the access token and finishes the activity. Back presses follow
 * a two-press exit, guarded by exitPending and a delayed reset task.
 */
package com.sysato.game.sdk.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sysato.game.sdk.OnLoginListener;
import com.sysato.game.sdk.api.GameCenterApi;
import com.sysato.game.sdk.facebook.FaceBook;
import com.sysato.game.sdk.resource.ErrorCodes;
import com.sysato.game.sdk.resource.ResourceUtil;
import com.sysato.game.sdk.ui.LoginLayout;
import com.bravovio.util.PreferenceUtils;

/**
 * 请求登录的Fragment
 */
public class LoginFragment extends BaseDialogFragment {
    /**
     * Key of the caller's OnLoginListener, read from the listener_id argument (-1 when absent) and
     * passed to lookup; unregistered in onDestroyView.
     */
    int listenerId;
    boolean initialized;
    /**
     * Current flow: 0 none or cancelled, 1 password login, 2 registration, 3 Facebook, 4 saved
     * token. Response handlers compare it to drop stale replies.
     */
    int loginType;
    LoginLayout loginLayout;
    /**
     * Created lazily on the first Facebook login and reused afterwards; handleActivityResult
     * forwards activity results to it.
     */
    private FaceBook facebook;
    /**
     * True during the one-second window after a first back press; a second press in that window
     * exits.
     */
    boolean exitPending;
    /**
     * Bound to the main looper so the reset task runs on the UI thread, the same thread that reads
     * and writes exitPending.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable exitResetTask = new ExitResetTask(this);

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        // Only back key-down events are consumed here; key-up events and every other key go to the
        // base class.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    handleBack();
                    return true;
            }
        }
        return super.handleKeyEvent(event);
    }

    /**
     * Shared by every loading dialog this fragment shows, so cancelling any of the four flows
     * takes the same exit path.
     */
    DialogInterface.OnCancelListener cancelListener = new LoginCancelListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        boolean autoLogin = true;
        Bundle args = getArguments();
        if (args != null) {
            listenerId = args.getInt("listener_id", -1);
            autoLogin = args.getBoolean("auto_login", true);
        }
        loginLayout = new LoginLayout(getActivity());
        loginLayout.passwordInput.setOnEditorActionListener(new LoginEditorActionListener(this));

        loginLayout.backIcon.setOnClickListener(new ExitClickListener(this));

        // Set before restoreSavedLogin runs; LoginEditorActionListener reads it to choose login
        // over register.
        initialized = true;
        loginLayout.loginButton.setOnClickListener(new LoginClickListener(this));
        loginLayout.registerButton.setOnClickListener(new ShowRegisterClickListener(this));

        // Visibility follows the Facebook setting, but the click listener is attached either way.
        if (ResourceUtil.isFacebookEnabled(getActivity())) {
            loginLayout.facebookButton.setVisibility(View.VISIBLE);
        } else {
            loginLayout.facebookButton.setVisibility(View.GONE);
        }
        loginLayout.facebookButton.setOnClickListener(
                new FacebookLoginClickListener(this));
        loginLayout.registerSubmitButton.setOnClickListener(
                new RegisterClickListener(this));
        restoreSavedLogin(autoLogin);
        return loginLayout;
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode,
                                        Intent data) {
        // facebook stays null until facebookLogin runs, so results that arrive before that go only
        // to the base class.
        if (facebook != null) {
            facebook.onActivityResult(getActivity(), requestCode, resultCode,
                    data);
        }
        return super.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        unregister(listenerId);
        super.onDestroyView();
    }

    private void saveAccount(String account) {
        PreferenceUtils.putString(getActivity(), "user_account", account);
    }

    /**
     * Prefills the saved account. With autoLogin true and a saved token, it hides the form and
     * starts tokenLogin. In every other case the stored token is overwritten with null, so
     * auto_login=false also forgets the token.
     */
    private void restoreSavedLogin(boolean autoLogin) {
        String account = PreferenceUtils.getString(getActivity(), "user_account", null);
        if (account != null) {
            loginLayout.accountInput.setText(account);
        }

        if (autoLogin) {
            String token = PreferenceUtils.getString(getActivity(), "user_token", null);
            if (token != null) {
                // The form stays invisible unless the token check fails and the user picks the
                // login choice in the dialog.
                loginLayout.setVisibility(View.INVISIBLE);
                tokenLogin(token);
                return;
            }
        }
        PreferenceUtils.putString(getActivity(), "user_token", null);
    }

    /**
     * In register mode, back only returns to the login form, with no exit pending. Otherwise, a first press arms
     * exitPending for 1000 ms. A second press within that time reports failure code 1001 and
     * finishes the activity.
     */
    final void handleBack() {
        if (loginLayout.isRegisterMode()) {
            exitPending = false;
            loginLayout.showLogin();
        } else {
            if (exitPending) {
                // Cancels the pending reset so it does not run after the exit.
                handler.removeCallbacks(exitResetTask);
                OnLoginListener listener = getListener(listenerId);
                if (listener != null) {
                    listener.onLoginFailed(
                            ErrorCodes.ERROR_CODE_KEY + "=1001");
                }
                getActivity().finish();
            } else {
                exitPending = true;
                Toast.makeText(getActivity(),ResourceUtil.getLocalizedString(getActivity(),"press_twice_exit"),Toast.LENGTH_SHORT).show();
                // Example: a press at t=0 arms the flag, and a press at t=0.8 s exits; a press at
                // t=1.2 s instead finds the flag cleared and starts a new window.
                handler.postDelayed(exitResetTask, 1000);
            }
        }
    }

    void saveToken(String token) {
        PreferenceUtils.putString(getActivity(), "user_token", token);
    }

    OnLoginListener getListener(int id) {
        return (OnLoginListener) lookup(id);
    }

    /**
     * Validates the account, then the password, showing a toast for the first empty one; only with
     * both filled does it save the account and send the request.
     */
    final void login() {
        String account = loginLayout.accountInput.getText().toString();
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(getActivity(), ResourceUtil.getLocalizedString(getActivity(),"no_login_account"),
                    Toast.LENGTH_SHORT).show();
        } else {
            String password = loginLayout.passwordInput.getText().toString();
            if (TextUtils.isEmpty(password)) {
                Toast.makeText(getActivity(), ResourceUtil.getLocalizedString(getActivity(),"no_password"), Toast.LENGTH_SHORT).show();
            } else {
                // The account is saved before the request, so it is prefilled next time even if
                // the login fails.
                saveAccount(account);
                loginType = 1;
                showLoading(ResourceUtil.getLocalizedString(getActivity(),"connect_server"), true, cancelListener);
                GameCenterApi.login(account, password,
                        new LoginResponseHandler(this));
            }
        }
    }

    /**
     * Checks a saved token with the server; reached from restoreSavedLogin and from the token
     * recheck dialog.
     */
    void tokenLogin(String token) {
        loginType = 4;
        showLoading(ResourceUtil.getLocalizedString(getActivity(), "connect_server"), true,
                cancelListener);
        GameCenterApi.checkAccount(token, new TokenLoginResponseHandler(this));
    }

    /**
     * Checks the register account, the password and the repeat in that order, stopping at the
     * first failure with a toast; e.g. "abc" and "abd" stop at password_not_equal and no request
     * is sent.
     */
    final void register() {
        String account = loginLayout.registerAccountInput.getText().toString();
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(getActivity(), ResourceUtil.getLocalizedString(getActivity(),"no_register_account"),
                    Toast.LENGTH_SHORT).show();
        } else {
            String password = loginLayout.registerPasswordInput.getText().toString();
            if (TextUtils.isEmpty(password)) {
                Toast.makeText(getActivity(), ResourceUtil.getLocalizedString(getActivity(),"no_password"), Toast.LENGTH_SHORT).show();
            } else {
                String passwordRepeat = loginLayout.passwordRepeatInput.getText()
                        .toString();
                // The value from passwordRepeatInput serves as the repeat of the password from
                // registerPasswordInput.
                if (!password.equals(passwordRepeat)) {
                    Toast.makeText(getActivity(),
                            ResourceUtil.getLocalizedString(getActivity(),"password_not_equal"),
                            Toast.LENGTH_SHORT).show();
                } else {
                    saveAccount(account);
                    // The nicknameInput text goes to register as its second argument.
                    String code = loginLayout.nicknameInput.getText().toString();
                    loginType = 2;
                    showLoading(ResourceUtil.getLocalizedString(getActivity(),"connect_server"), true, cancelListener);
                    GameCenterApi.register(account, code, password,
                            new RegisterResponseHandler(this));
                }
            }
        }
    }

    /**
     * loginType is set before authentication starts, so a later cancel or another flow can
     * supersede it.
     */
    final void facebookLogin() {
        loginType = 3;
        if (facebook == null) {
            facebook = new FaceBook(getActivity());
        }

        facebook.auth(getActivity(), new FacebookLoginListener(this));
    }

}
