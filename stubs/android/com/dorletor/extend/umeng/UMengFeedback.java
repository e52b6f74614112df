package com.dorletor.extend.umeng;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the UMeng feedback module (a feedback service, not rebuilt here): feedback only
 * says that the feedback screen would open.
 */
public class UMengFeedback extends UMengModule {

	public UMengFeedback(Context context) {
		super(context);
	}

	public void feedback() {
		log("feedback");
		Toast.makeText(mContext, "Feedback", Toast.LENGTH_SHORT).show();
	}
}
