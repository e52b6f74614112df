/*
 * Holds the parsed reply to GameCenterApi.getGoogleProducts. Each item maps a product_id string
 * and a numeric id through its JSONField annotations.
 */
package com.sysato.game.sdk.modules;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

@JSONType
public class ApiGoogleProducts {
    @JSONField(name = "status")
    public String status;

    @JSONField(name = "data")
    public ProductItem[] data;

    @JSONType
    public static class ProductItem {
        @JSONField(name = "product_id")
        public String productId;

        @JSONField(name = "id")
        public int id;
    }
}
