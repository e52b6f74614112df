/*
 * Builds and sends the SDK's game-center and payment HTTP requests, one static method per
 * endpoint, and hands each to HttpRequestManager.sendRequest with the response class to parse into
 * and the caller's ResponseCallback. Plain lookups put their parameters straight into the query.
 * The login, registration and password calls escape each value with escapeJson, format it into a
 * JSON string, and pass that through SecurityUtils.encrypt with the same seconds-based timestamp
 * they send as "s". The class holds no fields; app identity comes from AppEnvironment's package
 * name and app key.
 */
package com.sysato.game.sdk.api;

import android.content.Context;
import android.os.Bundle;

import com.sysato.game.sdk.modules.ApiAccountsUploadIconResult;
import com.sysato.game.sdk.modules.ApiChangePassword;
import com.sysato.game.sdk.modules.ApiFloatContentInfo;
import com.sysato.game.sdk.modules.ApiGameFeedback;
import com.sysato.game.sdk.modules.ApiGoogleProducts;
import com.sysato.game.sdk.modules.ApiInformationResult;
import com.sysato.game.sdk.modules.ApiPaymentProducts;
import com.sysato.game.sdk.modules.ApiPaymentType;
import com.sysato.game.sdk.modules.ApiSearchPayment;
import com.sysato.game.sdk.modules.ApiUpload;
import com.sysato.game.sdk.modules.ApiUserInfo;
import com.sysato.game.sdk.modules.ApiUserLogin;
import com.bravovio.util.AppEnvironment;
import com.bravovio.util.SecurityUtils;
import com.bravovio.web.HttpRequest;
import com.bravovio.web.HttpRequestManager;
import com.bravovio.web.ResponseCallback;

import java.io.File;

public class GameCenterApi {

    /**
     * Sends the package name to the payment-type endpoint. ApiPaymentType carries the LocalCache
     * annotation, and getCachedPaymentType reads HttpRequestManager's cached result for that same
     * class.
     */
    public static void checkPaymentType(ResponseCallback listener) {
        String checkPaymentTypeUrl = "https://game-center.example/api/payment/checkPaymentType";
        HttpRequest httpRequest = HttpRequest.get(checkPaymentTypeUrl);
        httpRequest.addQuery("package_name", AppEnvironment.packageName);
        HttpRequestManager.sendRequest(httpRequest, ApiPaymentType.class, listener, 0, null);
    }

    /**
     * Sends no request itself; it only casts whatever the manager has cached for ApiPaymentType,
     * so the value reflects an earlier checkPaymentType reply if one was kept.
     */
    public static ApiPaymentType getCachedPaymentType() {
        return (ApiPaymentType) HttpRequestManager.getCachedResult(ApiPaymentType.class);
    }

    /**
     * Posts a feedback message of the given type for the user behind token. The app key here comes
     * from the static AppEnvironment.appKey field, whereas fetchFeedback reads it through
     * getAppKey(context).
     */
    public static void submitFeedback(int type, String token, String content, ResponseCallback listener) {
        String gameCenterFeedbackUrl = "https://game-center.example/api/gameFeedback/createFeedback";

        HttpRequest httpRequest = HttpRequest.post(gameCenterFeedbackUrl);
        httpRequest.addQuery("type", type);
        httpRequest.addQuery("message", content);
        httpRequest.addQuery("access_token", token);
        httpRequest.addQuery("app_key", AppEnvironment.appKey);
        HttpRequestManager.sendRequest(httpRequest, ApiGameFeedback.class, listener, 0, null);
    }

