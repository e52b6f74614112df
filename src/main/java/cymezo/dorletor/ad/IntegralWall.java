package cymezo.dorletor.ad;

/**
 * An offer wall, where the player earns points.
 */
public abstract class IntegralWall {

	public interface OnExchangeListener {

		/**
		 * Called with the points an exchange gives.
		 */
		void onExchange(int integral);
	}
}
