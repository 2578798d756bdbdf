/*
 * Shows a ranked list of DdeRank rows with price, change ratio and eight dd values, loaded through
 * the base class's refresh path with the type-45 query. The user's rights are read when the view
 * is created and re-read on a local broadcast. While the user lacks those rights, name and code
 * are masked and a row tap leads to login or to a rights web page instead of the row's normal
 * action. Each refresh either reuses a long-lived requester, which the base class cancels, or
 * sends a one-shot request whose late answers are dropped by sequence number.
 */
package com.velrodor.market.money;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.common.AppConfig;
import com.velrodor.common.UrlRouter;
import com.velrodor.market.MarketArrayIds;

import format.DisplayUtils;
import format.NumberFormat2;

import app.account.UserApi;
import app.market.MarketFacade;
import app.market.MarketRequester;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.QueryParams;
import app.model.DdeRank;
import app.quote.util.PriceColors;
import app.util.RouteLauncher;
import app.util.UserServiceChecks;

import java.util.List;

public class MarketMoneyDDEFragment extends MarketMoneyBaseFragment<DdeRank> {

    /**
     * Holds the rights check result; it gates the masking in updateFixedView and the tap handling
     * in onItemClick.
     */
    private boolean mIsL2;

    /**
     * Incremented for each one-shot request; a callback applies its rows only if no newer request
     * has been sent since.
     */
    private int mOneShotSeq;

