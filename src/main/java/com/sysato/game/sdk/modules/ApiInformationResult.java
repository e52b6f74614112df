/*
 * Holds the parsed reply to GameCenterApi.getInformation. JSONField maps each entry's snake_case
 * keys, such as outer_url and created_at, to camelCase fields, and created_at stays a string
 * rather than a parsed time.
 */
package com.sysato.game.sdk.modules;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

@JSONType
public class ApiInformationResult {
    @JSONField(name = "status")
    public String status;

    @JSONField(name = "data")
    public Data[] data;

    @JSONType
    public static class Data {
        @JSONField(name = "heading")
        public String heading;

        @JSONField(name = "created_at")
        public String createdAt;

        @JSONField(name = "subheading")
        public String subheading;

        @JSONField(name = "outer_url")
        public String outerUrl;
    }
}
