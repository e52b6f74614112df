/*
 * A two-way outcome callback that carries no data for success or failure.
 */
package cymezo.dorletor.listener;

public interface CommonCallListener {

	void onSuccessful();

	void onFailure();
}
