/*
 * Parsed reply to searchPayment. Unlike most replies here, data is a plain int, and a message
 * string accompanies the status.
 */
package com.sysato.game.sdk.modules;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

@JSONType
public class ApiSearchPayment {
    @JSONField(name = "status")
    public String status;

    @JSONField(name = "data")
    public int data;

    @JSONField(name = "message")
    public String message;
}
