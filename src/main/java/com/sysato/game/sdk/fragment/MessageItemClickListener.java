/*
 * Per-row click listener that passes its fixed position to the fragment's itemClickListener; the
 * position indexes messages, which holds data in reverse.
 */
package com.sysato.game.sdk.fragment;

import android.view.View;

class MessageItemClickListener implements View.OnClickListener {
    final MessageListAdapter adapter;
    final int position;

    MessageItemClickListener(MessageListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.itemClickListener.onItemClick(v, position);
    }
}
