package cymezo.dorletor.listener;

/**
 * Receives the province lookup's result; code tells what msg holds.
 */
public interface ProvincesCallListener {

	/**
	 * @param code 0 with the province as msg, 1 with the reason of the failure
	 */
	void call(int code, String msg);
}
