/*
 * A placeholder for empty, offline or not-found states, showing an image, a title and an optional
 * button inflated from a layout. It starts hidden, and XML attributes can preset the image, its
 * size, the title, a title arrow and the button text. Each show method passes into applyState,
 * which makes the view visible. applyState picks the image and default title for the given
 * UPEmptyType, sets or hides the button, and installs the content click listener. Caller-supplied
 * title text takes precedence over the type's default title.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.velrodor.common.DrawableRes;
import com.velrodor.common.LayoutRes2;
import com.velrodor.common.StringRes;
import com.velrodor.common.StyleableAttrs;
import com.velrodor.common.UPResourceIds;

/**
 * 空页面展示类布局容器
 *
 */

public class UPEmptyView extends LinearLayout {
    private ImageView imageView;
    private TextView titleView;
    private TextView buttonView;
    /**
     * Arrow icon loaded once, reused by the titleArrow attribute and by the network state.
     */
    private Drawable emptyDrawable;

    public enum UPEmptyType {
        UPEmptyTypeData, UPEmptyTypeNetwork, UPEmptyType404,
    }

    public UPEmptyView(Context context) {
        super(context);
        initView(context, null);
    }

    public UPEmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Hidden until applyState runs, so it takes no space in the layout until a state is shown.
        this.setVisibility(View.GONE);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        LayoutInflater.from(context).inflate(LayoutRes2.empty_view, this);

        imageView = (ImageView) findViewById(UPResourceIds.empty_image);
        titleView = (TextView) findViewById(UPResourceIds.empty_title);
        buttonView = (TextView) findViewById(UPResourceIds.empty_button);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.UPEmptyView);
        if (a.hasValue(StyleableAttrs.UPEmptyView_image)) {
            imageView.setImageResource(a.getResourceId(StyleableAttrs.UPEmptyView_image, 0));
        }

        // The inflated image's layout params are changed in place; no setLayoutParams call
        // follows.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView
                .getLayoutParams();
        if (a.hasValue(StyleableAttrs.UPEmptyView_imageWidth)) {
            layoutParams.width = a.getDimensionPixelSize(StyleableAttrs.UPEmptyView_imageWidth, 0);
        }
        if (a.hasValue(StyleableAttrs.UPEmptyView_imageHeight)) {
            layoutParams.height = a.getDimensionPixelSize(StyleableAttrs.UPEmptyView_imageHeight, 0);
        }
        if (a.hasValue(StyleableAttrs.UPEmptyView_title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(a.getString(StyleableAttrs.UPEmptyView_title));
        } else {
            titleView.setVisibility(View.GONE);
        }
        emptyDrawable = ContextCompat.getDrawable(context,
                DrawableRes.empty_title_arrow);
        // The arrow attribute forces the title visible even when no title text was given.
        if (a.hasValue(StyleableAttrs.UPEmptyView_titleArrow)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, emptyDrawable, null);
        }
        if (a.hasValue(StyleableAttrs.UPEmptyView_buttonText)) {
            buttonView.setVisibility(View.VISIBLE);
            buttonView.setText(a.getString(StyleableAttrs.UPEmptyView_buttonText));
        } else {
            buttonView.setVisibility(View.GONE);
        }
        a.recycle();
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
        // A null or empty title hides the title view, unlike setTitle(int), which always shows it.
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public void setTitleClickListener(final android.view.View.OnClickListener listener) {
        // The caller's listener receives this UPEmptyView rather than the title view, and a null
        // listener still leaves a no-op handler installed.
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(UPEmptyView.this);
                }
            }
        });
    }

    public void setButtonClickListener(final android.view.View.OnClickListener listener) {
        // As with the title, clicks report this UPEmptyView as the source view.
        buttonView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(UPEmptyView.this);
                }
            }
        });
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void showTypeWithTitle(UPEmptyType type, String title) {
        applyState(type, title, null, null);
    }

    public void showType(UPEmptyType type) {
        applyState(type, null, null, null);
    }

    public void showTypeWithTitleAndButton(UPEmptyType type, String title, String button) {
        applyState(type, title, button, null);
    }

    public void showTypeWithTitleAndClick(UPEmptyType type, String title,
                                          android.view.View.OnClickListener listener) {
        applyState(type, title, null, listener);
    }

    public void applyState(UPEmptyType type, String title, String button,
                           final android.view.View.OnClickListener listener) {
        this.setVisibility(VISIBLE);
        int resId = 0;
        switch (type) {
            // The 404 case does not touch the title's compound drawable, so an arrow left by an
            // earlier network state or the titleArrow attribute stays.
            case UPEmptyType404:
                setImageResource(DrawableRes.empty_404);
                resId = StringRes.empty_404_title;
                break;
            case UPEmptyTypeNetwork:
                setImageResource(DrawableRes.empty_network);
                // Only the network state shows the arrow; the data state clears it.
                titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, emptyDrawable, null);
                resId = StringRes.empty_network_title;
                break;
            case UPEmptyTypeData:
                setImageResource(DrawableRes.empty_data);
                titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                resId = StringRes.empty_data_title;
                break;
        }

        // 优先使用外部传入的text
        if (TextUtils.isEmpty(title) && resId != 0) {
            setTitle(resId);
        } else {
            setTitle(title);
        }

        // A null or empty button text hides the button even if XML had shown it.
        if (TextUtils.isEmpty(button)) {
            buttonView.setVisibility(View.GONE);
        } else {
            buttonView.setText(button);
            buttonView.setVisibility(View.VISIBLE);
        }

        View contentView = findViewById(UPResourceIds.empty_content);
        // A new listener replaces the previous one on each call; with a null listener, clicks on
        // the content area do nothing.
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(UPEmptyView.this);
                }
            }
        });
    }

}
