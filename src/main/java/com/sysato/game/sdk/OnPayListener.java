package com.sysato.game.sdk;

public interface OnPayListener {
    //extra_data:扩展字段
    void onPaySuccess(int pay_item_id, String extra_data);
    /**
     * extra_data is the same value the caller passed to SysatoUtils.pay.
     */
    void onPayFailed(int pay_item_id, String extra_data, String msg);
    void onPayPending(int pay_item_id, String extra_data);

}
