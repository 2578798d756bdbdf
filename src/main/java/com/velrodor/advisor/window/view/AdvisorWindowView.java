/*
 * Draws a draggable floating card with an advisor avatar, name and close icon in its own overlay
 * window, anchored to the bottom-right corner. show() fills the views and adds the window, hide()
 * removes it, and mAttached records which state holds so repeated calls do nothing; window-manager
 * calls swallow their exceptions. Touches are split between taps on the children, reported through
 * AdvisorWindowCallback, and vertical drags that this view intercepts and turns into changes of
 * the window's y offset. While attached it re-applies colours and backgrounds when a day/night
 * broadcast arrives.
 */
package com.velrodor.advisor.window.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.advisor.R;
import app.log2.Logger;
import com.velrodor.base.utils.ScreenUtils;
import com.velrodor.base.ui.image.ImageLoader;

/**
 * 咨询悬浮窗
 */
public class AdvisorWindowView extends FrameLayout implements View.OnClickListener {
    private AdvisorWindowCallback mCallback;

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;

    private int mScreenWidth;
    private int mScreenHeight;
    private int mTouchSlop;
    /**
     * mDownY holds the raw X of the latest down or move event, mDownRawY the raw Y of the down
     * event, and mStartWindowY the window y at that down; a drag is measured from these.
     */
    private float mDownY;
    private float mDownRawY;
    private float mStartWindowY;

    private boolean mAttached;
    /**
     * True only between attach and detach; the theme receiver checks it so a broadcast delivered
     * after detach does not touch the views.
     */
    private boolean mActive;
    private int mOrientation;

    private BroadcastReceiver mDayNightReceiver;

    private ViewGroup mRootLayout;
    private ImageView mImage;
    private TextView mName;
    private ImageView mCloseIcon;

    public AdvisorWindowView(@NonNull Context context) {
        this(context, null);
    }

