package com.sysato.game.sdk;

/**
 * One item returned by a query; price is kept as text, not a number.
 */
public class PayItem {
    public int item_id; // 被查询道具id
    public String name; // 道具名称
    public String price;// 道具价格
}
