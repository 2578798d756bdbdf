/*
 * Subclass of TXCloudVideoView that adds nothing but its two constructors, so it can be created in
 * code or inflated from XML.
 */
package com.velrodor.player;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 播放器显示视频的 View
 */
public class UPPlayerVideoView extends TXCloudVideoView {

    public UPPlayerVideoView(Context context) {
        super(context);
    }

    public UPPlayerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
