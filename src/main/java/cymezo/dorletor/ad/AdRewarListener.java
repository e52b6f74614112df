package cymezo.dorletor.ad;

/**
 * The game's listener for the reward of a rewarded video.
 */
public interface AdRewarListener {

	/**
	 * Gets the name of the ad the reward came from.
	 */
	void onRewar(String adName);

	void onError(String msg);
}
