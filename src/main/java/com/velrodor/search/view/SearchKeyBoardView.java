/*
 * Custom search keyboard that inflates its keys and forwards presses to one KeyBoardListener.
 * Ordinary keys use click listeners, and deliverClick maps their view ID to a listener call. The
 * delete key uses a touch listener instead, so it fires at once on press and repeats while held.
 * Repeating runs through a main-looper Handler that posts a message to itself, guarded by
 * mIsLooping. Releasing, cancelling or detaching clears the flag and the pending messages. Presses
 * made before a listener is set are dropped.
 */
package com.velrodor.search.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velrodor.search.SearchColorRes;
import com.velrodor.search.SearchLayouts;
import com.velrodor.search.SearchResIds;

/**
 * 搜索界面键盘布局视图管理类
 */
public class SearchKeyBoardView extends ConstraintLayout implements View.OnClickListener, Handler.Callback, View.OnTouchListener {
    /**
     * 键盘监听
     */
    public interface KeyBoardListener {

        /**
         * 退出界面
         */
        void onDismiss();

        /**
         * 搜索
         */
        void onSearch();

        /**
         * 删除
         */
        void onDelete();

        /**
         * 清空搜索条件
         */
        void onClear();

        /**
         * 数字点击监听
         *
         * @param num 点击得到的数字
         */
        void onNumberInput(String num);

        /**
         * 切换键盘
         *
         * @param qwerty 是否切换到字母键盘
         */
        void onToggleKey(boolean qwerty);
    }

    /**
     * 循环删除
     */
    private static final int COMMAND_LOOP_DELETE = 999;
    /**
     * 循环删除延迟
     */
    private static final int INTERVAL_LOOP_WAIT = 500;
    /**
     * 删除键长按后的循环删除时间间隔
     */
    private static final int INTERVAL_DELETE = 80;
    private KeyBoardListener mKeyBoardListener;
    private Handler mHandler;
    /**
     * Checked on each repeat message, so setting it false stops the chain even when a message is
     * already queued.
     */
    private boolean mIsLooping = false;

    public SearchKeyBoardView(Context context) {
        this(context, null);
    }

    public SearchKeyBoardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchKeyBoardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The key layout is inflated into this view itself, so the findViewById calls below can
        // find the keys.
        setBackgroundColor(context.getResources().getColor(SearchColorRes.search_keyboard_background));
        inflate(context, SearchLayouts.search_keyboard_view, this);
        // The handler uses this view as its callback, so delete repeats reach handleMessage on the
        // UI thread.
        mHandler = new Handler(Looper.getMainLooper(), this);
        // Every ID here must exist in the inflated layout, because the findViewById result is used
        // directly. The delete key is left out because it is wired for touch.
        int[] bindIds = new int[]{
                SearchResIds.search_key_600,
                SearchResIds.search_key_601,
                SearchResIds.search_key_000,
                SearchResIds.search_key_300,
                SearchResIds.search_key_002,
                SearchResIds.search_key_1,
                SearchResIds.search_key_2,
                SearchResIds.search_key_3,
                SearchResIds.search_key_4,
                SearchResIds.search_key_5,
                SearchResIds.search_key_6,
                SearchResIds.search_key_7,
                SearchResIds.search_key_8,
                SearchResIds.search_key_9,
                SearchResIds.search_key_0,
                SearchResIds.search_key_numeric,
                SearchResIds.search_key_qwerty,
                SearchResIds.search_key_hide,
                SearchResIds.search_key_search,
                SearchResIds.search_key_clear};

