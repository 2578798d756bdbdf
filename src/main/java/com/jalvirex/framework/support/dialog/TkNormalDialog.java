/*
 * Builds a configurable alert dialog on top of BaseNiceDialog. Callers get an instance from with()
 * and chain setters, which only store values in fields. The values reach the views when
 * convertView inflates the content layout into the content container and then calls refreshAll.
 * refreshAll binds the title, content text, close icon and the two bottom buttons with their click
 * handlers, then passes the content container to an optional processor. Every click handler here
 * dismisses the dialog before calling its callback.
 */
package com.jalvirex.framework.support.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalvirex.framework.support.R;

/**
 * 弹窗类型，目前支持三种，分别是“取消/确定”双按钮弹窗，单按钮弹窗（没有取消按钮），带关闭按钮弹窗。默认是双按钮。弹框添加内容也分两种，一种是普通含有标题和内容的弹窗，一种是将内容替换成动态布局，根据传入的资源id设置.
 * 自定义的弹窗通过with（）的方式去创建。返回TKNormalDialog对象，支持链式调用。
 */
public class TkNormalDialog extends BaseNiceDialog {

    /**
     * 普通文本对齐
     */
    public static final int TEXT_LEYOUT_NORMAL = 0;

    /**
     * 文本居中对齐
     */
    public static final int TEXT_LEYOUT_CENTER = 1;

    /***
     * 内容布局类型,支持对齐方式 居中/普通,默认普通 {@link #TEXT_LEYOUT_NORMAL}
     */
    private int contentType = 0;
    /***
     * 布局视图id
     */
    private int contentLayoutResId = 0;
    /**
     * refreshAll checks this for null before use, because the inflated content layout decides
     * whether a tv_content view is there.
     */
    private TextView mContentTv;
    private RelativeLayout mContentParent; //自定义内容布局的父容器布局
    /**
     * This is an ARGB value. refreshAll replaces it with opaque black whenever the title is
     * hidden, so a color set through setContextTextColor is lost in that case.
     */
    private int contentTextColor = 0xff666666;

    /**
     * 标题视图
     */
    private ImageView mTitleImage;
    /**
     * A value of 0 means the default title icon drawable is used.
     */
    private int titleImageResId = 0;
    /**
     * The visibility fields hold View.VISIBLE, INVISIBLE or GONE values, and refreshAll applies
     * them unchanged.
     */
    private int titleIconVisibility = View.GONE;
    private TextView mTitleTv;
    private String titleText = "温馨提示";
    private int titleTextColor = 0xff000000;
    private int titleTextVisibility = View.VISIBLE;

    /***
     * 内容
     */
    private String contentText = "";

    /**
     * 关闭按键
     */
    private ImageView mCloseImv;


    /**
     * Sets the visibility of the bottom ll_close area. A click on that area only dismisses the
     * dialog, with no callback.
     */
    private int mCloseVisibility = View.GONE;
    private TkNormalDialog.OnContentLayoutProcessor mOnContentLayoutProcessor;
    private TkNormalDialog.OnLeftBtnClickListener mOnLeftBtnClickListener;
    private TkNormalDialog.OnRightBtnClickListener mOnRightBtnClickListener;
    private TkNormalDialog.OnTopCloseBtnClickListener mOnTopCloseBtnClickListener;
    private TkNormalDialog.OnSingleBtnClickListener mOnSingleBtnClickListener;
    /**
     * Decides whether the left button is shown and whether the right button fires the single
     * listener or the right listener.
     */
    private TkNormalDialog.ButtonMode mBtnMode = TkNormalDialog.ButtonMode.DOUBLE;
    private int mTopCloseBtnVisibility = View.GONE;
    /**
     * A button color of 0 keeps the layout's own text color. The right button has a fixed nonzero
     * default, so it is recolored unless it is set to 0.
     */
    private int mLeftTextColor = 0;
    private int mRightTextColor = 0xff2277CC;
    /**
     * Assigned in convertView. refreshAll dereferences it, so refreshAll must not run before
     * convertView.
     */
    private ViewHolder holder;

    /**
     * A null or empty value keeps the layout's own button text.
     */
    private String mLeftText;
    private String mRightText;

    /**
     * Returns a dialog with non-empty arguments, a margin of 37 passed to the base class, and
     * outside-touch cancel turned off. Callers chain setters on the result before showing it.
     */
    public static TkNormalDialog with() {
        Bundle bundle = new Bundle();
        bundle.putString("type", "type");

        TkNormalDialog alertShowDialog = new TkNormalDialog();
        alertShowDialog.setArguments(bundle);
        alertShowDialog.setMargin(37);
        alertShowDialog.setOutCancel(false);
        return alertShowDialog;
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        this.holder = holder;
        mContentParent = holder.getView(R.id.rl_contentParent);
        // Centered mode overwrites contentLayoutResId with the centered text layout and inflates
        // that field directly. Any custom id, or a subclass override of onContentLayoutResId, is
        // ignored on this branch.
        if (contentType == TEXT_LEYOUT_CENTER) {
            setContentLayoutResId(R.layout.tk_framework_support_dialog_content_textcenter_layout);
            LayoutInflater.from(getContext()).inflate(contentLayoutResId, mContentParent, true);
        } else {
            // Normal mode goes through onContentLayoutResId, so subclasses can supply their own
            // layout. Only a result of 0 falls back to the default normal text layout.
            if (onContentLayoutResId() == 0) {
                setContentLayoutResId(R.layout.tk_framework_support_dialog_content_textnormal_layout);
            }
            // With attachToRoot set to true, the inflated views are added to mContentParent, which
            // refreshAll searches and the processor later receives.
            LayoutInflater.from(getContext()).inflate(onContentLayoutResId(), mContentParent, true);
        }
        // Runs after inflation so that tv_content from the content layout can be found.
        refreshAll();
    }

