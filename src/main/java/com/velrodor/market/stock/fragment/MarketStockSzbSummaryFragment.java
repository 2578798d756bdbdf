/*
 * Fills a six-row summary table for a digital currency from static resources. initView collects
 * the six title and six value TextViews in row order, and initWithData must run after it because
 * it indexes those arrays. initWithData fills the titles from one string array and picks a value
 * array by the prefix of data.code. It then splices in a white-paper row at index 3 and a website
 * row at index 4, built as SpannableStrings with NoUnderlineUrlSpan. The refresh hooks are empty
 * because nothing here is fetched.
 */
package com.velrodor.market.stock.fragment;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velrodor.common.UrlRouter;
import com.velrodor.market.MarketArrayIds;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketStringIds;

import app.market.PayOrder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 数字货币简介页面
 *
 */
public class MarketStockSzbSummaryFragment extends MarketBaseFragment {
    /**
     * Title views for rows 1 to 6, in layout order; index i pairs with mTvValues[i].
     */
    private TextView[] mTvTitles;
    /**
     * Value views for rows 1 to 6; the trailing comma in the initializer adds no seventh element.
     */
    private TextView[] mTvValues;

    @Override
    public int getFragmentLayoutId() {
        return MarketResourceIdsGroupI.market_stock_szb_summary_fragment;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(MarketStringIds.market_stock_summary_title);
    }

    @Override
    public void initView(View view) {
        mTvTitles = new TextView[] {
                view.findViewById(MarketIdRes.market_szb_title_1),
                view.findViewById(MarketIdRes.market_szb_title_2),
                view.findViewById(MarketIdRes.market_szb_title_3),
                view.findViewById(MarketIdRes.market_szb_title_4),
                view.findViewById(MarketIdRes.market_szb_title_5),
                view.findViewById(MarketIdRes.market_szb_title_6)
        };
        mTvValues = new TextView[] {
                view.findViewById(MarketIdRes.market_szb_value_1),
                view.findViewById(MarketIdRes.market_szb_value_2),
                view.findViewById(MarketIdRes.market_szb_value_3),
                view.findViewById(MarketIdRes.market_szb_value_4),
                view.findViewById(MarketIdRes.market_szb_value_5),
                view.findViewById(MarketIdRes.market_szb_value_6),
        };
    }

