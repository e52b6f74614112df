/*
 * Base for ad managers: an initialized flag, reported by getState as 1 or 0, and the current ad
 * name.
 */
package cymezo.dorletor.ad.manager;

public class AdManager {

	protected boolean mIsInitialized;
	protected String currentAdName="unknown";

    public int getState() {
        return mIsInitialized ? 1 : 0;
    }

    public String getCurrentAdName() {
        return currentAdName;
    }
}
