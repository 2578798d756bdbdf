/*
 * Base fragment that listens for the in-app GROUP_RECEIVE_MSG broadcast and hands each matching
 * intent to the subclass's doAction. One receiver instance is created lazily, registered on the
 * host activity in onCreate and unregistered in onDestroy, so registration spans the fragment's
 * whole life rather than its visibility. Subclasses read the message payload themselves, for
 * example under MSG_KEY.
 */
package com.velrodor.advisor.lair.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.velrodor.advisor.base.fragment.AdvBaseFragment;

/**
 * 接收自定义消息的广播的基类
 */
public abstract class LairReceiveFragment extends AdvBaseFragment {
    public static final String ACTION = "GROUP_RECEIVE_MSG";
    public static final String MSG_KEY = "GROUP_MSG_KEY";
    private Receiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION);
        // Registers against the activity, not the fragment, which is why onDestroy must unregister
        // through getActivity() with the same instance.
        getActivity().registerReceiver(intReceiver(),intentFilter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injects views into the activity; subclasses that inflate their own root still inject
        // that root themselves.
        ViewUtils.inject(getActivity());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    class Receiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("LairReceiveFragment-", "onReceive: 收到了新消息--发送广播");
            // The filter only admits ACTION, so this check repeats it; comparing
            // intent.getAction() first means a broadcast without an action would throw here.
            if (intent.getAction().equals(ACTION)) {
                doAction(intent);
            }
        }
    }

    /**
     * 这里处理拿到的信息； string.equals()已将处理
     * @param intent
     */
    protected abstract void doAction(Intent intent);

    /**
     * Lazily creates the single receiver so that registration and unregistration use one and the
     * same object.
     */
    private Receiver intReceiver() {
        if (receiver == null) {
            receiver = new Receiver();
        }
        return receiver;
    }

    @Override
    public void onDestroy() {
        // Unregisters the instance created in onCreate; it runs before the superclass teardown.
        getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }
}
