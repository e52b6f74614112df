/*
 * Reports whether a pay or a query succeeded, with the item id involved.
 */
package cymezo.dorletor.pay;

public interface OnPayListener {

	void onPostPay(boolean isSuccess, int id);

	void onPostQuery(boolean isSuccess, int id);
}
