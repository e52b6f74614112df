/*
 * Holds the product list from GameCenterApi.getPaymentProducts. Each item keeps product_price as
 * text, while cost and id are parsed as ints.
 */
package com.sysato.game.sdk.modules;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

@JSONType
public class ApiPaymentProducts {
    @JSONField(name = "status")
    public String status;

    @JSONField(name = "data")
    public ProductItem[] data;

    @JSONType
    public static class ProductItem {
        @JSONField(name = "product_name")
        public String productName;

        @JSONField(name = "id")
        public int id;

        @JSONField(name = "product_price")
        public String productPrice;

        @JSONField(name = "cost")
        public int cost;
    }
}
