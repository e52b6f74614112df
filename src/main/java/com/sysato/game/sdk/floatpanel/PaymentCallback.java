/*
 * Decides whether the pay views show once a payment channel is created. A web channel shows them
 * directly; any other type posts message 1 so PanelHandler follows the server's payOnline switch.
 */
package com.sysato.game.sdk.floatpanel;

import com.sysato.game.sdk.floatwindow.FloatWindowManager;
import com.bravovio.payment.PaymentBase;
import com.bravovio.payment.PaymentChannelCallback;
import com.bravovio.payment.PaymentLoader;

class PaymentCallback implements PaymentChannelCallback {

    final PanelHandler handler;

    PaymentCallback(PanelHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onChannelCreated(PaymentBase paymentbase) {
        if (!"web".equals(PaymentLoader.sPaymentType)) {
            // 当支付通道不是web的时候，按服务器的开关显示或隐藏
            handler.sendEmptyMessage(1);
            return;
        }
        // 当支付通道是web的时候，直接显示
        handler.owner.showPanel(FloatWindowManager.menuWindow);
    }
}
