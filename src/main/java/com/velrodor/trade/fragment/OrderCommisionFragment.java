/*
 * Drives a commodity order-entry screen. It shows the selected contract's quote and limits, lets
 * the user pick one of three order modes held in TradeApplecation.btnStatue (0 make, 1 transfer, 2
 * transfer-today), adjust price and quantity, and search contracts, and it submits a buy or sell
 * through HttpTransportClient.tradeOrderSubmit on a worker thread. A polling thread started by
 * autoRefeash calls initCommodityInfo about every five seconds while pflag and timeflag are true;
 * that method settles which contract id TradeApplecation holds, always with a "99" prefix, and
 * then calls queryMarket. The network helpers receive mHandler, whose cases apply quotes (102),
 * holdings (301/302), trade records (501/502) and order results (201/202), mostly through
 * fillView. Worker threads, the handler and the click handlers share state through fragment fields
 * and TradeApplecation static fields, so initView must run before any of those paths touch the
 * views.
 */
package com.velrodor.trade.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.R;
import com.velrodor.data.TimeData;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.trade.activity.TradeApplecation;
import com.velrodor.trade.adapter.SearchAdapter;
import com.velrodor.trade.db.DBManager;
import com.velrodor.trade.dialog.DialogUtil;
import com.velrodor.trade.dialog.TradeDialog;
import com.velrodor.trade.dialog.UPProgressDialog;
import com.velrodor.trade.transport.client.HttpTransportClient;
import com.velrodor.trade.transport.client.TradeRequestUtil;
import com.velrodor.trade.transport.firminfo.TradeFirmInfoResult;
import com.velrodor.trade.transport.holding.HoldingInfo;
import com.velrodor.trade.transport.market.CommodityInfo;
import com.velrodor.trade.transport.order.TradeOrderResult;
import com.velrodor.trade.transport.query.QueryInfo;
import com.velrodor.trade.transport.querycommodity.QueryCommodityInfo;
import com.velrodor.trade.util.MathUtil;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own listener: onClick serves the buttons, onItemClick serves the search
 * results, and onFocusChange serves the search box and the price field.
 */
public class OrderCommisionFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        View.OnFocusChangeListener {

    public static final String TAG = "OrderCommisionFragment";

    private Context mContext;

    private View mRootView;

    private EditText mSearch;

    private TextView mToMarket;

    private TextView mCurrentPrice;

    private TextView mUpDownValue;

    private TextView mUpDownPercent;

    private TextView mSalePrice;

    private TextView mbuyPrice;

    private TextView mSaleAmount;

    private TextView mBuyAmount;

    private TextView mDownLimit;

    private TextView mUpLimit;

    private TextView mBuy;

    private TextView mSale;

    private EditText mPriceEditText;

    private EditText mNumberEditText;

    private TextView mOrderBuyTitle;

    private TextView mOrderBuyValue;

    private TextView mOrderSaleTitle;

    private TextView mOrderSaleValue;

    /**
     * Passed to TradeRequestUtil.queryMarket together with the last quote on each market query.
     */
    private List<CommodityInfo> mMarketList;

    /**
     * Full contract list, used by the search filter and by the contract-matching loops in
     * initCommodityInfo; it is reloaded from TradeApplecation.getCOMMODITY_INFO() before each
     * search keystroke.
     */
    private List<QueryCommodityInfo> mQueryCommodityList;

    /**
     * Trade records for the account. Either queryTradeInfo's return value or a message 501 payload
     * replaces them, and setTransferTodayOrderValue totals their quantities.
     */
    private List<QueryInfo> mQueryTradeInfos;

    /**
     * These four buckets are rebuilt from mQueryTradeInfos on every setTransferTodayOrderValue
     * call, so totals never carry over from an earlier call.
     */
    private List<QueryInfo> mSaleOpenTradeInfos;

    private List<QueryInfo> mBuyOpenTradeInfos;

    private List<QueryInfo> mSaleCloseTodayTradeInfos;

    private List<QueryInfo> mBuyCloseTodayTradeInfos;

    private Resources resources;

    /**
     * Parameters of the selected contract. getSPREAD is the step used by the +/- price buttons and
     * sets mDecimalPoint, getCT_S the lot size, getFE_A and getMA_A the fee and margin modes, and
     * getSP_D and getSP_U the displayed limits. It is written both on worker threads in
     * initCommodityInfo and on the main thread in onItemClick.
     */
    private QueryCommodityInfo mQueryCommodityInfo;

    /**
     * Holding used for transfer mode and for closing a position. It comes from the activity intent
     * extra "HOLDING_POJO", from queryHolding, or from a message 301, and case 102 clears it after
     * the close-holding quantity prefill.
     */
    private HoldingInfo mHoldingInfo;

    /**
     * Latest quote for the selected contract. While it is null, onClick ignores every click and
     * fillView leaves the views unchanged.
     */
    private CommodityInfo mCommodityMarketInfo;

    private Button mMakeBtn;

    private Button mTransferBtn;

    private Button mTransferTodayBtn;

    private ImageButton mMinusBtn;

    private ImageButton mAddBtn;

    private Button mRivalPrice;

    private Button mReset;

    private ImageButton mSearchBtn;

    private ImageButton mNumberMinusBtn;

    private ImageButton mNumberAddBtn;

    private LinearLayout mBuyBtn;
    
    private LinearLayout mMainContentLayout;

    private LinearLayout mSaleBtn;

    private ImageButton mBackBtn;

    private UPProgressDialog mProgressDialog;

    /**
     * False while a confirmation dialog waits for its first OK. It becomes true once a submission
     * result or a quantity error has been posted. The same dialog object is reused for the result,
     * so a true value makes the next OK press acknowledge the result instead of submitting the
     * order again.
     */
    private boolean isOrderComfirm;
    
    /**
     * One dialog serves confirmation, success and failure. Each use replaces its content, style
     * and listener, so the listener that handles a press is whichever was set last.
     */
    private TradeDialog dialog;

    private ListView mSearchContentListView;

    /**
     * Backing list of mSearchAdapter. The adapter was built with this exact instance, so the code
     * only clears and refills it in place and never assigns a new list to it.
     */
    private List<QueryCommodityInfo> mSearchCommodityList;
    
    /**
     * Search history loaded from mDBManager.query(); it is shown when the search text is empty.
     */
    private List<QueryCommodityInfo> mSearchHistoryCommodityList;

    private SearchAdapter mSearchAdapter;

    private LinearLayout mSearchLayout;

    /**
     * Obtained in onResume, so the search and item-click paths rely on onResume having run first.
     */
    private DBManager mDBManager;

    /**
     * Static flag read when a retained view is reused. When it is true, onCreateView loads the
     * HoldingInfo from the activity intent and opens in transfer mode. The first inflation and the
     * close-holding prefill in case 102 set it back to false.
     */
    public static boolean isCloseHolding;

    /**
     * Refreshed from TradeApplecation on each fillView. The first entry of its firm info list
     * supplies getUF(), the funds figure used by the affordable-lot calculations.
     */
    private TradeFirmInfoResult firmInfo;

    /**
     * Order parameters passed to tradeOrderSubmit. BUY_SELL is "1" for buy and "2" for sell.
     * SETTLE_BASIS is "1" in make mode and "2" in both transfer modes. CLOSEMODE and TIMEFLAG are
     * set in each branch, so an order never carries the previous order's values.
     */
    String BUY_SELL = "1";

    String SETTLE_BASIS = "1";

    String CLOSEMODE = "";

    String TIMEFLAG = "";

    /**
     * When true, the next fillView that has a quote resets the displayed buy and sell prices to
     * offer and bid, clears the typed price, sets the quantity to 1 and then clears the flag.
     */
    private boolean isReset;

    /**
     * Polling thread. It is null until autoRefeash starts it and again after destroyThread, and
     * autoRefeash uses that to choose between starting a loop and running a single fetch.
     */
    public Thread mthread;

    /**
     * Loop condition of the polling thread; destroyThread clears it and onCreateView sets it
     * again.
     */
    public boolean threadflag;

    /**
     * Monitor for the polling thread. The loop holds it while fetching and waits on it between
     * rounds, and destroyThread notifies it to end the wait early.
     */
    private final Object lockObj = new Object();

    /**
     * True between onResume and onPause, and also set in onCreateView. While it is false the
     * polling loop skips fetching but keeps waking.
     */
    public boolean pflag = true;

    /**
     * Result of the last DataUtils.checktime(TimeData.TIMES_BOHAI2) check. While it is false the
     * polling loop skips fetching until a later check returns true.
     */
    private boolean timeflag = true;
    /**
     * Number of digits after the decimal point in the contract's getSPREAD text, from 0 to 4.
     * Message 102 sets it, and every formatted price uses it.
     */
    private int mDecimalPoint = 0 ;

    /**
     * Keeps the host activity as the context for resources, dialogs, the database and network
     * calls.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    /**
     * Returns the retained root view when one exists, so the screen is not rebuilt each time the
     * view is recreated. Only the first call inflates the layout, binds views and creates dialogs.
     * Both paths end in autoRefeash, which either starts polling or runs a single fetch.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Re-arms the polling flags, because onDestroyView ran destroyThread; with threadflag
        // still false, a new polling thread would leave its loop at once.
        threadflag=true;
        pflag = true;
        timeflag = true;
        if (mRootView != null) {
            // A retained view may still sit in its previous parent. Removing that parent's
            // children first lets the same view be returned and attached again, since a view that
            // still has a parent cannot be added elsewhere.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeAllViewsInLayout();
            }
            // Normal path: adopt the contract cached in TradeApplecation.mTempQueryCommodityInfo,
            // but only when its getCO_I differs from the id TradeApplecation currently holds. Any
            // exception here is printed and the current contract is kept.
            if (!isCloseHolding) {
                try {
                    if (TradeApplecation.mTempQueryCommodityInfo != null && TradeApplecation.mTempQueryCommodityInfo.getCO_I() != null
                            && !TradeApplecation.mTempQueryCommodityInfo.getCO_I().equals(TradeApplecation.getCO_I())) {
                        mQueryCommodityInfo = TradeApplecation.mTempQueryCommodityInfo;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Close-holding path. The HoldingInfo comes from the activity intent, and clearing
                // the quote and contract lets initCommodityInfo, once a contract list is cached,
                // take its holding branch and pick the contract that matches the holding.
                // btnStatue 1 makes fillView and message 102 show transfer mode.
                Serializable serializable = getActivity().getIntent().getSerializableExtra("HOLDING_POJO");
                if (serializable != null) {
                    mHoldingInfo = (HoldingInfo) serializable;
                }
                if (mHoldingInfo != null) {
                    isCloseHolding = true;
                    mCommodityMarketInfo = null;
                    mQueryCommodityInfo = null;
                    TradeApplecation.btnStatue = 1;
                }
                // Shows the progress dialog only if it exists and is hidden. The next message
                // mHandler handles dismisses it, or autoRefeash does when there is no network.
                if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
                // Makes the next quote reset price and quantity for the holding's contract.
                isReset = true;
            }
            autoRefeash();
            EventUtil.onEvent("10020000");
            return mRootView;
        }
        // First inflation: this is not a close-holding entry, and the first quote resets price and
        // quantity.
        isCloseHolding = false;
        isReset = true;
        mRootView = inflater.inflate(R.layout.order_commission, container, false);

        initView();
        // initView created the progress dialog just above, so it stays visible until mHandler
        // handles its first message.
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        autoRefeash();
        return mRootView;
    }

    /**
     * Re-enables fetching in the polling loop and gets the database helper that search history
     * uses.
     */
    @Override
    public void onResume() {
        super.onResume();
        pflag = true;
        mDBManager = DBManager.getDBManager(mContext);
    }