    /**
     * Reads the user's feedback list, sending lastId as "id" and pageSize as "page", and parses it
     * into the same ApiGameFeedback shape that submitFeedback uses.
     */
    public static void fetchFeedback(Context context, int lastId, int pageSize, String token, ResponseCallback listener) {
        String gameCenterFeedbackUrl = "https://game-center.example/api/gameFeedback/getFeedback";

        HttpRequest httpRequest = HttpRequest.get(gameCenterFeedbackUrl);
        httpRequest.addQuery("id", lastId);
        httpRequest.addQuery("page", pageSize);
        httpRequest.addQuery("access_token", token);
        httpRequest.addQuery("app_key", AppEnvironment.getAppKey(context));
        HttpRequestManager.sendRequest(httpRequest, ApiGameFeedback.class, listener, 0, null);
    }

    /**
     * Creates an account with no user input. The only payload is the app key, wrapped as JSON and
     * encrypted with the current time in whole seconds, which is also sent as "s".
     */
    public static void fastRegister(ResponseCallback listener) {
        // Integer division drops the milliseconds, so a reading of 12345678 ms gives 12345. The
        // value is computed once so that encrypt and the "s" parameter share it; reading the clock
        // twice could straddle a second boundary.
        long uts = System.currentTimeMillis() / 1000;

        String dataTemplate = "{\"app_key\":\"%s\"}";
        String data = String.format(dataTemplate, AppEnvironment.appKey);
        data = SecurityUtils.encrypt(data, uts);

        String fastRegisterUrl = "https://game-center.example/api/accounts/fastRegister";

        HttpRequest httpRequest = HttpRequest.post(fastRegisterUrl);
        httpRequest.addQuery("s", uts);
        httpRequest.addQuery("data", data);
        HttpRequestManager.sendRequest(httpRequest, ApiUserLogin.class, listener, 0, null);


    }

    /**
     * Queries the payment host, not the game-center host, by order id. The reply's status, int
     * data and message land in ApiSearchPayment.
     */
    public static void searchPayment(String id, int productId, ResponseCallback listener) {
        String searchPaymentUrl = "https://pay.example/api/payment/search";
        HttpRequest httpRequest = HttpRequest.get(searchPaymentUrl);
        httpRequest.addQuery("order_id", id);
        HttpRequestManager.sendRequest(httpRequest, ApiSearchPayment.class, listener, 0, null);
    }

    /**
     * Sends the access token together with the package name to the account check endpoint. The
     * reply uses the same ApiUserLogin shape as login and registration.
     */
    public static void checkAccount(String token, ResponseCallback listener) {
        String checkAccountUrl = "https://game-center.example/api/accounts/check";
        HttpRequest httpRequest = HttpRequest.get(checkAccountUrl);
        httpRequest.addQuery("access_token", token);
        httpRequest.addQuery("package_name", AppEnvironment.packageName);
        HttpRequestManager.sendRequest(httpRequest, ApiUserLogin.class, listener, 0, null);
    }


    /**
     * Unlike the other calls, this builds a multipart body: the token as a plain part and the file
     * as a part named "image". The parsed result exposes the URL the server returns in data.url.
     */
    public static void uploadIcon(String token, File file, ResponseCallback listener) {
        String uploadIconUrl = "https://game-center.example/api/accounts/uploadIcon";
        HttpRequest httpRequest = HttpRequest.post(uploadIconUrl);
        httpRequest.addMultiPart("access_token", token);
        httpRequest.addMultiPart("image", file, "image");
        HttpRequestManager.sendRequest(httpRequest, ApiAccountsUploadIconResult.class, listener, 0, null);
    }

    /**
     * Posts to the same login URL as loginWithFacebook and differs only in the payload: here type
     * is "1" and the credentials go in id and password.
     */
    public static void login(String username, String pass, ResponseCallback listener) {
        long uts = System.currentTimeMillis() / 1000;

        String dataTemplate = "{\"type\":\"1\",\"id\":\"%s\",\"password\":\"%s\"}";
        // Values are escaped before formatting so that a quote or backslash in a name or password
        // cannot end the JSON string early; for example, a"b becomes a\"b.
        String data = String.format(dataTemplate, escapeJson(username), escapeJson(pass));
        data = SecurityUtils.encrypt(data, uts);

        String gameCenterLoginUrl = "https://game-center.example/api/accounts/login";

        HttpRequest httpRequest = HttpRequest.post(gameCenterLoginUrl);
        httpRequest.addQuery("s", uts);
        httpRequest.addQuery("data", data);
        HttpRequestManager.sendRequest(httpRequest, ApiUserLogin.class, listener, 0, null);

    }

