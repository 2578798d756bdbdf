/*
 * Lists orders that can still be cancelled and cancels one after the user confirms it in a dialog.
 * loadRevokeList fetches the list on resume, from the title refresh icon, on pull-down and one
 * second after a cancel; onResponse stores the result in revokeList, and showRevokeList binds a
 * new adapter. Tapping a row stores selectedEntrust and opens a confirmation dialog. Both of its
 * buttons send a RevokeResponse request, and the second also sets redirectAfterRevoke, so on
 * success the fragment opens the entrust page prefilled from that order instead of reloading the
 * list.
 */
package lthj.exchangestock.trade.fragment;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.HashMap;
import java.util.List;

import lthj.exchangestock.common.utils.LogUtils;
import lthj.exchangestock.trade.network.CachePolicy;
import lthj.exchangestock.trade.request.EventDispatcher;
import lthj.exchangestock.trade.network.protocol.EntrustListResponse;
import lthj.exchangestock.trade.network.protocol.RevokeResponse;
import lthj.exchangestock.trade.network.protocol.TradeResponse;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.adapter.BaseViewAdapter;
import lthj.exchangestock.trade.callback.EntrustCallback;
import lthj.exchangestock.trade.callback.ResponseListener2;
import lthj.exchangestock.trade.entity.EntrustStock;
import lthj.exchangestock.trade.entity.entRS;
import lthj.exchangestock.trade.utils.StringUtils;
import lthj.exchangestock.trade.utils.ToastUtils;
import lthj.exchangestock.trade.utils.ViewHolder;
import lthj.exchangestock.trade.view.MulitTextCircleView;
import lthj.exchangestock.trade.view.PullDownView;

