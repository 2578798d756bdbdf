package com.velrodor.sdk.marketui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.market.MarketRequester;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.QueryParams;
import app.model.TradeRecord;
import app.quote.util.ChartFormat;
import app.quote.util.PriceColors;
import app.resid2.DimenIds;
import app.resid2.DrawableRes;
import app.resid2.LayoutIds;
import app.resid2.ViewIds;
import format.MathUtil;
import format.NumberFormat2;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ClickableViewAccessibility")
public class UPMarketUITransFragment extends UPMarketUIBaseFragment implements View.OnClickListener {
    private RecyclerView mListView;
    private View mEmptyView;
    private View mErrorView;
    private View mLoadingView;
    private View mTransMore;

    private LinearLayoutManager mLayoutManager;
    private InternalAdapter mAdapter;
    private MarketRequester mMonitor;
    private int mTvSize;
    private int mTvSmallSize;
    private Callback2 mCallback;

    public static UPMarketUITransFragment newInstance(Callback2 callback) {
        final UPMarketUITransFragment fragment = new UPMarketUITransFragment();
        fragment.mCallback = callback;
        return fragment;
    }

    @Override
    public int getFragmentLayoutId() {
        return LayoutIds.g;
    }

    @Override
    public void initView(View root) {
        final Context context = getContext();

        mMonitor = new MarketRequester(context);
        mListView = root.findViewById(ViewIds.y);
        mEmptyView = root.findViewById(ViewIds.d);
        mErrorView = root.findViewById(ViewIds.e);
        mLoadingView = root.findViewById(ViewIds.f);
        mTransMore = root.findViewById(ViewIds.z);

        mErrorView.setOnClickListener(this);
        mTransMore.setOnClickListener(this);

        mListView.setLayoutManager(mLayoutManager = new LinearLayoutManager(context));
        mListView.setAdapter(mAdapter = new InternalAdapter());
        mListView.setNestedScrollingEnabled(false);
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // 按下时禁止父容器拦截触摸事件
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });

        final Resources resources = context.getResources();
        mTvSize = resources.getDimensionPixelSize(DimenIds.o);
        mTvSmallSize = resources.getDimensionPixelSize(DimenIds.n);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if(id == ViewIds.e) {
            showLoadingView();
            stopRefreshData();
            startRefreshData();
        } else if(id == ViewIds.z) {
            if(mCallback != null) {
                mCallback.onMoreClick2(getContext());
            }
        }
    }

    @Override
    public void setData(PayOrder data) {
        super.setData(data);
        if(mAdapter != null && !mAdapter.isDataValid()) {
            mAdapter.setData(data);
        }
    }

    @Override
    public void startRefreshData() {
        if(mData == null) {
            return;
        }
        final QueryParams params = new QueryParams(mData.marketType, mData.code);
        params.setEndIndex(200);
        mMonitor.queryType8Paged(0, params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                if(!isVisibleToUser()) {
                    return;
                }

                if(response.isDefaultMode()) {
                    final int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
                    final boolean isAtBottom = lastVisibleItemPosition >= mAdapter.getItemCount() - 1;
                    mAdapter.setData(mData, response.getSectionList());
                    if(mAdapter.getItemCount() == 0) {
                        showEmptyView();
                    } else {
                        if(isAtBottom) {
                            final int lastPosition = mAdapter.getItemCount() - 1;
                            if(lastVisibleItemPosition != lastPosition) {
                                mListView.scrollToPosition(lastPosition);
                            }
                        }
                        showContentView();
                    }
                } else {
                    if(mAdapter.getItemCount() == 0) {
                        showErrorView();
                    }
                }
            }
        });
    }

    @Override
    public void stopRefreshData() {
        mMonitor.cancel(0);
    }

    private void showContentView() {
        mListView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mTransMore.setVisibility(View.VISIBLE);
    }

    private void showEmptyView() {
        mListView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mTransMore.setVisibility(View.GONE);
    }

    private void showErrorView() {
        mListView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mTransMore.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        mListView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mTransMore.setVisibility(View.GONE);
    }

    private class InternalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private PayOrder mData;
        private List<TransItem> mDataList = new ArrayList<>();
        private int mEveryHand = 100;

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        boolean isDataValid() {
            return mData != null && !MathUtil.isInvalid(mData.close);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((InternalHolder) holder).bindData(mData, mDataList.get(position), mEveryHand);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new InternalHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.h, parent, false));
        }

        public void setData(PayOrder data) {
            if(data == null) {
                return;
            }
            mData = data;
            mEveryHand = data.unitCount;
            if(mEveryHand <= 0) {
                mEveryHand = 100;
            }
            notifyDataSetChanged();
        }

        public void setData(PayOrder data, List<TradeRecord> dataList) {
            if(data == null) {
                return;
            }
            mData = data;
            mEveryHand = data.unitCount > 0 ? data.unitCount : 100;
            mDataList.clear();
            if(dataList != null) {
                int prevTime = 0;
                int timeCounter = 0;
                for(int i = 0; i < dataList.size(); i++) {
                    final TradeRecord item = dataList.get(i);
                    final TransItem transItem = new TransItem();
                    transItem.price = item.price;
                    transItem.volume = item.volume;
                    transItem.type = (byte) item.type;
                    transItem.large = transItem.price * transItem.volume >= 2 * 100000;
                    if(prevTime == item.time) {
                        transItem.time = String.valueOf(++timeCounter);
                    } else {
                        transItem.time = ChartFormat.formatClockTime((int) item.time);
                        prevTime = (int) item.time;
                        timeCounter = 1;
                    }
                    mDataList.add(transItem);
                }
            }
            notifyDataSetChanged();
        }
    }

    private class InternalHolder extends RecyclerView.ViewHolder {
        private TextView mTime;
        private TextView mPrice;
        private TextView mVol;
        private View mFlag;

        InternalHolder(@NonNull View itemView) {
            super(itemView);
            mTime = itemView.findViewById(ViewIds.B);
            mPrice = itemView.findViewById(ViewIds.A);
            mVol = itemView.findViewById(ViewIds.C);
            mFlag = itemView.findViewById(ViewIds.x);
        }

        public void bindData(PayOrder data, TransItem item, int everyHand) {
            Context context = itemView.getContext();
            int decimals = data == null ? 2 : data.decimals;
            double close = data == null ? 0.0 : data.close;
            String time = item == null ? null : item.time;
            mTime.setText(TextUtils.isEmpty(time) ? "--" : time);
            double price = item == null ? 0.0 : item.price;
            mPrice.setText(MathUtil.isInvalid(price) ? "--" : NumberFormat2.format(price, decimals));
            mPrice.setTextColor(PriceColors.getComparedColor(context, price, close));
            long vol = item == null ? 0 : item.volume / everyHand;
            long resetVol = item == null ? 0 : item.volume % everyHand;
            byte type = item == null ? 0 : item.type;
            boolean large = item != null && item.large;
            if(resetVol == 0 || vol >= 10000l) {
                mVol.setText(NumberFormat2.formatVolume(vol));
                mVol.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTvSize);
            } else {
                mVol.setText(Html.fromHtml(vol + "" + (resetVol < 10 ? "0" + resetVol : resetVol) + ""));
                mVol.setTextSize(TypedValue.COMPLEX_UNIT_PX, vol > 99l ? mTvSmallSize : mTvSize);
            }
            if(type == 1) {
                mVol.setTextColor(PriceColors.getFallColor(context));
            } else {
                mVol.setTextColor(PriceColors.getRiseColor(context));
            }
            if(large) {
                mFlag.setBackgroundResource(type == 1 ? DrawableRes.v : DrawableRes.u);
                mFlag.setVisibility(View.VISIBLE);
            } else {
                mFlag.setVisibility(View.GONE);
            }
        }
    }

    private static class TransItem {
        public String time;
        public double price;
        public long volume;
        public byte type;
        public boolean large;
    }

    public interface Callback2 {
        void onMoreClick2(Context context);
    }
}
