/*
 * Lists recent trades for the current quote in a scrolling list, with empty, error and loading
 * states. initView builds the requester, list and adapter; startRefreshData then requests trades
 * for the quote in mData under one request id with an end index of 100, and stopRefreshData
 * cancels that id. A successful result replaces the whole list, keeps the view on the newest row
 * if it was already at the end, and picks the empty or content state; a failed result shows the
 * error view only when no rows are listed. Tapping the error view restarts the request, and
 * tapping the more view calls the callback given to newInstance.
 */
package com.velrodor.sdk.marketui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import format.NumberFormat2;
import format.MathUtil;

import app.market.MarketRequester;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.QueryParams;

import app.model.SessionData;

import app.quote.util.ChartFormat;
import app.quote.util.PriceColors;

import app.resid2.DimenIds;
import resid.LayoutIds;
import resid.StringIds;
import app.resid2.ViewIds;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ClickableViewAccessibility")
public class UPMarketUITickFragment extends UPMarketUIBaseFragment implements View.OnClickListener {

    /**
     * One id shared by the request and the cancel, so stopRefreshData cancels exactly this
     * request.
     */
    private static final int ID_NET_TICK = 0;

    private View mEmptyView;
    private View mErrorView;
    private View mLoadingView;
    private RecyclerView mListView;
    private View mTickMore;

    /**
     * Set only by newInstance and may be null; onClick checks before use.
     */
    private TickMoreCallback mCallback;

    /**
     * Created in initView, which must run before startRefreshData or stopRefreshData.
     */
    private MarketRequester mMonitor;

    /**
     * Kept so each result can read the last visible position before the list is replaced.
     */
    private LinearLayoutManager mLayoutManager;

    private InternalAdapter mAdapter;
    /**
     * Pixel paddings read in initView and applied in bindData by price text length.
     */
    private int mPricePadding;
    private int mVolPadding;

    public static UPMarketUITickFragment newInstance(TickMoreCallback callback) {
        UPMarketUITickFragment fragment = new UPMarketUITickFragment();
        fragment.mCallback = callback;
        return fragment;
    }

    /**
     * Each of the four show methods makes exactly one of list, empty, error or loading visible;
     * the more view appears only with the list.
     */
    private void showContentView() {
        mListView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mTickMore.setVisibility(View.VISIBLE);
    }

    private void showEmptyView() {
        mListView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mTickMore.setVisibility(View.GONE);
    }

    private void showErrorView() {
        mListView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mTickMore.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        mListView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mTickMore.setVisibility(View.GONE);
    }

    @Override
    public int getFragmentLayoutId() {
        return LayoutIds.tickFragment;
    }

