package cymezo.dorletor.share;

/**
 * The game's listener for the result of a share, handed on to the share extension.
 */
public interface ShareCallBack {

	/**
	 * isSuccess is the outcome of the share as it was reported.
	 */
	void onShare(boolean isSuccess);
}
