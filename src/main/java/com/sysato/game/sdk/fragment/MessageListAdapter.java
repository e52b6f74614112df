/*
 * Builds message rows as InfoCardView cards and keeps their text views in a MessageItemHolder tag
 * for reuse. Each row is bound to a heading, subheading, creation date and click listener.
 */
package com.sysato.game.sdk.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sysato.game.sdk.ui.InfoCardView;

/**
 * The count comes from apiResult.data; rows and items come from messages, which holds that array
 * reversed.
 */
class MessageListAdapter extends BaseAdapter {
    final MessageCenterFragment fragment;

    MessageListAdapter(MessageCenterFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // Matches the size of messages because MessageHandler copies every entry of data.
        return fragment.apiResult.data.length;
    }

    @Override
    public Object getItem(int position) {
        return fragment.messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            MessageItemHolder holder = new MessageItemHolder(fragment);
            InfoCardView card = new InfoCardView(fragment.appContext);

            // Rows are built only when none is recycled; the tag lets a recycled row skip this
            // step.
            convertView = card;
            holder.titleView = card.titleView;
            holder.summaryView = card.subtitleView;
            holder.dateView = card.rightView;
            holder.itemView = convertView;

            convertView.setTag(holder);
        }

        MessageItemHolder holder = (MessageItemHolder) convertView.getTag();

        // With an empty list, the row keeps whatever text it had.
        if (fragment.messages.size() != 0) {
            holder.titleView.setText(fragment.messages.get(position).heading);
            holder.summaryView.setText(fragment.messages.get(position).subheading);
            holder.dateView.setText(fragment.messages.get(position).createdAt);
            // A new listener on each bind replaces the one on a recycled row, so a click reports
            // the current position.
            holder.itemView.setOnClickListener(new MessageItemClickListener(this, position));
        }

        return convertView;
    }
}
