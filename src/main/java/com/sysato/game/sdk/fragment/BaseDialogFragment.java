/*
 * Base for the SDK's fragments. A static registry passes objects such as callbacks to fragments by
 * integer key, and one loading dialog is reused across showLoading calls. A caller registers an
 * object and puts the returned key in the fragment's arguments; the fragment then calls lookup and
 * later unregister. handleActivityResult and handleKeyEvent return false unless a subclass
 * overrides them.
 */
package com.sysato.game.sdk.fragment;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.SparseArray;
import android.view.KeyEvent;

import com.sysato.game.sdk.ui.FeedbackDialog;

public class BaseDialogFragment extends Fragment {
    /**
     * Keys start at 0 and rise by one per register, so none is reused within a process.
     */
    private static int nextKey = 0;
    private static SparseArray<Object> pendingObjects = new SparseArray<Object>();
    private FeedbackDialog loadingDialog;

    public static int register(Object obj) {
        int id = nextKey;
        nextKey++;

        pendingObjects.put(id, obj);
        return id;
    }

    protected static Object lookup(int id) {
        return pendingObjects.get(id);
    }

    protected static void unregister(int id) {
        pendingObjects.remove(id);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {

        return false;
    }

    public boolean handleKeyEvent(KeyEvent event) {
        return false;
    }

    public void dismissLoading() {
        // If dismiss throws IllegalArgumentException, it is ignored and loadingDialog keeps the
        // old dialog.
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }catch (IllegalArgumentException e){

        }
    }

    public void showLoading(String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        if (loadingDialog == null) {
            loadingDialog = new FeedbackDialog(getActivity());
            loadingDialog.setMessage(message);
            loadingDialog.setCancelable(cancelable);
            // The cancel listener is set only for cancelable dialogs; a later non-cancelable call
            // keeps any listener set before.
            if (cancelable) {
                loadingDialog.setOnCancelListener(cancelListener);
            }
        } else {
            loadingDialog.setCancelable(cancelable);
            if (cancelable) {
                loadingDialog.setOnCancelListener(cancelListener);
            }
            loadingDialog.setMessage(message);
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }
}
