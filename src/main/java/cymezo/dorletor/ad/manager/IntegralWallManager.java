package cymezo.dorletor.ad.manager;

/**
 * 积分墙控制. No offer wall is loaded yet, so there is nothing to destroy.
 */
public final class IntegralWallManager extends AdManager {

	private static final IntegralWallManager mManager = new IntegralWallManager();

	public static IntegralWallManager getInstance() {
		return mManager;
	}

	private IntegralWallManager() {
	}

	/**
	 * Only resets the flag; there are no ads to release.
	 */
	public void destroy() {
		mIsInitialized = false;
	}
}
