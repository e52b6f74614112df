/*
 * Receives the information request result for MessageCenterFragment. Loading is dismissed first in
 * every case; a null result or one of another type hides the list and shows the empty view.
 * Otherwise the result is stored in apiResult, and when its status is "success", MessageHandler
 * gets message 0 and an information event is reported.
 */
package com.sysato.game.sdk.fragment;

import android.os.Bundle;
import android.view.View;

import com.sysato.game.sdk.api.SuspensionWindowTracker;
import com.sysato.game.sdk.modules.ApiInformationResult;
import com.bravovio.web.ResponseCallback;

class ApiInfoCallback implements ResponseCallback {
    final MessageCenterFragment fragment;

    ApiInfoCallback(MessageCenterFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onResponse(int status, Bundle data, Object result) {
        fragment.dismissLoading();
        if (result == null || !(result instanceof ApiInformationResult)) {
            fragment.contentView.list.setVisibility(View.GONE);
            fragment.contentView.emptyView.setVisibility(View.VISIBLE);
            return;
        }
        fragment.apiResult = (ApiInformationResult) result;
        if ("success".equals(fragment.apiResult.status)) {
            fragment.messageHandler.sendEmptyMessage(0);
            SuspensionWindowTracker.report(fragment.appContext, SuspensionWindowTracker.informationIntoEvent);
        }
    }
}
