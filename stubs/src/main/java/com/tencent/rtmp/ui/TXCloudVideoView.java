/*
 * Stand-in for the Tencent LiteAV SDK's TXCloudVideoView: the view a player draws its video in.
 * With no native player here nothing is drawn in it; removeVideoView drops what a player added.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void removeVideoView() {
        removeAllViews();
    }
}