    /**
     * Stops the polling thread whenever the view is torn down; onCreateView sets the flags again
     * and autoRefeash starts a fresh thread.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyThread();
    }

    /**
     * Pauses fetching without ending the polling thread, which keeps waking every five seconds.
     */
    @Override
    public void onPause() {
        super.onPause();
        pflag = false;
    }

    /**
     * Clearing threadflag before notifying ends the loop at its next check, and the notify wakes a
     * thread parked in lockObj.wait so it exits now instead of after up to five seconds. Nulling
     * mthread lets the next autoRefeash start a new thread.
     */
    public void destroyThread() {
        threadflag=false;
        synchronized (lockObj) {
            lockObj.notify();
        }
        mthread = null;
    }

    /**
     * With a network connection, starts the polling thread if none exists; otherwise it runs
     * initCommodityInfo once on a new thread, so a reused view gets fresh data at once. Without a
     * connection it only dismisses the progress dialog, and no polling starts.
     */
    private void autoRefeash() {
        if (StockUtils.isNetWorkConnected(getActivity())) {
            if (mthread == null) {
                mthread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // Each round fetches if allowed, recomputes timeflag and then waits five
                        // seconds. wait releases lockObj, so destroyThread can take the lock and
                        // notify.
                        while(threadflag){
                            synchronized (lockObj) {
                                if (pflag && timeflag) {
                                    initCommodityInfo();
                                }
                                try {
                                    // timeflag is updated after the fetch. So the first round
                                    // after onCreateView always fetches when pflag is true, and a
                                    // change of window takes effect from the next round. Example:
                                    // when checktime turns false this round has still fetched, and
                                    // later rounds skip until it turns true again.
                                    if (!DataUtils.checktime(TimeData.TIMES_BOHAI2)) {
                                        timeflag = false;
                                    } else {
                                        timeflag = true;
                                    }
                                    // An InterruptedException is printed, and the loop goes on
                                    // while threadflag stays true.
                                    lockObj.wait(5 * 1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
               mthread.start();
            } else {
                // A polling thread already exists (retained view), so only one extra fetch runs
                // here.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        initCommodityInfo();
                    }
                }).start();
            }
        } else {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }


    /**
     * Binds every view, wires the listeners, and creates the search adapter, the dialogs and the
     * progress dialog. It must run once before any message or click reaches the fragment, because
     * those paths dereference the fields set here.
     */
    private void initView() {
        mSearch = (EditText) mRootView.findViewById(R.id.search);
        mSearch.setOnClickListener(this);
        mToMarket = (TextView) mRootView.findViewById(R.id.to_market);
        mToMarket.setOnClickListener(this);
        mCurrentPrice = (TextView) mRootView.findViewById(R.id.current_price);
        mUpDownValue = (TextView) mRootView.findViewById(R.id.up_down_val);
        mUpDownPercent = (TextView) mRootView.findViewById(R.id.up_down_percent);
        mSalePrice = (TextView) mRootView.findViewById(R.id.sale_price);
        mbuyPrice = (TextView) mRootView.findViewById(R.id.buy_price);
        mSaleAmount = (TextView) mRootView.findViewById(R.id.sale_amount);
        mBuyAmount = (TextView) mRootView.findViewById(R.id.buy_amount);
        mDownLimit = (TextView) mRootView.findViewById(R.id.limit_down_content);
        mUpLimit = (TextView) mRootView.findViewById(R.id.limit_up_content);
        mBuy = (TextView) mRootView.findViewById(R.id.buy);
        mSale = (TextView) mRootView.findViewById(R.id.sale);
        mPriceEditText = (EditText) mRootView.findViewById(R.id.price_edit_text);
        mNumberEditText = (EditText) mRootView.findViewById(R.id.number_edit_text);
        // The quantity starts at 1 and takes focus, so the keypad targets the quantity by default.
        mNumberEditText.setText("1");
        mNumberEditText.requestFocus();
        mOrderBuyTitle = (TextView) mRootView.findViewById(R.id.order_buy_title);
        mOrderBuyValue = (TextView) mRootView.findViewById(R.id.order_buy_value);
        mOrderSaleTitle = (TextView) mRootView.findViewById(R.id.order_sale_title);
        mOrderSaleValue = (TextView) mRootView.findViewById(R.id.order_sale_value);
        mMakeBtn = (Button) mRootView.findViewById(R.id.makeBtn);
        mMakeBtn.setOnClickListener(this);
        mTransferBtn = (Button) mRootView.findViewById(R.id.transferBtn);
        mTransferBtn.setOnClickListener(this);
        mTransferTodayBtn = (Button) mRootView.findViewById(R.id.transferTodayBtn);
        mTransferTodayBtn.setOnClickListener(this);
        // Make mode is selected at start, and the buy and sell handlers test isSelected() on these
        // tabs to choose the order flags.
        mMakeBtn.setSelected(true);
        mBackBtn = (ImageButton) mRootView.findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(this);

        mMinusBtn = (ImageButton) mRootView.findViewById(R.id.minus_btn);
        mMinusBtn.setOnClickListener(this);
        mAddBtn = (ImageButton) mRootView.findViewById(R.id.add_btn);
        mAddBtn.setOnClickListener(this);
        mRivalPrice = (Button) mRootView.findViewById(R.id.rival_price);
        mRivalPrice.setOnClickListener(this);

        mReset = (Button) mRootView.findViewById(R.id.reset);
        mReset.setOnClickListener(this);

        mSearchBtn = (ImageButton) mRootView.findViewById(R.id.search_btn);
        mSearchBtn.setOnClickListener(this);

        mNumberMinusBtn = (ImageButton) mRootView.findViewById(R.id.number_minus_btn);
        mNumberMinusBtn.setOnClickListener(this);
        mNumberAddBtn = (ImageButton) mRootView.findViewById(R.id.number_add_btn);
        mNumberAddBtn.setOnClickListener(this);

        mBuyBtn = (LinearLayout) mRootView.findViewById(R.id.buy_btn);
        mBuyBtn.setOnClickListener(this);
        mSaleBtn = (LinearLayout) mRootView.findViewById(R.id.sale_btn);
        mSaleBtn.setOnClickListener(this);

        // Layout containers that setUIParams sizes; they are declared at the end of the class.
        mHeadTopLayout = (RelativeLayout) mRootView.findViewById(R.id.head_layout);
        mHeadLayout = (LinearLayout) mRootView.findViewById(R.id.order_head);
        mMiddleLayout = (LinearLayout) mRootView.findViewById(R.id.middle_layout);
        mSearchHeadLayout = (LinearLayout) mRootView.findViewById(R.id.search_head_layout);
        mBuySaleLayout = (LinearLayout) mRootView.findViewById(R.id.buy_sale_layout);
        mSearchLayout = (LinearLayout) mRootView.findViewById(R.id.order_search_layout);
        mMainContentLayout = (LinearLayout) mRootView.findViewById(R.id.order_content_layout);
        mSearchContentListView = (ListView) mRootView.findViewById(R.id.order_search_listview);
        mSearchContentListView.setOnItemClickListener(this);
        mSearchCommodityList = new ArrayList<QueryCommodityInfo>();
        mSearchHistoryCommodityList = new ArrayList<QueryCommodityInfo>();
        // The adapter keeps a reference to mSearchCommodityList, so filtering changes that list
        // and then calls notifyDataSetChanged.
        mSearchAdapter = new SearchAdapter(mContext, mSearchCommodityList);
        mSearchContentListView.setAdapter(mSearchAdapter);

        dialog = new TradeDialog(mContext, R.style.MyDialog);
        resources = mContext.getResources();
        mProgressDialog = new UPProgressDialog(mContext, R.style.ProgressDialogStyle);
        // setUIParams must run after the layout fields above are bound, because it sets params on
        // each of them.
        setTextChangeListener();
        setUIParams();
        setFocusChangeListener();
    }

    /**
     * Sets the text color, not the background, of the last price and the two change fields;
     * fillView passes the rise, fall or neutral color.
     */
    private void setHeadBgColor(int id) {
        mCurrentPrice.setTextColor(id);
        mUpDownValue.setTextColor(id);
        mUpDownPercent.setTextColor(id);
    }

    /**
     * Formats a numeric string to decimalPoint places through DataUtils.rahToStr, after parsing it
     * as a float. Empty input returns "--", and so does any result that reads as zero with 0 to 4
     * decimals. Example: "0" at 2 places formats as "0.00" and is shown as "--". Text that does
     * not parse throws NumberFormatException from Float.parseFloat to the caller.
     */
    private String getDecimalPointValue(String preValue, int decimalPoint) {
        String lastPrice = null;
        // Empty input and a formatted zero both display as "--", so a missing quote and a zero
        // quote look the same.
        if (StringUtils.isEmpty(preValue)) {
            lastPrice = "--";
        } else {
            lastPrice = DataUtils.rahToStr(Float.parseFloat(preValue), decimalPoint,
                    (short) -1);
            if ("0".equals(lastPrice) || "0.0".equals(lastPrice) || "0.00".equals(lastPrice)
                    || "0.000".equals(lastPrice) || "0.0000".equals(lastPrice)) {
                lastPrice = "--";
            }
        }
        return lastPrice;
    }

    /**
     * Puts placeholders in every quote and amount field before a new contract's quote arrives, so
     * the previous contract's values are not shown in the meantime.
     */
    private void initViewValue() {
        try {
            mCurrentPrice.setText("--");
            mUpDownValue.setText("--");
            mUpDownPercent.setText("--");
            mSalePrice.setText("--");
            mbuyPrice.setText("--");
            mSaleAmount.setText("--");
            mBuyAmount.setText("--");
            mDownLimit.setText("--");
            mUpLimit.setText("--");
            mOrderBuyValue.setText("--");
            mOrderSaleValue.setText("--");
            mBuy.setText("--");
            mSale.setText("--");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the current quote into the views. Once both firm info and contract parameters are
     * available, it also updates the mode tabs and the two amount fields for the mode in
     * TradeApplecation.btnStatue. Any exception, such as one from an empty getCHA or getLAST,
     * stops the update at that point and leaves later views unchanged.
     */
    private void fillView() {
        try {
            if (mCommodityMarketInfo != null) {
                // The search box shows the contract name only while the search panel is hidden, so
                // polling does not overwrite what the user is typing there.
                if (mSearchLayout.getVisibility() == View.GONE) {
                    mSearch.setText(mCommodityMarketInfo.getCO_N());
                }
                mCurrentPrice.setText(getDecimalPointValue(mCommodityMarketInfo.getLAST(), mDecimalPoint));
                mUpDownValue.setText(getDecimalPointValue(mCommodityMarketInfo.getCHA(), mDecimalPoint));

                // The change percent is getCHA divided by getLAST, times 100, shown with two
                // decimals. Example: getCHA "-1.5" and getLAST "300" give -0.5, shown as "-0.50%".
                // A zero change or a zero price shows "--" instead.
                double upDownVal = Double.parseDouble(mCommodityMarketInfo.getCHA());
                double currenVal = Double.parseDouble(mCommodityMarketInfo.getLAST());
                DecimalFormat df = new DecimalFormat("0.00");
                double upDownPercent = upDownVal / currenVal * 100;
                if (upDownVal == 0 || currenVal == 0) {

                    mUpDownPercent.setText("--");
                } else {
                    String upDownPercentStr = df.format(upDownPercent);
                    mUpDownPercent.setText(upDownPercentStr + "%");
                }
                mSalePrice.setText(getDecimalPointValue(mCommodityMarketInfo.getOFFER(), mDecimalPoint));


                mbuyPrice.setText(getDecimalPointValue(mCommodityMarketInfo.getBID(), mDecimalPoint));

                // Depth amounts are shown as received, without formatting.
                mSaleAmount.setText(mCommodityMarketInfo.getOF_D());
                mBuyAmount.setText(mCommodityMarketInfo.getBI_D());
                // The order prices are taken from the quote only after a reset or a contract
                // change; later polls leave the user's price and quantity alone.
                if (isReset) {
                    mBuy.setText(getDecimalPointValue(mCommodityMarketInfo.getOFFER(), mDecimalPoint));
                    mSale.setText(getDecimalPointValue(mCommodityMarketInfo.getBID(), mDecimalPoint));
                    mPriceEditText.setText("");
                    mNumberEditText.setText("1");
                    isReset = false;
                }
                // 设置光标到文字的后面
                Editable etext = mNumberEditText.getText();
                Selection.setSelection(etext, etext.length());

                // Keeps focus in the price field while the user edits it and otherwise moves focus
                // to the quantity field. When nothing has focus, findFocus returns null and the
                // catch absorbs the resulting exception.
                if (mSearchLayout.getVisibility() == View.GONE) {
                    try {
                        View currentView = mRootView.findFocus();
                        int currentId = currentView.getId();
                        if (currentId != mPriceEditText.getId()) {
                            mNumberEditText.requestFocus();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Text color follows the sign of getCHA: a leading "-" means falling, the exact
                // string "0" neutral, and anything else rising.
                if (mCommodityMarketInfo.getCHA().startsWith("-")) {
                    setHeadBgColor(resources.getColor(R.color.common_font_fall));
                } else if (mCommodityMarketInfo.getCHA().equals("0")) {
                    setHeadBgColor(resources.getColor(R.color.common_font_nomal));
                } else {
                    setHeadBgColor(resources.getColor(R.color.common_font_rise));
                }

                // Limits and mode-dependent amounts need both firm info and contract parameters;
                // until both exist, only the quote part above is refreshed.
                firmInfo = TradeApplecation.getTRANDE_FIRMINFO_RESULT();
                if (firmInfo != null && mQueryCommodityInfo != null) {
                    mDownLimit.setText(getDecimalPointValue(mQueryCommodityInfo.getSP_D(), mDecimalPoint));
                    mUpLimit.setText(getDecimalPointValue(mQueryCommodityInfo.getSP_U(), mDecimalPoint));

                    // Transfer mode shows the holding's getSE_H and getBU_H when a holding is
                    // loaded; otherwise the amount fields keep their current text.
                    if (TradeApplecation.btnStatue == 1) {
                        // 更新转换
                        mMakeBtn.setSelected(false);
                        mTransferBtn.setSelected(true);
                        mTransferTodayBtn.setSelected(false);
                        mMakeBtn.setTextColor(resources.getColor(R.color.tab_font_color_normal));
                        mTransferBtn.setTextColor(resources.getColor(R.color.white));
                        mTransferTodayBtn.setTextColor(resources.getColor(R.color.tab_font_color_normal));
                        if (mHoldingInfo != null) {
                            mOrderBuyValue.setText(mHoldingInfo.getSE_H());
                            mOrderSaleValue.setText(mHoldingInfo.getBU_H());
                        }
                    } else if (TradeApplecation.btnStatue == 0) {
                        // 更新报单
                        mMakeBtn.setSelected(true);
                        mTransferBtn.setSelected(false);
                        mTransferTodayBtn.setSelected(false);
                        mMakeBtn.setTextColor(resources.getColor(R.color.white));
                        mTransferBtn.setTextColor(resources.getColor(R.color.tab_font_color_normal));
                        mTransferTodayBtn.setTextColor(resources.getColor(R.color.tab_font_color_normal));
                        // 更新可报
                        mOrderBuyValue.setText(String.valueOf(getOrderBuyNumber()));
                        mOrderSaleValue.setText(String.valueOf(getOrderSaleNumber()));
                        mOrderBuyTitle.setText(mContext.getResources().getText(R.string.order_buy));
                        mOrderSaleTitle.setText(mContext.getResources().getText(R.string.order_sale));
                    } else if(TradeApplecation.btnStatue == 2) {
                        TradeApplecation.btnStatue = 2;
                        mMakeBtn.setSelected(false);
                        mTransferBtn.setSelected(false);
                        mTransferTodayBtn.setSelected(true);
                        mMakeBtn.setTextColor(resources.getColor(R.color.tab_font_color_normal));
                        mTransferBtn.setTextColor(resources.getColor(R.color.tab_font_color_normal));
                        mTransferTodayBtn.setTextColor(resources.getColor(R.color.white));
                        mOrderBuyTitle.setText(mContext.getResources().getText(R.string.transfer_sale));
                        mOrderSaleTitle.setText(mContext.getResources().getText(R.string.transfer_buy));
                         
                        if (mQueryTradeInfos != null) {
                            setTransferTodayOrderValue();
                        }
                        
                    }
                } 
            } 
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Estimates how many lots the funds can buy: getUF() divided by the per-lot margin plus the
     * per-lot fee. The price is taken from the price field or, when that is empty, from the
     * quote's getOFFER. It returns 0 while the quote, firm info or contract parameters are
     * missing, and never returns a negative number.
     */
    private int getOrderBuyNumber() {
        if (mCommodityMarketInfo == null || firmInfo == null) {
            return 0;
        }
        if (mQueryCommodityInfo == null) {
            return 0;
        }
        // 当前可用总资金
        double currentTotalFund = 0;
        // Reads the first entry of the firm info list, and an empty list throws
        // IndexOutOfBoundsException to the caller. An empty getUF counts as zero funds, which
        // gives zero lots whenever the per-lot cost is positive.
        if (StringUtils.isNotEmpty(firmInfo.getFirmInfoList().get(0).getUF())) {
            currentTotalFund = Double.parseDouble(firmInfo.getFirmInfoList().get(0).getUF());
        }
        // 当前价格(成交价)，未填写时取卖价
        double currentPrice = 0;
        // 买价
        String priceText = mPriceEditText.getText().toString();
        // A typed price that does not parse counts as 0, which also makes the percentage-based
        // costs 0.
        if (StringUtils.isEmpty(priceText)) {
            if (StringUtils.isNotEmpty(mCommodityMarketInfo.getOFFER())) {
                currentPrice = Double.parseDouble(mCommodityMarketInfo.getOFFER());
            }
        } else {
            try {
                if (!StringUtils.isEmpty(priceText)) {
                    currentPrice = Double.parseDouble(priceText);
                }
            } catch (Exception e) {
                currentPrice = 0;
                e.printStackTrace();
            }

        }
        // 合约价差
        double cbs = 0;
        if (StringUtils.isNotEmpty(mQueryCommodityInfo.getSPREAD())) {
            cbs = Double.parseDouble(mQueryCommodityInfo.getSPREAD());
        }
        // 每手单位
        double tradeUnit = 0;
        if (StringUtils.isNotEmpty(mQueryCommodityInfo.getCT_S())) {
            tradeUnit = Double.parseDouble(mQueryCommodityInfo.getCT_S());
        }
        // 买入手续费按手数还是金额
        String chargeWay = mQueryCommodityInfo.getFE_A();
        // 保证金按手数还是金额收取
        String despoitWay = mQueryCommodityInfo.getMA_A();
        // 每手保证金
        double buyDespoitPer = 0;
        // 每手手续费
        double buyChargePer = 0;
        // 买入手续费
        double buyCharge = 0;
        if (StringUtils.isNotEmpty(mQueryCommodityInfo.getTE_T())) {
            buyCharge = Double.parseDouble(mQueryCommodityInfo.getTE_T());
        }
        // 保证金
        double buyDespoit = 0;
        if (StringUtils.isNotEmpty(mQueryCommodityInfo.getBMA())) {
            buyDespoit = Double.parseDouble(mQueryCommodityInfo.getBMA());
                         
        }
        // perUnit is the value of one lot. getFE_A and getMA_A each pick "1" for a percentage of
        // that value or "2" for a fixed amount per lot. Example: price 50 and getCT_S 10 give
        // perUnit 500; fee mode "1" with getTE_T 0.5 gives 2.5 per lot, and margin mode "1" with
        // getBMA 20 gives 100 per lot. Any other pair of mode values leaves both per-lot costs at
        // 0.
        double perUnit = currentPrice * tradeUnit;
        if ("1".equals(chargeWay) && "1".equals(despoitWay)) {
            buyChargePer = perUnit * buyCharge / 100;
            buyDespoitPer = perUnit * buyDespoit / 100;
        } else if ("2".equals(chargeWay) && "2".equals(despoitWay)) {
            buyChargePer = buyCharge;
            buyDespoitPer = buyDespoit;
        } else if ("2".equals(chargeWay) && "1".equals(despoitWay)) {
            buyChargePer = buyCharge;
            buyDespoitPer = perUnit * buyDespoit / 100;
        } else if ("1".equals(chargeWay) && "2".equals(despoitWay)) {
            buyChargePer = perUnit * buyCharge / 100;
            buyDespoitPer = buyDespoit;
        }

        // Divides funds by the per-lot cost at scale 0 and casts to int. Continuing the example
        // with getUF 10000: 10000 / 102.5 is about 97.6, so the result is 97 or 98, depending on
        // the rounding MathUtil.div applies.
        int orderBuyNumber = (int) MathUtil.div(currentTotalFund, buyDespoitPer + buyChargePer, 0);
        Log.e(TAG, "可订买数量:" + orderBuyNumber);
        // Clamps a negative quotient, such as one from negative funds, to 0.
        if (orderBuyNumber < 0) {
            orderBuyNumber = 0;
        }
        return orderBuyNumber;
    }

    /**
     * Sell-side counterpart of getOrderBuyNumber. The steps and the fee and margin rules are the
     * same, but the default price is the quote's getBID and the rates are getSTE_T and getSMA. It
     * returns 0 while data is missing and never returns a negative number.
     */
    private int getOrderSaleNumber() {
        if (mCommodityMarketInfo == null || firmInfo == null) {
            return 0;
        }
        if (mQueryCommodityInfo == null) {
            return 0;
        }
        // 当前可用总资金
        double currentTotalFund = 0;
        if (StringUtils.isNotEmpty(firmInfo.getFirmInfoList().get(0).getUF())) {
            currentTotalFund = Double.parseDouble(firmInfo.getFirmInfoList().get(0).getUF());
        }

        // 当前价格(成交价)
        double currentPrice = 0;
        // 卖价
        String priceText = mPriceEditText.getText().toString();
        // An empty price field falls back to the bid; a typed price that does not parse counts as
        // 0.
        if (StringUtils.isEmpty(priceText)) {
            if (StringUtils.isNotEmpty(mCommodityMarketInfo.getBID())) {
                currentPrice = Double.parseDouble(mCommodityMarketInfo.getBID());
            }
        } else {
            try {
                if (!StringUtils.isEmpty(priceText)) {
                    currentPrice = Double.parseDouble(priceText);
                }
            } catch (Exception e) {
                currentPrice = 0;
                e.printStackTrace();
            }
        }
        // 合约价差
        double cbs = 0;
        if (StringUtils.isNotEmpty(mQueryCommodityInfo.getSPREAD())) {
            cbs = Double.parseDouble(mQueryCommodityInfo.getSPREAD());
        }
        // 每手单位
        double tradeUnit = 0;
        if (StringUtils.isNotEmpty(mQueryCommodityInfo.getCT_S())) {
            tradeUnit = Double.parseDouble(mQueryCommodityInfo.getCT_S());
        }

        // 手续费按手数还是金额
        String chargeWay = mQueryCommodityInfo.getFE_A();
        // 保证金按手数还是金额收取
        String despoitWay = mQueryCommodityInfo.getMA_A();

        // 每手保证金
        double saleDespoitPer = 0;
        // 每手手续费
        double saleChargePer = 0;
        // 卖出手续费
        double saleCharge = 0;
        if (StringUtils.isNotEmpty(mQueryCommodityInfo.getSTE_T())) {
            saleCharge = Double.parseDouble(mQueryCommodityInfo.getSTE_T());
        }
        // 保证金
        double saleDespoit = 0;
        if (StringUtils.isNotEmpty(mQueryCommodityInfo.getSMA())) {
            saleDespoit = Double.parseDouble(mQueryCommodityInfo.getSMA());

        }
        // The same four fee and margin combinations as on the buy side. Example: price 50 and
        // getCT_S 10, with fee mode "2" and getSTE_T 3, and margin mode "1" and getSMA 20, give 3
        // + 100 = 103 per lot.
        double perUnit = currentPrice * tradeUnit;
        if ("1".equals(chargeWay) && "1".equals(despoitWay)) {
            saleDespoitPer = perUnit * saleDespoit / 100;
            saleChargePer = perUnit * saleCharge / 100;
        } else if ("2".equals(chargeWay) && "2".equals(despoitWay)) {
            saleDespoitPer = saleDespoit;
            saleChargePer = saleCharge;
        } else if ("2".equals(chargeWay) && "1".equals(despoitWay)) {
            saleChargePer = saleCharge;
            saleDespoitPer = perUnit * saleDespoit / 100;
        } else if ("1".equals(chargeWay) && "2".equals(despoitWay)) {
            saleChargePer = perUnit * saleCharge / 100;
            saleDespoitPer = saleDespoit;
        }
        // Negative results are clamped to 0 just below.
        int orderSaleNumber = (int) MathUtil.div(currentTotalFund, saleDespoitPer + saleChargePer, 0);
        if (orderSaleNumber < 0) {
            orderSaleNumber = 0;
        }
        return orderSaleNumber;
    }

    /**
     * Computes the quantities available in transfer-today mode from mQueryTradeInfos for the
     * current contract. The buy-side field shows the total of records with getSE_F "1" and getTY
     * "2", minus the records with getSE_F "2", getTY "1" and getTIMEFLAG "1". The sell-side field
     * mirrors this with the getTY values swapped. Each getQTY must parse as an int.
     */
    private void setTransferTodayOrderValue() { // 验证平今
        int buyOpenTotalNum = 0;
        int saleOpenTotalNum = 0;

        int buyCloseTodayTotalNum = 0;
        int saleCloseTodayTotalNum = 0;

        // Fresh lists on every call, so repeated calls from polling do not count a record twice.
        mSaleOpenTradeInfos = new ArrayList<QueryInfo>();
        mBuyOpenTradeInfos = new ArrayList<QueryInfo>();
        mSaleCloseTodayTradeInfos = new ArrayList<QueryInfo>();
        mBuyCloseTodayTradeInfos = new ArrayList<QueryInfo>();
        for (QueryInfo info : mQueryTradeInfos) {
            // Only records whose getCO_I, with "99" put in front, equals
            // TradeApplecation.getCO_I() are counted. Records with other getSE_F or getTY values,
            // and close records without getTIMEFLAG "1", are ignored.
            if (("99" + info.getCO_I()).equals(TradeApplecation.getCO_I())) { // 验证合约
                if ("1".equals(info.getSE_F())) { // 开仓
                                                  
                    if ("1".equals(info.getTY())) { // 买入
                                                  
                        mBuyOpenTradeInfos.add(info);
                    } else if ("2".equals(info.getTY())) { // 卖出
                        mSaleOpenTradeInfos.add(info);
                    }
                } else if ("2".equals(info.getSE_F())) { // 平仓
                    if ("1".equals(info.getTY())) { // 平买
                        if ("1".equals(info.getTIMEFLAG())) {
                            mBuyCloseTodayTradeInfos.add(info);
                        }
                    } else if ("2".equals(info.getTY())) { // 平卖
                        if ("1".equals(info.getTIMEFLAG())) {
                            mSaleCloseTodayTradeInfos.add(info);
                        }
                    }
                }
            }
        }

        // Sums each bucket; the size checks only skip empty loops, so an empty bucket adds 0.
        if (mBuyOpenTradeInfos.size() > 0) {
            for (QueryInfo info : mBuyOpenTradeInfos) {
                int qty = Integer.parseInt(info.getQTY());
                buyOpenTotalNum += qty;
            }
        }

        if (mSaleOpenTradeInfos.size() > 0) {
            for (QueryInfo info : mSaleOpenTradeInfos) {
                int qty = Integer.parseInt(info.getQTY());
                saleOpenTotalNum += qty;
            }
        }

        if (mBuyCloseTodayTradeInfos.size() > 0) {
            for (QueryInfo info : mBuyCloseTodayTradeInfos) {
                int qty = Integer.parseInt(info.getQTY());
                buyCloseTodayTotalNum += qty;
            }
        }

        if (mSaleCloseTodayTradeInfos.size() > 0) {
            for (QueryInfo info : mSaleCloseTodayTradeInfos) {
                int qty = Integer.parseInt(info.getQTY());
                saleCloseTodayTotalNum += qty;
            }
        }

        // Example: sell-open records of 3 and 2 and one matching buy-close record of 1 give 5 - 1
        // = 4 on the buy side. The result goes negative when closes exceed opens, and it is shown
        // as it is.
        mOrderBuyValue.setText(String.valueOf(saleOpenTotalNum - buyCloseTodayTotalNum));
        mOrderSaleValue.setText(String.valueOf(buyOpenTotalNum - saleCloseTodayTotalNum));
    }

    // 初始化合约信息
    private void initCommodityInfo() {
        // Chooses the contract to quote, stores its id in TradeApplecation with a "99" prefix, and
        // then calls queryMarket for it. Every caller in this class runs it on a worker thread.
        // Without a network it only posts message 1002. When no contract can be found it returns
        // without querying, and a later poll tries again.
        if (!StockUtils.isNetWorkConnected(mContext)) {
            mHandler.sendEmptyMessage(1002);
            return;
        }
        /**
         * 获取第一个合约ID 使用逻辑如下： 启动，若无CO_I 则传入null 获取第一个交易合约码 系统参数限制99开头
         */
        if (TradeApplecation.getCOMMODITY_INFO() == null) {
            // No contract list is cached yet. queryCommodityInfos fetches the list and returns the
            // contract to use, which is also cached in mTempQueryCommodityInfo. A null result ends
            // this round.
            mQueryCommodityInfo = TradeRequestUtil.queryCommodityInfos(mContext, mHandler, mQueryCommodityList,
                    mQueryCommodityInfo);
            TradeApplecation.mTempQueryCommodityInfo = mQueryCommodityInfo;
            if (mQueryCommodityInfo == null) {
                return;
            }
        } else if (mHoldingInfo != null) {
            // 获取持仓后返回初始化,默认先传入99头码
            mQueryCommodityList = TradeApplecation.getCOMMODITY_INFO();
            // Holding branch: the contract is the list entry whose getCO_I equals the holding's,
            // and if several match, the last one wins.
            for (QueryCommodityInfo qcInfo : mQueryCommodityList) {
                if (mHoldingInfo.getCO_I().equals(qcInfo.getCO_I())) {
                    mQueryCommodityInfo = qcInfo;
                    TradeApplecation.mTempQueryCommodityInfo = mQueryCommodityInfo;
                }
            }

            // With no match, it falls back to the first contract in the list; an empty list, or a
            // first entry without an id, ends the round.
            if (mQueryCommodityInfo == null || mQueryCommodityInfo.getCO_I() == null) {
                if (mQueryCommodityList == null || mQueryCommodityList.size() <= 0
                        || mQueryCommodityList.get(0) == null || mQueryCommodityList.get(0).getCO_I() == null) {
                    return;
                }
                // The prefix is added only if it is missing, so an id "ABC" becomes "99ABC" while
                // "99ABC" stays as it is.
                if (!mQueryCommodityList.get(0).getCO_I().startsWith("99")) {
                    TradeApplecation.setCO_I("99" + mQueryCommodityList.get(0).getCO_I());
                } else {
                    TradeApplecation.setCO_I(mQueryCommodityList.get(0).getCO_I());
                }
            } else {
                if (mQueryCommodityInfo.getCO_I().startsWith("99")) {
                    TradeApplecation.setCO_I(mQueryCommodityInfo.getCO_I());
                } else {
                    TradeApplecation.setCO_I("99" + mQueryCommodityInfo.getCO_I());
                }
            }
            // The holding branch queries the market here and returns, skipping the general
            // resolution below.
            queryMarket(TradeApplecation.getCO_I());
            return;
        }

        // A contract with an id is already selected. Only a missing "99" prefix is added here;
        // when the id already has it, TradeApplecation's current id is left as it is.
        if (mQueryCommodityInfo != null && mQueryCommodityInfo.getCO_I() != null) {
            if (!mQueryCommodityInfo.getCO_I().startsWith("99")) {
                TradeApplecation.setCO_I("99" + mQueryCommodityInfo.getCO_I());
            }
        } else if (TradeApplecation.getCOMMODITY_INFO() == null) { // 未获取合约信息，则重新获取
            // Reached when no contract with an id is selected and no contract list is cached; it
            // fetches the list the same way as the first branch.
            mQueryCommodityInfo = TradeRequestUtil.queryCommodityInfos(mContext, mHandler, mQueryCommodityList,
                    mQueryCommodityInfo);
            TradeApplecation.mTempQueryCommodityInfo = mQueryCommodityInfo;
            if (mQueryCommodityInfo == null) {
                return;
            }
        } else { // 不为空,按当前合约码匹配,否则取缓存合约或第一个合约
            // Otherwise it matches TradeApplecation's current id against each contract, both as is
            // and with the prefix, and the last match wins. With no match it uses the cached
            // mTempQueryCommodityInfo, and then the first list entry.
            mQueryCommodityList = TradeApplecation.getCOMMODITY_INFO();
            for (QueryCommodityInfo qcInfo : mQueryCommodityList) {
                if (TradeApplecation.getCO_I().equals(qcInfo.getCO_I())
                        || TradeApplecation.getCO_I().equals("99" + qcInfo.getCO_I())) {
                    mQueryCommodityInfo = qcInfo;
                    TradeApplecation.mTempQueryCommodityInfo = mQueryCommodityInfo;
                }
            }
            if (mQueryCommodityInfo != null && mQueryCommodityInfo.getCO_I() != null) {
                if (mQueryCommodityInfo.getCO_I().startsWith("99")) {
                    TradeApplecation.setCO_I(mQueryCommodityInfo.getCO_I());
                } else {
                    TradeApplecation.setCO_I("99" + mQueryCommodityInfo.getCO_I());
                }
            } else {
                QueryCommodityInfo cacheInfo = TradeApplecation.mTempQueryCommodityInfo;
                if (cacheInfo != null) { // 缓存合约不为空
                    if (cacheInfo.getCO_I().startsWith("99")) {
                        TradeApplecation.setCO_I(cacheInfo.getCO_I());
                    } else {
                        TradeApplecation.setCO_I("99" + cacheInfo.getCO_I());
                    }
                    mQueryCommodityInfo = cacheInfo;
                } else {
                    if (mQueryCommodityList == null || mQueryCommodityList.size() <= 0
                            || mQueryCommodityList.get(0) == null
                            || mQueryCommodityList.get(0).getCO_I() == null) {
                        return;
                    }
                    if (mQueryCommodityList.get(0).getCO_I().startsWith("99")) {
                        TradeApplecation.setCO_I(mQueryCommodityList.get(0).getCO_I());
                    } else {
                        TradeApplecation.setCO_I("99" + mQueryCommodityList.get(0).getCO_I());
                    }
                    mQueryCommodityInfo = mQueryCommodityList.get(0);
                }
            }
        }

        // Last guard, so queryMarket always receives a prefixed id; a null id is passed through
        // unchanged.
        if (TradeApplecation.getCO_I() != null) {
            if (!TradeApplecation.getCO_I().startsWith("99")) {
                TradeApplecation.setCO_I("99" + TradeApplecation.getCO_I());
            }
        }
        queryMarket(TradeApplecation.getCO_I());
    }

    /**
     * Sizes the header, search box, tabs, edit fields and button rows from the screen size, with
     * widths scaled by n/640 and heights by n/960. Example: a 1080 x 1920 screen gives a header
     * height of 1920 * 88 / 960 = 176, and a side margin of 1080 * 24 / 640 = 40, since integer
     * division drops the .5. If getScreenParam returns fewer than two values, width and height
     * stay 0 and these views get zero-size params.
     */
    private void setUIParams() {
        int[] params = StockUtils.getScreenParam(getActivity());
        int screenWidth = 0;
        int screenHeight = 0;
        if (params.length > 1) {
            screenWidth = params[0];
            screenHeight = params[1];
        }
        // Each size is multiplied before it is divided, so integer arithmetic loses precision only
        // in the final truncation.
        android.widget.LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(screenWidth, screenHeight
                * (88) / 960);
        mHeadTopLayout.setLayoutParams(params1);
        android.widget.LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.setMargins(screenWidth * (24) / 640, 0, 0, 0);
        mSearchHeadLayout.setLayoutParams(params2);

        android.widget.LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(screenWidth, screenHeight
                * (140) / 960);
        params3.setMargins(0, screenHeight * (16) / 960, 0, screenHeight * (16) / 960);
        mHeadLayout.setLayoutParams(params3);

        android.widget.LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, screenHeight * (332) / 960);
        params4.setMargins(screenWidth * (24) / 640, 0, screenWidth * (24) / 640, screenHeight * (10) / 960);
        mMiddleLayout.setLayoutParams(params4);

        android.widget.LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(screenWidth * (350) / 640,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mSearch.setLayoutParams(params5);

        android.widget.LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(screenWidth * (150) / 640,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mMakeBtn.setLayoutParams(params6);
        mTransferBtn.setLayoutParams(params6);
        mTransferTodayBtn.setLayoutParams(params6);

        android.widget.LinearLayout.LayoutParams params7 = new LinearLayout.LayoutParams(screenWidth * (155) / 640,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mPriceEditText.setLayoutParams(params7);

        android.widget.LinearLayout.LayoutParams params8 = new LinearLayout.LayoutParams(screenWidth * (300) / 640,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mNumberEditText.setLayoutParams(params8);

        android.widget.LinearLayout.LayoutParams params9 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, screenHeight * (136) / 960);
        params9.setMargins(screenWidth * (24) / 640, 0, screenWidth * (24) / 640, screenHeight * (22) / 960);
        mBuySaleLayout.setLayoutParams(params9);
    }

    /**
     * Installs the watchers. The search box filters contracts as the user types, and the price
     * field is copied into the displayed buy and sell prices, capped at the upper limit. Both edit
     * fields hide the keyboard on Done, and the quantity field keeps its cursor at the end.
     */
    private void setTextChangeListener() {
        mSearch.addTextChangedListener(new TextWatcher() {

            // Runs after beforeTextChanged has cleared the results and reloaded the contract list.
            // An empty search restores the history. Otherwise a contract is added when its
            // getCO_I, getCO_N, getCO_N_PY or getCO_N_PY_SHORT contains the upper-cased input.
            // Example: typing "ab" searches for "AB".
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = mSearch.getText().toString();
                if (input == null || "".equals(input)) {
                    mSearchCommodityList.addAll(mSearchHistoryCommodityList);
                } else {
                    // A contract that matches several fields is still added once, because
                    // addInfoToSearchList skips ids already in the list.
                    if (mQueryCommodityList != null) {
                        for (QueryCommodityInfo c : mQueryCommodityList) {
                            if (c != null) {
                                if (c.getCO_I() != null && c.getCO_I().contains(input.toUpperCase())) {
                                    addInfoToSearchList(mSearchCommodityList, c);
                                } else if (c.getCO_N() != null && c.getCO_N().contains(input.toUpperCase())) {
                                    addInfoToSearchList(mSearchCommodityList, c);
                                } else if (c.getCO_N_PY() != null && c.getCO_N_PY().contains(input.toUpperCase())) {
                                    addInfoToSearchList(mSearchCommodityList, c);
                                } else if (c.getCO_N_PY_SHORT() != null
                                        && c.getCO_N_PY_SHORT().contains(input.toUpperCase())) {
                                    addInfoToSearchList(mSearchCommodityList, c);
                                }
                            }
                        }
                    }
                }
                if (mSearchAdapter != null) {
                    mSearchAdapter.notifyDataSetChanged();
                }
            }

            // Clearing here, before the new text lands, keeps each keystroke's results from piling
            // on top of the previous ones.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mSearchCommodityList.clear();
                mQueryCommodityList = TradeApplecation.getCOMMODITY_INFO();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        
        mPriceEditText.addTextChangedListener(new TextWatcher() {
            // Copies the typed price into the displayed buy and sell prices, which are the prices
            // an order submits, but caps both at the upper-limit text. Example: with limit "105",
            // a typed "110" shows the formatted limit in both, while "100" shows the formatted
            // 100. If the limit still reads "--", the parse throws, the catch absorbs it, and the
            // displayed prices stay as they were.
            public void onTextChanged(CharSequence s, int start, int before, int count){
                try {
                    // Empty text, and text that MathUtil.isChinese accepts, are ignored.
                    if (!MathUtil.isChinese(mPriceEditText.getText().toString()) && StringUtils.isNotEmpty(mPriceEditText.getText().toString())) {
                    String limit = mUpLimit.getText().toString();
                    String price = mPriceEditText.getText().toString();
                    if (StringUtils.isNotEmpty(limit) && StringUtils.isNotEmpty(price)) {
                        Float limitVal = Float.parseFloat(limit);
                        Float priceVal = Float.parseFloat(price);
                        if (priceVal >= limitVal) {
                                mBuy.setText(getDecimalPointValue(limit.toString(), mDecimalPoint));
                                mSale.setText(getDecimalPointValue(limit.toString(), mDecimalPoint));
                        } else {
                            // 按照用户设定
                                mBuy.setText(getDecimalPointValue(mPriceEditText.getText().toString(), mDecimalPoint));
                                mSale.setText(getDecimalPointValue(mPriceEditText.getText().toString(), mDecimalPoint));
                            }
                    }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
               
            }

            public void afterTextChanged(Editable s) {
            }
        });
        
        // On Done the keyboard is hidden and the action is consumed by returning true; other
        // actions return false and are left to default handling.
        mPriceEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // 隐藏键盘
                    openOrCloseInptKeyboard(v, false);
                    return true;
                }
                return false;
            }
        });
        
        mNumberEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // 隐藏键盘
                    openOrCloseInptKeyboard(v, false);
                    return true;
                }
                return false;
            }
        });
        
        mNumberEditText.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
              
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }

            // Any change, including setText from the quantity buttons or the holding prefill,
            // moves the cursor to the end.
            public void afterTextChanged(Editable s) {
                // 设置光标到文字的后面
                Editable etext = mNumberEditText.getText();
                Selection.setSelection(etext, etext.length());
            }

        });
        
    }

    /**
     * Gaining focus on the search box opens the search panel, and losing focus on the price field
     * checks the price.
     */
    private void setFocusChangeListener() {
        mSearch.setOnFocusChangeListener(this);
        mPriceEditText.setOnFocusChangeListener(this);
    }

    /**
     * Routes taps on the two edit fields to onClick, whose cases for them request focus from
     * touch.
     */
    private void setClickListener() {
        mPriceEditText.setOnClickListener(this);
        mNumberEditText.setOnClickListener(this);
    }

    /**
     * Handles every button. The values read first are captured as finals, so the order threads and
     * dialog listeners use the price and quantity shown at the moment of the click. All clicks are
     * ignored until a quote has arrived.
     */
    @Override
    public void onClick(View v) {
        if (mCommodityMarketInfo != null) {
            String commodityName = mCommodityMarketInfo.getCO_N();
            final String commodityID = mCommodityMarketInfo.getCO_I();
            String buyPriceStr = mBuy.getText().toString();
            final String buyOrderPrice = buyPriceStr;
            String salePriceStr = mSale.getText().toString();
            final String saleOrderPrice = salePriceStr;
            final String orderQty = mNumberEditText.getText().toString();
            switch (v.getId()) {
                // Leaving resets the mode to make, so the next visit does not start in transfer
                // mode.
                case R.id.back_btn:
                    TradeApplecation.btnStatue = 0;
                    getActivity().finish();
                    break;
                // Opens the search panel with the stored history as the first results; mDBManager
                // comes from onResume.
                case R.id.search:
                case R.id.search_btn:// 搜索
                    UMengUtil.onEvent(mContext, "120204");
                    EventUtil.onEvent("10020400");
                    mReset.setText(resources.getText(R.string.cancel));
                    mSearchLayout.setVisibility(View.VISIBLE);
                    mMainContentLayout.setVisibility(View.GONE);
                    mSearch.requestFocus();
                    // 搜索
                    mSearchHistoryCommodityList = mDBManager.query();
                    mSearchCommodityList.clear();
                    mSearchCommodityList.addAll(mSearchHistoryCommodityList);
                    if (mSearchAdapter != null) {
                        mSearchAdapter.notifyDataSetChanged();
                    }
                    break;
                // TradeApplecation keeps the id with a "99" prefix, and substring removes those
                // two characters before the quote screen is opened.
                case R.id.to_market: // 跳转到行情
                    UMengUtil.onEvent(mContext, "120201");
                    EventUtil.onEvent("10020100");
                    StockUtils.startStockSingle(mContext, TradeApplecation.getCO_I().substring("99".length()),
                            String.valueOf(7), 1);
                    break;
                // With the search panel open, this acts as cancel: it closes the panel and puts
                // the contract name back. Otherwise it returns to make mode, and because isReset
                // is now true, fillView resets the prices to the quote and the quantity to 1.
                case R.id.reset:
                    isReset = true;
                    UMengUtil.onEvent(mContext, "120203");
                    EventUtil.onEvent("10020300");
                    TradeApplecation.btnStatue = 0;
                    if (mSearchLayout.getVisibility() == View.VISIBLE) {
                        mSearchLayout.setVisibility(View.GONE);
                        mMainContentLayout.setVisibility(View.VISIBLE);
                        mReset.setText(resources.getText(R.string.reset));
                        openOrCloseInptKeyboard(mSearch, false);
                        if (mCommodityMarketInfo != null) {
                            mSearch.setText(mCommodityMarketInfo.getCO_N());
                        }
                        mNumberEditText.requestFocus();
                    } else {
                        // 更新为初始化状态
                        mMakeBtn.setSelected(true);
                        mTransferBtn.setSelected(false);
                        mTransferTodayBtn.setSelected(false);
                        mMakeBtn.setTextColor(resources.getColor(R.color.white));
                        mTransferBtn.setTextColor(resources.getColor(R.color.tab_font_color_normal));
                        mTransferTodayBtn.setTextColor(resources.getColor(R.color.tab_font_color_normal));
                        mOrderBuyTitle.setText(mContext.getResources().getText(R.string.order_buy));
                        mOrderSaleTitle.setText(mContext.getResources().getText(R.string.order_sale));

                        // btnStatue was set to 0 above, so fillView takes its make-mode branch and
                        // recomputes the affordable lots.
                        fillView();
                    }
                    break;
                // Placeholders are shown only when switching from another mode, so the previous
                // mode's amounts do not linger. The affordable counts are computed right away from
                // current data, and a worker thread then refreshes the contract and the quote.
                case R.id.makeBtn:
                    if (TradeApplecation.btnStatue != 0) {
                        mOrderBuyValue.setText("--");
                        mOrderSaleValue.setText("--");
                    }
                    TradeApplecation.btnStatue = 0;
                    mMakeBtn.setSelected(true);
                    mTransferBtn.setSelected(false);
                    mTransferTodayBtn.setSelected(false);
                    mMakeBtn.setTextColor(resources.getColor(R.color.white));
                    mTransferBtn.setTextColor(resources.getColor(R.color.tab_font_color_normal));
                    mTransferTodayBtn.setTextColor(resources.getColor(R.color.tab_font_color_normal));
                    mOrderBuyTitle.setText(mContext.getResources().getText(R.string.order_buy));
                    mOrderSaleTitle.setText(mContext.getResources().getText(R.string.order_sale));
                    // 更新可用
                    mOrderBuyValue.setText(String.valueOf(getOrderBuyNumber()));
                    mOrderSaleValue.setText(String.valueOf(getOrderSaleNumber()));

                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            initCommodityInfo();
                        }
                    }).start();
                    break;
                // Transfer mode fills its amounts from the holding. queryHolding runs on a worker
                // thread, and the handler's 301 and 302 cases are where holding data and errors
                // update the fields.
                case R.id.transferBtn:
                    if (TradeApplecation.btnStatue != 1) {
                        mOrderBuyValue.setText("--");
                        mOrderSaleValue.setText("--");
                    }
                    TradeApplecation.btnStatue = 1;
                    mMakeBtn.setSelected(false);
                    mTransferBtn.setSelected(true);
                    mTransferTodayBtn.setSelected(false);
                    mMakeBtn.setTextColor(resources.getColor(R.color.tab_font_color_normal));
                    mTransferBtn.setTextColor(resources.getColor(R.color.white));
                    mTransferTodayBtn.setTextColor(resources.getColor(R.color.tab_font_color_normal));
                    mOrderBuyTitle.setText(mContext.getResources().getText(R.string.transfer_sale));
                    queryHolding();
                    mOrderSaleTitle.setText(mContext.getResources().getText(R.string.transfer_buy));
                    break;
                // Transfer-today amounts come from trade records. queryTradeInfo runs on a worker
                // thread, and the handler's 501 and 502 cases apply the records or show zeros.
                case R.id.transferTodayBtn:
                    if (TradeApplecation.btnStatue != 2) {
                        mOrderBuyValue.setText("--");
                        mOrderSaleValue.setText("--");
                    }
                    TradeApplecation.btnStatue = 2;
                    mMakeBtn.setSelected(false);
                    mTransferBtn.setSelected(false);
                    mTransferTodayBtn.setSelected(true);
                    mMakeBtn.setTextColor(resources.getColor(R.color.tab_font_color_normal));
                    mTransferBtn.setTextColor(resources.getColor(R.color.tab_font_color_normal));
                    mTransferTodayBtn.setTextColor(resources.getColor(R.color.white));
                    mOrderBuyTitle.setText(mContext.getResources().getText(R.string.transfer_sale));
                    mOrderSaleTitle.setText(mContext.getResources().getText(R.string.transfer_buy));
                    // 获取交易信息
                    queryTradeInfo();
                    break;
                // Lowers the price by one getSPREAD step, starting from the typed price or, when
                // that is empty, from the offer. Example: price 100.5 with step 0.5 becomes 100.0
                // at one decimal. A step that would reach zero or below sets "0" instead. Any
                // parse failure is caught, and the price stays unchanged.
                case R.id.minus_btn:// 减价
                    try {
                        if (mCommodityMarketInfo != null) {
                            String priceText = mPriceEditText.getText().toString();
                            Double price = 0.0;
                            if (StringUtils.isEmpty(priceText)) {
                                price = Double.parseDouble(mCommodityMarketInfo.getOFFER());
                            } else {
                                price = Double.parseDouble(priceText);
                            }
                            double minFloat = Double.parseDouble(mQueryCommodityInfo.getSPREAD());
                            double CT_S = Double.parseDouble(mQueryCommodityInfo.getCT_S());
                            
                            if (price - minFloat > 0) {
                                    // Writing the field also fires the price watcher, which
                                    // applies the upper-limit cap to the displayed prices.
                                    mPriceEditText.setText(getDecimalPointValue(
                                            MathUtil.subtract(price, Double.valueOf(minFloat)), mDecimalPoint));
                                mBuy.setText(getDecimalPointValue(
                                        MathUtil.subtract(price, Double.valueOf(minFloat)), mDecimalPoint));
                                mSale.setText(getDecimalPointValue(
                                        MathUtil.subtract(price, Double.valueOf(minFloat)), mDecimalPoint));
                                
                                
                            } else {
                                mPriceEditText.setText("0");
                                mBuy.setText("0");
                                mSale.setText("0");
                            }

                            // 更新可订
                            if (TradeApplecation.btnStatue == 0) {
                                // Affordable lots depend on the price, so they are refreshed here,
                                // but only in make mode.
                                mOrderBuyValue.setText(String.valueOf(getOrderBuyNumber()));
                                mOrderSaleValue.setText(String.valueOf(getOrderSaleNumber()));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.price_edit_text:
                    mPriceEditText.requestFocus();
                    mPriceEditText.requestFocusFromTouch();
                    break;
                // Raises the price by one getSPREAD step from the typed price or the offer. No
                // upper bound is applied here: the price watcher caps the displayed prices at the
                // limit, and leaving the field caps the field itself. An exception leaves the
                // price unchanged.
                case R.id.add_btn:// 加价
                    try {
                        if (mCommodityMarketInfo != null) {
                            String priceText = mPriceEditText.getText().toString();
                            Double price = 0.0;
                            if (StringUtils.isEmpty(priceText)) {
                                price = Double.parseDouble(mCommodityMarketInfo.getOFFER());
                            } else {
                                price = Double.parseDouble(priceText);
                            }

                            double minFloat = Double.parseDouble(mQueryCommodityInfo.getSPREAD());
                            double CT_S = Double.parseDouble(mQueryCommodityInfo.getCT_S());
                            mPriceEditText.setText(getDecimalPointValue(
                                    MathUtil.add(price, Double.valueOf(minFloat)), mDecimalPoint));
                            mBuy.setText(getDecimalPointValue(MathUtil.add(price, Double.valueOf(minFloat)),mDecimalPoint));
                            mSale.setText(getDecimalPointValue(MathUtil.add(price, Double.valueOf(minFloat)),mDecimalPoint));
                            
                            // 更新可订
                            if (TradeApplecation.btnStatue == 0) {
                                mOrderBuyValue.setText(String.valueOf(getOrderBuyNumber()));
                                mOrderSaleValue.setText(String.valueOf(getOrderSaleNumber()));
                            }
                        }
                    } catch (Exception e) {
                    }
                    break;
                // Clearing the typed price makes the order use the opposite side of the quote,
                // buying at the offer and selling at the bid; the affordable counts then use those
                // same prices.
                case R.id.rival_price:
                    UMengUtil.onEvent(mContext, "120202");
                    EventUtil.onEvent("10020200");
                    mPriceEditText.setText("");
                    mBuy.setText(getDecimalPointValue(mCommodityMarketInfo.getOFFER(), mDecimalPoint));
                    mSale.setText(getDecimalPointValue(mCommodityMarketInfo.getBID(), mDecimalPoint));

                    // 更新可订
                    if (TradeApplecation.btnStatue == 0) {
                        mOrderBuyValue.setText(String.valueOf(getOrderBuyNumber()));
                        mOrderSaleValue.setText(String.valueOf(getOrderSaleNumber()));
                    }
                    break;
                // An empty quantity counts as 1. Decrements stop at 0: "1" becomes "0", and "0" or
                // a negative value becomes "0".
                case R.id.number_minus_btn:// 订单减数;
                    String numberText = mNumberEditText.getText().toString();
                    if (numberText == null || "".equals(numberText)) {
                        numberText = "1";
                    }

                    int number = Integer.parseInt(numberText);

                    if (number >= 1) {

                        mNumberEditText.setText(String.valueOf(number - 1));
                    } else {
                        mNumberEditText.setText(String.valueOf(0));
                    }
                    break;
                case R.id.number_edit_text:
                    mNumberEditText.requestFocus();
                    mNumberEditText.requestFocusFromTouch();
                    break;
                // An empty quantity counts as 1, so pressing + on an empty field gives 2.
                case R.id.number_add_btn:// 订单加数
                    String numberStr = mNumberEditText.getText().toString();
                    if (numberStr == null || "".equals(numberStr)) {
                        numberStr = "1";
                    }

                    int numberInt = Integer.parseInt(numberStr);
                    mNumberEditText.setText(String.valueOf(numberInt + 1));
                    break;
                // Buy refuses when offline, builds the HTML summary for the confirmation, and sets
                // the order flags from the selected mode tab. With quick order on, it submits at
                // once; otherwise it shows the confirmation dialog and submits on that dialog's
                // first OK.
                case R.id.buy_btn:
                    UMengUtil.onEvent(mContext, "120205");
                    EventUtil.onEvent("10020500");
                    if (!TradeApplecation.isONLINE()) {//token验证
                        if (!getActivity().isFinishing()) {
                            DialogUtil.getInstance(mContext)
                                    .showVerifyErrorDialog(getActivity(),
                                            mContext.getResources().getText(R.string.verify_error_content).toString());
                        }
                        return;
                    }
                    StringBuffer contentBuffer = new StringBuffer();
                    contentBuffer.append("<font color='#666666'>").append(resources.getText(R.string.commodity))
                            .append("：").append("</font>&nbsp;&nbsp;<b>").append(commodityName).append("</b><br>")
                            .append("<font color='#666666'>").append(resources.getText(R.string.direction))
                            .append("：").append("</font>&nbsp;&nbsp;<b>");
                    // The selected mode tab decides the order flags. Make sends SETTLE_BASIS "1".
                    // Transfer and transfer-today send "2", with CLOSEMODE "1" or "2";
                    // only transfer-today sends TIMEFLAG "1".
                    if (mMakeBtn.isSelected()) {
                        BUY_SELL = "1";
                        SETTLE_BASIS = "1";
                        CLOSEMODE = "";
                        TIMEFLAG = "";
                        contentBuffer.append(resources.getText(R.string.buy_make)).append("</b><br>");
                    } else if (mTransferBtn.isSelected()) {
                        BUY_SELL = "1";
                        SETTLE_BASIS = "2";
                        CLOSEMODE = "1";
                        TIMEFLAG = "";
                        contentBuffer.append(resources.getText(R.string.buy_transfer)).append("</b><br>");
                    } else if (mTransferTodayBtn.isSelected()) {
                        BUY_SELL = "1";
                        SETTLE_BASIS = "2";
                        CLOSEMODE = "2";
                        TIMEFLAG = "1";
                        contentBuffer.append(resources.getText(R.string.buy_transfer)).append("</b><br>");
                    }
                    // The summary shows the displayed buy price, which is also the price
                    // submitted.
                    contentBuffer.append("<font color='#666666'>").append(resources.getText(R.string.number))
                            .append("：").append("</font>&nbsp;&nbsp;<b>").append(orderQty).append("</b><br>")
                            .append("<font color='#666666'>").append(resources.getText(R.string.price)).append("：")
                            .append("</font>&nbsp;&nbsp;<b>").append(buyOrderPrice).append("</b>");

                    // Quick order skips the confirmation. A quantity of "0", or one starting with
                    // "-", is rejected with message 202 instead of being sent.
                    if (TradeApplecation.isQUICK_ORDER_FLAG()) {
                        if (!"0".equals(orderQty) && !orderQty.startsWith("-")) {
                            if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                                mProgressDialog.show();
                            }
                            // The network call runs off the main thread, and its outcome reaches
                            // the views only through mHandler.
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    TradeOrderResult result = HttpTransportClient.tradeOrderSubmit(mContext,
                                            TradeApplecation.getLOGIN_ID(), TradeApplecation.getCUSTOM_ID(), BUY_SELL,
                                            commodityID, buyOrderPrice, orderQty, SETTLE_BASIS, CLOSEMODE, TIMEFLAG,
                                            TradeApplecation.getSESSION_ID());

                                    // Return code "0" posts 201. Code "1" posts 202 with arg1
                                    // -201, which the handler treats as an identity failure before
                                    // it checks msg.what. Any other code posts 202 with the server
                                    // message. Messages are posted only for a non-null result.
                                    if (result != null) {
                                        if ("0".equals(result.getRetCode())) {
                                            mHandler.sendEmptyMessage(201);
                                        } else if("1".equals(result.getRetCode())) {
                                            Message msg = mHandler.obtainMessage();
                                            msg.arg1 = -201;
                                            msg.what = 202;
                                            mHandler.sendMessage(msg);
                                        } else {
                                            Message msg = mHandler.obtainMessage();
                                            msg.obj = result.getMessage();
                                            msg.what = 202;
                                            mHandler.sendMessage(msg);
                                        }
                                        // Marks the dialog as showing a result, so its next OK
                                        // acknowledges instead of submitting again.
                                        isOrderComfirm = true;
                                    }
                                }
                            }).start();
                        } else {
                            Message msg = mHandler.obtainMessage();
                            msg.obj = resources.getText(R.string.order_number_error);
                            msg.what = 202;
                            mHandler.sendMessage(msg);
                            isOrderComfirm = true;
                        }
                        return;
                    }
                    // Without quick order, the reused dialog is shown as a confirmation, and
                    // isOrderComfirm false means its first OK submits.
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                    isOrderComfirm = false;
                    dialog.setDialogStyleShow();
                    dialog.setTitle(resources.getText(R.string.order_comfirm));

                    dialog.setContent(Html.fromHtml(contentBuffer.toString()));
                    // This listener stays in place after a successful non-quick submission,
                    // because the handler's 201 case replaces the listener only in quick mode; the
                    // handler's 202 case always replaces it.
                    dialog.setDialogListener(new TradeDialog.TradeDialogListener() {

                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.dialog_button_ok:
                                    UMengUtil.onEvent(mContext, "120207");
                                    EventUtil.onEvent("10020700");
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }

                                    // Reached on the OK that acknowledges a successful submission:
                                    // it switches the host tab host to tab index 3 and clears the
                                    // tab host's tag.
                                    if (isOrderComfirm) {
                                        isOrderComfirm = false;
                                        dialog.setDialogStyleShow();

                                        FragmentTabHost tabHost = (FragmentTabHost) getActivity().findViewById(
                                                android.R.id.tabhost);
                                        tabHost.setCurrentTab(3);
                                        tabHost.setTag("");
                                    } else {
                                        // 提交按钮
                                        if ("0".equals(orderQty) || orderQty.startsWith("-")) {

                                            // A first OK with a quantity of "0" or a negative
                                            // quantity posts a 202 error instead of submitting.
                                            Message msg = mHandler.obtainMessage();
                                            msg.obj = resources.getText(R.string.order_number_error);
                                            msg.what = 202;
                                            mHandler.sendMessage(msg);
                                            isOrderComfirm = true;
                                            return;
                                        }

                                        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                                            mProgressDialog.show();
                                        }
                                        new Thread(new Runnable() {

                                            @Override
                                            public void run() {
                                                TradeOrderResult result = HttpTransportClient.tradeOrderSubmit(mContext,
                                                        TradeApplecation.getLOGIN_ID(),
                                                        TradeApplecation.getCUSTOM_ID(), BUY_SELL, commodityID,
                                                        buyOrderPrice, orderQty, SETTLE_BASIS, CLOSEMODE, TIMEFLAG,
                                                        TradeApplecation.getSESSION_ID());
                                                if (result != null) {
                                                    if ("0".equals(result.getRetCode())) {

                                                        mHandler.sendEmptyMessage(201);
                                                    } else if("1".equals(result.getRetCode())) {
                                                        Message msg = mHandler.obtainMessage();
                                                        msg.arg1 = -201;
                                                        msg.what = 202;
                                                        mHandler.sendMessage(msg);
                                                    } else {
                                                        Message msg = mHandler.obtainMessage();
                                                        msg.obj = result.getMessage();
                                                        msg.what = 202;
                                                        mHandler.sendMessage(msg);
                                                    }
                                                    isOrderComfirm = true;
                                                }
                                            }
                                        }).start();
                                    }
                                    break;
                                case R.id.dialog_button_cancel:
                                    UMengUtil.onEvent(mContext, "120208");
                                    EventUtil.onEvent("10020800");
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    break;
                                default:
                                    break;
                            }

                        }
                    });
                    break;
                // Sell mirrors the buy case, with BUY_SELL "2", the sell labels, and the displayed
                // sell price as the order price.
                case R.id.sale_btn:
                    UMengUtil.onEvent(mContext, "120206");
                    EventUtil.onEvent("10020600");
                    if (!TradeApplecation.isONLINE()) {
                        if (!getActivity().isFinishing()) {
                            DialogUtil.getInstance(mContext)
                                    .showVerifyErrorDialog(getActivity(),
                                            mContext.getResources().getText(R.string.verify_error_content).toString());
                        }
                        return;
                    }
                    StringBuffer saleContentBuffer = new StringBuffer();
                    saleContentBuffer.append("<font color='#666666'>").append(resources.getText(R.string.commodity))
                            .append("：").append("</font>&nbsp;&nbsp;<b>").append(commodityName).append("</b><br>")
                            .append("<font color='#666666'>").append(resources.getText(R.string.direction))
                            .append("：").append("</font>&nbsp;&nbsp;<b>");
                    if (mMakeBtn.isSelected()) {
                        BUY_SELL = "2";
                        SETTLE_BASIS = "1";
                        CLOSEMODE = "";
                        TIMEFLAG = "";
                        saleContentBuffer.append(resources.getText(R.string.sale_make)).append("</b><br>");
                    } else if (mTransferBtn.isSelected()) {
                        BUY_SELL = "2";
                        SETTLE_BASIS = "2";
                        CLOSEMODE = "1";
                        TIMEFLAG = "";
                        saleContentBuffer.append(resources.getText(R.string.sale_transfer)).append("</b><br>");
                    } else if (mTransferTodayBtn.isSelected()) {
                        BUY_SELL = "2";
                        SETTLE_BASIS = "2";
                        CLOSEMODE = "2";
                        TIMEFLAG = "1";
                        saleContentBuffer.append(resources.getText(R.string.sale_transfer)).append("</b><br>");
                    }
                    saleContentBuffer.append("<font color='#666666'>").append(resources.getText(R.string.number))
                            .append("：").append("</font>&nbsp;&nbsp;<b>").append(orderQty).append("</b><br>")
                            .append("<font color='#666666'>").append(resources.getText(R.string.price)).append("：")
                            .append("</font>&nbsp;&nbsp;<b>").append(saleOrderPrice).append("</b>");

                    // Quick order path, with the same quantity check and result mapping as the buy
                    // side.
                    if (TradeApplecation.isQUICK_ORDER_FLAG()) {
                        if (!"0".equals(orderQty) && !orderQty.startsWith("-")) {
                            if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                                mProgressDialog.show();
                            }
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    TradeOrderResult result = HttpTransportClient.tradeOrderSubmit(mContext,
                                            TradeApplecation.getLOGIN_ID(), TradeApplecation.CUSTOM_ID, BUY_SELL,
                                            commodityID, saleOrderPrice, orderQty, SETTLE_BASIS, CLOSEMODE, TIMEFLAG,
                                            TradeApplecation.getSESSION_ID());

                                    if (result != null) {
                                        if ("0".equals(result.getRetCode())) {
                                            mHandler.sendEmptyMessage(201);
                                        } else if("1".equals(result.getRetCode())) {
                                            Message msg = mHandler.obtainMessage();
                                            msg.arg1 = -201;
                                            msg.what = 202;
                                            mHandler.sendMessage(msg);
                                        } else {
                                            Message msg = mHandler.obtainMessage();
                                            msg.obj = result.getMessage();
                                            msg.what = 202;
                                            mHandler.sendMessage(msg);
                                        }
                                        isOrderComfirm = true;
                                    }
                                }
                            }).start();
                        } else {
                            Message msg = mHandler.obtainMessage();
                            msg.obj = resources.getText(R.string.order_number_error);
                            msg.what = 202;
                            mHandler.sendMessage(msg);
                            isOrderComfirm = true;
                        }
                        return;
                    }
                    // Same confirmation flow as the buy side: the first OK submits, and the OK
                    // after a success switches to tab index 3.
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                    isOrderComfirm = false;
                    dialog.setDialogStyleShow();
                    dialog.setTitle(resources.getText(R.string.order_comfirm));

                    dialog.setContent(Html.fromHtml(saleContentBuffer.toString()));
                    dialog.setDialogListener(new TradeDialog.TradeDialogListener() {

                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.dialog_button_ok:
                                    UMengUtil.onEvent(mContext, "120207");
                                    EventUtil.onEvent("10020700");
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }

                                    if (isOrderComfirm) {
                                        isOrderComfirm = false;
                                        dialog.setDialogStyleShow();

                                        FragmentTabHost tabHost = (FragmentTabHost) getActivity().findViewById(
                                                android.R.id.tabhost);
                                        tabHost.setCurrentTab(3);
                                        tabHost.setTag("");
                                    } else {
                                        // 提交按钮
                                        if ("0".equals(orderQty) || orderQty.startsWith("-")) {
                                            Message msg = mHandler.obtainMessage();
                                            msg.obj = resources.getText(R.string.order_number_error);
                                            msg.what = 202;
                                            mHandler.sendMessage(msg);
                                            isOrderComfirm = true;
                                            return;
                                        }

                                        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                                            mProgressDialog.show();
                                        }
                                        new Thread(new Runnable() {

                                            @Override
                                            public void run() {
                                                TradeOrderResult result = HttpTransportClient.tradeOrderSubmit(mContext,
                                                        TradeApplecation.getLOGIN_ID(), TradeApplecation.CUSTOM_ID,
                                                        BUY_SELL, commodityID, saleOrderPrice, orderQty, SETTLE_BASIS,
                                                        CLOSEMODE, TIMEFLAG, TradeApplecation.getSESSION_ID());
                                                if (result != null) {
                                                    if ("0".equals(result.getRetCode())) {

                                                        mHandler.sendEmptyMessage(201);
                                                    } else if("1".equals(result.getRetCode())) {
                                                        Message msg = mHandler.obtainMessage();
                                                        msg.arg1 = -201;
                                                        msg.what = 202;
                                                        mHandler.sendMessage(msg);
                                                    } else {
                                                        Message msg = mHandler.obtainMessage();
                                                        msg.obj = result.getMessage();
                                                        msg.what = 202;
                                                        mHandler.sendMessage(msg);
                                                    }
                                                    isOrderComfirm = true;
                                                }
                                            }
                                        }).start();
                                    }
                                    break;
                                case R.id.dialog_button_cancel:
                                    UMengUtil.onEvent(mContext, "120208");
                                    EventUtil.onEvent("10020800");
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    break;
                                default:
                                    break;
                            }

                        }
                    });

                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Applies the results posted by the worker threads and network helpers. Every message first
     * dismisses the progress dialog. A message with arg1 -201 is handled as an identity failure:
     * it shows the error, marks the session offline through setONLINE(false), and returns without
     * reading what.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            try {
                // 身份验证失败
                if (msg != null && msg.arg1 == -201) {
                    if (!getActivity().isFinishing()) {
                        DialogUtil.getInstance(mContext).showVerifyErrorDialog(getActivity(),
                                mContext.getResources().getText(R.string.identity_error).toString());
                    }
                    TradeApplecation.setONLINE(false);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            switch (msg.what) {
                // 委托成功
                case 201:
                    // Success reuses the dialog with the success text and setDialogStyleHide. In
                    // quick mode it installs an OK listener that dismisses the dialog and switches
                    // to tab index 3; otherwise the confirmation listener, now with isOrderComfirm
                    // true, handles the OK.
                    dialog.show();
                    dialog.setContent(resources.getText(R.string.order_success));
                    dialog.setDialogStyleHide();
                    if (TradeApplecation.isQUICK_ORDER_FLAG()) {
                        dialog.setDialogListener(new TradeDialog.TradeDialogListener() {

                            @Override
                            public void onClick(View view) {
                                switch (view.getId()) {
                                    case R.id.dialog_button_ok:
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }

                                        if (isOrderComfirm) {
                                            isOrderComfirm = false;
                                            dialog.setDialogStyleShow();
                                            FragmentTabHost tabHost = (FragmentTabHost) getActivity().findViewById(
                                                    android.R.id.tabhost);
                                            tabHost.setCurrentTab(3);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                    }
                    break;
                // 委托失败
                case 202:

                    // Failure shows the text carried in obj, or a generic failure text when there
                    // is none. Its listener only dismisses the dialog and resets isOrderComfirm,
                    // so the dialog goes back to confirmation style.
                    dialog.show();
                    if (msg != null && msg.obj != null) {
                        dialog.setContent(msg.obj.toString());
                    } else {
                        dialog.setContent(mContext.getResources().getText(R.string.modify_fail));
                    }
                    dialog.setDialogStyleHide();
                    dialog.setDialogListener(new TradeDialog.TradeDialogListener() {

                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.dialog_button_ok:
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }

                                    if (isOrderComfirm) {
                                        isOrderComfirm = false;
                                        dialog.setDialogStyleShow();
                                    }

                                    break;
                                default:
                                    break;
                            }

                        }
                    });

                    break;
                // 行情更新
                case 102:
                    // A quote message replaces mCommodityMarketInfo only when it carries one; an
                    // empty 102 still refreshes the views from the previous quote.
                    if (msg.obj != null) {
                        mCommodityMarketInfo = (CommodityInfo) msg.obj;
                    }
                    
                    // mDecimalPoint follows the number of digits after the dot in getSPREAD.
                    // Example: "0.05" gives 2 and "1" gives 0, while five or more digits leave the
                    // previous value. It is computed before fillView, so the quote is formatted
                    // with it.
                    if(mQueryCommodityInfo != null && StringUtils.isNotEmpty(mQueryCommodityInfo.getSPREAD())){
                        if(mQueryCommodityInfo.getSPREAD().indexOf(".") != -1){
                            String decimal = mQueryCommodityInfo.getSPREAD().substring(
                                    mQueryCommodityInfo.getSPREAD().indexOf(".")+1);
                            if(decimal.length() == 1){
                                mDecimalPoint = 1;
                            } else if (decimal.length() == 2) {
                                mDecimalPoint = 2;
                            } else if (decimal.length() == 3) {
                                mDecimalPoint = 3;
                            } else if (decimal.length() == 4){
                                mDecimalPoint = 4;
                            }
                        }else{
                            mDecimalPoint = 0;
                        }
                    }
                    
                    fillView();
                    // In transfer mode each quote runs the transfer click again, which queries the
                    // holding again.
                    if (TradeApplecation.btnStatue == 1) { // 按下转仓按钮
                        if (mTransferBtn != null) {
                            mTransferBtn.performClick();
                            mTransferBtn.setSelected(true);
                            // 平仓时按持仓方向填入数量
                            if (mHoldingInfo != null && isCloseHolding && isCloseHolding) {
                                // Close-holding prefill: the quantity becomes getBU_H when
                                // getBUY_SALE_FLAG is "1", and getSE_H otherwise. Clearing
                                // mHoldingInfo and isCloseHolding afterwards makes the prefill
                                // happen once per close-holding entry.
                                if ("1".equals(mHoldingInfo.getBUY_SALE_FLAG())) {
                                    mNumberEditText.setText(mHoldingInfo.getBU_H());
                                } else {
                                    mNumberEditText.setText(mHoldingInfo.getSE_H());
                                }
                                mHoldingInfo = null;
                                isCloseHolding = false;
                            }
                        } else {
                            return;
                        }
                    }
                    break;
                // Writes getSE_H to the buy-side field and getBU_H to the sell-side field, the
                // same mapping fillView uses in transfer mode; a message without a holding reuses
                // the last one.
                case 301:// 更新持仓
                    if (msg.obj != null) {
                        mHoldingInfo = (HoldingInfo) msg.obj;
                    }
                    if (mHoldingInfo != null) {
                        mOrderBuyValue.setText(mHoldingInfo.getSE_H());
                        mOrderSaleValue.setText(mHoldingInfo.getBU_H());
                    }
                    break;
                // Errors from the holding or trade-record queries show 0 in both amount fields.
                case 302:
                case 502:
                    // 当前持仓或交易信息出错时显示为0
                    mOrderBuyValue.setText("0");
                    mOrderSaleValue.setText("0");
                    break;
                // A 501 without a list recomputes from the records already held.
                case 501:// 更新交易信息
                    if (msg.obj != null) {
                        mQueryTradeInfos = (List<QueryInfo>) msg.obj;
                    }
                    setTransferTodayOrderValue();
                    break;
                // Token check failure: the verify-error dialog appears only while the session is
                // offline and the activity is not finishing.
                case 1001: // token验证失败
                    if (!TradeApplecation.isONLINE()) {
                        if (!getActivity().isFinishing()) {
                            DialogUtil.getInstance(mContext)
                                    .showVerifyErrorDialog(getActivity(),
                                            mContext.getResources().getText(R.string.verify_error_content).toString());
                        }
                        return;
                    }
                    break;
                case 1002: // 网络未连接
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.network_state_offline), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        };
    };

    /**
     * Appends c unless an entry with the same getCO_I is already present, checking by linear scan,
     * and returns the same list.
     */
    private List<QueryCommodityInfo> addInfoToSearchList(List<QueryCommodityInfo> mSearchList, QueryCommodityInfo c) {
        for (QueryCommodityInfo qcInfo : mSearchList) {
            if (qcInfo.getCO_I().equals(c.getCO_I())) {
                return mSearchList;
            }
        }
        mSearchList.add(c);
        return mSearchList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (TradeApplecation.isONLINE()) {
            if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
            TradeApplecation.btnStatue = 0;
            // initViewValue shows placeholders, and isReset makes the first quote reset price and
            // quantity.
            isReset = true;
            initViewValue();
            // position indexes mSearchCommodityList, the list the adapter displays.
            mQueryCommodityInfo = mSearchCommodityList.get(position);
            TradeApplecation.mTempQueryCommodityInfo = mQueryCommodityInfo;
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // The id is stored with a "99" prefix before querying, following the same rule
                    // as initCommodityInfo.
                    if (mQueryCommodityInfo != null && mQueryCommodityInfo.getCO_I() != null
                            && mQueryCommodityInfo.getCO_I().startsWith("99")) {
                        TradeApplecation.setCO_I(mQueryCommodityInfo.getCO_I());
                    } else {
                        TradeApplecation.setCO_I("99" + mQueryCommodityInfo.getCO_I());
                    }
                    queryMarket(TradeApplecation.getCO_I());
                }
            }).start();
            mSearchLayout.setVisibility(View.GONE);
            mMainContentLayout.setVisibility(View.VISIBLE);
            mReset.setText(resources.getText(R.string.reset));
            openOrCloseInptKeyboard(mSearch, false);
            // 存入数据库
            mSearchHistoryCommodityList = mDBManager.query();
            // The history gets each contract only once: an id already present ends the method
            // before mDBManager.add.
            for (QueryCommodityInfo qcInfo : mSearchHistoryCommodityList) {
                if (qcInfo.getCO_I() != null && qcInfo.getCO_I().equals(mQueryCommodityInfo.getCO_I())) {
                    return;
                }
            }
            mDBManager.add(mQueryCommodityInfo);
        } else {
            if (!getActivity().isFinishing()) {
                DialogUtil.getInstance(mContext)
                        .showVerifyErrorDialog(getActivity(),
                                mContext.getResources().getText(R.string.verify_error_content).toString());
            }
        }

    }

    /**
     * Offline it posts 1001 instead of querying. Otherwise the holding query runs on a worker
     * thread with mHandler, and its return value replaces mHoldingInfo.
     */
    private void queryHolding() {
        if (!TradeApplecation.isONLINE()) {
            mHandler.sendEmptyMessage(1001);
            return;
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                mHoldingInfo = TradeRequestUtil.queryHolding(mContext, mHandler, mHoldingInfo);
            }
        }).start();
    }

    /**
     * Same pattern for trade records: offline posts 1001, and otherwise the query's return value
     * replaces mQueryTradeInfos on a worker thread.
     */
    private void queryTradeInfo() {
        if (!TradeApplecation.isONLINE()) {
            mHandler.sendEmptyMessage(1001);
            return;
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                mQueryTradeInfos = TradeRequestUtil.queryTradeInfo(mContext, mHandler, mQueryTradeInfos);
            }
        }).start();
    }

    /**
     * Every call site in this class runs it on a worker thread. The returned quote replaces
     * mCommodityMarketInfo directly, and mHandler is passed along.
     */
    private void queryMarket(String CO_I) {
            mCommodityMarketInfo = TradeRequestUtil.queryMarket(mContext, mHandler, CO_I, mMarketList,
                    mCommodityMarketInfo);
    }

    /**
     * Focus on the search box opens the search panel, clears the box and shows the history. When
     * the price field loses focus, empty text or a lone "." falls back to the rival price, and a
     * price at or above the upper limit is replaced by the limit text.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.search:
                if (hasFocus) {
                    // Clearing the text fires the search watcher, which also restores the history.
                    mSearch.setText("");
                    mSearchLayout.setVisibility(View.VISIBLE);
                    mMainContentLayout.setVisibility(View.GONE);
                    mReset.setText(resources.getText(R.string.cancel));
                    // The keyboard is hidden here (isOpen false), even though the box has just
                    // gained focus.
                    openOrCloseInptKeyboard(mSearch, false);
                    // 搜索
                    mSearchHistoryCommodityList = mDBManager.query();
                    mSearchCommodityList.clear();
                    mSearchCommodityList.addAll(mSearchHistoryCommodityList);
                    if (mSearchAdapter != null) {
                        mSearchAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.price_edit_text:
                if (!hasFocus) {
                    try {
                        if (!"".equals(mPriceEditText.getText().toString())
                                && !".".equals(mPriceEditText.getText().toString())) {
                            if (!MathUtil.isChinese(mPriceEditText.getText().toString())) {
                                String limit = mUpLimit.getText().toString();
                                String price = mPriceEditText.getText().toString();
                                if (StringUtils.isNotEmpty(limit) && StringUtils.isNotEmpty(price)
                                        && !".".equals(price)) {
                                    Float limitVal = Float.parseFloat(limit);
                                    Float priceVal = Float.parseFloat(price);
                                    // Example: with upper limit "105", a typed "110" is replaced
                                    // by "105", while "100" is kept.
                                    if (priceVal >= limitVal) {
                                        mPriceEditText.setText(limit);
                                    }
                                }
                            }
                        } else {
                            // Empty text or "." gives no usable price, so the rival price click
                            // restores the offer and bid.
                            mRivalPrice.performClick();
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Order Commision price parse error..");
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Layout containers bound in initView and sized in setUIParams.
     */
    private RelativeLayout mHeadTopLayout;

    private LinearLayout mHeadLayout;

    private LinearLayout mMiddleLayout;

    private LinearLayout mBuySaleLayout;

    private LinearLayout mSearchHeadLayout;

    /**
     * 打开或关闭软键盘
     * 
     * @param view
     * @param isOpen true打开,false关闭
     */
    private void openOrCloseInptKeyboard(View view, boolean isOpen) {
        // Every call in this class passes false, which hides the keyboard through the view's
        // window token.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isOpen) {
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
