/*
 * Loads the app's online parameters and a review switch from the server, then opens the next
 * activity through a timer once loading finishes or times out. loadOnlineData must run first with
 * the starting StartActivity as context: it stores that context, asks Provinces for a region, and
 * sends the parameter request with it. The response is kept in memory and each name/value pair is
 * copied into ShareManager. getOnlineString then reads from memory, or from ShareManager when
 * nothing is loaded. The static flags are shared between the HTTP callbacks and the timer thread,
 * which polls every two seconds to decide when to launch.
 */
package cymezo.dorletor.agent.taskhandler;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.Timer;
import java.util.TimerTask;

import cymezo.dorletor.agent.activity.StartActivity;
import cymezo.dorletor.agent.other.BaiDuPropaganda;
import cymezo.dorletor.agent.taskhandler.rules.RuleHandler;
import cymezo.dorletor.agent.util.Utils;
import cymezo.dorletor.general.API;
import cymezo.dorletor.general.RUtils;
import cymezo.dorletor.general.ShareManager;
import cymezo.dorletor.listener.ProvincesCallListener;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线任务接口,所有关于在线内容的接口都放在此类里
 */
public class OnlineTaskHandler {

    /**
     * Set by loadOnlineData. Every HTTP error path, isApkDebugable and getPkgName read it, so they
     * need loadOnlineData to have run first.
     */
    private static Context mContext;
    private static Timer timer;
    /**
     * Set by the first timer tick that finds loading unfinished, and cleared by goActivity. If it
     * is still set on the next tick, loading took longer than one interval.
     */
    private static volatile Boolean isOutTimer = false;
    /**
     * Last parameter response, or null before a response arrives and after destroy.
     */
    private static JSONObject _data = null;
    /**
     * Becomes true when loading ends (goActivity) or at the first tick. The tick after that
     * launches the activity.
     */
    private static volatile Boolean _activity = false;
    /**
     * Starts true, and every failure path sets it back to true. Only a parsed isInReviewing other
     * than 1 turns it off.
     */
    private static Boolean _isReview = true;
    private static Boolean _isOver = false;
    /**
     * Debug switch taken from the online "debug" parameter in goActivity.
     */
    private static Boolean _isBebug = false;

    /**
     * 加载在线参数信息
     *
     * @param pContext
     */
    public static void loadOnlineData(Context pContext) {
        // ShareManager must be initialised before any key is written or read below.
        ShareManager.init(pContext);
        ShareManager.updateKey("KENG_URL", null);
        mContext = pContext;
        FunctionLimitHandler.init();
        // Result code 1 sends the literal text "null" as the province. Any other code sends the
        // callback's message.
        Provinces.init(new ProvincesCallListener() {
            @Override
            public void call(int code, String msg) {
                Log.i("CymeZo", "状态" + code + " " + msg);
                if (code == 1) {
                    initOnlineData("null");
                } else {
                    initOnlineData(msg);
                }
            }
        });

        // 开启获取在线参数的定时器
        TimerTask task = new TimerTask() {

            // Launch timing, traced with ticks at 2s and 4s. If loading ends at 1s, the 2s tick
            // launches. If loading ends at 3s, the 2s tick sets both flags, goActivity clears the
            // timeout flag, and the 4s tick launches with no warning. If loading never ends, the
            // 4s tick logs the timeout and launches anyway.
            @Override
            public void run() {
                // 检查状态
                if (isOutTimer) {
                    Log.e("CymeZo", "在线参数初始化超时");
                }
                // 跳转Activity
                if (!_activity) {
                    isOutTimer = true;
                    _activity = true;
                } else {
                    // 销毁Timer
                    if (timer != null) {
                        timer.cancel();
                    }
                    _isOver = true;
                    // 跳转Activity
                    String pActivity = Utils.getMetaDataKey(mContext, "KENG_ACTIVITY");
                    ((StartActivity) mContext).runActivity(pActivity);
                }
            }
        };
        // The timer runs on its own thread, so the launch call is made from that thread and not
        // from the caller's.
        timer = new Timer();
        // 延迟2秒，两秒间隔检查一次
        timer.schedule(task, 2000, 2000);

        // 初始化审核开关
        initReview();

        // 激活推广
        String pPromotion = Utils.getMetaDataKey(pContext, "KENG_PROMOTION");
        // The activation request is sent only once per install. active records success under
        // KENG_PROMOTION_DO, and a failed attempt is retried on the next load.
        if (pPromotion != null && !pPromotion.equals("")) {
            if (isApkDebugable()) {
                Log.i("CymeZo", "该应用存在推广码：" + pPromotion);
            }
            // 被激活过就不激活了
            if (!"true".equals(ShareManager.getString("KENG_PROMOTION_DO"))) {
                active(pPromotion);
            }
        } else {
            if (isApkDebugable()) {
                Log.w("CymeZo", "该应用无推广码");
            }
        }
    }