    public AdvisorWindowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvisorWindowView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mActive = false;
        initViews(context);
    }

    public void setCallback(AdvisorWindowCallback callback) {
        mCallback = callback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mActive = true;
        final Context context = getContext();
        // Registered at most once per attach and dropped in onDetachedFromWindow, so the receiver
        // lives only while the window is shown.
        if (context != null && mDayNightReceiver == null) {
            mDayNightReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (mActive) {
                        applyTheme(context);
                    }
                }
            };
            IntentFilter filter = new IntentFilter("com.velrodor.dayNight.changed");
            context.registerReceiver(mDayNightReceiver, filter);
        }

    }

    private void applyTheme(Context context) {
        mName.setTextColor(ContextCompat.getColor(context, R.color.up_common_primary_color));
        // setBackground needs API 16; older versions take the resource ids of the same drawables.
        if (Build.VERSION.SDK_INT >= 16) {
            mRootLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.up_advisor_window_background));
            mCloseIcon.setBackground(ContextCompat.getDrawable(context, R.drawable.up_common_transparent_item_selector));
        } else {
            mRootLayout.setBackgroundResource(R.drawable.up_advisor_window_background);
            mCloseIcon.setBackgroundResource(R.drawable.up_common_transparent_item_selector);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mActive = false;
        final Context context = getContext();
        if (context != null && mDayNightReceiver != null) {
            context.unregisterReceiver(mDayNightReceiver);
            mDayNightReceiver = null;
        }
        super.onDetachedFromWindow();
    }

    private void initViews(@NonNull Context context) {
        inflate(context, R.layout.up_advisor_window_view, this);
        mRootLayout = (ViewGroup) findViewById(R.id.up_advisor_window_root_layout);
        mImage = (ImageView) findViewById(R.id.up_advisor_window_image);
        mName = (TextView) findViewById(R.id.up_advisor_window_name);
        mCloseIcon = (ImageView) findViewById(R.id.up_advisor_window_close_icon);
        mImage.setOnClickListener(this);
        mName.setOnClickListener(this);
        mCloseIcon.setOnClickListener(this);

        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScreenWidth = ScreenUtils.getScreenWidth(context);
        // The height excludes the status bar; it sets the starting y offset and, with the width,
        // the rotation rescale in onConfigurationChanged.
        mScreenHeight = ScreenUtils.getScreenHeight(context) - ScreenUtils.getStatusBarHeight(context);
        mOrientation = getResources().getConfiguration().orientation;

        // If the window manager cannot be obtained it stays null, and show() then returns false
        // while hide() and updateWindowLayout() do nothing.
        try {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        } catch (Exception e) {
            Logger.d(context, "AdvisorWindowView", "Obtain window manager failed : " + e.getMessage());
        }

        // NOT_TOUCH_MODAL lets touches outside the card reach the windows behind it, and
        // NOT_FOCUSABLE keeps key input away from the card.
        mLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // From API 26 overlay windows must use TYPE_APPLICATION_OVERLAY; older versions keep
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= 26) {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With bottom-right gravity, y is the distance from the bottom edge, so larger values
        // place the card higher.
        mLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        int offset = getResources().getDimensionPixelSize(R.dimen.up_advisor_float_window_position_offset);
        // The card starts just above mid-screen: with a height of 1800 and an offset of 100, y is
        // 900 + 100 = 1000 pixels up from the bottom.
        mLayoutParams.y = mScreenHeight / 2 + offset;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The down event is recorded here because a clickable child would otherwise consume it
            // before this view's onTouchEvent sees it; returning false keeps taps going to the
            // children.
            onTouchEvent(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Example: a move of 3 px across and 20 px down with a slop of 16 gives a distance of
            // about 20.2, above the slop, and 20 > 3, so the drag is taken over and later moves
            // reach onTouchEvent.
            float x = Math.abs(ev.getRawX() - mDownY);
            float y = Math.abs(ev.getRawY() - mDownRawY);
            // Take over the gesture once it becomes a mostly vertical drag
            if (Math.sqrt(x * x + y * y) > mTouchSlop && y > x) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mDownY = event.getRawX();
                mDownRawY = event.getRawY();
                mStartWindowY = mLayoutParams.y;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // The offset follows the finger from the down point: moving down by 50 px raises
                // rawY by 50 and lowers y by 50, which moves the bottom-anchored card down by the
                // same amount.
                mLayoutParams.y = (int) (mStartWindowY - event.getRawY() + mDownRawY);
                updateWindowLayout();
                mDownY = event.getRawX();
                break;
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
        // The avatar and the name both open the advisor; without a callback a tap does nothing.
        if (view.getId() == R.id.up_advisor_window_image || view.getId() == R.id.up_advisor_window_name) {
            if (mCallback != null) {
                mCallback.onAdvisorWindowOpenAdvisor();
            }
        } else if (view.getId() == R.id.up_advisor_window_close_icon) {
            if (mCallback != null) {
                mCallback.onAdvisorWindowClose();
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Only an orientation change of an attached window is handled; mOrientation is then
        // updated so a repeated notice of the same orientation is ignored.
        if (mAttached && mWindowManager != null && newConfig.orientation != mOrientation) {
            int longSide = Math.max(mScreenWidth, mScreenHeight);
            int shortSide = Math.min(mScreenWidth, mScreenHeight);
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // The offset is rescaled by the ratio of the screen's sides so the card keeps its
                // relative height: with sides 1800 and 1080, y = 540 in landscape becomes 540 *
                // 1800 / 1080 = 900 in portrait, and 900 turns back to 540 going the other way.
                mLayoutParams.y = mLayoutParams.y * longSide / shortSide;
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mLayoutParams.y = mLayoutParams.y * shortSide / longSide;
            }
            mOrientation = newConfig.orientation;

            updateWindowLayout();
        }
    }

    public boolean show(String name, String image) {
        if (mWindowManager == null) {
            return false;
        }
        // An empty name leaves the window hidden and reports failure; an empty image URL falls
        // back to the default avatar, which the loader also uses as placeholder and on error.
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        mName.setText(name);
        if (TextUtils.isEmpty(image)) {
            mImage.setImageResource(R.drawable.up_advisor_default_avatar);
        } else {
            ImageLoader.load(getContext(), image).placeholder(R.drawable.up_advisor_default_avatar).error(R.drawable.up_advisor_default_avatar).into(mImage);
        }
        try {
            // Returns true only when the window is newly added; when already attached it returns
            // false without re-adding, which is why the service calls hide() first.
            if (!mAttached) {
                mWindowManager.addView(this, mLayoutParams);
                mAttached = true;
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public void hide() {
        try {
            if (mWindowManager == null) {
                return;
            }
            // mAttached is cleared only after removeView returns; if it throws, the exception is
            // swallowed and the flag stays set.
            if (mAttached) {
                mWindowManager.removeView(this);
                mAttached = false;
            }
        } catch (Exception e) {
        }
    }

    private void updateWindowLayout() {
        try {
            // Skipped while detached, since the window manager does not hold the view then.
            if (mAttached && mWindowManager != null) {
                mWindowManager.updateViewLayout(this, mLayoutParams);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 咨询悬浮窗回调
     */
    public interface AdvisorWindowCallback {

        /**
         * 关闭悬浮窗口
         */
        void onAdvisorWindowClose();

        /**
         * 打开投顾
         */
        void onAdvisorWindowOpenAdvisor();
    }
}