    /**
     * Every field is encrypted on its own with the one timestamp sent as "s", rather than being
     * packed into a JSON string first. The extra Bundle goes to sendRequest, and this is the only
     * call here that passes a non-null value in that slot.
     */
    public static void purchaseGooglePlay(String paymentInfo, String sign, String transactionId,
                                          int priceAmountMicros, String priceCurrencyCode,
                                          String dynamicKey, ResponseCallback listener, Bundle extra) {
        long uts = System.currentTimeMillis() / 1000;
        String googlePlayUrl = "https://game-center.example/api/googlePlay/purchase";
        HttpRequest httpRequest = HttpRequest.post(googlePlayUrl);
        httpRequest.addQuery("s", uts);
        httpRequest.addQuery("data", SecurityUtils.encrypt(paymentInfo, uts));
        httpRequest.addQuery("signature", SecurityUtils.encrypt(sign, uts));
        httpRequest.addQuery("id", SecurityUtils.encrypt(transactionId, uts));
        httpRequest.addQuery("price_amount", SecurityUtils.encrypt(Integer.toString(priceAmountMicros), uts));
        httpRequest.addQuery("price_code", SecurityUtils.encrypt(priceCurrencyCode, uts));
        httpRequest.addQuery("extra_data", SecurityUtils.encrypt(dynamicKey, uts));
        HttpRequestManager.sendRequest(httpRequest, ApiUpload.class, listener, 0, extra);
    }

    /**
     * Sends email, nickname and password, escaped and encrypted the same way as login. The reply
     * is parsed as ApiUserLogin, so the caller gets the same token fields as after logging in.
     */
    public static void register(String email, String name, String pass, ResponseCallback listener) {
        long uts = System.currentTimeMillis() / 1000;

        String dataTemplate = "{\"email\":\"%s\",\"nickname\":\"%s\",\"password\":\"%s\"}";
        String data = String.format(dataTemplate, escapeJson(email), escapeJson(name), escapeJson(pass));
        data = SecurityUtils.encrypt(data, uts);

        String registerUrl = "https://game-center.example/api/accounts/register";

        HttpRequest httpRequest = HttpRequest.post(registerUrl);
        httpRequest.addQuery("s", uts);
        httpRequest.addQuery("data", data);
        HttpRequestManager.sendRequest(httpRequest, ApiUserLogin.class, listener, 0, null);
    }

    /**
     * Sends the Facebook id, nickname, image URL, token and expiry as a type "2" login.
     * anonymous_user_id is fixed at "0" in the template rather than taken from a parameter.
     */
    public static void loginWithFacebook(String userId, String username, String userIcon,
                                         String token, String expiration_date, ResponseCallback listener) {
        long uts = System.currentTimeMillis() / 1000;

        String dataTemplate = "{\"type\":\"2\",\"facebook_id\":\"%s\",\"nickname\":\"%s\",\"image_url\":\"%s\",\"access_token\":\"%s\"," +
                "\"expire_at\":\"%s\",\"anonymous_user_id\":\"0\"}";

        String data = String.format(dataTemplate, escapeJson(userId), escapeJson(username), escapeJson(userIcon),
                escapeJson(token), escapeJson(expiration_date));

        data = SecurityUtils.encrypt(data, uts);

        String gameCenterLoginUrl = "https://game-center.example/api/accounts/login";

        HttpRequest httpRequest = HttpRequest.post(gameCenterLoginUrl);
        httpRequest.addQuery("s", uts);
        httpRequest.addQuery("data", data);
        HttpRequestManager.sendRequest(httpRequest, ApiUserLogin.class, listener, 0, null);
    }


