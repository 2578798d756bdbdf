/*
 * Shows one stock's name, code and live quote along with the user's note for that stock, and lets
 * the user create, edit or delete the note. onCreate parses the stock from the launching Intent
 * into mMarketData, builds the views, then starts two independent async requests: a quote request
 * that fills price and change, and a note fetch whose result, kept in mRemark, switches the screen
 * between add mode and edit mode. The add, save and delete buttons send the input text through
 * account APIs and close the screen on success. mIsDestroyed is shared by the callbacks so late
 * replies don't touch views after onDestroy.
 */
package com.velrodor.market.stock;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.UPBaseFragmentActivity;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketStringIds;

import app.account.AccountApi;
import app.account.MergeResultCallback;
import app.account.Result2;
import app.account.ResultCallback;
import app.account.UserApi;
import app.account2.RemarkItem;
import app.market.MarketFacade;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.QueryParams;
import app.market.route.MarketDisplayUtils;
import app.quote.util.PriceColors;
import util.DateUtils;
import app.util.QuoteColors;
import app.util.RouteLauncher;

/**
 * 备注界面
 *
 */
public class MarketRemarkActivity extends UPBaseFragmentActivity implements TextWatcher, UPPullToRefreshBase.OnPullRefreshListener, View.OnClickListener, View.OnTouchListener {
    private UPPullToRefreshBase mRefreshBase;
    private View mLoadingView;

    private TextView mTitleTv;
    private TextView mStockName;
    private TextView mStockCode;
    private TextView mStockPrice;
    private TextView mStockChange;
    private TextView mRemarkTime;
    private TextView mCurrentWords;
    private EditText mRemarkInput;
    private TextView mAddBtn;
    private TextView mSaveBtn;
    private TextView mDelBtn;

    /**
     * Stock parsed from the Intent; null when setcode or code is missing or unparsable, and then
     * the quote request, note fetch and add path all return early.
     */
    private PayOrder mMarketData;
    /**
     * Note from the last successful fetch; null means no note yet, which keeps the screen in add
     * mode and makes save and delete do nothing.
     */
    private RemarkItem mRemark;
    /**
     * Set in onDestroy; the quote, fetch, add, save and delete callbacks check it and drop replies
     * that arrive afterwards.
     */
    private boolean mIsDestroyed;

