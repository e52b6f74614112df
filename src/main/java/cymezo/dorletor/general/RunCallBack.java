/*
 * The callback RUtils stores and runs when the web screen is destroyed.
 */
package cymezo.dorletor.general;

public interface RunCallBack {

	void run();
}
