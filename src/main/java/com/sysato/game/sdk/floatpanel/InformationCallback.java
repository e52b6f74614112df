/*
 * Handles the information-list reply by storing it on the manager. When the status is success and
 * the list is not empty, it decides the unread state from the last item. A missing saved time, or
 * one strictly earlier than the server's, marks information as unread and keeps the server time
 * for SubmitInfoClickListener to save. Otherwise both the flag and latestInformationDate are
 * cleared.
 */
package com.sysato.game.sdk.floatpanel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.sysato.game.sdk.modules.ApiInformationResult;
import com.bravovio.web.ResponseCallback;

/**
 * Sets the unread flag by comparing the newest server item's createdAt with the timestamp saved
 * in preferences.
 */
class InformationCallback implements ResponseCallback {

    final FloatPanelManager panelManager;

    final Context context;

    InformationCallback(FloatPanelManager panelManager, Context context) {
        this.panelManager = panelManager;
        this.context = context;
    }

    @Override
    public void onResponse(int code, Bundle extras, Object result) {
        if (result != null && result instanceof ApiInformationResult) {
            panelManager.informationResult = (ApiInformationResult)result;
            if ("success".equals(panelManager.informationResult.status)) {
                // An empty list leaves hasUnreadInformation and latestInformationDate as earlier
                // replies set them.
                if (panelManager.informationResult.data.length != 0) {
                    // The last array element supplies the server date that the comparison treats
                    // as newest.
                    String serverDate =
                            panelManager.informationResult.data[panelManager.informationResult.data.length - 1].createdAt;
                    String savedDate = panelManager.getInformationCreate(context);
                    if (TextUtils.isEmpty(panelManager.getInformationCreate(context))) {
                        FloatPanelManager.hasUnreadInformation = true;
                        panelManager.latestInformationDate = serverDate;
                    } else {
                        // For example, saved 10:00:00 and server 10:05:00 on the same day give
                        // true and mark unread. Equal times give false and null
                        // latestInformationDate, so a later news click saves nothing.
                        if (panelManager.isEarlierThan(savedDate, serverDate)) {
                            panelManager.latestInformationDate = serverDate;
                            FloatPanelManager.hasUnreadInformation = true;

                        } else {
                            panelManager.latestInformationDate = null;
                            FloatPanelManager.hasUnreadInformation = false;
                        }
                    }
                }

            }
        }
    }

}