    /**
     * Fetches the profile by access token alone, with no package name or app key, and parses it
     * into ApiUserInfo.
     */
    public static void getProfile(String token, ResponseCallback listener) {
        String getProfileUrl = "https://game-center.example/api/accounts/profile";
        HttpRequest httpRequest = HttpRequest.get(getProfileUrl);
        httpRequest.addQuery("access_token", token);
        HttpRequestManager.sendRequest(httpRequest, ApiUserInfo.class, listener, 0, null);
    }

    /**
     * Uses login's encrypted JSON scheme. The token argument fills the id field, and origin and
     * target fill oldpassword and newpassword.
     */
    public static void modifyPassword(String token, String origin, String target, ResponseCallback listener) {
        long uts = System.currentTimeMillis() / 1000;

        String dataTemplate = "{\"id\":\"%s\",\"oldpassword\":\"%s\",\"newpassword\":\"%s\"}";

        String data = String.format(dataTemplate, escapeJson(token), escapeJson(origin), escapeJson(target));
        data = SecurityUtils.encrypt(data, uts);

        String gameCenterModifyUrl = "https://game-center.example/api/users/modifyPassword";

        HttpRequest httpRequest = HttpRequest.post(gameCenterModifyUrl);
        httpRequest.addQuery("s", uts);
        httpRequest.addQuery("data", data);
        HttpRequestManager.sendRequest(httpRequest, ApiChangePassword.class, listener, 0, null);

    }

    /**
     * Lists the Google Play products for this package. Each item pairs a store product_id with a
     * numeric id.
     */
    public static void getGoogleProducts(ResponseCallback listener) {
        String getGoogleProductsUrl = "https://game-center.example/api/googlePlay/products";
        HttpRequest httpRequest = HttpRequest.get(getGoogleProductsUrl);
        httpRequest.addQuery("package_name", AppEnvironment.packageName);
        HttpRequestManager.sendRequest(httpRequest, ApiGoogleProducts.class, listener, 0, null);
    }

    /**
     * Fetches the suspension-window link list for this user and package. Each entry in
     * ApiFloatContentInfo holds a jump_link.
     */
    public static void getFloatContent(String token, ResponseCallback listener) {
        String floatContentUrl = "https://game-center.example/api/suspensionwindowlinks/index";

        HttpRequest httpRequest = HttpRequest.get(floatContentUrl);
        httpRequest.addQuery("access_token", token);
        httpRequest.addQuery("package_name", AppEnvironment.packageName);
        HttpRequestManager.sendRequest(httpRequest, ApiFloatContentInfo.class, listener, 0, null);
    }

    /**
     * Lists payment products keyed by app key instead of package name.
     */
    public static void getPaymentProducts(ResponseCallback listener) {
        String paymentProductsUrl = "https://game-center.example/api/payment/productsList";
        HttpRequest httpRequest = HttpRequest.get(paymentProductsUrl);
        httpRequest.addQuery("app_key", AppEnvironment.appKey);
        HttpRequestManager.sendRequest(httpRequest, ApiPaymentProducts.class, listener, 0, null);
    }

    /**
     * Fetches information messages for this user and package. Each message has a heading,
     * subheading, created_at and outer_url.
     */
    public static void getInformation(String token, ResponseCallback listener) {
        String getInformationUrl = "https://game-center.example/api/informationsmessage/index";

        HttpRequest httpRequest = HttpRequest.get(getInformationUrl);
        httpRequest.addQuery("access_token", token);
        httpRequest.addQuery("package_name", AppEnvironment.packageName);
        HttpRequestManager.sendRequest(httpRequest, ApiInformationResult.class, listener, 0, null);
    }

    // Escapes a value for use inside a quoted JSON string; null stays null.
    private static String escapeJson(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first. If quotes were escaped first, the added backslash would
        // be doubled again, turning a"b into a\\"b and closing the string early.
        return value.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t");
    }

}