public class RevokeFragment extends WithTitleFragment implements ResponseListener2 {
    /**
     * Null or empty means nothing is listed; this also makes loadRevokeList bypass the cache.
     */
    private List<entRS> revokeList;
    private PullDownView pullDownView;
    private ListView listView;
    private ToastUtils dialogHelper;
    /**
     * Set on a row tap and read by both dialog buttons and by the redirect after a successful
     * cancel.
     */
    private entRS selectedEntrust;
    private EntrustCallback navigator;
    /**
     * Set by ConfirmCancelListener, and cleared inside the delayed redirect and on a revoke error.
     */
    private boolean redirectAfterRevoke = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement EntrustCallback.
        navigator = (EntrustCallback) activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xct_lthj_listview_portrait;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        addRefreshButton();
        pullDownView = root.findViewById(R.id.xct_lthj_MyListView);
        pullDownView.setOnPullDownListener(new PullDownView.OnPullDownListener() {
            @Override
            public void onRefresh() {
                loadRevokeList(pullDownView);
            }

            @Override
            public void onLoadMore() {
            }
        });
        // Load-more is turned off; each request fetches the whole list.
        pullDownView.setLoadMoreEnabled(false, 1);
        listView = pullDownView.getListView();
        dialogHelper = new ToastUtils(activity);
    }

    @Override
    public void onResume() {
        // Closes any confirmation dialog still open before the list is reloaded.
        if (dialogHelper != null) {
            dialogHelper.dismiss();
        }
        super.onResume();
        loadRevokeList(pullDownView);
    }

    private void addRefreshButton() {
        titleLayout.setRightIcon(R.drawable.xct_lthj_refresh, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadRevokeList(pullDownView);
            }
        });
    }

    /**
     * The parameter only picks the dispatch path (null sends a plain request), while the loading
     * message always goes to the field. An empty list uses NEVER and shows the message; otherwise
     * AT_START keeps the current rows during the refresh.
     */
    private void loadRevokeList(PullDownView pullDownView) {
        try {
            CachePolicy.CacheMode cacheMode = CachePolicy.CacheMode.AT_START;
            if (revokeList == null || revokeList.isEmpty()) {
                cacheMode = CachePolicy.CacheMode.NEVER;
                this.pullDownView.showMessage(activity, "示例公司正在为您准备数据...");
            }
            EntrustListResponse response = new EntrustListResponse();
            if (pullDownView == null) {
                EventDispatcher.sendRequest(activity, response, this, cacheMode, true);
            } else {
                EventDispatcher.sendRequestWithPullView(activity, response, this, cacheMode, true, pullDownView);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
            LogUtils.log("e=" + e.toString());
        }
    }

    /**
     * Copies the order number, market type and stock account onto the request; a null order sends
     * nothing. The result arrives in onResponse.
     */
    protected void cancelEntrust(entRS entrust) {
        if (entrust == null) {
            return;
        }
        try {
            RevokeResponse response = new RevokeResponse();
            response.entrustNo = entrust.EntNo;
            response.m_bEntAcntType = entrust.MktType;
            response.m_strEntAccnt = entrust.StkAcnt;
            EventDispatcher.sendRequest(activity, response, this, CachePolicy.CacheMode.AT_START, true);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    private void showRevokeList() {
        // An empty list shows a message in place of rows; otherwise a new adapter and click
        // listener are set on each call.
        if (revokeList == null || revokeList.isEmpty()) {
            if (pullDownView != null) {
                pullDownView.showMessage(activity, "您当前无可撤单数据");
            }
        } else {
            RevokeAdapter adapter = new RevokeAdapter(revokeList);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new ItemClickListener());
        }
    }

    @Override
    protected String getTitle() {
        return "撤单";
    }

    @Override
    public void onResponse(TradeResponse response) {
        try {
            if (response instanceof EntrustListResponse) {
                EntrustListResponse listResponse = (EntrustListResponse) response;
                // If reading the nested result fails, the error is only logged and the previous
                // revokeList is shown again.
                try {
                    revokeList = listResponse.result.EntRS;
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
                showRevokeList();
            } else if (response instanceof RevokeResponse) {
                RevokeResponse revokeResponse = (RevokeResponse) response;
                // Without a redirect, the toast includes the serial number when one is returned,
                // and the list reloads after 1000 ms so the cancelled order can drop out.
                if (!redirectAfterRevoke) {
                    if (!StringUtils.isEmpty(revokeResponse.serialNo)) {
                        ToastUtils.showToast(activity, "撤单请求已提交，流水号:" + revokeResponse.serialNo);
                    } else {
                        ToastUtils.showToast(activity, "撤单请求已提交");
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadRevokeList(pullDownView);
                        }
                    }, 1000L);
                } else {
                    ToastUtils.showToast(activity, "撤单请求已提交，即将前往委托页面");
                    // With a redirect, the flag is cleared after 2000 ms and an EntrustStock is
                    // built from the selected order. A DirType of "B" in any case marks it as a
                    // buy, and it is passed to openEntrustPage with 1.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            redirectAfterRevoke = false;
                            if (selectedEntrust == null) {
                                LogUtils.log("撤单页面mCurrMap 数据为null#########");
                            } else {
                                final EntrustStock entrust = new EntrustStock();
                                entrust.stockCode = selectedEntrust.StkCode;
                                entrust.stockName = selectedEntrust.StkName;
                                entrust.stkAcnt = selectedEntrust.StkAcnt;
                                entrust.stkType = selectedEntrust.MktType;
                                entrust.entAmt = selectedEntrust.EntAmt;
                                entrust.entPrice = selectedEntrust.EntPrice;
                                entrust.buy = "B".equalsIgnoreCase(selectedEntrust.DirType) ? true : false;
                                if (navigator != null) {
                                    navigator.openEntrustPage(1, entrust);
                                }
                            }
                        }
                    }, 2000L);
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }


    @Override
    public void onError(String message, TradeResponse response) {
        // A list error with resCode 2 clears the list and shows the message in the pull view;
        // other codes show a toast and keep the rows. A revoke error clears the redirect flag so a
        // later plain cancel reloads the list.
        if (response instanceof EntrustListResponse) {
            if (2 == response.resCode) {
                revokeList = null;
                pullDownView.showMessage(activity, message);
            } else {
                ToastUtils.showToast(activity, message);
            }
        } else if (response instanceof RevokeResponse) {
            redirectAfterRevoke = false;
            ToastUtils.showToast(activity, message);
        }
    }

    /**
     * Binds each row from an entRS: text fields pass through safeText, direction through
     * formatValue, and WDStat goes to the status circle view.
     */
    private class RevokeAdapter extends BaseViewAdapter<entRS> {

        RevokeAdapter(List<entRS> stocks) {
            super(stocks, R.layout.xct_lthj_mt_query_revoke_items);
        }

        @Override
        protected void convert(int position, ViewGroup parent, ViewHolder holder, entRS item) {
            holder.setText(R.id.xct_lthj_id_queryentrust_ordercancel_lview_item_tview_stockname, StringUtils.safeText(item.StkName));
            holder.setText(R.id.xct_lthj_id_queryentrust_ordercancel_lview_item_tview_stockcode, StringUtils.safeText(item.StkCode));
            holder.setText(R.id.xct_lthj_id_queryentrust_ordercancel_lview_item_tview_time, StringUtils.safeText(item.EntTime));
            holder.setText(R.id.xct_lthj_id_queryentrust_ordercancel_lview_item_tview_entrustmoney, StringUtils.safeText(item.EntPrice));
            holder.setText(R.id.xct_lthj_id_queryentrust_ordercancel_lview_item_tview_entrustcount, StringUtils.safeText(item.EntAmt));
            holder.setText(R.id.xct_lthj_id_queryentrust_ordercancel_lview_item_tview_bug_or_sale, StringUtils.formatValue(item.EntDir));
            View view = holder.getView(R.id.xct_lthj_id_queryentrust_ordercancel_lview_item_draw_entrustState);
            ((MulitTextCircleView) view).setShowTextContent(item.WDStat);
        }
    }

    /**
     * Plain cancel: once the request succeeds, onResponse reloads the list.
     */
    private class CancelListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dialogHelper.dismiss();
            cancelEntrust(selectedEntrust);
        }
    }

    /**
     * Cancel followed by a redirect to the entrust page for the same order.
     */
    private class ConfirmCancelListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dialogHelper.dismiss();
            redirectAfterRevoke = true;
            cancelEntrust(selectedEntrust);
        }
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                long id) {

            // The tap is only handled while getMHeaderIncremental() is below 10.
            if (pullDownView.getMHeaderIncremental() < 10) {
                // These strings are both the dialog map keys and the order in which the fields are
                // shown.
                final String[] titles = new String[]{"委托方向", "委托价格", "委托数量",};

                // The tap position indexes revokeList directly, matching the adapter built from
                // the same list.
                selectedEntrust = revokeList.get(position);
                HashMap<String, String> dataMap = new HashMap<>();
                dataMap.put(titles[0], selectedEntrust.EntDir);
                dataMap.put(titles[1], selectedEntrust.EntPrice);
                dataMap.put(titles[2], selectedEntrust.EntAmt);
                String msg = selectedEntrust.StkName + "  " + selectedEntrust.StkCode;
                dialogHelper.showConfirmDialog("撤单信息确认", dataMap, titles,
                        msg, new CancelListener(),
                        new ConfirmCancelListener());
            }
        }
    }
}
