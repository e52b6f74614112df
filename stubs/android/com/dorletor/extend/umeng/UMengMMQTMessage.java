package com.dorletor.extend.umeng;

import android.content.Context;

/**
 * Stand-in for the UMeng barrage (live message) module (a messaging service, not rebuilt here):
 * it keeps the channel it is connected to and logs each call; no message leaves the device.
 */
public class UMengMMQTMessage extends UMengModule {
	private String mChannel;

	public UMengMMQTMessage(Context context) {
		super(context);
	}

	public void connect(String pkgName, String levelName) {
		mChannel = pkgName + "/" + levelName;
		log("connect " + mChannel);
	}

	public void disconnect() {
		log("disconnect " + mChannel);
		mChannel = null;
	}

	public void send() {
		log("send " + mChannel);
	}
}
