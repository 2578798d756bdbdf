/*
 * Frame layout that reports every finger-down to an optional listener before dispatching the event
 * to its children as usual.
 */
package com.velrodor.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 搜索布局视图管理类
 */
public class SearchFrameLayout extends FrameLayout {
    private OnMotionEventListener mMotionListener;

    public SearchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is reported, once per gesture. The listener cannot consume the event,
        // and the result of the normal dispatch is returned unchanged.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (mMotionListener != null) {
                mMotionListener.onMotionEvent();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 设置触摸事件监听
     *
     * @param listener 触摸事件监听接口
     */
    public void setOnMotionEventListener(OnMotionEventListener listener) {
        mMotionListener = listener;
    }

    public interface OnMotionEventListener {
        /**
         * 手指按下时回调
         */
        void onMotionEvent();
    }
}
