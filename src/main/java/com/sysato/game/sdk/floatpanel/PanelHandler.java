/*
 * Runs the float panel's UI steps on its looper for FloatPanelManager. Message 0, posted by
 * FloatContentCallback, binds each content item to a menu button and creates a payment channel.
 * Message 1, posted by PaymentCallback for non-web channels, shows or hides the pay views
 * according to the profile's payOnline switch.
 */
package com.sysato.game.sdk.floatpanel;

import android.os.Handler;
import android.os.Message;

import com.sysato.game.sdk.floatwindow.FloatWindowManager;
import com.sysato.game.sdk.modules.ApiFloatContentInfo;
import com.bravovio.payment.PaymentLoader;

class PanelHandler extends Handler {

    final FloatPanelManager owner;

    PanelHandler(FloatPanelManager owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
        case 0:
            // bind float buttons
            if (owner.floatContent != null && owner.imageViews.length != 0) {
                ApiFloatContentInfo.Data data = null;
                for (int i = 0; i < owner.floatContent.data.length; i++) {
                    data = owner.floatContent.data[i];
                    // Items beyond the number of buttons are skipped; for example, 5 items and 3
                    // buttons bind only items 0 to 2.
                    if (owner.imageViews.length >= (i + 1)) {
                        owner.addFloatItem(owner.context, owner.imageViews[i], data);
                    }
                }
                // 在此处做创建支付通道
                PaymentLoader.createPayment(new PaymentCallback(this));
            }
            break;
        case 1:
            // show or hide float buttons by the pay switch
            int payOnline = Integer.parseInt(owner.userInfo.data.payOnline);
            if (0 == payOnline) {
                owner.hidePanel(FloatWindowManager.menuWindow);
            } else if (1 == payOnline) {
                owner.showPanel(FloatWindowManager.menuWindow);
            }

            break;
        default:
            break;
        }
    }
}
