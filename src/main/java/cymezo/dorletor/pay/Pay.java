package cymezo.dorletor.pay;

import android.content.Context;

/**
 * The base of a pay plugin, which wraps one billing SDK and reports each outcome to
 * mOnPayListener; the constructor runs onInit.
 */
public abstract class Pay {

	protected Context mContext;
	protected OnPayListener mOnPayListener;

	public Pay(Context context, OnPayListener listener) {
		mContext = context;
		mOnPayListener = listener;
		// onInit runs inside this constructor, before any subclass field initializer, so it must
		// not rely on subclass fields.
		onInit();
	}

	protected abstract void onInit();

	/**
	 * The kind of channel the plugin pays through, matched against the online pay_use_priority.
	 */
	public abstract int getPayChannel();

	public abstract void pay(int id);

	public abstract void query(int id);

	public abstract void destroy();
}
