/*
 * Offers, in a dialog, to add up to three quoted stocks that are not yet in the user's optional
 * list. checkIfNeedShow requests a list whose field depends on the stored invest preference. It
 * filters that list with filterStockInOptional and shows the popup only when something remains and
 * PopupManager.tryShow returns true. While resumed, the popup queries quotes for those stocks
 * under TAG_HQ and feeds them to the adapter, cancelling on pause. The add button saves all listed
 * stocks through AccountApi.saveList and reports the outcome with a toast.
 */
package com.velrodor.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velrodor.R;
import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.AppConfig;
import com.velrodor.common.popup.PopupManager;
import com.velrodor.common.popup.UPPopupBaseDialog;
import com.velrodor.common.widget.UPAdapterListView;

import app.account.AccountApi;
import app.account.MergeResultCallback;
import app.account2.OptionalStock;
import app.analytics.Analytics;
import app.market.MarketFacade;
import app.market.MarketRequester;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.QueryParams;

import app.model.Report2;

import java.util.ArrayList;
import java.util.List;

import popup.OptionalPopupAdapter;

/**
 * 加自选弹窗
 */
public class PopupOptionalFragment extends UPPopupBaseDialog implements View.OnClickListener {

    /**
     * One request tag is shared by startRefreshHqData and stopRefreshHqData, so a pause cancels
     * exactly this query.
     */
    private static final int TAG_HQ = 100;

    /**
     * Filled by setData before showing; initView, the quote query and addOptional all read this
     * same list.
     */
    private List<Report2> mDataList = new ArrayList<>();
    private OptionalPopupAdapter mAdapter;

    private MarketRequester mMonitor;

    private String mPreference;

    /**
     * Maps each non-null report to an OptionalStock: source becomes the name, title the code and
     * kind the market.
     */
    private void addOptional(Context context) {
        List<OptionalStock> list = new ArrayList<>();
        for (int i = 0; i < mDataList.size(); i++) {
            Report2 item = mDataList.get(i);
            if (item != null) {
                OptionalStock stock = new OptionalStock();
                stock.name = item.source;
                stock.code = item.title;
                stock.market = item.kind;
                list.add(stock);
            }
        }
        // An empty list sends no save request and shows no toast.
        if (list.isEmpty()) {
            return;
        }
        AccountApi.saveList(context, list, new MergeResultCallback() {
            @Override
            public void onResult(int code) {
                // The save answers asynchronously, so a popup already removed must not toast or
                // dismiss itself.
                if (!isAdded()) {
                    return;
                }
                // Only code 0 closes the popup. Codes -1 and -2 keep it open with a failure or
                // over-limit message, and any other code is ignored.
                if (code == 0) {
                    ToastUtils.fromResource(context, R.string.up_market_optional_add_success, 0).show();
                    dismissAllowingStateLoss();
                } else if (code == -1) {
                    ToastUtils.fromResource(context, R.string.up_market_optional_add_failed, 0).show();
                } else if (code == -2) {
                    ToastUtils.fromResource(context, R.string.up_market_optional_add_more_than_limit, 0).show();
                }
            }
        });
    }

