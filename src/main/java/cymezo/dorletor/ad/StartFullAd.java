/*
 * Base for a full-screen start ad: start builds a RelativeLayout from the context in RUtils, lays
 * it over the activity's content at full width and height, keeps it in mContainer for subclasses
 * and returns false.
 */
package cymezo.dorletor.ad;

import android.app.Activity;
import android.widget.RelativeLayout;

import cymezo.dorletor.general.RUtils;

public class StartFullAd {
    protected RelativeLayout mContainer;

    public StartFullAd() {
    }

    public Boolean start(final AdListener listener) {
        // The context must be an Activity, otherwise the cast throws.
        mContainer = new RelativeLayout(RUtils.getContext());
        ((Activity)RUtils.getContext()).addContentView(mContainer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        return false;
    }
}
