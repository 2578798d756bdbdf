/*
 * Hosts a caller-supplied input area together with an icon panel, and tracks whether the panel,
 * the soft keyboard or neither is shown. setup wires the input view, the toggle button and the
 * spacer, and sizes the panel to the last saved keyboard height. The host must report keyboard
 * changes through onKeyboardVisibilityChanged, which saves new heights, resizes the panel and
 * updates the state. When switching between keyboard and panel, the spacer is fixed at its current
 * height with weight 0, and run restores weight 1 after a delay.
 */
package com.velrodor.smartrobot.input.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.velrodor.smartrobot.R;
import com.velrodor.smartrobot.input.adapter.IconPagerAdapter;

import java.util.List;

import model.IconItem;
import util.UiUtils;

/**
 * 输入区域自定义布局
 */
public class InputLayout extends FrameLayout implements View.OnClickListener, Runnable, View.OnTouchListener {
    private IconLayout iconLayout;
    private FrameLayout contentContainer;

    private View inputView; // 输入控件
    private View spacerView;
    private IconPagerAdapter.OnIconClickListener itemClickListener; // 图标点击回调监听器
    private OnNotifyListener notifyListener;

    /**
     * Last reported keyboard visibility; onKeyboardVisibilityChanged acts only when a report
     * differs from it.
     */
    private boolean keyboardVisible;
    /**
     * Panel height in pixels, starting from the saved kbHeight preference or 200dp.
     */
    private int keyboardHeight;
    /**
     * Records which of panel, keyboard or neither is showing; isPanelShowing and the toggle both
     * rely on it.
     */
    private InputLayout.ShowState state = InputLayout.ShowState.NONE;

    public InputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private enum ShowState {
        NONE, EMOJI, KEYBOARD;
    }

    /**
     * 显示或隐藏表情
     */
    private void toggleEmojiPanel() {
        // Three transitions: NONE opens the panel, EMOJI closes it, and KEYBOARD hides the
        // keyboard and opens the panel.
        if (state == InputLayout.ShowState.NONE) {
            iconLayout.setVisibility(View.VISIBLE);
            state = InputLayout.ShowState.EMOJI;
            if (notifyListener != null) {
                notifyListener.onIconLayoutShow();
            }
        } else if (state == InputLayout.ShowState.EMOJI) {// 如果已经已经显示表情
            iconLayout.setVisibility(View.GONE);
            state = InputLayout.ShowState.NONE;
        } else if (state == InputLayout.ShowState.KEYBOARD) {// 当前显示的是键盘
            // The spacer is pinned before the keyboard is hidden so its height stays fixed during
            // the switch; its weight returns 200 ms later.
            collapseSpacer();
            hideKeyboard(inputView);
            iconLayout.setVisibility(View.VISIBLE);
            restoreSpacerDelayed(200);
            state = InputLayout.ShowState.EMOJI;
            if (notifyListener != null) {
                notifyListener.onIconLayoutShow();
            }
        }
    }

