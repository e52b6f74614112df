/*
 * Holds the feedback list returned by both submitFeedback and fetchFeedback. The class and its
 * entries implement Serializable, so a result can go where Java serialization is required, such as
 * an Android Bundle.
 */
package com.sysato.game.sdk.modules;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

import java.io.Serializable;

@JSONType
public class ApiGameFeedback implements Serializable {
    @JSONField(name = "status")
    public String status;

    @JSONField(name = "data")
    public Data[] data;

    @JSONType
    public static class Data implements Serializable {
        @JSONField(name = "message")
        public String message;

        @JSONField(name = "created_at")
        public String createdAt;

        @JSONField(name = "type")
        public int type;
    }
}
