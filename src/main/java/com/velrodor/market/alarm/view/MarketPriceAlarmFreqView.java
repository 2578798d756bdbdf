/*
 * Lets the user pick an alarm frequency from three integer codes, shows the current choice as
 * text, and reports changes to an ExpireListener. A picker dialog and a help dialog are built on
 * first use and reused. One onClick serves the view's own select and help buttons and the buttons
 * inside both dialogs, switching on view id. Each picker row carries its code in its tag, and
 * choosing a row goes through setExpire and then closes the picker.
 */
package com.velrodor.market.alarm.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketResourceIdsGroupK;
import com.velrodor.market.MarketStringIds;

/**
 * 预警频率
 */
public class MarketPriceAlarmFreqView extends FrameLayout implements View.OnClickListener {

    /**
     * Starts at the every-day code (0); the label only reflects it once setExpire has been called.
     */
    private int expire = ExpireType.EVERY_DAY;

    private TextView expireTextView;
    /**
     * Both dialogs are null until first shown, then kept and reused with the context they were
     * built with.
     */
    private Dialog expireDialog;
    private Dialog helpDialog;

    private ExpireListener callback;

    public MarketPriceAlarmFreqView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketPriceAlarmFreqView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(MarketResourceIdsGroupI.market_price_alarm_freq_view, this);

        findViewById(MarketIdRes.freq_select_view).setOnClickListener(this);
        findViewById(MarketIdRes.freq_help_view).setOnClickListener(this);