    /**
     * Set only in initView from AccountApi.isEnabled; decides the add button label and whether
     * addOptional calls reportEvent before adding the note.
     */
    private boolean mIsInOptional;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsDestroyed = false;
        // Must run before initView, which reads mMarketData, and before both requests, which
        // return early without it.
        initMarketData();
        setContentView(MarketResourceIdsGroupI.market_remark_activity);
        initView();
        // The two requests run in parallel and update separate views, so their replies may arrive
        // in either order.
        requestMarket();
        getRemarkByStock();
    }

    @Override
    protected void onDestroy() {
        mIsDestroyed = true;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MarketIdRes.remark_back_btn) {
            finish();
        } else if (v.getId() == MarketIdRes.remark_add_btn) {
            addOptional();
        } else if (v.getId() == MarketIdRes.remark_save_btn) {
            modifyRemark();
        } else if (v.getId() == MarketIdRes.remark_del_btn) {
            delRemark();
        } else if (v.getId() == MarketIdRes.remark_all_btn) {
            startActivity(new Intent(this, MarketAllRemarkActivity.class));
        }
    }

    /**
     * @return true 能上下滚动 false 不能上下滚动
     */
    private boolean canVerticalScroll(EditText editText) {
        int scrollY;

        int height;
        // 滚动条滚动的距离
        scrollY = editText.getScrollY();
        // 计算出可滚动的最大距离
        height = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());

        // Example: layout height 600, view height 400 and paddings 20 and 20 give 600 - 360 = 240.
        // Zero means the text exactly fills the box.
        if (height == 0) {
            return false;
        }
        // With 240, scrollY 0 still returns true since 0 < 239; when the text is shorter than the
        // box the value is negative, so scrollY 0 fails both tests and gives false.
        return scrollY > 0 || scrollY < height - 1;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // 如果是备注输入框且可上下滚动，则需要屏蔽父窗口拦截事件
        if (view.getId() == MarketIdRes.remark_input && canVerticalScroll(mRemarkInput)) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
            // 抬起手指以后恢复，由父窗口继续拦截
            if (event.getAction() == MotionEvent.ACTION_UP) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // Returning false leaves the event to the EditText itself, so cursor placement and its own
        // scrolling still work.
        return false;
    }

    @Override
    public void finish() {
        // Every call to finish sets RESULT_OK, whether from the back button or after a successful
        // add, save or delete, so the caller cannot tell these apart by the result code.
        setResult(RESULT_OK);
        super.finish();
    }

    /**
     * Refreshes both the quote and the remark. Only the remark reply calls onRefreshComplete, so
     * the pull indicator ends when the remark request returns, or at once when there is no stock.
     */
    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        if (mMarketData == null) {
            refreshView.onRefreshComplete();
        }
        requestMarket();
        getRemarkByStock();
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null) {
            // The counter shows the current character count; the setText in updateRemarkView also
            // passes through here, so the count matches a loaded note.
            mCurrentWords.setText("" + s.length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 取解解析行情数据
     */
    private void initMarketData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String mSetcode;
        String mCode;
        String mStockName;
        // Query parameters of a data URI take precedence; extras are read only when there is no
        // URI.
        Uri uri = intent.getData();
        if (uri != null) {
            mSetcode = uri.getQueryParameter("setcode");
            mCode = uri.getQueryParameter("code");
            mStockName = uri.getQueryParameter("name");
        } else {
            // A missing int extra becomes "-1", which the check below rejects just like an empty
            // setcode.
            mSetcode = String.valueOf(intent.getIntExtra("setcode", -1));
            mCode = intent.getStringExtra("code");
            mStockName = intent.getStringExtra("name");
        }
        // Example: setcode "1" with a code and a name that is missing or the text "null" builds an
        // order named "--"; a non-numeric setcode returns without one and leaves mMarketData null.
        if (!TextUtils.isEmpty(mSetcode) && !mSetcode.equals("-1")) {
            if (TextUtils.isEmpty(mCode)) {
                return;
            }
            int setCode;
            try {
                setCode = Integer.parseInt(mSetcode);
            } catch (NumberFormatException e) {
                return;
            }
            mMarketData = new PayOrder();
            mMarketData.setCode = setCode;
            mMarketData.code = mCode;
            mMarketData.name = TextUtils.isEmpty(mStockName) || mStockName.equals("null") ? "--" : mStockName;
        }
    }

    private void initView() {
        mRefreshBase = (UPPullToRefreshBase) findViewById(MarketIdRes.remark_refresh_view);
        mRefreshBase.setMode(UPPullToRefreshBase.Mode.PULL_FROM_START);
        mRefreshBase.setOnRefreshListener(this);
        mLoadingView = findViewById(MarketIdRes.remark_loading_view);
        mTitleTv = (TextView) findViewById(MarketIdRes.remark_title);
        mStockName = (TextView) findViewById(MarketIdRes.remark_stock_name);
        mStockCode = (TextView) findViewById(MarketIdRes.remark_stock_code);
        mStockPrice = (TextView) findViewById(MarketIdRes.remark_stock_price);
        mStockChange = (TextView) findViewById(MarketIdRes.remark_stock_change);
        mRemarkTime = (TextView) findViewById(MarketIdRes.remark_time);
        mCurrentWords = (TextView) findViewById(MarketIdRes.remark_current_words);
        mRemarkInput = (EditText) findViewById(MarketIdRes.remark_input);
        mRemarkInput.addTextChangedListener(this);
        mRemarkInput.setOnTouchListener(this);
        mAddBtn = (TextView) findViewById(MarketIdRes.remark_add_btn);
        mSaveBtn = (TextView) findViewById(MarketIdRes.remark_save_btn);
        mDelBtn = (TextView) findViewById(MarketIdRes.remark_del_btn);
        mAddBtn.setOnClickListener(this);
        mSaveBtn.setOnClickListener(this);
        mDelBtn.setOnClickListener(this);
        findViewById(MarketIdRes.remark_back_btn).setOnClickListener(this);
        findViewById(MarketIdRes.remark_all_btn).setOnClickListener(this);
        if (mMarketData != null) {
            String nStockName = PriceColors.orDash(mMarketData.name);
            // Names longer than five characters are cut: a seven-character name shows its first
            // five characters plus "...".
            nStockName = nStockName.length() > 5 ? nStockName.substring(0, 5) + "..." : nStockName;
            mStockName.setText(nStockName);
            mStockCode.setText(mMarketData.code);
            mIsInOptional = AccountApi.isEnabled(this, mMarketData.setCode, mMarketData.code);
            mAddBtn.setText(mIsInOptional ? MarketStringIds.remark_add : MarketStringIds.remark_add_optional);
        }
    }

    private void updateRemarkView(RemarkItem item) {
        // A null item means add mode, where only the add button shows; a note switches to edit
        // mode with save, delete and the update time, and fills the input.
        mTitleTv.setText(item == null ? MarketStringIds.remark_add_title : MarketStringIds.remark_edit_title);
        // 记住该股票的按钮
        mAddBtn.setVisibility(item == null ? View.VISIBLE : View.GONE);
        mSaveBtn.setVisibility(item == null ? View.GONE : View.VISIBLE);
        mDelBtn.setVisibility(item == null ? View.GONE : View.VISIBLE);
        mRemarkTime.setVisibility(item == null ? View.GONE : View.VISIBLE);

        // In add mode the input is not cleared, so it keeps whatever the user already typed.
        if (item == null) {
            return;
        }
        mRemarkInput.setText(item.content);
        mRemarkTime.setText(DateUtils.formatTime(item.updateTime));
    }

    private void updateStockView(PayOrder orderCode) {
        if (orderCode == null) {
            return;
        }
        // Price and change share one color, picked from the change (low).
        int changeColor = QuoteColors.getChangeColor(MarketRemarkActivity.this, orderCode.low);
        // The price text comes from high, formatted together with status.
        mStockPrice.setText(PriceColors.formatValue(orderCode.high, orderCode.status));
        mStockChange.setText(getTradeStatusStr(orderCode));
        mStockPrice.setTextColor(changeColor);
        mStockChange.setTextColor(changeColor);
    }

    private String getTradeStatusStr(PayOrder stock) {
        String tradeStatusStr = "--";
        if (stock == null)
            return tradeStatusStr;

        boolean hasValue = false;
        // Statuses 100, 3, 101 and 102 show a status string instead of a change value; any other
        // status shows the change built from open, low and high.
        switch (stock.tradeStatus) {
            case 100:
            case 3:
            case 101:
            case 102:
                hasValue = false;
                break;
            default:
                hasValue = true;
                break;
        }

        if (hasValue)
            tradeStatusStr = MarketDisplayUtils.formatChangeOrDash(stock.open, stock.low, stock.high);
        else {
            // Example: tradeStatus 3 sets hasValue false, reaches this branch and returns the
            // trade_status_3 string.
            if (stock.tradeStatus == 3) {
                tradeStatusStr = getString(MarketStringIds.trade_status_3);
            } else if (stock.tradeStatus == 100) {
                tradeStatusStr = getString(MarketStringIds.trade_status_100);
            } else if (stock.tradeStatus == 101) {
                tradeStatusStr = getString(MarketStringIds.trade_status_101);
            } else if (stock.tradeStatus == 102) {
                tradeStatusStr = getString(MarketStringIds.trade_status_102);
            }
        }

        return tradeStatusStr;
    }

    /**
     * 加自选
     */
    private void addOptional() {
        if (mMarketData == null) {
            return;
        }
        // Login is checked before the text, so a logged-out user goes to login even when the input
        // is empty.
        if (UserApi.getCurrentUser(this) == null) {
            RouteLauncher.openLogin(this);
            return;
        }
        // The concatenation turns the Editable into a String.
        final String remark = "" + mRemarkInput.getText();
        if (TextUtils.isEmpty(remark)) {
            showToast(MarketStringIds.remark_empty_tips);
            return;
        }
        // An already-enabled stock goes straight to addRemark; otherwise reportEvent must return
        // rspCode 0 first, and any other code ends with the add-failed toast.
        if (mIsInOptional) {
            addRemark(remark);
        } else {
            AccountApi.reportEvent(this, mMarketData.setCode, mMarketData.code, mMarketData.name, new MergeResultCallback() {
                @Override
                public void onResult(int rspCode) {
                    if (rspCode == 0) {
                        addRemark(remark);
                    } else {
                        showToast(MarketStringIds.remark_add_failed);
                    }
                }
            });
        }
    }

    /**
     * 加备注
     */
    private void addRemark(String remark) {
        // mMarketData is non-null here because addOptional returns early without it. On success
        // the screen toasts and closes; on failure it stays open with the input intact.
        UserApi.checkPermissions(this, mMarketData.setCode, mMarketData.code, remark, new ResultCallback<Void>() {
            @Override
            public void onResult(Result2<Void> result) {
                if (mIsDestroyed) {
                    return;
                }
                if (!result.isSuccess()) {
                    showToast(MarketStringIds.remark_add_failed);
                } else {
                    showToast(MarketStringIds.remark_add_success);
                    finish();
                }
            }
        });
    }

    /**
     * 修改备注
     */
    private void modifyRemark() {
        if (mRemark == null) {
            return;
        }
        String remark = "" + mRemarkInput.getText();
        if (TextUtils.isEmpty(remark)) {
            showToast(MarketStringIds.remark_empty_tips);
            return;
        }
        // The note is identified by mRemark.id rather than by the stock; success closes the screen
        // as in addRemark, and failure shows the generic request-failed toast.
        UserApi.unbindAccount(this, mRemark.id, remark, new ResultCallback<Void>() {
            @Override
            public void onResult(Result2<Void> result) {
                if (mIsDestroyed) {
                    return;
                }
                if (!result.isSuccess()) {
                    showToast(MarketStringIds.request_failed);
                } else {
                    showToast(MarketStringIds.remark_modify_success);
                    finish();
                }
            }
        });
    }

    /**
     * 删除备注
     */
    private void delRemark() {
        if (mRemark == null) {
            return;
        }
        // No confirmation is asked, so one tap sends the delete for mRemark.id.
        UserApi.deleteAccount(this, mRemark.id, new ResultCallback<Void>() {
            @Override
            public void onResult(Result2<Void> result) {
                if (mIsDestroyed) {
                    return;
                }
                if (!result.isSuccess()) {
                    showToast(MarketStringIds.request_failed);
                } else {
                    showToast(MarketStringIds.remark_delete_success);
                    finish();
                }
            }
        });
    }

    /**
     * 取行情
     */
    private void requestMarket() {
        if (mMarketData == null) {
            return;
        }
        MarketFacade.request6(this, new QueryParams(mMarketData.setCode, mMarketData.code), new OrderCallback() {

            @Override
            public void onResult(MarketResponse resp) {
                if (!mIsDestroyed) {
                    // Replies not in default mode are ignored, and only the first item is shown.
                    if (resp.isDefaultMode()) {
                        PayOrder orderCode = resp.getFirstItem();
                        updateStockView(orderCode);
                    }
                }
            }
        });
    }

    /**
     * 取备注
     */
    private void getRemarkByStock() {
        if (mMarketData == null) {
            return;
        }
        // The loading view stays visible until the note reply arrives.
        mLoadingView.setVisibility(View.VISIBLE);
        UserApi.fetchNotice(this, mMarketData.setCode, mMarketData.code, new ResultCallback<RemarkItem>() {
            @Override
            public void onResult(Result2<RemarkItem> result) {
                if (mIsDestroyed) {
                    return;
                }
                mLoadingView.setVisibility(View.GONE);
                // Loading is hidden and the refresh ended on both success and failure, so the pull
                // indicator does not stay stuck after a reply.
                mRefreshBase.onRefreshComplete();
                if (!result.isSuccess()) {
                    showToast(MarketStringIds.request_failed);
                    return;
                }
                // A successful reply with null data is valid and puts the screen in add mode.
                mRemark = result.getData();
                updateRemarkView(mRemark);
            }
        });
    }

    private void showToast(int resId) {
        ToastUtils.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }
}
