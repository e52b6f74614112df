package com.sysato.game.sdk.fragment;

/**
 * Holds a fragment reference and nothing else.
 */
public class WebFragmentHolder {
    final MessageCenterFragment2 fragment;

    public WebFragmentHolder(MessageCenterFragment2 fragment) {
        super();
        this.fragment = fragment;
    }

}
