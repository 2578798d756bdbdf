/*
 * Dialog fragment that lets the user pick one stock from two tabs in a three-column grid, or
 * search for one. Tab 0 comes from array resources in initView. Tab 1 is fetched asynchronously
 * for the PayOrder given to show(manager, data). mIndexDataList, keyed by tab index, is shared
 * between tab switching and that fetch. A grid click or a search result goes through
 * setSelectedData, which stores the pick and notifies the listener, and the dialog then dismisses
 * itself.
 */
package com.velrodor.market.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.common.UPBaseDialogFragment;
import com.velrodor.market.MarketArrayIds;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketResourceIdsGroupI;

import app.analytics.Analytics;
import app.market.MarketFacade;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.QueryParams;
import app.market.route.MarketDisplayUtils;
import app.market.route.StockListBuilder;
import app.util.QuoteColors;
import app.util.RouteLauncher;
import format.AppContextProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 指数选择对话框。
 */
public class MarketStockMaskChooseDialog extends UPBaseDialogFragment implements View.OnClickListener {
    /**
     * Parallel arrays indexed by tab: element 0 is the first tab's label and underline, element 1
     * the second's.
     */
    private TextView[] mIndexTextView = new TextView[2];
    private View[] mIndexLineView = new View[2];
    /**
     * Key 0 holds the local list and key 1 the fetched list. A missing key 1 means the fetch has
     * not yet succeeded, so requestData will try again.
     */
    private SparseArray<List<PayOrder>> mIndexDataList = new SparseArray<>(2);
    /**
     * Starts at -1 so the first setTabIndex(0) passes the inequality check and draws the tabs and
     * data.
     */
    private int mTabIndex = -1;

    private View mEmptyView;
    private InternalAdapter mAdapter;

    private ItemSelectListener mItemSelectListener;

    /**
     * mData is the order the second tab is fetched for, set by show and cleared on dismiss.
     * mSelectedData decides which grid cell is highlighted.
     */
    private PayOrder mData;
    private PayOrder mSelectedData;

    @Override
    public int getFragmentLayoutId() {
        return MarketResourceIdsGroupI.market_stock_mask_choose_dialog;
    }

