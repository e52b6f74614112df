/*
 * Drives the SDK's account flows the way a game would. Each SysatoUtils call starts
 * SysatoActivity, which is built from the started intent and operated through its LoginLayout or
 * ModifyPasswordView, while AccountStub holds the accounts and tokens. Every listener callback is
 * appended as text to one shared list, so tests assert on its order and length. setUp starts the
 * servers, allows overlays, creates the game activity, hands it to SysatoUtils.onCreate and clears
 * the user id. Within a test, the token saved in preferences carries over from one login to the
 * next.
 */
package com.sysato.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.bravovio.util.AppEnvironment;
import com.bravovio.util.PreferenceUtils;
import com.facebook.login.LoginManager;
import com.sysato.game.sdk.ui.LoginLayout;
import com.sysato.game.sdk.ui.ModifyPasswordView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.AccountStub;
import stubs.StubServers;
import testing.Wait;

/** The account jobs, run as a game calls them and used through the SDK's screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private Activity game;
    /** What the game's listeners heard: "ok <user id> <expires> <sign>", failures as given. */
    private final List<String> heard = new ArrayList<>();
    /**
     * A success becomes one space-separated line so assertLoggedIn can split it into four parts. A
     * failure keeps its message as given, for example error_code=1001.
     */
    private final OnLoginListener login = new OnLoginListener() {
        @Override
        public void onLoginSuccess(String userId, long expires, String token) {
            heard.add("ok " + userId + " " + expires + " " + token);
        }

        @Override
        public void onLoginFailed(String msg) {
            heard.add(msg);
        }
    };
    /**
     * Logout outcomes are fixed phrases, so the logout test can compare the list exactly.
     */
    private final OnLogoutListener logout = new OnLogoutListener() {
        @Override
        public void onLogoutSuccess() {
            heard.add("logged out");
        }

        @Override
        public void onLogoutFailed() {
            heard.add("logout failed");
        }
    };
    private final OnModifyPasswordListener modify = new OnModifyPasswordListener() {
        @Override
        public void onModifySuccess() {
            heard.add("modified");
        }

        @Override
        public void onModifyFailed(String msg) {
            heard.add(msg);
        }
    };

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        ShadowSettings.setCanDrawOverlays(true);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        SysatoUtils.onCreate(game);
        // AppEnvironment.userId is static, so clearing it means each test starts with nobody
        // logged in.
        AppEnvironment.userId = null;
    }

    /** The SDK screen that the game's last call started. */
    private SysatoActivity started() {
        // Takes the next intent the game started, which removes it from the queue, and builds and
        // sets up the SDK screen from it.
        Intent intent = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(SysatoActivity.class, intent).setup().get();
    }

    private static LoginLayout form(SysatoActivity screen) {
        // The hosted fragment's root view is the login form, so its inputs and buttons can be used
        // directly.
        return (LoginLayout) screen.hostedFragment.getView();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static int sent(String path) {
        return StubServers.requests(path).size();
    }

    private String token() {
        return PreferenceUtils.getString(game, "user_token", null);
    }

    /** Opens the login screen, logs in with the account and waits for the screen to close. */
    private void logIn(String account, String password) {
        SysatoUtils.login(game, login);
        SysatoActivity screen = started();
        form(screen).accountInput.setText(account);
        form(screen).passwordInput.setText(password);
        form(screen).loginButton.performClick();
        Wait.until(screen::isFinishing);
    }

    /** The last success heard is for this user, with a future expiry and a sign; the saved token is theirs. */
    private void assertLoggedIn(String userId) {
        // Splitting on spaces gives ok, user id, expiry and sign at indexes 0 to 3.
        String[] last = heard.get(heard.size() - 1).split(" ");
        assertEquals("ok", last[0]);
        assertEquals(userId, last[1]);
        // The expiry is compared in seconds: the current milliseconds are divided by 1000 first.
        assertTrue(Long.parseLong(last[2]) > System.currentTimeMillis() / 1000);
        // The sign must be exactly 32 lowercase hex characters.
        assertTrue(last[3].matches("[0-9a-f]{32}"));
        // The saved preference token must map to this user in the stub's token table, which ties
        // the stored session to the server's.
        assertEquals(userId, AccountStub.tokens.get(token()));
        assertEquals(userId, AppEnvironment.userId);
    }

    @Test
    public void loginWithPasswordThenBySavedToken() throws Exception {
        AccountStub.Account amy = new AccountStub.Account("secret", "Amy");
        AccountStub.accounts.put("amy", amy);
        SysatoUtils.login(game, login);
        SysatoActivity screen = started();
        LoginLayout form = form(screen);
        // An empty account, then an empty password, are each refused by an immediate toast before
        // anything is sent.
        form.loginButton.performClick();
        assertEquals("Please enter your account", toast());
        form.accountInput.setText("amy");
        form.loginButton.performClick();
        assertEquals("Please enter your password", toast());
        form.passwordInput.setText("wrong");
        form.loginButton.performClick();
        // A wrong password goes to the server, so its toast is waited for; the screen stays open
        // and nothing is reported to the game.
        Wait.until(() -> "Wrong account or password".equals(toast()));
        assertFalse(screen.isFinishing());
        assertTrue(heard.isEmpty());

        form.passwordInput.setText("secret");
        form.loginButton.performClick();
        Wait.until(screen::isFinishing);
        // The login fields travel encrypted in data. Type 1 is an account-and-password login, as
        // against type 2 for Facebook below.
        assertEquals("{\"type\":\"1\",\"id\":\"amy\",\"password\":\"secret\"}",
                StubServers.last("/api/accounts/login").decrypted("data"));
        assertLoggedIn(amy.userId);

        String saved = token();
        // Only the in-memory user id is cleared and the token stays saved, so the next login takes
        // the token path.
        AppEnvironment.userId = null;
        SysatoUtils.login(game, login);
        SysatoActivity again = started();
        // On the token path the form stays invisible but is prefilled with the last account. The
        // screen closes by itself once /api/accounts/check, called over a secure connection,
        // accepts the saved token.
        assertEquals(View.INVISIBLE, form(again).getVisibility());
        assertEquals("amy", form(again).accountInput.getText().toString());
        Wait.until(again::isFinishing);
        assertEquals(saved, StubServers.last("/api/accounts/check").param("access_token"));
        assertTrue(StubServers.last("/api/accounts/check").secure);
        // Exactly two entries, one per login, with no failure in between.
        assertEquals(2, heard.size());
        assertLoggedIn(amy.userId);
    }

    @Test
    public void registerFromLoginScreenThenLogInWithNewAccount() throws Exception {
        SysatoUtils.login(game, login);
        SysatoActivity screen = started();
        LoginLayout form = form(screen);
        // The register button turns the same form into register mode rather than opening another
        // screen.
        form.registerButton.performClick();
        assertTrue(form.isRegisterMode());
        form.registerAccountInput.setText("bob@example.com");
        form.registerPasswordInput.setText("pw1");
        form.passwordRepeatInput.setText("pw1");
        form.nicknameInput.setText("Bob");
        form.registerSubmitButton.performClick();
        Wait.until(screen::isFinishing);
        // A successful register logs the new user in at once and closes the screen. The request
        // sends email, nickname and password.
        assertEquals("{\"email\":\"bob@example.com\",\"nickname\":\"Bob\",\"password\":\"pw1\"}",
                StubServers.last("/api/accounts/register").decrypted("data"));
        String bob = AccountStub.accounts.get("bob@example.com").userId;
        assertLoggedIn(bob);

        SysatoUtils.logout(game, logout);
        logIn("bob@example.com", "pw1");
        // Three entries: the login after registering, the logout, then the login through the
        // password form.
        assertEquals(3, heard.size());
        assertLoggedIn(bob);
    }

    @Test
    public void registerChecksEachFieldAndRefusesATakenAccount() {
        AccountStub.accounts.put("taken", new AccountStub.Account("x", null));
        SysatoUtils.login(game, login);
        SysatoActivity screen = started();
        LoginLayout form = form(screen);
        form.registerButton.performClick();
        // The register count is taken first to show that none of the local checks below sends a
        // request.
        int registers = sent("/api/accounts/register");
        form.registerSubmitButton.performClick();
        // The checks run in order (account, password, matching repeat), each with its own toast.
        assertEquals("Please enter an account to register", toast());
        form.registerAccountInput.setText("taken");
        form.registerSubmitButton.performClick();
        assertEquals("Please enter your password", toast());
        form.registerPasswordInput.setText("a");
        form.passwordRepeatInput.setText("b");
        form.registerSubmitButton.performClick();
        assertEquals("The passwords do not match", toast());
        assertEquals(registers, sent("/api/accounts/register"));
        form.passwordRepeatInput.setText("a");
        form.registerSubmitButton.performClick();
        // Only the taken account reaches the server, which refuses it and leaves the screen open.
        Wait.until(() -> "This account already exists".equals(toast()));
        assertFalse(screen.isFinishing());

        // The back arrow leaves the register form first; then Back twice within a second leaves with 1001.
        form.backIcon.performClick();
        assertFalse(form.isRegisterMode());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        screen.dispatchKeyEvent(back);
        // The first Back only warns and keeps the screen open.
        assertEquals("Press back again to leave", toast());
        assertFalse(screen.isFinishing());
        screen.dispatchKeyEvent(back);
        assertTrue(screen.isFinishing());
        // The double Back reports error_code=1001 to the login listener, and that is the only
        // entry in this test.
        assertEquals(List.of("error_code=1001"), heard);
    }

    @Test
    public void fastLoginRegistersAGuestThenUsesItsToken() {
        // Counting fastRegister calls first shows the second fast login reuses the guest's token
        // instead of registering again.
        int registers = sent("/api/accounts/fastRegister");
        SysatoUtils.fastLogin(game, login);
        SysatoActivity screen = started();
        Wait.until(screen::isFinishing);
        // Guest registration sends only the app key.
        assertEquals("{\"app_key\":\"security-app-key\"}",
                StubServers.last("/api/accounts/fastRegister").decrypted("data"));
        // The guest's user id is read from the first success entry, because it is created by the
        // server.
        String guest = heard.get(0).split(" ")[1];
        assertLoggedIn(guest);

        String saved = token();
        AppEnvironment.userId = null;
        SysatoUtils.fastLogin(game, login);
        SysatoActivity again = started();
        Wait.until(again::isFinishing);
        assertEquals(saved, StubServers.last("/api/accounts/check").param("access_token"));
        assertEquals(registers + 1, sent("/api/accounts/fastRegister"));
        assertLoggedIn(guest);
    }

    @Test
    public void fastLoginWithoutAppKeyFailsAndAnUnknownTokenAsksWhatToDo() {
        String appKey = AppEnvironment.appKey;
        // Without an app key, fast login fails with error_code=1003 and saves no token. The key is
        // restored right after so the rest of the test has it.
        AppEnvironment.appKey = null;
        SysatoUtils.fastLogin(game, login);
        SysatoActivity screen = started();
        Wait.until(screen::isFinishing);
        AppEnvironment.appKey = appKey;
        assertEquals("error_code=1003", heard.get(0));
        assertNull(token());

        int told = heard.size();
        // The stub does not know this token, so the check fails and the login screen asks with a
        // dialog instead of closing.
        PreferenceUtils.putString(game, "user_token", "forged");
        SysatoUtils.login(game, login);
        SysatoActivity loginScreen = started();
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your session could not be checked", shadowOf(dialog).getMessage().toString());
        // The negative button dismisses the dialog and shows the password form, and nothing is
        // reported to the game.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the work the click posted before visibility is read.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, form(loginScreen).getVisibility());
        assertEquals(told, heard.size());
    }

    @Test
    public void facebookLoginEndsInGameCenterLogin() throws Exception {
        SysatoUtils.login(game, login);
        SysatoActivity screen = started();
        assertEquals(View.VISIBLE, form(screen).facebookButton.getVisibility());
        form(screen).facebookButton.performClick();
        // The Facebook button starts sign-in for a result. A cancelled result below sends no
        // game-center login.
        Intent signIn = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(LoginManager.LOGIN_ACTION, signIn.getAction());
        int logins = sent("/api/accounts/login");
        shadowOf(screen).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertEquals(logins, sent("/api/accounts/login"));

        form(screen).facebookButton.performClick();
        signIn = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The sign-in result is built by hand with the extras LoginManager defines.
        Intent account = new Intent()
                .putExtra(LoginManager.EXTRA_USER_ID, "fb-77")
                .putExtra(LoginManager.EXTRA_NAME, "Cat")
                .putExtra(LoginManager.EXTRA_PICTURE, "http://pics.example/cat.png")
                .putExtra(LoginManager.EXTRA_TOKEN, "fb-token")
                .putExtra(LoginManager.EXTRA_EXPIRES, 2000000000000L);
        shadowOf(screen).receiveResult(signIn, Activity.RESULT_OK, account);
        Wait.until(screen::isFinishing);
        // The expiry arrives in milliseconds (2000000000000) and is sent in seconds (2000000000),
        // together with type 2 and anonymous_user_id 0. The stub then keys the account as
        // facebook:fb-77.
        assertEquals("{\"type\":\"2\",\"facebook_id\":\"fb-77\",\"nickname\":\"Cat\","
                + "\"image_url\":\"http://pics.example/cat.png\",\"access_token\":\"fb-token\","
                + "\"expire_at\":\"2000000000\",\"anonymous_user_id\":\"0\"}",
                StubServers.last("/api/accounts/login").decrypted("data"));
        // One entry only, because the cancelled attempt reported nothing.
        assertEquals(1, heard.size());
        assertLoggedIn(AccountStub.accounts.get("facebook:fb-77").userId);
    }

    @Test
    public void logoutClearsTheSessionAndFailsWithNobodyLoggedIn() {
        AccountStub.accounts.put("dan", new AccountStub.Account("pw", null));
        logIn("dan", "pw");
        // Logout clears both the in-memory user id and the saved token.
        SysatoUtils.logout(game, logout);
        assertNull(AppEnvironment.userId);
        assertNull(token());
        // With nobody logged in, a second logout fails, and a password change fails with
        // error_code=1004 without starting any screen.
        SysatoUtils.logout(game, logout);
        SysatoUtils.changePassword(game, modify);
        assertNull(shadowOf(game).getNextStartedActivity());
        // subList(1, 4) skips the login success at index 0.
        assertEquals(List.of("logged out", "logout failed", "error_code=1004"), heard.subList(1, 4));

        SysatoUtils.login(game, login);
        // With no saved token, the login form is shown right away instead of taking the token
        // path.
        assertEquals(View.VISIBLE, form(started()).getVisibility());
    }

    @Test
    public void changePasswordForTheLoggedInUser() throws Exception {
        AccountStub.Account eve = new AccountStub.Account("old", null);
        AccountStub.accounts.put("eve", eve);
        logIn("eve", "old");

        SysatoUtils.changePassword(game, modify);
        SysatoActivity screen = started();
        ModifyPasswordView view = (ModifyPasswordView) screen.hostedFragment.getView();
        int changes = sent("/api/users/modifyPassword");
        // The local checks run in order (old, new, repeat, then a case-sensitive match, so neW
        // differs from new), and none sends a request.
        view.submitButton.performClick();
        assertEquals("Please enter the old password", toast());
        view.originalPasswordInput.setText("old");
        view.submitButton.performClick();
        assertEquals("Please enter the new password", toast());
        view.newPasswordInput.setText("new");
        view.submitButton.performClick();
        assertEquals("Please repeat the password", toast());
        view.confirmPasswordInput.setText("neW");
        view.submitButton.performClick();
        assertEquals("The passwords do not match", toast());
        assertEquals(changes, sent("/api/users/modifyPassword"));
        view.confirmPasswordInput.setText("new");
        // The done action on the repeat field submits just as the button does.
        view.confirmPasswordInput.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        Wait.until(screen::isFinishing);
        // The change request names the logged-in user's id along with the old and new passwords.
        assertEquals("{\"id\":\"" + eve.userId + "\",\"oldpassword\":\"old\",\"newpassword\":\"new\"}",
                StubServers.last("/api/users/modifyPassword").decrypted("data"));
        // Index 1 because the login success sits at index 0.
        assertEquals("modified", heard.get(1));

        SysatoUtils.logout(game, logout);
        SysatoUtils.login(game, login);
        SysatoActivity loginScreen = started();
        // The account is not typed here; the form is relied on to be prefilled with the last
        // account, eve.
        form(loginScreen).passwordInput.setText("old");
        form(loginScreen).loginButton.performClick();
        Wait.until(() -> "Wrong account or password".equals(toast()));
        form(loginScreen).passwordInput.setText("new");
        form(loginScreen).loginButton.performClick();
        Wait.until(loginScreen::isFinishing);
        assertLoggedIn(eve.userId);

        // A change that uses the now-wrong old password is refused by the server and reported as
        // error_code=1023, yet the screen still closes.
        SysatoUtils.changePassword(game, modify);
        screen = started();
        view = (ModifyPasswordView) screen.hostedFragment.getView();
        view.originalPasswordInput.setText("old");
        view.newPasswordInput.setText("newer");
        view.confirmPasswordInput.setText("newer");
        view.submitButton.performClick();
        Wait.until(screen::isFinishing);
        assertEquals("error_code=1023", heard.get(heard.size() - 1));
    }
}
