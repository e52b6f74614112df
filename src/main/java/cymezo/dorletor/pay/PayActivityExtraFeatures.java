/*
 * Lets a pay plugin receive an activity result's request code, result code and data.
 */
package cymezo.dorletor.pay;

import android.content.Intent;

public interface PayActivityExtraFeatures {

	void result(int requestCode, int resultCode, Intent data);
}