    @Override
    public void initView(View view) {
        Context context = getContext();
        Resources res = getResources();
        // Tab 0 is rebuilt from three parallel resource arrays each time the view is created.
        mIndexDataList.put(0, StockListBuilder.buildListWithMarket(res.getIntArray(MarketArrayIds.stock_mask_index_setcodes), res.getStringArray(MarketArrayIds.stock_mask_index_codes), res.getStringArray(MarketArrayIds.stock_mask_index_names), 5));

        mIndexTextView[0] = (TextView) view.findViewById(MarketIdRes.mask_tab_first_text);
        mIndexLineView[0] = view.findViewById(MarketIdRes.mask_tab_first_line);
        mIndexTextView[1] = (TextView) view.findViewById(MarketIdRes.mask_tab_second_text);
        mIndexLineView[1] = view.findViewById(MarketIdRes.mask_tab_second_line);
        mEmptyView = view.findViewById(MarketIdRes.mask_empty_view);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(MarketIdRes.mask_list_view);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(mAdapter = new InternalAdapter(context));
        // The decoration needs the measured RecyclerView width, so it is added on the first layout
        // pass; the listener removes itself first so it is added only once.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                AppContextProvider.removeOnGlobalLayoutListener(recyclerView, this);
                mAdapter.addItemDecoration(recyclerView);
            }
        });

        view.findViewById(MarketIdRes.mask_tab_first).setOnClickListener(this);
        view.findViewById(MarketIdRes.mask_tab_second).setOnClickListener(this);
        view.findViewById(MarketIdRes.mask_search).setOnClickListener(this);

        setTabIndex(0);
    }

    @Override
    public void startRefreshData() {
        Context context = getContext();
        if (context != null) {
            requestData(context);
        }
        // Rebinds every cell so the highlight follows mSelectedData even when no request is made.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefreshData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // Code 100 matches search(). Any OK result with an intent dismisses the dialog, even
            // when it carries no PayOrder to select.
            if (requestCode == 100 && data != null) {
                PayOrder stock = data.getParcelableExtra("data");
                if (stock != null) {
                    setSelectedData(stock);
                }
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        int id = v.getId();
        if (id == MarketIdRes.mask_tab_first) {
            setTabIndex(0);
        } else if (id == MarketIdRes.mask_tab_second) {
            setTabIndex(1);
        } else if (id == MarketIdRes.mask_search) {
            search(context);
            Analytics.onPageStart("1016056");
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // With mData cleared, a later show through the base show(manager, tag) makes no request.
        mData = null;
        super.onDismiss(dialog);
    }

    public void setOnItemSelectListener(ItemSelectListener itemSelectListener) {
        mItemSelectListener = itemSelectListener;
    }

    public void setSelectedData(PayOrder selectedData) {
        // Grid clicks and search results both come through here; the listener gets exactly what
        // was stored, and no null check is made.
        mSelectedData = selectedData;
        if (mItemSelectListener != null) {
            mItemSelectListener.onItemSelected(selectedData);
        }
    }

    public void show(FragmentManager manager, PayOrder data) {
        // Must be stored before show so startRefreshData finds it when the fragment starts.
        mData = data;
        show(manager, "StockMaskChoose");
    }

    private void requestData(Context context) {
        if (mData == null) {
            return;
        }
        // Once key 1 is filled, the list is reused for later shows of the same instance without a
        // new request, even if different data is passed.
        if (mIndexDataList.get(1) != null) {
            return;
        }

        QueryParams params = new QueryParams(mData.marketType, mData.code);
        params.setRightTypeFlag(true);
        MarketFacade.request23(context, params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse marketResponse) {
                // A result that arrives while not visible is dropped; key 1 stays empty, so the
                // next startRefreshData requests again.
                if (!isVisibleToUser()) {
                    return;
                }

                // Only a non-empty successful list is kept; a failure or an empty list leaves key
                // 1 absent, and tab 1 keeps its empty view.
                if (marketResponse.isDefaultMode()) {
                    List<PayOrder> list = marketResponse.getItems();
                    if (list != null && !list.isEmpty()) {
                        mIndexDataList.put(1, list);
                        // updateData redraws the current tab, so if tab 0 is shown the new list
                        // appears only when tab 1 is chosen.
                        updateData();
                    }
                }
            }
        });
    }

    private void search(Context context) {
        // The pick screen is limited by the setcode filter, and its result returns to
        // onActivityResult under request code 100.
        RouteLauncher.startStockPickFragmentForResult(this, "setcode=0 or setcode=1", MarketDisplayUtils.isLandscapeStockPage(context), 100);
    }

    private void setTabIndex(int tabIndex) {
        // Tapping the tab that is already selected does nothing.
        if (mTabIndex != tabIndex) {
            mTabIndex = tabIndex;
            updateTabView();
            updateData();
        }
    }

    private void updateData() {
        List<PayOrder> items = mIndexDataList.get(mTabIndex);
        // Null and empty lists both show the empty view; the adapter clears its rows for null.
        if (items == null || items.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
        mAdapter.setDataList(items);
    }

    private void updateTabView() {
        for (int i = 0; i < mIndexTextView.length; i++) {
            mIndexTextView[i].setSelected(i == mTabIndex);
            mIndexLineView[i].setVisibility(i == mTabIndex ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The inflated item root is cast to TextView, so the item layout's root must be a TextView.
     */
    private class InternalHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mTextView;

        private PayOrder mData;

        InternalHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            mTextView = (TextView) itemView;
        }

        public void bindData(PayOrder data) {
            mData = data;

            String name = data == null ? null : data.name;
            // A null entry or an empty name shows "--", and a null entry is never highlighted.
            mTextView.setText(TextUtils.isEmpty(name) ? "--" : name);

            if (data == null) {
                mTextView.setSelected(false);
            } else {
                mTextView.setSelected(QuoteColors.isSameQuote(data, mSelectedData));
            }
            // Size is chosen from the text as set: over 5 characters uses 11sp, otherwise 14sp;
            // for example "--" (2 characters) gets 14sp.
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextView.length() > 5 ? 11 : 14);
        }

        @Override
        public void onClick(View v) {
            // A null cell still dismisses the dialog but selects nothing.
            if (mData != null) {
                setSelectedData(mData);
            }
            dismissAllowingStateLoss();
        }
    }

    private class InternalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Holds its own list; setDataList copies the given elements, so later changes to the
         * caller's list are not seen until the next call.
         */
        private List<PayOrder> mDataList = new ArrayList<>();
        private int mItemWidth;

        InternalAdapter(Context context) {
            mItemWidth = context.getResources().getDimensionPixelSize(MarketResourceIds.stock_mask_choose_item_width);
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((InternalHolder) holder).bindData(mDataList.get(position));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new InternalHolder(inflater.inflate(MarketResourceIdsGroupI.market_stock_mask_choose_item, parent, false));
        }

        void setDataList(List<PayOrder> datas) {
            mDataList.clear();
            if (datas != null) {
                mDataList.addAll(datas);
            }
            notifyDataSetChanged();
        }

        void addItemDecoration(RecyclerView recyclerView) {
            // itemCount must equal the GridLayoutManager span of 3. The free width is split into 4
            // equal gaps m = (W - 3w) / 4. Example: W=1000, w=280 gives m=40. Column 0 gets left
            // 40, right 13; column 1 left 27, right 26; column 2 left 14, right 40. Each edge gap
            // and each gap between columns then comes to 40, with integer division losing at most
            // a pixel per cell.
            final int itemCount = 3;
            final int itemMargin = (recyclerView.getWidth() - mItemWidth * itemCount) / (itemCount + 1);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    int column = parent.getChildAdapterPosition(view) % itemCount;
                    outRect.left = itemMargin - column * itemMargin / itemCount;
                    outRect.right = (column + 1) * itemMargin / itemCount;
                }
            });
        }
    }

    /**
     * Called with the chosen stock from setSelectedData, for both grid picks and search results.
     */
    public interface ItemSelectListener {
        void onItemSelected(PayOrder stock);
    }
}
