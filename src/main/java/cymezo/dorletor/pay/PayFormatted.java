package cymezo.dorletor.pay;

/**
 * A pay plugin that can give the price text of each pay point.
 */
public interface PayFormatted {

	/**
	 * The price of the pay point as text.
	 */
	String getPayAmount(int id);
}
