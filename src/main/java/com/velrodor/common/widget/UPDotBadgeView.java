/*
 * Shows or hides a dot badge according to whether a RedTipsManager node, named by nodeId, is
 * active. While attached to a window it listens for local "update_active_status" broadcasts and
 * re-reads the node state on each one. A click on a shown dot marks the node inactive and
 * refreshes, then forwards the click to any listener set by the caller. refreshActiveStatus does
 * nothing until onAttachedToWindow has set the attached flag.
 */
package com.velrodor.common.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrodor.common.StyleableAttrs;

import tips.data.RedTipsManager;

/**
 * 红点标记布局项
 *
 */

public class UPDotBadgeView extends UPBadgeView implements View.OnClickListener {

    /**
     * Gates refreshActiveStatus so the badge is only updated between attach and detach.
     */
    private boolean attached = false;

    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver statusReceiver;

    private OnClickListener clickListener = null;

    private String nodeId;

    public UPDotBadgeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPDotBadgeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.UPDotBadgeView, defStyleAttr, 0);
        // The node id comes from XML and may be null, in which case the view stays unchanged until
        // setNodeId is called.
        nodeId = a.getString(StyleableAttrs.UPDotBadgeView_nodeId);
        a.recycle();

        broadcastManager = LocalBroadcastManager.getInstance(context);
    }

    private void registerStatusReceiver() {
        // The null check keeps repeated attaches from registering a second receiver.
        if (statusReceiver == null) {
            statusReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    refreshActiveStatus();
                }
            };
            broadcastManager.registerReceiver(statusReceiver, new IntentFilter("update_active_status"));
        }
    }

    private void unregisterStatusReceiver() {
        if (statusReceiver != null) {
            broadcastManager.unregisterReceiver(statusReceiver);
            statusReceiver = null;
        }
    }

    public void refreshActiveStatus() {
        // A setNodeId call before attachment is not lost: onAttachedToWindow runs this refresh
        // again.
        if (!attached || TextUtils.isEmpty(nodeId)) {
            return;
        }

        if (RedTipsManager.getInstance(getContext()).isNodeActive(nodeId)) {
            showDot();
        } else {
            hideBadge();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        registerStatusReceiver();
        refreshActiveStatus();
    }

    @Override
    public void onClick(View v) {
        // Only a visible dot clears the node, so clicks on a hidden or numeric badge leave the tip
        // state alone.
        if (!TextUtils.isEmpty(nodeId) && isDot()) {
            RedTipsManager.getInstance(getContext()).setNodeActive(nodeId, false);
            refreshActiveStatus();
        }

        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The receiver is removed before the flag clears, so a late broadcast cannot refresh a
        // detached view.
        unregisterStatusReceiver();
        attached = false;
        super.onDetachedFromWindow();
    }

    public void setNodeId(String id) {
        nodeId = id;
        refreshActiveStatus();
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        clickListener = l;
        // This view installs itself as the real listener so its own handling runs first; clicks
        // are routed through onClick only after this method has been called.
        super.setOnClickListener(this);
    }
}
