package com.jalvirex.android.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.thinkive.framework.fragment.BaseWebFragment;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.module.IModule;
import com.android.thinkive.framework.module.ModuleManager;
import com.android.thinkive.framework.module.ModuleMessage;
import com.jalvirex.android.common.OpenWebViewClient;

/**
 * The account-opening page of OpenMainActivity: it loads the "url" argument and is the "open"
 * module that the native screens (scanners, camera, video) send their results to; each message
 * goes on to the page.
 */
public class OpenWebFragment extends BaseWebFragment implements IModule {
    public static final String MODULE_NAME = "open";

    /** The address of the opening page, reloaded by the error page's reload link. */
    public static String url;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString("url");
        }
        ModuleManager.getInstance().registerModule(this, MODULE_NAME);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        getWebView().setWebViewClient(new OpenWebViewClient(getActivity()));
        getWebView().setWebChromeClient(new OpenWebChromeClient(getActivity(), getWebView()));
        return view;
    }

    @Override
    public String onMessageReceive(AppMessage appMessage) {
        sendMessageToH5(appMessage);
        return null;
    }

    @Override
    public void onModuleMessage(ModuleMessage moduleMessage) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ModuleManager.getInstance().unRegisterModule(MODULE_NAME, this);
    }
}
