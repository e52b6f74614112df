/*
 * Row holder kept as a view tag so that a recycled row reuses the card's three text views.
 */
package com.sysato.game.sdk.fragment;

import android.view.View;
import android.widget.TextView;

class MessageItemHolder {
    final MessageCenterFragment fragment;

    TextView titleView;
    TextView summaryView;
    TextView dateView;
    View itemView;

    MessageItemHolder(MessageCenterFragment fragment) {
        this.fragment = fragment;
    }

}
