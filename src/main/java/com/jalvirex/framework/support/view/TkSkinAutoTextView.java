/*
 * Extends the auto text view with skin support. The constructor reads the background, dimension,
 * text color and text size attributes, and keeps the resource ids for later. Background work goes
 * to SkinCompatBackgroundHelper and size work to SkinCompatDimensHelper, both created in the
 * constructor. The saved ids drive updateSkin and updateDimensSize, which the skin framework calls
 * through the two implemented interfaces.
 */
package com.jalvirex.framework.support.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.jalvirex.framework.support.R;
import com.jalvirex.skin.content.res.SkinCompatResources;
import com.jalvirex.skin.widget.DimensUpdateInterface;
import com.jalvirex.skin.widget.SkinningInterface;
import com.jalvirex.skin.widget.helper.SkinCompatBackgroundHelper;
import com.jalvirex.skin.widget.helper.SkinCompatDimensHelper;
import com.jalvirex.skin.widget.helper.SkinCompatHelper;

/**
 * @Title: TkSkinAutoTextView.java
 * @Description: 自定义TextView，支持换肤
 */
public class TkSkinAutoTextView extends TkAutoTextView implements
        SkinningInterface, DimensUpdateInterface {

    /**
     * -1 means there is no skinnable text color, and updateSkin re-reads the color only when this
     * holds a real id.
     */
    private int mTextColorResId = -1;
    /**
     * Stays 0 when tk_textSize is absent, which updateDimensSize treats as nothing to apply.
     */
    private int mTextSizeResId;

    private SkinCompatBackgroundHelper mBackgroundTintHelper;
    private SkinCompatDimensHelper mDimensHelper;


    public TkSkinAutoTextView(Context context) {
        this(context, null);
    }

    public TkSkinAutoTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TkSkinAutoTextView(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The helpers are created after super returns, so any overridden method that the
        // superclass constructor calls still sees them as null; that is why the null checks below
        // exist.
        mBackgroundTintHelper = new SkinCompatBackgroundHelper(this);
        mBackgroundTintHelper.loadFromAttributes(attrs, defStyleAttr);

        mDimensHelper = new SkinCompatDimensHelper(this);
        mDimensHelper.loadFromAttributes(attrs, defStyleAttr);


        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.TkAutoTextView, defStyleAttr, 0);

        // Skin support defaults to on. When it is off, the text color is left as the superclass
        // set it and mTextColorResId stays -1.
        boolean isSkinSupport = a.getBoolean(R.styleable.TkAutoTextView_tk_skinSupport, true);

        if (isSkinSupport) {
            try {
                mTextColorResId = a.getResourceId(
                        R.styleable.TkAutoTextView_tk_textColor, -1);
                mTextColor = SkinCompatResources.getInstance().getColor(
                        mTextColorResId);
                getPaint().setColor(mTextColor);
            } catch (Resources.NotFoundException ex) {
                // Reached when the id is -1 or the skin cannot resolve it; the literal value of
                // tk_textColor is used instead, gray when unset.
                mTextColor = a.getColor(R.styleable.TkAutoTextView_tk_textColor,
                        Color.GRAY);
            }
        }


        if (a.hasValue(R.styleable.TkAutoTextView_tk_textSize)) {
            mTextSizeResId = a.getResourceId(
                    R.styleable.TkAutoTextView_tk_textSize, 0);
        }

        // Recycled only after every attribute has been read, because updateDimensSize relies on
        // the saved ids and not on the array.
        a.recycle();


        // Applies the text size from the current skin straight away.
        updateDimensSize();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);

        // Forwards the id so the background helper can re-resolve it on a skin change; the check
        // covers calls made during super construction.
        if (mBackgroundTintHelper != null) {
            mBackgroundTintHelper.onSetBackgroundResource(resId);
        }
    }


    @Override
    public void setSkinning(Resources.Theme theme) {
        if (mBackgroundTintHelper != null) {
            mBackgroundTintHelper.setSkinning(this, theme);
        }
    }

    /**
     * Applies the helper's dimensions first, then sets the text size in pixels from the current
     * skin's dimension for mTextSizeResId.
     */
    @Override
    public void updateDimensSize() {
        if (mDimensHelper != null) {
            mDimensHelper.applyDimensSize();
        }

        // Skipped when checkResourceId returns 0, as it is expected to for the default 0 id.
        if (SkinCompatHelper.checkResourceId(mTextSizeResId) != 0) {
            setTextSize(SkinCompatResources.getInstance().getDimensionPixelSize(
                    mTextSizeResId));
        }
    }


    /**
     * Refreshes the background and the cached mTextColor from the active skin.
     */
    @Override
    public void updateSkin() {
        if (mBackgroundTintHelper != null) {
            mBackgroundTintHelper.applySkin();
        }

        if (mTextColorResId != -1) {
            mTextColor = SkinCompatResources.getInstance().getColor(
                    mTextColorResId);
        }
    }


}
