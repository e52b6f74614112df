/*
 * Hosts one SDK screen, chosen by the intent's "auto_action" code, as a fragment in a full-screen
 * container built in code. It also requests the overlay permission through PermissionHelper and
 * receives that library's callbacks. When an explanation is needed, it shows a single reused
 * dialog. The dialog's button calls permissionHelper again through the two click listener classes.
 * Key events and activity results are offered first to the fragment in the container. For that
 * reason, onCreate must have set fragmentContainerId and permissionHelper before those calls
 * arrive.
 */
package com.sysato.game.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.fastaccess.permission.base.PermissionHelper;
import com.fastaccess.permission.base.callback.OnPermissionCallback;
import com.sysato.game.sdk.fragment.BaseDialogFragment;
import com.sysato.game.sdk.fragment.FacebookShareFragment;
import com.sysato.game.sdk.fragment.FeedbackFragment;
import com.sysato.game.sdk.fragment.InviteFragment;
import com.sysato.game.sdk.fragment.LoginFragment;
import com.sysato.game.sdk.fragment.MessageCenterFragment;
import com.sysato.game.sdk.fragment.WebPageFragment;
import com.sysato.game.sdk.fragment.ModifyPasswordFragment;
import com.sysato.game.sdk.fragment.PayFragment;
import com.sysato.game.sdk.fragment.QueryFragment;
import com.sysato.game.sdk.fragment.TokenLoginFragment;
import com.sysato.game.sdk.fragment.UserPanelFragment;
import com.sysato.game.sdk.resource.ResourceUtil;

import java.util.Arrays;

public class SysatoActivity extends Activity implements OnPermissionCallback {
    public BaseDialogFragment hostedFragment;
    /**
     * The id is generated at runtime because the container has no layout resource. Every fragment
     * lookup uses it.
     */
    private int fragmentContainerId;


    PermissionHelper permissionHelper;

    /**
     * This holds the result of the latest batch check of overlayPermissions.
     */
    private String[] declinedPermissions;
    /**
     * When true, explanation requests take the batch path that lists all declined permissions in
     * one dialog.
     */
    private boolean combinedExplanation = true;
    /**
     * Both dialog builders share this single dialog. Each call only replaces its button listener
     * and message, so repeated requests never stack dialogs.
     */
    private AlertDialog explanationDialog;

    private static final String[] overlayPermissions = {
            Manifest.permission.SYSTEM_ALERT_WINDOW};


    /**
     * Maps an auto_action code to a new fragment: 1 login, 2 query, 3 pay, 4 change password, 5
     * share, 6 invite, 7 token login, 8 user panel, 9 feedback, 10 web page, 11 message center.
     * Any other code returns null, and onCreate then hosts nothing.
     */
    private BaseDialogFragment createFragment(int actionFlag) {
        BaseDialogFragment fragment = null;
        if (1 == actionFlag) {
            fragment = new LoginFragment();
        } else if (7 == actionFlag) {
            ResourceUtil.logError("ACTION_FAST_REGISTER");
            fragment = new TokenLoginFragment();
        } else if (4 == actionFlag) {
            fragment = new ModifyPasswordFragment();
        } else if (2 == actionFlag) {
            fragment = new QueryFragment();
        } else if (3 == actionFlag) {
            fragment = new PayFragment();
        } else if (5 == actionFlag) {
            fragment = new FacebookShareFragment();
        } else if (6 == actionFlag) {
            fragment = new InviteFragment();
        } else if (8 == actionFlag) {
            fragment = new UserPanelFragment();
        } else if (9 == actionFlag) {
            fragment = new FeedbackFragment();
        } else if (10 == actionFlag) {
            fragment = new WebPageFragment();
        } else if (11 == actionFlag) {
            fragment = new MessageCenterFragment();
        }
        return fragment;
    }

