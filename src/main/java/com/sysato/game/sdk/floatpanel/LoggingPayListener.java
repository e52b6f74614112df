package com.sysato.game.sdk.floatpanel;

import android.util.Log;

import com.sysato.game.sdk.OnPayListener;

/**
 * Only logs each payment result under "tag"; no UI or state is updated.
 */
class LoggingPayListener implements OnPayListener {

    final PayClickListener payClickListener;

    LoggingPayListener(PayClickListener payClickListener) {
        this.payClickListener = payClickListener;
    }

    @Override
    public void onPayFailed(int payChannel, String orderId, String message) {
        Log.e("tag", "onPayFailed");

    }

    @Override
    public void onPayPending(int payChannel, String message) {
        Log.e("tag", "onPayPending");
    }

    @Override
    public void onPaySuccess(int payChannel, String message) {

        Log.e("tag", "onPaySuccess");
    }
}