    /**
     * This static entry point builds a popup only after the request returns a usable list. It
     * checks the host fragment so nothing is shown once the host has been removed.
     */
    public static void checkIfNeedShow(final Context context, final Fragment host, final FragmentManager manager) {
        QueryParams params = new QueryParams();
        final String preference = AppConfig.getInvestPreference(context);
        // SHORT and BALANCE request field 46; every other value, null included, requests field 10.
        // initView uses the same test to pick its text.
        if ("SHORT".equals(preference) || "BALANCE".equals(preference)) {
            params.setFieldId(46);
        } else {
            params.setFieldId(10);
        }
        MarketFacade.request61(context, params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                if (!host.isAdded()) {
                    return;
                }
                if (response.isDefaultMode()) {
                    List<Report2> dataList = filterStockInOptional(context, response.getIndexQuotes());
                    if (!dataList.isEmpty()) {
                        PopupOptionalFragment fragment = new PopupOptionalFragment();
                        fragment.setData(dataList);
                        fragment.setInvestPreference(preference);
                        if (PopupManager.tryShow(fragment)) {
                            fragment.show(manager);
                        }
                    }
                }
            }
        });
    }

    /**
     * Scans in order, skips nulls, keeps items for which AccountApi.isEnabled is false and stops
     * at three. For example, with five items where the second is already enabled, it keeps the
     * first, third and fourth. A null source gives an empty list.
     */
    private static List<Report2> filterStockInOptional(Context context, List<Report2> sourceList) {
        List<Report2> destList = new ArrayList<>();
        if (sourceList != null) {
            // 过滤数据，只取未添加自选的前3条股票
            for (int i = 0; i < sourceList.size(); i++) {
                Report2 item = sourceList.get(i);
                if (item == null) {
                    continue;
                }
                if (!AccountApi.isEnabled(context, item.kind, item.title)) {
                    destList.add(item);
                }
                if (destList.size() >= 3) {
                    break;
                }
            }
        }
        return destList;
    }

    private void setData(List<Report2> dataList) {
        mDataList.clear();
        if (dataList != null && !dataList.isEmpty()) {
            mDataList.addAll(dataList);
        }
    }

    private void setInvestPreference(String preference) {
        mPreference = preference;
    }

    private void show(FragmentManager manager) {
        if (manager.findFragmentByTag("PopupOptionalFragment") == null) {
            try {
                show(manager, "PopupOptionalFragment");
            } catch (Exception e) {
            }
        }
    }

    /**
     * Needs the mMonitor created in initView and queries the stocks in mDataList; an empty list
     * sends no query.
     */
    private void startRefreshHqData() {
        QueryParams params = new QueryParams();
        params.setRightTypeFlag(true);
        for (Report2 item : mDataList) {
            params.addStock(item.kind, item.title);
        }
        if (params.getStockCount() == 0) {
            return;
        }
        mMonitor.queryAdaptive(TAG_HQ, params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                if (!isAdded()) {
                    return;
                }
                // mAdapter is created in initView, so quotes arriving before it exists are
                // dropped.
                if (response.isDefaultMode() && mAdapter != null) {
                    mAdapter.setQuotes(response.getItems());
                }
            }
        });
    }

    private void stopRefreshHqData() {
        mMonitor.cancel(TAG_HQ);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.popup_optional_fragment;
    }

    @Override
    public int getLevel() {
        return 150;
    }

    @Override
    public void initView(View view) {
        Context context = getContext();
        mMonitor = new MarketRequester(context);
        view.findViewById(R.id.popup_optional_icon_close).setOnClickListener(this);
        view.findViewById(R.id.popup_optional_button).setOnClickListener(this);
        TextView descView = (TextView) view.findViewById(R.id.popup_optional_desc);
        // The text is formatted with the number of stocks, for example 3. Characters 5 up to 7 of
        // the result are then coloured orange.
        boolean isHhb = "SHORT".equals(mPreference) || "BALANCE".equals(mPreference);
        SpannableString spannedText = new SpannableString(getString(isHhb ? R.string.popup_optional_hhb_text : R.string.popup_optional_wxgpc_text, mDataList.size()));
        spannedText.setSpan(new ForegroundColorSpan(0xFFEF7F21), 5, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        descView.setText(spannedText);

        UPAdapterListView listView = (UPAdapterListView) view.findViewById(R.id.popup_optional_list_view);
        listView.setAdapter(mAdapter = new OptionalPopupAdapter());
        mAdapter.setItems(mDataList);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.popup_optional_icon_close) {
            dismissAllowingStateLoss();
        } else if (id == R.id.popup_optional_button) {
            addOptional(getContext());
            Analytics.onPageStart("1014209");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Stopping here pairs with the start in onResume, so quotes are queried only while the popup
     * is resumed.
     */
    @Override
    public void onPause() {
        stopRefreshHqData();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        startRefreshHqData();
        Analytics.onPageStart("1014208");
    }

}
