/*
 * Fills the fragment's messages from apiResult.data in reverse and installs the adapter and
 * OpenMessageListener, or shows the empty view for an empty array; msg.what is ignored.
 */
package com.sysato.game.sdk.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sysato.game.sdk.modules.ApiInformationResult;

import java.util.ArrayList;

class MessageHandler extends Handler {
    final MessageCenterFragment owner;

    MessageHandler(MessageCenterFragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.messages = new ArrayList<ApiInformationResult.Data>();
        if (owner.apiResult.data.length != 0) {
            // Example: data [a, b, c] gives messages [c, b, a], so the last entry is listed first.
            for (int i = owner.apiResult.data.length - 1; i >= 0; i--) {
                owner.messages.add(owner.apiResult.data[i]);
            }
            owner.contentView.list.setAdapter(new MessageListAdapter(owner));
            owner.setItemClickListener(new OpenMessageListener(this));
        } else {
            owner.contentView.list.setVisibility(View.GONE);
            owner.contentView.emptyView.setVisibility(View.VISIBLE);
        }
    }
}