    /**
     * The dialog is created on first use with only a title. Its positive button is then rebound on
     * each call, so a tap requests the permission passed in most recently.
     */
    public AlertDialog buildExplanationDialog(final String permission) {
        if (explanationDialog == null) {
            explanationDialog = new AlertDialog.Builder(this)
                    .setTitle("Permission Needs Explanation")
                    .create();
        }
        explanationDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Request",
                new PermissionClickListener(this, permission));
        explanationDialog.setMessage("Permission need explanation" + " (" + permission + ")");
        return explanationDialog;
    }


    /**
     * The message shows the text already joined by the caller. The button requests the whole
     * array. For example, with one declined overlay permission, the message reads "Permissions
     * need explanation (android.permission.SYSTEM_ALERT_WINDOW" plus a newline and ")".
     */
    public AlertDialog buildMultiExplanationDialog(final String[] permissions, String permission) {
        if (explanationDialog == null) {
            explanationDialog = new AlertDialog.Builder(this)
                    .setTitle("Permission Needs Explanation")
                    .create();
        }
        explanationDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Request",
                new PermissionsClickListener(this, permissions));
        explanationDialog.setMessage("Permissions need explanation" + " (" + permission + ")");
        return explanationDialog;
    }

    /**
     * The hosted fragment gets the first chance at the key. The activity's default handling runs
     * only when there is no fragment or the fragment returns false.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        BaseDialogFragment fragment = (BaseDialogFragment)
                getFragmentManager().findFragmentById(fragmentContainerId);
        return (fragment != null && fragment.handleKeyEvent(event)) ?
                true : super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // PermissionHelper sees the result before the fragment does, so it can finish any
        // settings-screen permission flow it started.
        permissionHelper.onActivityForResult(requestCode);
        BaseDialogFragment fragment = (BaseDialogFragment)
                getFragmentManager().findFragmentById(fragmentContainerId);
        if (fragment != null) {
            fragment.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, which Android does not allow
        // the other way round.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The FrameLayout is built in code and given a generated id, so the fragment can be placed
        // without a layout resource.
        FrameLayout container = new FrameLayout(this.getApplicationContext());
        container.setId(ResourceUtil.generateViewId());
        fragmentContainerId = container.getId();
        setContentView(container);

        Bundle bundle = getIntent().getExtras();
        // A missing extras bundle or "auto_action" key makes this line throw; every launcher in
        // SysatoUtils sets the key.
        int actionFlag = (int) bundle.get("auto_action");
        // The same extras bundle becomes the fragment's arguments, so values such as listener_id,
        // pay_item_id and extra_data reach the fragment unchanged.
        hostedFragment = createFragment(actionFlag);
        if (hostedFragment != null) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            hostedFragment.setArguments(bundle);
            ft.replace(fragmentContainerId, hostedFragment, "PayFragment");

            ft.commit();
        }
        // This is created after the fragment is committed, but onActivityResult and both click
        // listeners depend on it being set.
        permissionHelper = PermissionHelper.getInstance(this);
        permissionHelper.request(overlayPermissions[0]);
    }

    @Override
    public void onNoPermissionNeeded() {
        ResourceUtil.logError("不用申请权限");
    }

    @Override
    public void onPermissionDeclined(@NonNull String[] permissionName) {
        Log.i("onPermissionDeclined", "Permission(s) " + Arrays.toString(permissionName) + " Declined");
    }

    @Override
    public void onPermissionPreGranted(@NonNull String permissionName) {
        Log.i("onPermissionPreGranted", "Permission( " + permissionName + " ) preGranted");
    }

    @Override
    public void onPermissionNeedExplanation(@NonNull String permissionName) {
        Log.i("NeedExplanation", "Permission( " + permissionName + " ) needs Explanation");
        // With combinedExplanation false, only the named permission is explained. Otherwise, all
        // declined entries of overlayPermissions are gathered and explained together.
        if (!combinedExplanation) {
            AlertDialog alertDialog = buildExplanationDialog(permissionName);
            alertDialog.show();
        } else {
            // 批量请求
            declinedPermissions = PermissionHelper.declinedPermissions(this, overlayPermissions);

            StringBuilder stringBuilder = new StringBuilder(declinedPermissions.length);
            if (declinedPermissions.length > 0) {
                for (String permission : declinedPermissions) {
                    stringBuilder.append(permission).append("\n");
                }
            }
            //noinspection ConstantConditions
            AlertDialog alertDialog = buildMultiExplanationDialog(declinedPermissions, stringBuilder.toString());
            // The check keeps a dialog that is already on screen from being shown a second time
            // when the library asks again.
            if (!alertDialog.isShowing()) {
                alertDialog.show();
            }
        }
    }

    @Override
    public void onPermissionReallyDeclined(@NonNull String permissionName) {
        // 该权限已被拒绝且不再询问，只能在设置中授予
        Log.i("ReallyDeclined", "Permission " + permissionName + " can only be granted from settingsScreen");
    }

    @Override
    public void onPermissionGranted(@NonNull String[] permissionName) {
        Log.i("onPermissionGranted", "Permission(s) " + Arrays.toString(permissionName) + " Granted");
    }
}
