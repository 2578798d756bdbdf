/*
 * A rounded image view that draws a play icon centered over its image and, if one is set, a corner
 * badge at the top-right. Each constructor loads the icon through init, onLayout positions it from
 * its intrinsic size, and onDraw draws it after the image so that it sits on top.
 */
package com.velrodor.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;

import com.velrodor.R;
import com.velrodor.base.ui.widget.UPRoundImageView;

public class HomeVideoLiveImageView extends UPRoundImageView {
    private Drawable mPlayDrawable;
    private Drawable mCornerDrawable;

    public HomeVideoLiveImageView(Context context) {
        super(context);
        init(context);
    }

    public HomeVideoLiveImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeVideoLiveImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mPlayDrawable = ContextCompat.getDrawable(context, R.drawable.home_video_live_play_icon);
    }

    public void setCornerDrawable(int resid) {
        mCornerDrawable = ContextCompat.getDrawable(getContext(), resid);
        // Redraws so the new badge shows without a layout pass.
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        // Centered at intrinsic size; a 200x100 view with a 40x40 icon gives bounds 80, 30, 120,
        // 70.
        mPlayDrawable.setBounds((width - mPlayDrawable.getIntrinsicWidth()) / 2, (height - mPlayDrawable.getIntrinsicHeight()) / 2,
                (width + mPlayDrawable.getIntrinsicWidth()) / 2, (height + mPlayDrawable.getIntrinsicHeight()) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPlayDrawable.draw(canvas);
        if (mCornerDrawable != null) {
            int width = getWidth();
            // Anchored at the top-right at its intrinsic size, and recomputed on each draw so that
            // it follows width changes.
            mCornerDrawable.setBounds(width - mCornerDrawable.getIntrinsicWidth(), 0, width, mCornerDrawable.getIntrinsicHeight());
            mCornerDrawable.draw(canvas);
        }
    }
}
