/*
 * Gives the message-center screens a shared base activity. It keeps the activity as a context and
 * wraps at most one content observer and at most one broadcast receiver, each forwarding its
 * callbacks to an overridable hook. Subclasses call a register method with URIs or actions. Within
 * this class, the matching unregister method is the only place either one is released. The toast
 * helpers skip empty text and finishing activities.
 */
package com.velrodor.message.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.UPBaseFragmentActivity;

/**
 * Push消息中心基类Activity
 */
public class MessageBaseActivity extends UPBaseFragmentActivity {

    /**
     * Set to the activity itself in onCreate, so it is still null if read before super.onCreate
     * has run.
     */
    protected Context mContext;
    /**
     * One observer serves every URI passed to the first registerContentObserver call; null means
     * nothing is registered.
     */
    private ContentObserver mContentObserver;
    private BroadcastReceiver mReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    /**
     * Called for each change on a watched URI, on the thread of the Handler created at
     * registration; empty by default.
     */
    protected void onContentChanged(boolean selfChange, Uri uri) {
    }

    protected void registerContentObserver(Uri... uris) {
        if (uris == null || uris.length == 0) {
            return;
        }
        if (mContentObserver == null) {
            // new Handler() binds to the calling thread's looper, so registration must happen on a
            // thread that has one, normally the main thread.
            mContentObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    onContentChanged(selfChange, uri);
                }
            };
            // Runs only when the observer was just created, so a second call with other URIs is
            // ignored until unregisterContentObserver clears the field. Passing true also reports
            // changes under descendant paths of each URI.
            for (Uri uri : uris) {
                getContentResolver().registerContentObserver(uri, true, mContentObserver);
            }
        }
    }

    protected void onBroadcastReceive(Context context, Intent intent) {
    }

    protected void registerReceiver(String... actions) {
        if (actions == null || actions.length == 0) {
            return;
        }
        // Same one-time rule as the observer: while a receiver is held, calling again with new
        // actions does nothing.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onBroadcastReceive(context, intent);
                }
            };
            IntentFilter filter = new IntentFilter();
            for (String action : actions) {
                filter.addAction(action);
            }
            // Resolves to Context.registerReceiver(BroadcastReceiver, IntentFilter), not to this
            // varargs method.
            registerReceiver(mReceiver, filter);
        }
    }

    protected void showToast(String text) {
        if (!TextUtils.isEmpty(text) && !isFinishing()) {
            // Uses the application context so the toast holds no reference to the activity.
            ToastUtils.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showToast(int resId) {
        showToast(getString(resId));
    }

    protected void unregisterContentObserver() {
        if (mContentObserver != null) {
            getContentResolver().unregisterContentObserver(mContentObserver);
            // Clearing the field lets a later register call create and register a fresh observer.
            mContentObserver = null;
        }
    }

    protected void unregisterReceiver() {
        if (mReceiver != null) {
            // Resolves to Context.unregisterReceiver(BroadcastReceiver), not to this no-argument
            // method.
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }
}
