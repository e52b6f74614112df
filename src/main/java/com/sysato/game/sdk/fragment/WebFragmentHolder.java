/*
 * Holds a WebPageFragment reference and has no behaviour of its own.
 */
package com.sysato.game.sdk.fragment;

public class WebFragmentHolder {
    final WebPageFragment fragment;

    public WebFragmentHolder(WebPageFragment fragment) {
        super();
        this.fragment = fragment;
    }

}
