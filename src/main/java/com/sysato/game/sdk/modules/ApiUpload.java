/*
 * A JSON reply holding "status" and "message" string fields, bound by fastjson through the
 * annotations.
 */
package com.sysato.game.sdk.modules;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

@JSONType
public class ApiUpload {
    @JSONField(name = "status")
    public String status;

    @JSONField(name = "message")
    public String message;
}
