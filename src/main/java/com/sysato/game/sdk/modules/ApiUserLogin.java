/*
 * Holds the reply shared by login, loginWithFacebook, register, fastRegister and checkAccount.
 * data carries the access token and user id, together with a sign string and a numeric timestamp,
 * and message sits beside status.
 */
package com.sysato.game.sdk.modules;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

@JSONType
public class ApiUserLogin {

    @JSONField(name = "status")
    public String status;

    @JSONField(name = "message")
    public String message;

    @JSONField(name = "data")
    public UserInfo data;

    @JSONType
    public static class UserInfo {
        @JSONField(name = "timestamp")
        public long timestamp;

        @JSONField(name = "sign")
        public String sign;

        @JSONField(name = "access_token")
        public String accessToken;

        @JSONField(name = "user_id")
        public String userId;
    }

}
