/*
 * Click listener on MessageCenterFragment's back button that finishes the hosting activity.
 */
package com.sysato.game.sdk.fragment;

import android.view.View;

class FragmentCloseListener implements View.OnClickListener {
    final MessageCenterFragment fragment;

    FragmentCloseListener(MessageCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
