/*
 * A ViewFlipper that rotates through a list of views every 5 seconds, with each one sliding in
 * from the bottom and the old one sliding out the top over 300 ms. setViews replaces the current
 * children and only starts flipping when there is more than one view.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.velrodor.R;

import java.util.List;

/**
 * 字幕拨动效果的View
 */
public class UPMarqueeView extends ViewFlipper {
    public UPMarqueeView (Context context , AttributeSet attrs){
        super(context , attrs);
        initAnimations(context);
    }

    private void initAnimations(Context context) {
        // The interval is in milliseconds, and the durations set here take the place of whatever
        // the animation resources declare.
        setFlipInterval(5000);
        Animation aniBottomIn = AnimationUtils.loadAnimation(context, R.anim.up_marquee_in_from_bottom);
        aniBottomIn.setDuration(300);
        setInAnimation(aniBottomIn);
        Animation aniBottomOut = AnimationUtils.loadAnimation(context, R.anim.up_marquee_out_to_top);
        aniBottomOut.setDuration(300);
        setOutAnimation(aniBottomOut);
    }

    public void setViews(List<View> viewList) {
        // A null or empty list leaves the current children and flipping as they are.
        if (viewList == null || viewList.size() == 0) {
            return;
        }
        removeAllViews();
        for (int i = 0; i < viewList.size(); i++) {
            View view = viewList.get(i);
            addView(view);
        }
        // A single view is shown without flipping.
        if (viewList.size() > 1) {
            startFlipping();
        }
    }


}
