/*
 * Holds the parsed reply to GameCenterApi.getFloatContent: a status string and an array of
 * entries, each mapping jump_link to jumpLink.
 */
package com.sysato.game.sdk.modules;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

@JSONType
public class ApiFloatContentInfo {
    @JSONField(name = "status")
    public String status;

    @JSONField(name = "data")
    public Data[] data;

    @JSONType
    public static class Data {
        @JSONField(name = "jump_link")
        public String jumpLink;
    }
}
