/*
 * Shows the account's cancellable orders in a pull-to-refresh list and lets the user cancel one
 * after a confirmation dialog. onResume resets the run flags, registers the fragment with the
 * shared TradeHandler and starts a background thread. That thread asks for the list every 15
 * seconds while the fragment is resumed and the time check passes, and pulling down asks once
 * more. Each request builds a ClientReq and runs a TradeRunnable on its own thread, with tag 12
 * for the list and tag 13 for a cancel. Results come in through the public reqMayCancelDone and
 * reqCancelDone, which update the progress bar, list and adapter. onDestroy clears threadflag and
 * wakes the waiting thread so its loop ends.
 */
package com.velrodor.stocktrade.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velrodor.R;
import com.velrodor.data.TimeData;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.stocktrade.adapter.TradeSearchCancelAdapter;
import com.velrodor.stocktrade.data.TradeHandler;
import com.velrodor.stocktrade.data.TradeRunnable;
import com.velrodor.stocktrade.data.TradeSocketClient;
import com.velrodor.stocktrade.entity.CancelEntity;
import com.velrodor.stocktrade.entity.ClientReq;
import com.velrodor.stocktrade.util.TradeCons;
import com.velrodor.trade.dialog.AlertDialog;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 股票交易-撤单Fragment.
 *
 */
public class TradeCancelFragment extends Fragment {

    private Context mContext;
    private CircularProgressView mProgressBar;
    private Resources mResources;
    private View mRootView;
    public static final String TAG = "TradeCancelFragment";
    private PullToRefreshListView mListView;
    private TradeSearchCancelAdapter mAdapter;
    private List<CancelEntity> mList;
    private LinearLayout noDataLayout;

    /**
     * Polling thread started by autoReqMayCancel; it is kept so that a resume while it is still
     * alive sends one request instead of starting a second loop.
     */
    private Thread mthread;
    /**
     * Loop condition of the polling thread: set in onResume and cleared in onDestroy.
     */
    public boolean threadflag;
    /**
     * Monitor the polling thread waits on; onDestroy notifies it so the 15-second wait ends early.
     */
    private final Object lockObj = new Object();
    /**
     * False between onPause and onResume, so the polling thread skips requests while the fragment
     * is not resumed.
     */
    public boolean pflag = true;
    /**
     * Result of the last DataUtils.checktime call; when it is false the next polling pass sends
     * nothing.
     */
    private boolean timeflag = true;
    /**
     * Passed as QLEN on every list request.
     */
    private int num = 1000;
    //SharePerference类初始化
    private SharePerfenceUtil spu = SharePerfenceUtil.getInstance(getActivity());

    /**
     * Caches the host activity as context and its resources; onCreateView and the click handlers
     * read mResources, so this must run first.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mResources = mContext.getResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is inflated once and kept across view recreation; a kept view is first
        // removed from its old parent, because a view that has a parent cannot be added to a new
        // container.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.stock_trade_cancel_fragment, container, false);
            initView(mRootView);
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        // Sets the host activity's title: entry 3 of the trade tab titles when the client's trade
        // type is "0", otherwise the fixed simulated-trading label, which is also used when no
        // client info is loaded.
        String[] tradeTitle = mResources.getStringArray(R.array.stock_trade_tab);
        TextView mTitle = (TextView) getActivity().findViewById(R.id.title);
        if (TradeCons.CLIENT_INFO != null) {
            if ("0".equals(TradeCons.CLIENT_INFO.getTradeType())) {
                mTitle.setText(tradeTitle[3]);
            } else {
                mTitle.setText("模拟交易");
            }
        } else {
            mTitle.setText("模拟交易");
        }

        return mRootView;
    }

    /**
     * All three flags are reset before polling starts, so requests go out again after a pause.
     */
    @Override
    public void onResume() {
        super.onResume();
        threadflag = true;
        timeflag = true;
        pflag = true;
        TradeHandler.getInstance(mContext).setTradeCancelFragment(this);
        autoReqMayCancel();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only pauses requests; the polling thread keeps waking every 15 seconds until onDestroy.
        pflag = false;
    }

