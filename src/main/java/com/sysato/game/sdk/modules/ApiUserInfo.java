/*
 * Holds the profile returned by GameCenterApi.getProfile. Every profile field, including
 * balance_youdou and pay_online, is declared as a String, so callers must parse any numbers
 * themselves. A key missing from the reply leaves its field null.
 */
package com.sysato.game.sdk.modules;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

@JSONType
public class ApiUserInfo {

    @JSONField(name = "status")
    public String status;

    @JSONField(name = "data")
    public UserInfo data;

    @JSONType
    public static class UserInfo {

        @JSONField(name = "user_id")
        public String userId;

        @JSONField(name = "nickname")
        public String nickname;

        @JSONField(name = "image_url")
        public String imageUrl;

        @JSONField(name = "special")
        public String special;

        @JSONField(name = "balance_youdou")
        public String balanceYoudou;

        @JSONField(name = "account")
        public String account;

        @JSONField(name = "pay_online")
        public String payOnline;
    }
}