    @Override
    public int intLayoutId() {
        return R.layout.tk_framework_support_dialog_normal_layout;
    }

    /**
     * Subclasses override this hook to replace the content layout in normal mode. A value of 0
     * means no layout has been chosen yet.
     */
    public int onContentLayoutResId() {
        return contentLayoutResId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    /**
     * Applies the stored field values to the views and registers every click handler. Each call
     * looks the views up again through holder.
     */
    public void refreshAll() {
        //内容布局
        mContentTv = holder.getView(R.id.tv_content);

        //标题
        mTitleImage = holder.getView(R.id.iv_titleIcon);
        mTitleImage.setVisibility(titleIconVisibility);
        // The icon resource is set only when the icon is visible. For example, a visible icon with
        // titleImageResId 0 gets the default drawable.
        if (mTitleImage.getVisibility() == View.VISIBLE) {
            mTitleImage.setImageResource(titleImageResId == 0 ? R.drawable.tk_framework_support_dialog_title_icon : titleImageResId);
        }

        mTitleTv = holder.getView(R.id.tv_title);
        mTitleTv.setVisibility(titleTextVisibility);
        if (mTitleTv.getVisibility() == View.VISIBLE) {
            mTitleTv.setText(titleText);
            mTitleTv.setTextColor(titleTextColor);
        } else {
            // A hidden title turns the content text black. The field itself changes, not just the
            // view, so later refreshes also use black.
            contentTextColor = 0xff000000;
        }

        //内容
        if (mContentTv != null) {
            mContentTv.setText(contentText);
            mContentTv.setTextColor(contentTextColor);
        }

        //关闭按键
        mCloseImv = holder.getView(R.id.iv_close_icon);
        mCloseImv.setVisibility(mTopCloseBtnVisibility);

        // Dismiss runs before the callback, so callbacks run while the dialog is already being
        // dismissed.
        holder.setOnClickListener(R.id.iv_close_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnTopCloseBtnClickListener != null) {
                    mOnTopCloseBtnClickListener.onClick(v);
                }
            }
        });

        TextView leftBtn = holder.getView(R.id.tv_cancelBtn);
        if (!TextUtils.isEmpty(mLeftText)) {
            leftBtn.setText(mLeftText);
        }
        // 0 is the marker for "keep unchanged", so a fully transparent color cannot be set this
        // way.
        if (mLeftTextColor != 0) {
            leftBtn.setTextColor(mLeftTextColor);
        }

        TextView rightBtn = holder.getView(R.id.tv_sureBtn);
        if (!TextUtils.isEmpty(mRightText)) {
            rightBtn.setText(mRightText);
        }
        if (mRightTextColor != 0) {
            rightBtn.setTextColor(mRightTextColor);
        }

        holder.setOnClickListener(R.id.tv_cancelBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnLeftBtnClickListener != null) {
                    mOnLeftBtnClickListener.onClick(v);
                }
            }
        });

        // The right button serves both modes. In SINGLE mode only the single listener fires, and
        // otherwise only the right listener fires, even when both are set.
        holder.setOnClickListener(R.id.tv_sureBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mBtnMode == TkNormalDialog.ButtonMode.SINGLE) {
                    if (mOnSingleBtnClickListener != null) {
                        mOnSingleBtnClickListener.onClick(v);
                    }
                } else {
                    if (mOnRightBtnClickListener != null) {
                        mOnRightBtnClickListener.onClick(v);
                    }
                }
            }
        });
        //处理自定义内容
        if (mOnContentLayoutProcessor != null) {
            // Runs after the texts, colors and listeners are bound, so the processor can override
            // any of them inside the content container.
            mOnContentLayoutProcessor.onProcessor(mContentParent);
        }
        //底部布局
        if (mBtnMode == TkNormalDialog.ButtonMode.DOUBLE) {
            leftBtn.setVisibility(View.VISIBLE);
        } else {
            leftBtn.setVisibility(View.GONE);
        }

        LinearLayout bottomLayout = holder.getView(R.id.ll_close);
        bottomLayout.setVisibility(mCloseVisibility);
        holder.setOnClickListener(R.id.ll_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }


    /**
     * 设置按钮模式：单按：SINGLE，双按：DOUBLE
     */
    public TkNormalDialog setButtonMode(TkNormalDialog.ButtonMode mMode) {
        // This setter and the ones below only store values. They take effect on the next
        // refreshAll, which convertView runs when the view is built.
        mBtnMode = mMode;
        return this;
    }

    /**
     * 设置是否显示底部关闭按钮
     */
    public TkNormalDialog setCloseVisibility(int visibility) {
        this.mCloseVisibility = visibility;
        return this;
    }

    /**
     * 设置contentLayout资源ID
     */
    public TkNormalDialog setContentLayoutResId(int layoutResId) {
        this.contentLayoutResId = layoutResId;
        return this;
    }

    /**
     * 设置内容 居中/普通对齐.
     *
     * @param contentLayoutType {@link #TEXT_LEYOUT_CENTER} 或 {@link #TEXT_LEYOUT_NORMAL}
     */
    public TkNormalDialog setContentLayoutType(int contentLayoutType) {
        // Any value other than TEXT_LEYOUT_CENTER takes the normal branch of convertView.
        contentType = contentLayoutType;
        return this;
    }

    public TkNormalDialog setContentText(String contentText) {
        this.contentText = contentText;
        return this;
    }

    /**
     * 设置内容文本颜色
     */
    public TkNormalDialog setContextTextColor(int color) {
        this.contentTextColor = color;
        return this;
    }

    /**
     * 设置左按钮文字和颜色
     */
    public TkNormalDialog setLeftBtnTextOrColor(String text, int color) {
        mLeftText = text;
        this.mLeftTextColor = color;
        return this;
    }


    /**
     * 对contentlayout进行具体处理。包括内容样式，文字或是对布局视图进行view添加。
     */
    public TkNormalDialog setOnContentLayoutProcessor(TkNormalDialog.OnContentLayoutProcessor listener) {
        mOnContentLayoutProcessor = listener;
        return this;
    }

    /**
     * 设置取消按钮点击事件
     */
    public TkNormalDialog setOnLeftBtnClickListener(TkNormalDialog.OnLeftBtnClickListener mOnLeftBtnClickListener) {
        this.mOnLeftBtnClickListener = mOnLeftBtnClickListener;
        return this;
    }

    /**
     * 设置确认按钮点击事件
     */
    public TkNormalDialog setOnRightBtnClickListener(TkNormalDialog.OnRightBtnClickListener mOnRightBtnClickListener) {
        this.mOnRightBtnClickListener = mOnRightBtnClickListener;
        return this;
    }

    /**
     * 单键模式点击事件
     */
    public TkNormalDialog setOnSingleBtnClickListener(TkNormalDialog.OnSingleBtnClickListener mOnSingleBtnClickListener) {
        this.mOnSingleBtnClickListener = mOnSingleBtnClickListener;
        return this;
    }

    /**
     * 顶部关闭键点击事件
     */
    public TkNormalDialog setOnTopCloseBtnClickListener(TkNormalDialog.OnTopCloseBtnClickListener mOnTopCloseBtnClickListener) {
        this.mOnTopCloseBtnClickListener = mOnTopCloseBtnClickListener;
        return this;
    }

    /**
     * 设置右按钮文字和颜色
     */
    public TkNormalDialog setRightBtnTextOrColor(String text, int color) {
        mRightText = text;
        this.mRightTextColor = color;
        return this;
    }

    /**
     * 设置单按钮文字和颜色
     */
    public TkNormalDialog setSingleBtnTextOrColor(String text, int color) {
        // Single mode reuses the right button view, so it shares the right button's text and color
        // fields.
        return setRightBtnTextOrColor(text, color);
    }

    /***
     * 设置标题图标是否显示
     */
    public TkNormalDialog setTitleIconVisibility(int visibility) {
        this.titleIconVisibility = visibility;
        return this;
    }

    /***
     * 设置标题图标资源
     */
    public TkNormalDialog setTitleImageResource(int resId) {
        this.titleImageResId = resId;
        return this;
    }

    public TkNormalDialog setTitleText(String str) {
        this.titleText = str;
        return this;
    }

    /***
     * 设置标题文字颜色
     */
    public TkNormalDialog setTitleTextColor(int color) {
        this.titleTextColor = color;
        return this;
    }

    /***
     * 设置标题是否显示
     */
    public TkNormalDialog setTitleTextVisibility(int visibility) {
        this.titleTextVisibility = visibility;
        return this;
    }

    /**
     * 设置关闭按钮是否显示
     */
    public TkNormalDialog setTopCloseBtnVisibility(int visibility) {
        this.mTopCloseBtnVisibility = visibility;
        return this;
    }

    public enum ButtonMode {
        SINGLE, DOUBLE
    }

    public interface OnContentLayoutProcessor {
        void onProcessor(View contentLayout);
    }

    public interface OnLeftBtnClickListener {
        void onClick(View view);
    }

    public interface OnRightBtnClickListener {
        void onClick(View view);
    }


    public interface OnSingleBtnClickListener {
        void onClick(View view);
    }

    public interface OnTopCloseBtnClickListener {
        void onClick(View view);
    }
}