    @Override
    public void initView(View root) {
        final Context context = getContext();
        mMonitor = new MarketRequester(context);
        mListView = root.findViewById(ViewIds.tickList);
        mEmptyView = root.findViewById(ViewIds.tickEmpty);
        mErrorView = root.findViewById(ViewIds.tickError);
        mLoadingView = root.findViewById(ViewIds.tickLoading);
        mTickMore = root.findViewById(ViewIds.tickMore);

        // The error view doubles as a retry button, handled in onClick.
        mErrorView.setOnClickListener(this);
        mTickMore.setOnClickListener(this);

        mListView.setLayoutManager(mLayoutManager = new LinearLayoutManager(context));
        mListView.setAdapter(mAdapter = new InternalAdapter());

        mListView.setNestedScrollingEnabled(false);
        // On touch down, ancestors are asked not to intercept, so the list keeps the drag;
        // returning false leaves normal scrolling in place.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        
        Resources res = context.getResources();
        mPricePadding = res.getDimensionPixelSize(DimenIds.tickPricePadding);
        mVolPadding = res.getDimensionPixelSize(DimenIds.tickVolPadding);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.tickError) {
            // Cancels any pending request before starting a new one, so only one request under
            // ID_NET_TICK is outstanding.
            showLoadingView();
            stopRefreshData();
            startRefreshData();
        } else if (id == ViewIds.tickMore) {
            if (mCallback != null) {
                mCallback.onMoreClick(getContext());
            }
        }
    }

    /**
     * The adapter takes the quote here only while its stored quote fails isDataValid; after that
     * the quote is refreshed with each result. mAdapter is null until initView runs.
     */
    @Override
    public void setData(PayOrder data) {
        super.setData(data);
        if (mAdapter != null && !mAdapter.isDataValid()) {
            mAdapter.setData(data);
        }
    }

    @Override
    public void startRefreshData() {
        // With no quote held by the base class, nothing is requested.
        if (mData == null) {
            return;
        }
        QueryParams params = new QueryParams(mData.marketType, mData.code);
        params.setEndIndex(100);
        mMonitor.queryType7Paged(ID_NET_TICK, params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                // Results that arrive while the fragment is not visible are dropped, leaving the
                // current state.
                if (!isVisibleToUser()) {
                    return;
                }
                if (response.isDefaultMode()) {
                    // Measured before the data changes: last visible 49 of 50 rows counts as at
                    // the end, so a new list of 52 scrolls to 51, while last visible 30 leaves the
                    // scroll alone. With no rows, -1 >= -1 also counts as at the end.
                    int lastIndex = mLayoutManager.findLastVisibleItemPosition();
                    boolean isLastItem = lastIndex >= mAdapter.getItemCount() - 1;
                    // The fragment's current quote goes in with the list, and the old rows are
                    // replaced as a whole.
                    mAdapter.setData(mData, response.getPageList());
                    if (mAdapter.getItemCount() == 0) {
                        showEmptyView();
                    } else {
                        // keep following the newest tick when the list was scrolled to the end
                        if (isLastItem && (lastIndex != mAdapter.getItemCount() - 1)) {
                            mListView.scrollToPosition(mAdapter.getItemCount() - 1);
                        }
                        showContentView();
                    }
                } else {
                    // A failure keeps any rows already shown; the error view appears only on an
                    // empty list.
                    if (mAdapter.getItemCount() == 0) {
                        showErrorView();
                    }
                }
            }
        });
    }

    @Override
    public void stopRefreshData() {
        mMonitor.cancel(ID_NET_TICK);
    }

    /**
     * Holds the quote used to colour and format rows, and the trade list, which is only ever
     * replaced as a whole.
     */
    private class InternalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<SessionData> mDataList;

        private PayOrder mData;

        InternalAdapter() {
            mDataList = new ArrayList<>();
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        /**
         * False when no quote is held or when both previous close and volume are zero.
         */
        boolean isDataValid() {
            return mData != null && !(MathUtil.isZero(mData.preClose) && MathUtil.isZero(mData.volume));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((InternalHolder) holder).bindData(mData, mDataList.get(position));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new InternalHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.tickItem, parent, false));
        }

        /**
         * Keeps the list and rebinds every row against the new quote; null is ignored.
         */
        public void setData(PayOrder data) {
            if (data == null) {
                return;
            }
            mData = data;
            notifyDataSetChanged();
        }

        /**
         * A null quote ignores the whole call and keeps the old list; a null list clears the rows.
         */
        public void setData(PayOrder pay, List<SessionData> dataList) {
            if (pay == null) {
                return;
            }
            mData = pay;
            mDataList.clear();
            if (dataList != null) {
                mDataList.addAll(dataList);
            }
            notifyDataSetChanged();
        }
    }

    private class InternalHolder extends RecyclerView.ViewHolder {

        private TextView mTime;
        private TextView mPrice;
        private TextView mVol;
        private TextView mFlag;

        InternalHolder(@NonNull View itemView) {
            super(itemView);
            mTime = itemView.findViewById(ViewIds.tickTime);
            mPrice = itemView.findViewById(ViewIds.tickPrice);
            mVol = itemView.findViewById(ViewIds.tickVol);
            mFlag = itemView.findViewById(ViewIds.tickFlag);
        }

        /**
         * A missing quote or trade shows placeholders instead of values.
         */
        public void bindData(PayOrder data, SessionData item) {
            if (data == null || item == null) {
                mTime.setText("--");
                mPrice.setText("--");
                mVol.setText("--");
                mFlag.setText("-");
            } else {
                Context context = itemView.getContext();

                mTime.setText(ChartFormat.formatHourMinute(item.minute));
                mPrice.setText(NumberFormat2.formatDouble(item.price, data.status));
                mVol.setText(NumberFormat2.formatLong(item.volume));
                mPrice.setTextColor(PriceColors.getComparedColor(context, item.price, data.preClose));
                // Market type 8 or subtype 13 map the flag to seven labelled levels: 0, 1, 2 and 6
                // use the rise colour, 3, 4, 5 and any other value use the fall colour.
                if (data.marketType == 8 || data.subType == 13) {
                    if (item.inOutFlag == 0) {
                        mFlag.setText(StringIds.tickFlagLevel0);
                        mFlag.setTextColor(PriceColors.getRiseColor(context));
                    } else if (item.inOutFlag == 1) {
                        mFlag.setText(StringIds.tickFlagLevel1);
                        mFlag.setTextColor(PriceColors.getRiseColor(context));
                    } else if (item.inOutFlag == 2) {
                        mFlag.setText(StringIds.tickFlagLevel2);
                        mFlag.setTextColor(PriceColors.getRiseColor(context));
                    } else if (item.inOutFlag == 3) {
                        mFlag.setText(StringIds.tickFlagLevel3);
                        mFlag.setTextColor(PriceColors.getFallColor(context));
                    } else if (item.inOutFlag == 4) {
                        mFlag.setText(StringIds.tickFlagLevel4);
                        mFlag.setTextColor(PriceColors.getFallColor(context));
                    } else if (item.inOutFlag == 5) {
                        mFlag.setText(StringIds.tickFlagLevel5);
                        mFlag.setTextColor(PriceColors.getFallColor(context));
                    } else if (item.inOutFlag == 6) {
                        mFlag.setText(StringIds.tickFlagLevel6);
                        mFlag.setTextColor(PriceColors.getRiseColor(context));
                    } else {
                        mFlag.setText(StringIds.tickFlagLevelOther);
                        mFlag.setTextColor(PriceColors.getFallColor(context));
                    }
                    mFlag.setVisibility(View.VISIBLE);
                } else {
                    // Subtype 14 hides the flag but keeps its space, so the other columns keep
                    // their places; otherwise 0 shows "B" in the rise colour and any other value
                    // "S" in the fall colour.
                    if (data.subType == 14) {
                        mFlag.setVisibility(View.INVISIBLE);
                    } else {
                        if (item.inOutFlag == 0) {
                            mFlag.setText("B");
                            mFlag.setTextColor(PriceColors.getRiseColor(context));
                        } else {
                            mFlag.setText("S");
                            mFlag.setTextColor(PriceColors.getFallColor(context));
                        }
                        mFlag.setVisibility(View.VISIBLE);
                    }
                }
                // A price over 6 characters drops both paddings ("1234.56" has 7 and goes flush,
                // "12.34" keeps them). Both branches set padding because recycled holders keep the
                // values from their last bind.
                if (mPrice.getText().length() > 6) {
                    mPrice.setPadding(0, 0, 0, 0);
                    mVol.setPadding(0, 0, 0, 0);
                } else {
                    mPrice.setPadding(mPricePadding, 0, 0, 0);
                    mVol.setPadding(0, 0, mVolPadding, 0);
                }
            }
        }
    }

    public interface TickMoreCallback {
        void onMoreClick(Context context);
    }
}
