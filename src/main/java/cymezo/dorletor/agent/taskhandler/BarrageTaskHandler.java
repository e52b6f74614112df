/*
 * Static wrappers that forward connect, disconnect and send by method name to the extension class
 * "com.dorletor.extend.umeng.UMengMMQTMessage" through ExtensionHandler.
 */
package cymezo.dorletor.agent.taskhandler;

import cymezo.dorletor.extension.ExtensionHandler;
import cymezo.dorletor.general.RUtils;

//弹幕广播
public class BarrageTaskHandler{

	
	public static void connect(String pkgName, String levelName) {
		ExtensionHandler.extension("com.dorletor.extend.umeng.UMengMMQTMessage","connect",pkgName,levelName);
	}
	
	public static void connect(String levelName) {
	    // Uses the app's own package name, taken from RUtils' Context, when the caller gives none.
	    String pkg =RUtils.getContext().getPackageName();
		connect(pkg,levelName);
	}
	
	public static void disconnect() {
		ExtensionHandler.extension("com.dorletor.extend.umeng.UMengMMQTMessage","disconnect");
	}
	
	public static void send() {
		ExtensionHandler.extension("com.dorletor.extend.umeng.UMengMMQTMessage","send");
	}

	
	
}
