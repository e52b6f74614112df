/*
 * Parsed reply to checkPaymentType. Its LocalCache annotation marks the type that
 * getCachedPaymentType looks up through HttpRequestManager.getCachedResult.
 */
package com.sysato.game.sdk.modules;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.bravovio.web.annotations.LocalCache;

@JSONType
@LocalCache
public class ApiPaymentType {
    @JSONField(name = "data")
    public String data;
}
