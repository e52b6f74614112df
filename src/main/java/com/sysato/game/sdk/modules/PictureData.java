package com.sysato.game.sdk.modules;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * A picture handed to a handler in a Bundle under "pic". The bitmap is not serialized, so the
 * Bundle must stay in this process.
 */
public class PictureData implements Serializable {
    /**
     * Because the field is transient, it is null after any real serialization round trip.
     */
    public transient Bitmap bitmap;
}
