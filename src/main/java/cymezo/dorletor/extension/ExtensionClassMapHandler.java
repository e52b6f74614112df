/*
 * Lists the fully qualified class names ExtensionHandler tries to load, in load order.
 */
package cymezo.dorletor.extension;

/**
 * The extension modules the agent loads.
 */
public class ExtensionClassMapHandler {

	private static final String[] mExtends = { "com.dorletor.extend.umeng.UMengShare",
			"com.dorletor.extend.umeng.UMengFeedback", "com.dorletor.extend.umeng.UMengMMQTMessage" };

	public static String[] getExtendsFullClassNames() {
		return mExtends;
	}
}
