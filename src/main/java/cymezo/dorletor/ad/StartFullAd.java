package cymezo.dorletor.ad;

import android.app.Activity;
import android.widget.RelativeLayout;

import cymezo.dorletor.general.RUtils;

public class StartFullAd {
    protected RelativeLayout mContainer;

    public StartFullAd() {
    }

    public Boolean start(final AdListener listener) {
        // The context must be an Activity, otherwise the cast throws; the container fills the
        // screen because -1 means MATCH_PARENT.
        mContainer = new RelativeLayout(RUtils.getContext());
        ((Activity)RUtils.getContext()).addContentView(mContainer, new RelativeLayout.LayoutParams(-1, -1));
        // Always returns false here; subclasses that show an ad decide the real result.
        return false;
    }
}