    /**
     * 获取在线参数信息
     */
    private static void initOnlineData(String provinces) {
        AsyncHttpClient client = new AsyncHttpClient();
        // The province is appended after the base URL. An "error" base therefore shows up as the
        // "error&" prefix.
        String URL = API.getClientURL(client, "getParameters") + "&province=" + provinces;
        // A bad configuration still calls goActivity, so startup continues on defaults instead of
        // waiting for the timeout.
        if (URL.startsWith("error&")) {
            Log.e("CymeZo", "AndroidManfest配置信息不完整");
            Utils.showLongToast(mContext, "AndroidManfest配置信息不完整");
            goActivity();
        } else {
            client.get(URL, new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    Log.e("CymeZo", "在线参数请求失败，原因：无法请求网络");
                    goActivity();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    if (statusCode == 200) {
                        saveJsonData(response);
                        if (OnlineTaskHandler.isCanDebug()) {
                            Log.i("CymeZo", "在线参数请求完毕");
                        }
                        if (OnlineTaskHandler.isCanDebug()) {
                            Log.i("CymeZo", "在线参数：" + response.toString());
                        }
                        goActivity();
                    } else {
                        Log.e("CymeZo", "在线参数请求失败，原因：格式错误");
                        goActivity();
                    }

                }
            });
        }
    }

    /**
     * 将Json格式数据 解析、保存到SharePreference里
     *
     * @param data
     */
    private static void saveJsonData(JSONObject data) {
        // A JSONException on any entry stops the loop. Entries saved before it stay in
        // ShareManager.
        _data = data;
        try {
            JSONArray parr = _data.getJSONArray("data");
            for (int i = 0; i < parr.length(); i++) {
                JSONObject pdata = parr.getJSONObject(i);
                ShareManager.updateKey(pdata.getString("name"), pdata.getString("value"));

                // 支付优先级设置
                if (pdata.getString("name").equals("pay_use_priority")) {
                    Log.i("CymeZo", "设置支付优先级：" + pdata.getString("value"));
                    // A non-numeric value sets no priority; the entries after it are still saved.
                    try {
                        PayTaskHandler.setMobilePriority(Integer.parseInt(pdata.getString("value")));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every outcome of the parameter request ends here, successful or not. That is what lets the
     * timer launch on its next tick.
     */
    private static void goActivity() {
        _activity = true;
        isOutTimer = false;
        // With no data loaded, the fallback string from getOnlineString simply compares unequal to
        // "true".
        _isBebug = getOnlineString("debug").equals("true");
        Log.i("CymeZo", "LogDebug:" + isCanDebug());
    }

    public static JSONObject getOnlineData() {
        return _data;
    }

    private static void initReview() {
        AsyncHttpClient client = new AsyncHttpClient();
        // Sent at the same time as the parameter request. Its answer can arrive before or after
        // the activity launches.
        String URL = API.getClientURL(client, "getAuditSwitch");
        if (URL.equals("error")) {
            Log.e("CymeZo", "AndroidManfest配置信息不完整");
            Utils.showLongToast(mContext, "AndroidManfest配置信息不完整");
        } else {
            client.get(URL, new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    Log.e("CymeZo", "Review初始化失败");
                    _isReview = true;
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    if (statusCode == 200) {

                        if (OnlineTaskHandler.isCanDebug()) {
                            // 打印审核开关的返回数据
                            Log.i("CymeZo", "Review初始化成功" + response.toString());
                        }

                        // 解析数据
                        int reviewTag = 1;
                        try {
                            // If the field is missing or malformed, reviewTag stays 1 and review
                            // mode stays on. Only a parsed value other than 1, for example 0,
                            // turns it off.
                            reviewTag = response.getJSONObject("data").getInt("isInReviewing");
                        } catch (JSONException e) {
                            Log.w("CymeZo", "Review格式出错");
                        }
                        // The same flag is passed to RUtils and the ad component, so all three
                        // agree.
                        _isReview = (reviewTag == 1);
                        RUtils.setIsReview(_isReview);

                        // 广告联盟审核开关设置
                        BaiDuPropaganda.getInstance().setAvailable(_isReview);
                    } else {
                        Log.e("CymeZo", "Review初始化失败，原因：格式错误");
                        _isReview = true;
                    }
                }
            });
        }
    }

    public static Boolean isReview() {
        // The is_review_forever rule overrides the server switch.
        if (RuleHandler.getRule("is_review_forever")) {
            return true;
        }
        return _isReview;
    }

    public static Boolean isCanDebug() {
        // A debuggable build always logs, whatever the online "debug" value is.
        if (isApkDebugable())
            return true;
        return _isBebug;
    }

    public static boolean isApkDebugable() {
        try {
            // Any exception gives false, including a null context when loadOnlineData has not run
            // yet.
            PackageInfo pkginfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pkginfo != null) {
                ApplicationInfo info = pkginfo.applicationInfo;
                return (0 != (info.flags & ApplicationInfo.FLAG_DEBUGGABLE));
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Looks in three places in order. First is the loaded response, then the value saved in
     * ShareManager, possibly by an earlier run, and last the fallback text "error json".
     */
    public static String getOnlineString(String key) {
        JSONObject pObject = getOnlineData();
        String jsonStringConfig;
        if (pObject != null && pObject.has("data")) {
            jsonStringConfig = Utils.getJSONStringConfig(pObject, key);
        } else {
            String shareString = ShareManager.getString(key);
            if (shareString != null) {
                jsonStringConfig = ShareManager.getString(key);
            } else {
                jsonStringConfig = "error json";
            }
        }
        return jsonStringConfig;
    }

    /**
     * Returns 0 when no response is loaded. Unlike getOnlineString, this does not fall back to
     * ShareManager.
     */
    public static int getOnlineInteger(String key) {
        JSONObject pObject = getOnlineData();
        if (pObject != null && pObject.has("data")) {
            return Utils.getJSONIntConfig(pObject, key);
        }
        return 0;
    }

    /**
     * Returns the whole loaded response as text, or "" when it is missing or has no "data" array.
     */
    public static String getString() {
        JSONObject pObject = getOnlineData();
        if (pObject != null && pObject.has("data")) {
            return pObject.toString();
        }
        return "";
    }

    public static String getPkgName() {
        // This keeps at most the first three segments. "a.b.c.d" gives "a.b.c", and "a.b" gives
        // "a.b".
        String[] pkgArr = mContext.getPackageName().split("\\.");
        String pkg = "";
        for (int i = 0; i < pkgArr.length; i++) {
            pkg += ((i != 0) ? "." : "") + pkgArr[i];
            if (i == 2) {
                break;
            }
        }
        return pkg;
    }

    /**
     * After this, getOnlineString falls back to ShareManager values until parameters are loaded
     * again.
     */
    public static void destroy() {
        _isOver = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        _data = null;
    }

    /**
     * Marks the promotion code as done only when the server answers 200.
     */
    protected static void active(String code) {
        AsyncHttpClient client = new AsyncHttpClient();
        API.updateClient(client);
        String URL = API.getActive(code);
        Log.i("CymeZo", "正在激活应用：" + URL);
        if (URL.equals("error")) {
            Log.e("CymeZo", "AndroidManfest配置信息不完整");
            Utils.showLongToast(mContext, "AndroidManfest配置信息不完整");
        } else {
            client.get(URL, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (statusCode == 200) {
                        Log.i("CymeZo", "该应用激活成功");
                        // 存入本地，标明已被激活，不需要再次激活
                        ShareManager.updateKey("KENG_PROMOTION_DO", "true");
                    } else {
                        Log.e("CymeZo", "激活失败，访问URL发生了异常");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                    Log.e("CymeZo", "激活失败，网络异常：" + statusCode);
                }
            });
        }
    }

}
