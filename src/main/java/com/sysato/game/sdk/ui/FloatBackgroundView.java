package com.sysato.game.sdk.ui;

import android.content.Context;
import android.widget.ImageView;

/**
 * The picture over the float menu's icon: the icon background until the player's avatar is set,
 * stretched to the icon's size.
 */
public class FloatBackgroundView extends ImageView {
	public FloatBackgroundView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_XY);
	}
}
