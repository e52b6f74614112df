/*
 * Item listener set by MessageHandler; it looks up the clicked message in the owning fragment's
 * messages list.
 */
package com.sysato.game.sdk.fragment;

import android.content.Intent;
import android.view.View;

import com.sysato.game.sdk.SysatoActivity;

/**
 * Opens a message's outer URL in SysatoActivity with auto_action 10.
 */
class OpenMessageListener implements MessageItemListener {
    final MessageHandler handler;

    OpenMessageListener(MessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The activity is started through the fragment, so the application context only names the
        // target class.
        Intent intent = new Intent(handler.owner.getActivity().getApplicationContext(), SysatoActivity.class);
        intent.putExtra("auto_action", 10);
        intent.putExtra("message_center_url", handler.owner.messages.get(position).outerUrl);
        handler.owner.startActivity(intent);
    }
}
