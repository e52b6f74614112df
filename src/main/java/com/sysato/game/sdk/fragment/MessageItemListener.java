/*
 * Callback told which message row, by position, was clicked.
 */
package com.sysato.game.sdk.fragment;

import android.view.View;

public interface MessageItemListener {
    void onItemClick(View view, int position);
}
