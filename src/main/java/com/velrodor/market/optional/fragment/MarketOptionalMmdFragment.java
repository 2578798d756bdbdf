/*
 * Shows a dialog with a two-part description, whose second part is coloured, and a confirm button.
 * Tapping the description opens a help page through UrlRouter. Tapping confirm runs the listener
 * given to setCallback, if there is one, and then dismisses the dialog.
 */
package com.velrodor.market.optional.fragment;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.velrodor.common.UPBaseDialogFragment;
import com.velrodor.common.UrlRouter;
import com.velrodor.market.ColorRes;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketStringIds;

public class MarketOptionalMmdFragment extends UPBaseDialogFragment implements View.OnClickListener {

    private OnConfirmListener mCallback;

    @Override
    public int getFragmentLayoutId() {
        return MarketResourceIdsGroupI.market_optional_mmd_fragment;
    }

    @Override
    public void initView(View rootView) {
        Context context = getContext();
        TextView descText = rootView.findViewById(MarketIdRes.market_optional_mmd_desc);
        descText.setOnClickListener(this);
        // 两段文字拼成一句话，后半段着色。
        String first = context.getString(MarketStringIds.market_optional_mmd_desc);
        String second = context.getString(MarketStringIds.market_optional_mmd_desc_highlight);
        SpannableString spannableString = new SpannableString(first + second);
        // The span runs from the end of the first string to the end of the joined text, so only
        // the highlight part is coloured; with a 10-character first part and a 6-character second
        // part it covers indices 10 to 16.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, ColorRes.market_optional_mmd_highlight)), first.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置文字内容
        descText.setText(spannableString);
        rootView.findViewById(MarketIdRes.market_optional_mmd_confirm).setOnClickListener(this);
    }

    public void setCallback(OnConfirmListener callback) {
        mCallback = callback;
    }

    /**
     * Every showing uses the same tag, so the fragment manager can look up an existing instance by
     * that name.
     */
    public void show(FragmentManager fm) {
        show(fm, "OptionalMmdWindow");
    }

    @Override
    public void startRefreshData() {
    }

    @Override
    public void stopRefreshData() {
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        // getContext returns null once the dialog is detached; all clicks are then ignored,
        // including confirm.
        if (context == null) {
            return;
        }
        int id = v.getId();
        if (id == MarketIdRes.market_optional_mmd_desc) {
            UrlRouter.openUrl(context, "https://cdn.stockhelp.example/project/gpthelpcenter20210115/cnt_md/zxmdxhzmk.html?search=1");
        } else if (id == MarketIdRes.market_optional_mmd_confirm) {
            if (null != mCallback) {
                mCallback.onConfirm();
            }
            // The callback runs first, while the dialog is still attached; dismissing with state
            // loss allowed lets the dialog close even after the host has saved its state.
            dismissAllowingStateLoss();
        }
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
