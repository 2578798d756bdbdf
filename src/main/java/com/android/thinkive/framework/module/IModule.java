package com.android.thinkive.framework.module;

import com.android.thinkive.framework.message.AppMessage;

/**
 * A screen registered with ModuleManager under a name: it takes the bridge messages meant for
 * that name and the messages other modules send it.
 */
public interface IModule {
    String onMessageReceive(AppMessage appMessage);

    void onModuleMessage(ModuleMessage moduleMessage);
}
