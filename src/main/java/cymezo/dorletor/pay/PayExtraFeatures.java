package cymezo.dorletor.pay;

/**
 * A pay plugin whose SDK also logs in, shows its own exit screen or its own more-games page; each
 * returns whether it did.
 */
public interface PayExtraFeatures {

	/**
	 * Boxed Boolean, so callers must expect null as well as true or false.
	 */
	Boolean login();

	Boolean exit();

	Boolean openMoreGame();
}