        for (int bindId : bindIds) {
            findViewById(bindId).setOnClickListener(this);
        }
        // Touch is used instead of click so that deletion starts on press. onTouch returns true,
        // so this key never gets click events.
        findViewById(SearchResIds.search_key_delete).setOnTouchListener(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each repeat deletes once and schedules the next in 80 ms. The chain runs until
        // mIsLooping is cleared or the messages are removed.
        if (msg.what == COMMAND_LOOP_DELETE) {
            if (mIsLooping) {
                deliverDelete();
                mHandler.sendEmptyMessageDelayed(COMMAND_LOOP_DELETE, INTERVAL_DELETE);
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Presses are ignored while no listener is set; deliverClick depends on this check.
        if (mKeyBoardListener != null) {
            deliverClick(id);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a held delete when the view leaves the window, so no further deletes reach the
        // listener.
        mIsLooping = false;
        mHandler.removeMessages(COMMAND_LOOP_DELETE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            // A press deletes once at once, and repeating starts after 500 ms. Held for one
            // second, deletes fire at 0, 500, 580, 660, 740, 820, 900 and 980 ms, eight in total.
            case MotionEvent.ACTION_DOWN:
                // The pressed state is set by hand because this listener consumes the events the
                // view would use for it.
                v.setPressed(true);
                deliverDelete();
                mIsLooping = true;
                mHandler.sendEmptyMessageDelayed(COMMAND_LOOP_DELETE, INTERVAL_LOOP_WAIT);
                break;
            case MotionEvent.ACTION_CANCEL:
            // Move events match no case, so the repeat keeps running while the finger moves.
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                mIsLooping = false;
                mHandler.removeMessages(COMMAND_LOOP_DELETE);
                break;
        }
        return true;
    }

    /**
     * 键盘数据监听
     *
     * @param keyBoardListener 监听接口
     */
    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        mKeyBoardListener = keyBoardListener;
    }

    /**
     * 响应点击按钮
     *
     * @param id 控件ID
     */
    private void deliverClick(int id) {
        // Multi-digit keys send their whole string in one call, and digit keys send one character.
        // The numeric and qwerty keys pass false and true to onToggleKey. IDs that match no branch
        // are ignored.
        if (id == SearchResIds.search_key_600) {
            mKeyBoardListener.onNumberInput("600");
        } else if (id == SearchResIds.search_key_601) {
            mKeyBoardListener.onNumberInput("601");
        } else if (id == SearchResIds.search_key_000) {
            mKeyBoardListener.onNumberInput("000");
        } else if (id == SearchResIds.search_key_300) {
            mKeyBoardListener.onNumberInput("300");
        } else if (id == SearchResIds.search_key_002) {
            mKeyBoardListener.onNumberInput("002");
        } else if (id == SearchResIds.search_key_0) {
            mKeyBoardListener.onNumberInput("0");
        } else if (id == SearchResIds.search_key_1) {
            mKeyBoardListener.onNumberInput("1");
        } else if (id == SearchResIds.search_key_2) {
            mKeyBoardListener.onNumberInput("2");
        } else if (id == SearchResIds.search_key_3) {
            mKeyBoardListener.onNumberInput("3");
        } else if (id == SearchResIds.search_key_4) {
            mKeyBoardListener.onNumberInput("4");
        } else if (id == SearchResIds.search_key_5) {
            mKeyBoardListener.onNumberInput("5");
        } else if (id == SearchResIds.search_key_6) {
            mKeyBoardListener.onNumberInput("6");
        } else if (id == SearchResIds.search_key_7) {
            mKeyBoardListener.onNumberInput("7");
        } else if (id == SearchResIds.search_key_8) {
            mKeyBoardListener.onNumberInput("8");
        } else if (id == SearchResIds.search_key_9) {
            mKeyBoardListener.onNumberInput("9");
        } else if (id == SearchResIds.search_key_numeric) {
            mKeyBoardListener.onToggleKey(false);
        } else if (id == SearchResIds.search_key_qwerty) {
            mKeyBoardListener.onToggleKey(true);
        } else if (id == SearchResIds.search_key_hide) {
            mKeyBoardListener.onDismiss();
        } else if (id == SearchResIds.search_key_search) {
            mKeyBoardListener.onSearch();
        } else if (id == SearchResIds.search_key_clear) {
            mKeyBoardListener.onClear();
        }
    }

    /**
     * Has its own null check because the handler and touch paths reach it without the check in
     * onClick.
     */
    private void deliverDelete() {
        if (mKeyBoardListener != null) {
            mKeyBoardListener.onDelete();
        }
    }
}