        expireTextView = (TextView) findViewById(MarketIdRes.freq_text_view);
    }

    /**
     * 弹出预警频率选择框
     */
    private void showExpireDialog() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Built only once; later calls only show the existing dialog again.
        if (expireDialog == null) {
            expireDialog = new Dialog(context, MarketResourceIdsGroupK.market_dialog);
            View contentView = View.inflate(context, MarketResourceIdsGroupI.market_price_alarm_freq_dialog, null);

            TextView types1TextView = (TextView) contentView.findViewById(MarketIdRes.freq_type1_view);
            TextView types2TextView = (TextView) contentView.findViewById(MarketIdRes.freq_type2_view);
            TextView types3TextView = (TextView) contentView.findViewById(MarketIdRes.freq_type3_view);
            types1TextView.setText(MarketStringIds.price_alarm_freq_only);
            // The code in each tag is read back by onClick with an Integer cast, so the three row
            // handlers stay identical.
            types1TextView.setTag(ExpireType.ONLY);
            types2TextView.setText(MarketStringIds.price_alarm_freq_every_day);
            types2TextView.setTag(ExpireType.EVERY_DAY);
            types3TextView.setText(MarketStringIds.price_alarm_freq_filter);
            types3TextView.setTag(ExpireType.FILTER);

            types1TextView.setOnClickListener(this);
            types2TextView.setOnClickListener(this);
            types3TextView.setOnClickListener(this);

            contentView.findViewById(MarketIdRes.freq_dialog_cancel_view).setOnClickListener(this);

            expireDialog.setContentView(contentView);
        }
        // Any exception from show() is swallowed, leaving the dialog unshown and the view
        // unchanged.
        try {
            expireDialog.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * 关闭预警频率选择框
     */
    private void dismissExpireDialog() {
        try {
            // Can be called before the dialog was ever built; the null and isShowing checks make
            // it a no-op then.
            if (expireDialog != null) {
                if (expireDialog.isShowing()) {
                    expireDialog.dismiss();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 弹出帮助对话框
     */
    public void showHelpDialog() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (helpDialog == null) {
            helpDialog = new Dialog(context, MarketResourceIdsGroupK.market_dialog);
            View contentView = View.inflate(context, MarketResourceIdsGroupI.market_price_alarm_freq_help_dialog, null);

            TextView types1TextView = (TextView) contentView.findViewById(MarketIdRes.freq_type1_view);
            TextView types2TextView = (TextView) contentView.findViewById(MarketIdRes.freq_type2_view);
            TextView types3TextView = (TextView) contentView.findViewById(MarketIdRes.freq_type3_view);
            Resources res = context.getResources();
            String type1 = res.getString(MarketStringIds.price_alarm_freq_only_help);
            SpannableString sp = new SpannableString(type1);
            // Bolds a fixed leading span of each help string: 5, 6 and 4 characters. If a string
            // is shorter than its end index, setSpan throws IndexOutOfBoundsException, so these
            // counts must track the string resources.
            sp.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            types1TextView.setText(sp);
            String type2 = res.getString(MarketStringIds.price_alarm_freq_every_day_help);
            sp = new SpannableString(type2);
            sp.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            types2TextView.setText(sp);
            String type3 = res.getString(MarketStringIds.price_alarm_freq_filter_help);
            sp = new SpannableString(type3);
            sp.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            types3TextView.setText(sp);

            // Only the close button gets a listener here; the help rows reuse the picker's ids but
            // are not clickable.
            contentView.findViewById(MarketIdRes.freq_help_close_view).setOnClickListener(this);

            helpDialog.setContentView(contentView);
        }
        try {
            helpDialog.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * 关闭预警帮助对话框
     */
    private void dismissHelpDialog() {
        try {
            if (helpDialog != null) {
                if (helpDialog.isShowing()) {
                    helpDialog.dismiss();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Closes whichever of the two dialogs is showing; neither has to exist.
     */
    public void dismissDialogs(){
        dismissHelpDialog();
        dismissExpireDialog();
    }

    /**
     * 设置预警频率。
     *
     * @param expire 预警频率值，即{@link ExpireType ExpireType.ONLY，ExpireType.EVERY_DAY与ExpireType.FILTER}中的一个
     */
    public void setExpire(int expire, boolean callback) {
        // The change check is made before overwriting. Example: with code 0 stored, setExpire(0,
        // true) fires nothing, while setExpire(3, true) shows the filter label and calls
        // onExpireChanged(3).
        boolean chaged = this.expire != expire;
        this.expire = expire;

        // An unknown code still gets stored, but the label falls back to the every-day text, so
        // getExpire and the label can disagree.
        int strID = MarketStringIds.price_alarm_freq_every_day;
        if (expire == ExpireType.ONLY) {
            strID = MarketStringIds.price_alarm_freq_only;
        } else if (expire == ExpireType.EVERY_DAY) {
            strID = MarketStringIds.price_alarm_freq_every_day;
        } else if (expire == ExpireType.FILTER) {
            strID = MarketStringIds.price_alarm_freq_filter;
        }

        expireTextView.setText(strID);

        // Passing false updates the value and label silently, for setting state from code without
        // echoing it to the listener.
        if (callback && chaged && this.callback != null) {
            this.callback.onExpireChanged(expire);
        }
    }

    public int getExpire() {
        return expire;
    }


    @Override
    public void onClick(View v) {
        // Ids from the view and from both dialogs arrive here, because each of them registers this
        // view as its listener.
        int id = v.getId();

        if (id == MarketIdRes.freq_select_view) {
            showExpireDialog();
        } else if (id == MarketIdRes.freq_dialog_cancel_view) {
            dismissExpireDialog();
        } else if (id == MarketIdRes.freq_help_close_view) {
            dismissHelpDialog();
        } else if (id == MarketIdRes.freq_help_view) {
            showHelpDialog();
        } else if (id == MarketIdRes.freq_type1_view) {
            // The tag is unboxed from Integer; any row with these ids must carry an Integer tag or
            // the cast fails.
            setExpire((Integer) v.getTag(), true);
            dismissExpireDialog();
        } else if (id == MarketIdRes.freq_type2_view) {
            setExpire((Integer) v.getTag(), true);
            dismissExpireDialog();
        } else if (id == MarketIdRes.freq_type3_view) {
            setExpire((Integer) v.getTag(), true);
            dismissExpireDialog();
        }

    }

    /**
     * 预警频率类型
     */
    private static class ExpireType {
        /**
         * Codes are not contiguous (1, 0, 3). Because the class and its fields are private, code
         * outside this view must pass and receive the raw ints.
         */
        private static final int ONLY = 1;
        private static final int EVERY_DAY = 0;
        private static final int FILTER = 3;
    }

    public interface ExpireListener {
        void onExpireChanged(int expire);
    }

    /**
     * Replaces any previous listener; null turns notification off.
     */
    public void setCallback(ExpireListener callback) {
        this.callback = callback;
    }
}
