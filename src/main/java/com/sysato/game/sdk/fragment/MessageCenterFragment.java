/*
 * Shows the user's information messages in a list. onCreate keeps the application context, and
 * onCreateView builds the InfoListLayout, makes its back button finish the activity and starts
 * loading. loadMessages shows a loading dialog and requests information with ApiInfoCallback. That
 * callback stores apiResult and messages MessageHandler, which fills messages and sets the
 * adapter.
 */
package com.sysato.game.sdk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysato.game.sdk.api.GameCenterApi;
import com.sysato.game.sdk.modules.ApiInformationResult;
import com.sysato.game.sdk.resource.ResourceUtil;
import com.sysato.game.sdk.ui.InfoListLayout;
import com.bravovio.util.PreferenceUtils;

import java.util.ArrayList;

public class MessageCenterFragment extends BaseDialogFragment {
    ArrayList<ApiInformationResult.Data> messages;
    ApiInformationResult apiResult;
    Context appContext;
    MessageItemListener itemClickListener;
    InfoListLayout contentView;
    private int currentPage = 0;
    private int pageSize = 1;
    /**
     * Handler() binds to the looper of the thread creating the fragment, so the list is filled on
     * that thread.
     */
    Handler messageHandler = new MessageHandler(this);

    private void loadMessages() {
        // A missing token is passed on as null.
        String token = PreferenceUtils.getString(appContext, "user_token", null);
        // Not cancelable, so the dialog stays until ApiInfoCallback dismisses it.
        showLoading(ResourceUtil.getLocalizedString(appContext, "connect_server"), false,
                new LoadingCancelListener(this));
        GameCenterApi.getInformation(token, new ApiInfoCallback(this));
    }

    public void setItemClickListener(MessageItemListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getActivity().getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = new InfoListLayout(appContext);
        contentView.header.backButton.setOnClickListener(new FragmentCloseListener(this));
        loadMessages();
        return contentView;
    }


}