    private void initView(View v) {
        noDataLayout = (LinearLayout) v.findViewById(R.id.no_data_layout);
        mProgressBar = (CircularProgressView) v
                .findViewById(R.id.progressbar_loading);
        mListView = (PullToRefreshListView) v.findViewById(R.id.pull_list_view);
        // mList is the list the adapter is built with; reqMayCancelDone later swaps in new lists
        // through setmList.
        mList = new ArrayList<CancelEntity>();
        mAdapter = new TradeSearchCancelAdapter(mContext, mList);
        mListView.setAdapter(mAdapter);

        mListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                        // Pull-down sends one list request with the same QLEN; onRefreshComplete
                        // in reqMayCancelDone ends the refresh.
                        reqMayCancel(num);
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

                    }
                });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Row positions run one ahead of mList, so position - 1 picks the clicked entry.
                final CancelEntity entity = mList
                        .get(position - 1);
                StringBuffer contentBuffer = new StringBuffer();

                String operate = "";
                String cancelNumStr = "";
                String cancelPriceStr = "";
                // BSFG "1" selects the buy labels and "2" the sale labels; any other value leaves
                // all three labels empty.
                if ("1".equalsIgnoreCase(entity.getBSFG())) {
                    operate = mResources
                            .getString(R.string.trade_order_cancel_comfirm_operation_buy);
                    cancelNumStr = mResources
                            .getString(R.string.trade_order_cancel_comfirm_amount_buy);
                    cancelPriceStr = mResources
                            .getString(R.string.trade_order_cancel_comfirm_price_buy);
                } else if ("2".equalsIgnoreCase(entity.getBSFG())) {
                    operate = mResources
                            .getString(R.string.trade_order_cancel_comfirm_operation_sale);
                    cancelNumStr = mResources
                            .getString(R.string.trade_order_cancel_comfirm_amount_sale);
                    cancelPriceStr = mResources
                            .getString(R.string.trade_order_cancel_comfirm_price_sale);
                }


                // The amount left to cancel is the ordered quantity minus the filled quantity. For
                // example, WTSL "1000" and CJSL "300" give 700, which is formatted with 2 as the
                // amount2Str argument. A null or non-numeric field throws from parseFloat.
                String cancelNum = DataUtils.amount2Str(
                        Float.parseFloat(entity.getWTSL()) - Float.parseFloat(entity.getCJSL()), 2);
                // Builds the dialog body as HTML, one field per line: grey labels with bold
                // values, and the quantity and price in red; Html.fromHtml turns it into styled
                // text.
                contentBuffer
                        .append("<font color='#666666'>"
                                + mResources
                                .getText(R.string.trade_order_cancel_comfirm_operation)
                                + "</font>&nbsp;&nbsp;<b>"
                                + operate
                                + "</b><br><font color='#666666'>"
                                + mResources
                                .getText(R.string.trade_order_cancel_comfirm_name)
                                + "</font>&nbsp;&nbsp;<b>"
                                + entity.getZQMC()
                                + "</b><br><font color='#666666'>"
                                + mResources
                                .getText(R.string.trade_order_cancel_comfirm_code)
                                + "</font>&nbsp;&nbsp;<b>"
                                + entity.getZQDM()
                                + "</b><br><font color='#666666'>"
                                + cancelNumStr
                                + "</font>&nbsp;&nbsp;<b><font color='#ee3333'>"
                                + cancelNum
                                + "</font>&nbsp;&nbsp;</b><br><font color='#666666'>"
                                + cancelPriceStr
                                + "</font>&nbsp;&nbsp;<b><font color='#ee3333'>"
                                + DataUtils.amount2Str2(
                                Double.parseDouble(entity.getWTJG()), 2)
                                + "</font>&nbsp;&nbsp;</b>");

                // Confirming sends the cancel request for this entry's BSFG and WTBH; the negative
                // button's listener does nothing.
                new AlertDialog(mContext)
                        .builder()
                        .setTitle(
                                mResources
                                        .getString(R.string.trade_order_cancel_comfirm_title))
                        .setMsg(
                                Html.fromHtml(contentBuffer.toString()))
                        .setPositiveButton(
                                mContext.getResources().getString(R.string.ok),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        reqCancel(entity.getBSFG(),
                                                entity.getWTBH());
                                    }
                                })
                        .setNegativeButton(
                                mContext.getResources().getString(R.string.cancel),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();

            }
        });
    }

    /**
     * Needs both network connectivity and a connected TradeSocketClient; otherwise it only shows
     * the offline toast and starts no polling.
     */
    private void autoReqMayCancel() {
        if (StockUtils.isNetWorkConnected(getActivity()) && TradeSocketClient.getInstance().cnnectResult) {
            mProgressBar.setVisibility(View.VISIBLE);
            // A live polling thread is reused: one request is sent at once and the existing loop
            // carries on.
            if (mthread != null && mthread.isAlive()) {
                reqMayCancel(num);
            } else {
                mthread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Each pass holds lockObj, sends a request when resumed and inside the
                        // time window, then waits up to 15 seconds; the wait releases the lock so
                        // onDestroy can notify it.
                        while (threadflag) {
                            synchronized (lockObj) {
                                if (pflag && timeflag) {
                                    reqMayCancel(num);
                                }
                                try {
                                    // The time check runs after the request, so it decides whether
                                    // the next pass sends one; the first pass of a new thread
                                    // relies on the true timeflag set in onResume.
                                    if (!DataUtils
                                            .checktime(TimeData.TIMES_DEFALUT)) {
                                        timeflag = false;
                                    } else {
                                        timeflag = true;
                                    }
                                    lockObj.wait(15 * 1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
                mthread.start();
            }
        } else {
            Toast.makeText(mContext,
                    mResources.getString(R.string.network_state_offline), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Builds the list query: client type "3", the session id from shared preferences when spu
     * exists, the MAC, YYB, ZJZH and JYMM from TradeCons, CZQR "1", QLEN from num, and empty ZQDM
     * and WTBH. A TradeRunnable with tag 12 runs it on a new thread, so the call returns at once.
     */
    public void reqMayCancel(int num) {
        ClientReq ureq = new ClientReq();
        ureq.setCLTP("3");
        if (spu != null) {
            ureq.setSEID(spu.getStringValue("SESSION_ID"));
        }

        ureq.setMAC(DataUtils.getLocalMac(mContext));
        ureq.setYYB(TradeCons.YYB);
        ureq.setZJZH(TradeCons.ZJZH);
        ureq.setHDEX("");
        ureq.setMPS("");
        ureq.setJYMM(TradeCons.JYMM);
        ureq.setCZQR("1");
        ureq.setQLEN("" + num);
        ureq.setZQDM("");
        ureq.setWTBH("");
        TradeRunnable runable = new TradeRunnable(mContext);
        runable.setREQ_TAG(12);
        runable.setReq(ureq);
        new Thread(runable).start();

    }

    /**
     * Handles the list reply: it hides the progress bar and ends any pull refresh. A non-empty
     * result becomes the new mList, while null or empty installs a fresh empty list, limits
     * pulling to the start and shows noDataLayout as the empty view.
     */
    public void reqMayCancelDone(ArrayList<CancelEntity> result) {
        mProgressBar.setVisibility(View.GONE);
        mListView.onRefreshComplete();
        if (result != null && !result.isEmpty()) {
            mList = result;
            mAdapter.setmList(mList);
            mAdapter.notifyDataSetChanged();
        } else {
            mList = new ArrayList<CancelEntity>();
            mAdapter.setmList(mList);
            mAdapter.notifyDataSetChanged();
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            mListView.setEmptyView(noDataLayout);
        }
    }

    /**
     * Uses the same request fields as reqMayCancel without MPS, CZQR and QLEN, and adds the
     * order's BSFG in ZQDM, its WTBH and an empty JYSM, sent with tag 13; the progress bar stays
     * visible until reqCancelDone.
     */
    private void reqCancel(String bsfg, String wtbh) {
        mProgressBar.setVisibility(View.VISIBLE);
        ClientReq ureq = new ClientReq();
        ureq.setCLTP("3");
        if (spu != null) {
            ureq.setSEID(spu.getStringValue("SESSION_ID"));
        }

        ureq.setMAC(DataUtils.getLocalMac(mContext));
        ureq.setYYB(TradeCons.YYB);
        ureq.setZJZH(TradeCons.ZJZH);
        ureq.setHDEX("");
        ureq.setJYMM(TradeCons.JYMM);
        ureq.setZQDM(bsfg);
        ureq.setWTBH(wtbh);
        ureq.setJYSM("");
        TradeRunnable runable = new TradeRunnable(mContext);
        runable.setREQ_TAG(13);
        runable.setReq(ureq);
        new Thread(runable).start();

    }

    /**
     * A result of "0", compared ignoring case, means the cancel succeeded: the list is cleared and
     * a new list request is sent, and notifyDataSetChanged shows the empty list until the reply
     * arrives. Any other result is shown as the toast text.
     */
    public void reqCancelDone(String result) {
        mProgressBar.setVisibility(View.GONE);
        if ("0".equalsIgnoreCase(result)) {
            Toast.makeText(mContext, R.string.trade_order_cancel_ok,
                    Toast.LENGTH_SHORT).show();
            mList.clear();
            reqMayCancel(num);
            mAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stops polling: setting threadflag to false ends the loop, and notify wakes the thread from
     * its 15-second wait so it sees the flag without waiting out the timeout.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        threadflag = false;
        synchronized (lockObj) {
            lockObj.notify();
        }
        mthread = null;
    }

}