    /**
     * Type and title go both into fields and into the arguments bundle, so onCreate can restore
     * them when the fragment is recreated from its arguments.
     */
    public static MarketMoneyDDEFragment instance(int type, String title) {
        MarketMoneyDDEFragment fragment = new MarketMoneyDDEFragment();
        fragment.mType = type;
        fragment.mTitle = title;
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Restored before super.onCreate so the fields already hold the saved values when the base
        // class's creation logic runs.
        if (args != null && args.containsKey("type")) {
            mType = args.getInt("type");
            mTitle = args.getString("title");
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * No arguments are set here, so mType stays TYPE_OPTIONAL and mTitle stays null unless the
     * caller sets them.
     */
    public static MarketMoneyDDEFragment instance(boolean keepRefreshing) {
        MarketMoneyDDEFragment fragment = new MarketMoneyDDEFragment();
        fragment.mKeepRefreshing = keepRefreshing;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        Context context = container.getContext();
        // The rights check used depends on the app configuration: Level-2 access in one setup,
        // trade access in the other; the same choice is repeated in onLocalReceive.
        if (AppConfig.isL2Awesome(context)) {
            mIsL2 = UserServiceChecks.hasLevelTwoAccess(context);
        } else {
            mIsL2 = UserServiceChecks.hasTradeAccess(context);
        }
        // Paired with the unregister in onDestroyView, so the receiver lives exactly as long as
        // the view.
        registerLocalReceiver(getContext(), "ACTION_USER_RIGHT_CHANGED");
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterLocalReceiver(getContext());
    }

    @Override
    public void onLocalReceive(Context context, Intent intent) {
        if ("ACTION_USER_RIGHT_CHANGED".equals(intent.getAction())) {
            boolean isL2;
            if (AppConfig.isL2Awesome(context)) {
                isL2 = UserServiceChecks.hasLevelTwoAccess(context);
            } else {
                isL2 = UserServiceChecks.hasTradeAccess(context);
            }
            // Refresh only when the rights result actually flips; repeated broadcasts with
            // unchanged rights cause no request.
            if (isL2 != mIsL2) {
                mIsL2 = isL2;
                startRefreshData(0);
            }
        }
    }

    @Override
    public ViewGroup.LayoutParams getTitleLayoutParams(int position) {
        // Widths are fractions of the screen width, e.g. position 0 on a 1080-pixel screen gives
        // 0.32 × 1080 = 345.6, cast down to 345 pixels; every position from 3 upward gets 0.24.
        float w = 0;
        switch (position) {
            case 0:
                w = 0.32f;
                break;
            case 1:
                w = 0.22f;
                break;
            case 2:
                w = 0.28f;
                break;
            default:
                w = 0.24f;
                break;
        }
        return new ViewGroup.LayoutParams((int) (w * DisplayUtils.getScreenWidth(getContext())), ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public String[] getListTitles() {
        return getResources().getStringArray(MarketArrayIds.market_money_dde_titles);
    }

    @Override
    void startRefreshData(QueryParams params) {
        // Keep-refreshing mode creates the requester once and reuses it, so stopRefreshData in the
        // base class can cancel it with the same -1 id used here.
        if (mKeepRefreshing) {
            if (mMonitor == null) {
                mMonitor = new MarketRequester(getContext());
            }
            mMonitor.queryType45(-1, params, new OrderCallback() {
                @Override
                public void onResult(MarketResponse response) {
                    setDataList(response.getMinuteList(), response.isDefaultMode());
                }
            });
        } else {
            // If a request with seq 1 is still pending when request 2 is sent, the counter is 2 by
            // the time response 1 arrives, so that response is ignored.
            final int seq = ++mOneShotSeq;
            MarketFacade.request45(getContext(), params, new OrderCallback() {
                @Override
                public void onResult(MarketResponse response) {
                    if (seq != mOneShotSeq) {
                        return;
                    }
                    setDataList(response.getMinuteList(), response.isDefaultMode());
                }
            });
        }
    }

    @Override
    int getSortColumn(int sortColumnIndex) {
        // Maps list column index to the query value sent as the period; any index not listed,
        // including negatives, falls through to 0 like index 0.
        switch (sortColumnIndex) {
            default:
            case 0:
                return 0;
            case 1:
                return 6;
            case 2:
                return 1;
            case 3:
                return 25;
            case 4:
                return 26;
            case 5:
                return 27;
            case 6:
                return 28;
            case 7:
                return 29;
            case 8:
                return 30;
            case 9:
                return 31;
            case 10:
                return 32;
        }
    }

    @Override
    public void updateMarketData(DdeRank data, PayOrder orderData) {
        // The market is copied into both the market type and the market field of the order data.
        orderData.marketType = data.market;
        orderData.market = data.market;
        orderData.code = data.code;
    }

    @Override
    public void updateFixedView(TextView viewColumn0, TextView viewColumn1, TextView viewColumn2, DdeRank data) {
        // Name and code stay masked without Level-2 rights
        if (mIsL2) {
            viewColumn0.setText(data.name);
            viewColumn1.setText(data.code);
        } else {
            viewColumn0.setText("******");
            viewColumn1.setText("******");
        }
    }

    @Override
    public void onItemClick(View view, List<DdeRank> dataList, DdeRank data, int position) {
        // Without rights a tap never reaches the normal row action: a user with no session goes to
        // login, a logged-in user goes to the rights web page.
        if (!mIsL2) {
            if (UserApi.getCurrentUser(getContext()) == null) {
                RouteLauncher.openLogin(getContext());
            } else {
                UrlRouter.openUrl(getContext(), "https://l2.example/index.html#/home");
            }
            return;
        }
        super.onItemClick(view, dataList, data, position);
    }

    @Override
    public boolean isNeedRiseFallFloatView() {
        return false;
    }

    @Override
    public void updateView(View view, int columnIndex, DdeRank data) {
        TextView textView = (TextView) view;
        // Price and change ratio share one colour, taken from the change ratio, so the price cell
        // is coloured by the day's change, not by its own value.
        if (columnIndex == 1) {
            textView.setText(NumberFormat2.formatDecimal(data.price, 2));
            textView.setTextColor(PriceColors.getValueColor(getContext(), data.changeRatio));
            updateTextSize(textView);
        } else if (columnIndex == 2) {
            textView.setText(NumberFormat2.formatPercent(data.changeRatio, true));
            textView.setTextColor(PriceColors.getValueColor(getContext(), data.changeRatio));
        } else if (columnIndex == 3) {
            setDDText(textView, data.ddx);
        } else if (columnIndex == 4) {
            setDDText(textView, data.ddy);
        } else if (columnIndex == 5) {
            setDDText(textView, data.ddz);
        } else if (columnIndex == 6) {
            setDDText(textView, data.ddf);
        } else if (columnIndex == 7) {
            setDDText(textView, data.ddx5);
        } else if (columnIndex == 8) {
            setDDText(textView, data.ddy5);
        } else if (columnIndex == 9) {
            setDDText(textView, data.ddx60);
        } else if (columnIndex == 10) {
            setDDText(textView, data.ddy60);
        }
    }

    @Override
    public boolean isExpanded(int position) {
        return false;
    }

    @Override
    public View onCreateExpandView(Context context) {
        return null;
    }

    @Override
    public void onBindExpandView(View expandView, DdeRank data) {

    }

    @Override
    public void onBindRiseFallFloatView(View view, DdeRank data) {

    }


    /**
     * Shows the value with two decimals and colours it from the same value through PriceColors.
     */
    private void setDDText(TextView textView, double dd) {
        textView.setText(NumberFormat2.formatDecimal(dd, 2));
        textView.setTextColor(PriceColors.getValueColor(getContext(), dd));
    }
}
