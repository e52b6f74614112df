/*
 * Pay-result listener that PayClickListener registers before opening the payment screen. Each of
 * its three callbacks only writes an error-level log line and changes no state.
 */
package com.sysato.game.sdk.floatpanel;

import android.util.Log;

import com.sysato.game.sdk.OnPayListener;

class LoggingPayListener implements OnPayListener {

    final PayClickListener payClickListener;

    LoggingPayListener(PayClickListener payClickListener) {
        this.payClickListener = payClickListener;
    }

    @Override
    public void onPayFailed(int payItemId, String extraData, String msg) {
        Log.e("tag", "onPayFailed");

    }

    @Override
    public void onPayPending(int payItemId, String extraData) {
        Log.e("tag", "onPayPending");
    }

    @Override
    public void onPaySuccess(int payItemId, String extraData) {

        Log.e("tag", "onPaySuccess");
    }
}