    @Override
    public void initWithData(View view, @NonNull PayOrder data) {
        // The title array must hold no more than six entries, because both loops index the
        // six-element view arrays by its length.
        String[] titles = getResources().getStringArray(MarketArrayIds.market_szb_titles);
        for (int i = 0; i < titles.length; i++) {
            mTvTitles[i].setText(titles[i]);
        }

        List<CharSequence> values = new ArrayList<>();
        // Prefix matching lets any code that begins with the currency symbol select the same
        // content; the branches are tested in order and the first match wins.
        if (data.code.startsWith("BTC")) {
            // The resource array supplies every row except the two inserted below. For example,
            // with array [a, b, c, d], add(3, paper) gives [a, b, c, paper, d] and add(4, site)
            // gives [a, b, c, paper, site, d], which is six rows.
            values.addAll(Arrays.asList(getResources().getStringArray(MarketArrayIds.market_szb_btc_values)));
            try {
                SpannableString paperUrl = new SpannableString(getString(MarketStringIds.market_stock_white_paper));
                // The target address is URL-encoded because it is carried as the value of a url
                // query parameter, and its raw ":" and "/" characters would otherwise be read as
                // part of the outer link.
                String encodeUrl = URLEncoder.encode("https://bitcoin.org/bitcoin.pdf", "utf-8");
                // The span covers only the first four characters of the localized white-paper
                // label, so only that part of the label is tappable; the label must be at least
                // four characters long.
                paperUrl.setSpan(new NoUnderlineUrlSpan("stockapp://pdf/main?url=" + encodeUrl), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                values.add(3, paperUrl);
            } catch (UnsupportedEncodingException ignored) {
            }
            // Two addresses share one value row, separated by a newline, and each gets its own
            // clickable span.
            SpannableString websiteUrl = new SpannableString("https://bitcoin.org/en\nhttps://www.bitcoin.com");
            // 0 to 22 is exactly the first address (8 characters of scheme plus 14), which ends
            // before the newline at index 22.
            websiteUrl.setSpan(new NoUnderlineUrlSpan("https://bitcoin.org/en"), 0, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The second span starts at 23, just past the newline, and runs to the end of the
            // text.
            websiteUrl.setSpan(new NoUnderlineUrlSpan("https://www.bitcoin.com"), 23, websiteUrl.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            values.add(4, websiteUrl);
        } else if (data.code.startsWith("ETH")) {
            values.addAll(Arrays.asList(getResources().getStringArray(MarketArrayIds.market_szb_eth_values)));
            SpannableString paperUrl = new SpannableString(getString(MarketStringIds.market_stock_white_paper));
            // For this code the span opens the white-paper page address directly instead of going
            // through the encoded in-app PDF route.
            paperUrl.setSpan(new NoUnderlineUrlSpan("https://github.com/ethereum/wiki/wiki/White-Paper"), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            values.add(3, paperUrl);
            SpannableString websiteUrl = new SpannableString("https://www.ethereum.org");
            // End 24 equals the full length of the address text, so the whole value is one link.
            websiteUrl.setSpan(new NoUnderlineUrlSpan("https://www.ethereum.org"), 0, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            values.add(4, websiteUrl);
        } else if (data.code.startsWith("XRP")) {
            values.addAll(Arrays.asList(getResources().getStringArray(MarketArrayIds.market_szb_xrp_values)));
            try {
                SpannableString paperUrl = new SpannableString(getString(MarketStringIds.market_stock_white_paper));
                String encodeUrl = URLEncoder.encode("https://ripple.com/files/ripple_consensus_whitepaper.pdf", "utf-8");
                paperUrl.setSpan(new NoUnderlineUrlSpan("stockapp://pdf/main?url=" + encodeUrl), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                values.add(3, paperUrl);
            } catch (UnsupportedEncodingException ignored) {
            }
            SpannableString websiteUrl = new SpannableString("https://ripple.com");
            // End 18 equals the length of the address text, so the span covers the whole value.
            websiteUrl.setSpan(new NoUnderlineUrlSpan("https://ripple.com"), 0, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            values.add(4, websiteUrl);
        } else if (data.code.startsWith("LTC")) {
            values.addAll(Arrays.asList(getResources().getStringArray(MarketArrayIds.market_szb_ltc_values)));
            // No white-paper link exists for this code, so a plain "--" keeps row 4 in place and
            // the website still lands at index 4.
            values.add(3, "--");
            SpannableString websiteUrl = new SpannableString("https://litecoin.com\nhttps://litecoin.org");
            // 0 to 20 covers the first address; the newline sits at index 20, and the second span
            // starts at 21.
            websiteUrl.setSpan(new NoUnderlineUrlSpan("https://litecoin.com"), 0, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            websiteUrl.setSpan(new NoUnderlineUrlSpan("https://litecoin.org"), 21, websiteUrl.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            values.add(4, websiteUrl);
        } else {
            // An unrecognized code leaves the value views untouched, but the titles have already
            // been set above.
            return;
        }

        for (int i = 0; i < titles.length; i++) {
            CharSequence value = values.get(i);
            // Only the spliced-in link rows are SpannableString, because the array entries and
            // "--" are plain Strings. Without LinkMovementMethod, taps on a TextView do not reach
            // the spans' onClick.
            if (value instanceof SpannableString) {
                mTvValues[i].setMovementMethod(LinkMovementMethod.getInstance());
            }
            mTvValues[i].setText(value);
        }
    }

    @Override
    public void startRefreshData(int tabIndex) {

    }

    @Override
    public void stopRefreshData() {

    }

    /**
     * A URLSpan whose tap goes through the app's UrlRouter instead of the platform default
     * handler, and whose link text is drawn without an underline.
     */
    private static class NoUnderlineUrlSpan extends URLSpan {
        NoUnderlineUrlSpan(String url) {
            super(url);
        }

        @Override
        public void onClick(View widget) {
            UrlRouter.openUrl(widget.getContext(), getURL());
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the link color and underline first, so the underline can only be
            // turned off after this call.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
}
