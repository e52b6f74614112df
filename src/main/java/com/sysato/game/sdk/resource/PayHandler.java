/*
 * Runs on the looper it is given and re-sends the PayRequest carried in each delayed message's
 * obj.
 */
package com.sysato.game.sdk.resource;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class PayHandler extends Handler{

	PayHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		PayDispatcher.sendRequest((PayRequest) msg.obj);
	}
}