    /**
     * 隐藏键盘
     *
     * @param editText 文本输入框
     */
    private void hideKeyboard(View editText) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive() without an argument reports whether any view is the input method target; the
        // hide call is skipped otherwise.
        boolean isOpen = imm.isActive();
        if (isOpen) {//隐藏键盘
            // Requires setup to have run, since inputView is null before that.
            imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
        }
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_inputlayout, this);

        iconLayout = (IconLayout) findViewById(R.id.fl_icon);
        contentContainer = (FrameLayout) findViewById(R.id.fl_content);
    }

    /**
     * 固定占位视图的当前高度
     */
    private void collapseSpacer() {
        if (spacerView != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) spacerView.getLayoutParams();

            // The params object is changed in place and takes effect on the next layout pass.
            lp.height = spacerView.getHeight();
            lp.weight = 0;
        }
    }

    /**
     * 延迟恢复占位视图的权重
     *
     * @param ms 延迟毫秒数
     */
    private void restoreSpacerDelayed(long ms) {
        if (spacerView != null) {
            // Posting through inputView requires setup to have run. The Runnable is this
            // InputLayout, so run restores the weight.
            inputView.postDelayed(this, ms);
        }
    }

    /**
     * 隐藏表情面板或者键盘
     */
    public void hidePanels() {
        // In the NONE state nothing happens.
        if (state == InputLayout.ShowState.EMOJI) {
            iconLayout.setVisibility(View.GONE);
            state = InputLayout.ShowState.NONE;
        } else if (state == InputLayout.ShowState.KEYBOARD) {
            hideKeyboard(inputView);
            state = InputLayout.ShowState.NONE;
        }
    }

    /**
     * 设置图标数据
     *
     * @param list 图标数据列表
     */
    public void setIconData(List<IconItem> list) {
        iconLayout.initData(list);
    }

    /**
     * Must be called after this view is attached, because iconLayout.setHeight reads its layout
     * params. setIconData should be called earlier, since the pager is built from the list stored
     * at that point. spacerView must be a child of a LinearLayout for the casts in collapseSpacer
     * and run.
     */
    public void setup(View customInputLayout, View inputView, View iconView, View spacerView, IconPagerAdapter.OnIconClickListener listener) {
        contentContainer.addView(customInputLayout);
        this.inputView = inputView;

        iconView.setOnClickListener(this);

        this.itemClickListener = listener;// 表情图标项点击回调监听器

        this.inputView.setOnTouchListener(this);

        // 获取上次软键盘的高度
        this.keyboardHeight = UiUtils.getPreferences(getContext()).getInt("kbHeight", UiUtils.dp2px(getContext(), 200.0F));
        iconLayout.setHeight(this.keyboardHeight, this.itemClickListener);
        this.spacerView = spacerView;
    }

    /**
     * 当前图标、表情布局（或键盘）是否正在显示
     *
     * @return 有面板或键盘在显示时为true
     */
    public boolean isPanelShowing() {
        return state != ShowState.NONE;
    }

    /**
     * 键盘显示情况改变回调函数
     *
     * @param isShow         是否显示了键盘
     * @param keyboardHeight 键盘高度
     */
    public void onKeyboardVisibilityChanged(boolean isShow, int keyboardHeight) {
        // Only changes in visibility are handled; repeated reports with the same visibility are
        // ignored, even if the height differs.
        if (keyboardVisible != isShow) {
            // The new height is saved under kbHeight, so the next setup starts with it, and the
            // panel is rebuilt at that height.
            if (isShow && this.keyboardHeight != keyboardHeight) {
                UiUtils.getPreferences(getContext()).putInt("kbHeight", keyboardHeight);
                iconLayout.setHeight(keyboardHeight, this.itemClickListener);
                this.keyboardHeight = keyboardHeight;
            }
            // A keyboard appearing while the panel is shown hides the panel, so only one of them
            // is visible.
            if (isShow && state != ShowState.KEYBOARD) { // 已经显示图标布局后，又显示键盘
                iconLayout.setVisibility(View.GONE);
                state = ShowState.KEYBOARD;
            } else if (!isShow && state == ShowState.KEYBOARD) { // 键盘状态下键盘被关闭
                state = ShowState.NONE;
            }
            if (isShow && notifyListener != null) { // 通知键盘显示
                notifyListener.onKeybroadShow();
            }
            keyboardVisible = isShow;
        }
    }

    @Override
    public void onClick(View view) {
        toggleEmojiPanel();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so the input view still handles it
        // normally.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (state == ShowState.EMOJI) {// 显示表情表盘
                collapseSpacer();
                restoreSpacerDelayed(300);
            }
        }
        return false;
    }

    @Override
    public void run() {
        // Weight 1 lets the spacer take the leftover space again, and requestLayout applies the
        // change.
        if (spacerView != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) spacerView.getLayoutParams();
            lp.weight = 1;
            spacerView.requestLayout();
        }
    }

    public interface OnNotifyListener {
        void onKeybroadShow();

        void onIconLayoutShow();
    }

    public void setOnNotifyListener(OnNotifyListener listener) {
        this.notifyListener = listener;
    }
}
