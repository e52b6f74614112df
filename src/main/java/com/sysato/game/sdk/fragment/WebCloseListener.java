/*
 * Click listener that finishes the activity hosting the WebPageFragment.
 */
package com.sysato.game.sdk.fragment;

import android.view.View;

class WebCloseListener implements View.OnClickListener {
    final WebPageFragment fragment;

    WebCloseListener(WebPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
