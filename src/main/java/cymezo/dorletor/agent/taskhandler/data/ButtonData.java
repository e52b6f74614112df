package cymezo.dorletor.agent.taskhandler.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One button ad of the server: showType 0 shows the image page, 1 opens jumpUrl, 2 downloads it.
 */
public class ButtonData {

	public String adKey;
	public int showType;
	public String image;
	public String jumpUrl;

	public ButtonData(JSONObject json) throws JSONException {
		// adKey and showType are required and throw when missing; image and jumpUrl become empty
		// text instead.
		adKey = json.getString("adKey");
		showType = json.getInt("showType");
		image = json.optString("image");
		jumpUrl = json.optString("jumpUrl");
	}
}
