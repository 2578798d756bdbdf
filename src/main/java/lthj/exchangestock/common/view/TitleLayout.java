/*
 * Title bar whose child views come from the inflated layout. onFinishInflate looks up the left and
 * right text and icon slots and the main and sub titles, so the setters only take effect after
 * inflation. On each side the text and the icon share one slot: showing one hides the other, and
 * an empty text hides the label. Icon padding is given in dp and converted with a density that is
 * read once and cached.
 */
package lthj.exchangestock.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import lthj.exchangestock.common.utils.ViewUtils;
import lthj.exchangestock.trade.R;

public class TitleLayout extends FrameLayout {

    protected TextView leftText;
    protected ImageView leftIcon;
    protected TextView rightText;
    protected ImageView rightIcon;
    
    protected TextView mainTitle;
    protected TextView subTitle;
    /**
     * Boxed so that null can mark the density as not yet read.
     */
    private Float density;

    public TitleLayout(Context context) {
        super(context);
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    protected void initViews() {
        leftText = (TextView) findViewById(R.id.txt_lthj_title_left);
        leftIcon = (ImageView) findViewById(R.id.img_lthj_title_left);
        rightText = (TextView) findViewById(R.id.txt_lthj_title_right);
        rightIcon = (ImageView) findViewById(R.id.img_lthj_title_right);
        
        mainTitle = (TextView) findViewById(R.id.xct_lthj_rrcb_id_title_text_maintitle);
        subTitle = (TextView) findViewById(R.id.xct_lthj_rrcb_id_title_text_subtitle);
    }

    public View setLeftText(CharSequence text, OnClickListener listener) {
        if (null == leftText) {
            // If the layout has no such view, the call does nothing and returns null.
            return null;
        }
        // An empty text hides the label but still sets the listener and leaves the icon as it was.
        if (TextUtils.isEmpty(text)) {
            ViewUtils.setVisibility(leftText, View.GONE);
        } else {
            // Sets the text only when it differs, avoiding a redundant set.
            if (!TextUtils.equals(leftText.getText(), text)) {
                leftText.setText(text);
            }
            ViewUtils.setVisibility(leftText, View.VISIBLE);
            ViewUtils.setVisibility(leftIcon, GONE);
        }
        leftText.setOnClickListener(listener);
        return leftText;
    }

    public View setRightText(CharSequence text, OnClickListener listener) {
        if (null == rightText) {
            return null;
        }
        // Same rules as setLeftText, mirrored on the right side.
        if (TextUtils.isEmpty(text)) {
            ViewUtils.setVisibility(rightText, View.GONE);
        } else {
            if (!TextUtils.equals(rightText.getText(), text)) {
                rightText.setText(text);
            }
            ViewUtils.setVisibility(rightText, View.VISIBLE);
            ViewUtils.setVisibility(rightIcon, GONE);
        }
        rightText.setOnClickListener(listener);
        return rightText;
    }

    /**
     * The right side's text button: same as setRightText.
     */
    public View setRightButton(CharSequence text, OnClickListener listener) {
        return setRightText(text, listener);
    }

    public View setLeftIcon(int iconRes, OnClickListener listener) {
        // Uses a default padding of 10dp on every side.
        return setLeftIcon(iconRes, 10, 10, 10, 10, listener);
    }

    public View setLeftIcon(int iconRes, float left, float top, float right, float bottom, OnClickListener listener) {
        if (null == leftIcon) {
            return null;
        }
        applyIcon(leftIcon, iconRes, left, top, right, bottom, listener);
        // Showing the icon hides the text on the same side.
        ViewUtils.setVisibility(leftText, View.GONE);
        ViewUtils.setVisibility(leftIcon, View.VISIBLE);
        return leftIcon;
    }

    public View setRightIcon(int iconRes, OnClickListener listener) {
        return setRightIcon(iconRes, 10, 10, 10, 10, listener);
    }

    public View setRightIcon(int iconRes, float left, float top, float right, float bottom, OnClickListener listener) {
        if (null == rightIcon) {
            return null;
        }
        applyIcon(rightIcon, iconRes, left, top, right, bottom, listener);
        ViewUtils.setVisibility(rightText, View.GONE);
        ViewUtils.setVisibility(rightIcon, View.VISIBLE);
        return rightIcon;
    }

    private void applyIcon(ImageView imageView, int iconRes, float left, float top, float right, float bottom, OnClickListener listener) {
        if (imageView == null) {
            return;
        }
        // Each padding value is in dp and is converted to pixels separately.
        imageView.setImageResource(iconRes);
        imageView.setPadding(
                dpToPx(left), dpToPx(top), dpToPx(right), dpToPx(bottom));
        imageView.setOnClickListener(listener);
    }

    public void setTitleText(String text) {
        // Precondition: the layout must contain the main title view. Setting the text also makes
        // it visible.
        if(mainTitle.getVisibility()!=View.VISIBLE) {
            mainTitle.setVisibility(View.VISIBLE);
        }
        mainTitle.setText(text);
    }
    
    public void setSubTitleText(String text) {
        // Precondition: the layout must contain the subtitle view, which becomes visible once text
        // is set.
        if(subTitle.getVisibility()!=View.VISIBLE) {
            subTitle.setVisibility(View.VISIBLE);
        }
        subTitle.setText(text);
    }
    
    public void setMainTitleTextSize(float size) {
        // The size is in the TextView default unit, scaled pixels.
        mainTitle.setTextSize(size);
    }

    protected int dpToPx(float dp) {
        if (null == density) {
            density = getContext().getResources().getDisplayMetrics().density;
        }
        // Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5, truncated to 28.
        return (int) (dp * density + 0.5f);
    }
}
