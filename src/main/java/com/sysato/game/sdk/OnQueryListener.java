/*
 * Callback for product queries, giving the items found or an error message.
 */
package com.sysato.game.sdk;

public interface OnQueryListener {

    void onQuerySuccess(PayItem[] items);
    void onQueryFailed(String msg);
}
