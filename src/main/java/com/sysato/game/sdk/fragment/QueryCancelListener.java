/*
 * When the querying indicator is cancelled, reports failure code 1005 to the query listener
 * registered under listenerId, if one is still there, and finishes the activity.
 * QueryFragment.onCreateView installs it.
 */
package com.sysato.game.sdk.fragment;

import android.content.DialogInterface;

import com.sysato.game.sdk.OnQueryListener;
import com.sysato.game.sdk.resource.ErrorCodes;

class QueryCancelListener implements DialogInterface.OnCancelListener {

	final QueryFragment fragment;

	QueryCancelListener(QueryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		OnQueryListener listener = this.fragment.getQueryListener(this.fragment.listenerId);
		if (listener != null)
			listener.onQueryFailed(ErrorCodes.ERROR_CODE_KEY + "=1005");
		this.fragment.getActivity().finish();
	}
}
