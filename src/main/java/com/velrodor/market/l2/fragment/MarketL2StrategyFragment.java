/*
 * Shows one Level-2 strategy list as a table on top of MarketL2BaseFragment. Its request is set by
 * a type, a sub-type and a title that newInstance stores and onCreate restores from the arguments.
 * Columns 1 and 2 use a two-text layout: average and float change in column 1, date and hh:mm time
 * in column 2. Column 3 shows signal text in one of two colours. startRefreshData sends mType as
 * the field id and mSubType as the request id to MarketFacade.request22. It is triggered on every
 * onResume, guarded by mIsRequesting, and the result is applied only while the fragment is still
 * added.
 */
package com.velrodor.market.l2.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velrodor.market.ColorRes;
import com.velrodor.market.MarketArrayIds;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketStringIds;

import format.DisplayUtils;
import format.MathUtil;

import app.market.MarketFacade;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.QueryParams;
import app.market.route.MarketDisplayUtils;
import app.market.route.YmdDateUtil;
import app.model.Report2;
import app.quote.util.PriceColors;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class MarketL2StrategyFragment extends MarketL2BaseFragment<Report2> {
    /**
     * Sent as the field id of each request.
     */
    private int mType;
    /**
     * Returned as the fragment title. It can be null if no title was passed.
     */
    private String mTitle;
    /**
     * Sent as the request id of each request.
     */
    private int mSubType;

    public static MarketL2StrategyFragment newInstance(int type, int subType, String title) {
        MarketL2StrategyFragment fragment = new MarketL2StrategyFragment();
        fragment.mType = type;
        fragment.mTitle = title;
        fragment.mSubType = subType;
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("subType", subType);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // There are no fallbacks here, so a missing key gives 0 or null. newInstance always
            // writes all three keys.
            mType = args.getInt("type");
            mSubType = args.getInt("subType");
            mTitle = args.getString("title");
        }
    }

    @Override
    public String getFragmentTitle(Context context) {
        return mTitle;
    }

    @Override
    public String[] getListTitles() {
        return getResources().getStringArray(MarketArrayIds.market_l2_strategy_titles);
    }

    /**
     * The four weights add up to 6.6, the same as the divisor, so columns 0 to 3 share the full
     * screen width. For example, on a 1080 px screen index 1 gets 1080 × 1.9 / 6.6 = 310.9, so 310
     * px. Any other index gets width 0.
     */
    @Override
    public ViewGroup.LayoutParams getTitleLayoutParams(int index) {
        float weight;
        switch (index) {

            case 0:
                weight = 1.6f;
                break;
            case 1:
                weight = 1.9f;
                break;
            case 2:
                weight = 1.6f;
                break;
            case 3:
                weight = 1.5f;
                break;
            default:
                weight = 0f;
                break;
        }
        return new ViewGroup.LayoutParams((int) (DisplayUtils.getScreenWidth(getContext()) * (weight / 6.6f)), ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean isExpanded(int type) {
        return false;
    }

    @Override
    public void onBindExpandView(View view, Report2 item) {

    }

    @Override
    public View onCreateExpandView(Context context) {
        return null;
    }

    @Override
    public boolean isNeedRiseFallFloatView() {
        return false;
    }

    @Override
    public void onBindRiseFallFloatView(View view, Report2 report2) {
    }

    @Override
    public boolean isMaskEnable() {
        return false;
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent, int column) {
        // Columns 1 and 2 inflate the two-text item. updateView looks up the first and second text
        // views by id only in these columns.
        if (column == 1 || column == 2) {
            return LayoutInflater.from(context).inflate(MarketResourceIdsGroupI.market_l2_strategy_double_text_item, parent, false);
        }
        return super.onCreateView(context, parent, column);
    }

    @Override
    public int getDefaultSortColumnIndex() {
        // The default sort column is the average change.
        return 1;
    }

    @Override
    public void updateFixedView(TextView leftCodeTextView, TextView codeTextView, TextView nameTextView, Report2 data) {
        leftCodeTextView.setText(data.source);
        codeTextView.setText(data.title);
    }

    @Override
    public void updateView(View view, int column, Report2 data) {
        Context context = getContext();
        if (column == 1) {
            TextView averageTextView = view.findViewById(MarketIdRes.market_l2_strategy_first_text);
            TextView swimmingTextView = view.findViewById(MarketIdRes.market_l2_strategy_second_text);
            // -1 means no value is available
            if (data.stats.floatChange != -1) {
                swimmingTextView.setText(MarketDisplayUtils.formatChangePercent(data.stats.floatChange, data.stats.floatChange));
                swimmingTextView.setTextColor(PriceColors.getValueColor(context, data.stats.floatChange));
            } else {
                swimmingTextView.setText("--");
                swimmingTextView.setTextColor(PriceColors.getNeutralColor(context));
            }
            // The average change is always shown, with no missing-value check.
            averageTextView.setText(MarketDisplayUtils.formatChangePercent(data.stats.averageChange, data.stats.averageChange));
            averageTextView.setTextColor(PriceColors.getValueColor(context, data.stats.averageChange));
        } else if (column == 2) {
            TextView averageTextView = view.findViewById(MarketIdRes.market_l2_strategy_first_text);
            TextView swimmingTextView = view.findViewById(MarketIdRes.market_l2_strategy_second_text);
            averageTextView.setText(YmdDateUtil.toDateString(data.version));
            // Minutes are split into hours and minutes. For example, 570 gives 570 / 60 = 9 and
            // 570 % 60 = 30, shown as "09:30".
            swimmingTextView.setText(String.format(Locale.US, "%02d:%02d", data.stats.minutes / 60, data.stats.minutes % 60));
        } else if (column == 3) {
            ((TextView) view).setTextColor(data.stats.signal == 2 ? ContextCompat.getColor(context, ColorRes.market_l2_strategy_signal_two_color) : ContextCompat.getColor(context, ColorRes.market_l2_strategy_signal_other_color));
            ((TextView) view).setText(data.stats.signal == 2 ? MarketStringIds.market_l2_strategy_signal_two : MarketStringIds.market_l2_strategy_signal_other);
        }
    }

    @Override
    public void onItemClick(View view, List<Report2> list, Report2 data, int column) {

    }

    @Override
    public void sortData(List<Report2> list, final int column, int order) {
        if (list == null) {
            return;
        }
        Collections.sort(list, new Comparator<Report2>() {
            @Override
            public int compare(Report2 lhs, Report2 rhs) {
                // Column 0 and unknown columns compare as equal, so the stable sort keeps the
                // current order.
                int valueCompare = 0;
                if (column == 1) {
                    valueCompare = MathUtil.compareDecimal(lhs.stats.averageChange, rhs.stats.averageChange);
                } else if (column == 2) {
                    // Version and minutes are packed into one key. Widening to long before
                    // multiplying keeps version × 10000 from overflowing an int. For example,
                    // version 5 with minutes 570 gives 50570. Minutes must stay below 10000 to act
                    // only as a tie-break within one version.
                    valueCompare = Long.compare((long) lhs.version * 10000 + lhs.stats.minutes, (long) rhs.version * 10000 + rhs.stats.minutes);
                } else if (column == 3) {
                    valueCompare = MathUtil.compareInteger(lhs.stats.signal, rhs.stats.signal);
                }
                // Order 1 keeps the comparison direction, and any other value reverses it.
                return order == 1 ? valueCompare : -valueCompare;
            }
        });
    }

    @Override
    public void startRefreshData(int pos) {
        // A refresh while one is pending is dropped. This matters because onResume calls this on
        // every resume.
        if (mIsRequesting) {
            return;
        }
        mIsRequesting = true;

        QueryParams params = new QueryParams();
        params.setFieldId(mType);
        params.setRequestId(mSubType);
        MarketFacade.request22(getContext(), params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse resp) {
                // The flag is cleared before the isAdded check, so a reply that arrives after
                // detaching does not block later refreshes.
                mIsRequesting = false;
                if (!isAdded()) {
                    return;
                }
                // The list is applied only while the fragment is still added.
                setDataList(resp.getIndexQuotes(), resp.isDefaultMode());
            }
        });
    }

    /**
     * Overrides the base method with an empty body, so no base stop logic runs for this fragment.
     */
    @Override
    public void stopRefreshData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded every time the fragment resumes.
        startRefreshData(0);
    }
}
