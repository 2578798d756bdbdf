/*
 * Shows a dialog listing the blocks a stock belongs to: an area block, an industry block and any
 * number of subject entries, each with its change ratio. setData passes the stock's market and
 * code to the inner HandicapBlockFragment. That fragment first asks ThemeRequests for the block
 * list, then queries quotes for every entry through MarketRequester and writes the values back
 * into the same QuoteList before building rows. BlockViewHolder binds one row and stores its model
 * as the view tag, so a tap opens that stock and dismisses the dialog.
 */
package com.velrodor.market.list;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketLayoutIds;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.MarketStyleIds;

import app.market.MarketRequester;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.QueryParams;
import app.model.StockBase;
import app.quote.model.PriceLevel;
import app.quote.model.QuoteList;
import app.quote.model.StockQuote;
import app.quote.util.PriceColors;
import app.theme.DataCenterResult;
import app.theme.StockLabelListener;
import app.theme.ThemeRequests;
import app.util.QuoteColors;
import app.util.RouteLauncher;

import format.NumberFormat2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketListBlockFragment extends DialogFragment {

    /**
     * Created together with the dialog, so setData can reach it before onCreateView places it in
     * blockContainer.
     */
    private HandicapBlockFragment blockFragment = new HandicapBlockFragment();
    /**
     * Set only after a show call that actually ran, and cleared in onDestroy.
     */
    private boolean mShowing;

    public boolean isShowing() {
        return mShowing;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, MarketStyleIds.blockDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(MarketLayoutIds.blockDialog, container, false);
        // commitAllowingStateLoss attaches the child even if state has been saved.
        // setActiveState(true) is then called on the same instance.
        getChildFragmentManager().beginTransaction().replace(MarketIdRes.blockContainer, blockFragment).commitAllowingStateLoss();
        blockFragment.setActiveState(true);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mShowing = false;
    }

    public void setData(Context context, int market, String code) {
        blockFragment.setData(context, market, code);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Once the manager has saved state, the commit inside show would throw
        // IllegalStateException. The call is therefore dropped, and mShowing stays false.
        if (!manager.isStateSaved()) {
            super.show(manager, tag);
            mShowing = true;
        }
    }

    /**
     * The constructor registers the click listener on the root view. The bind methods put the
     * model on the root tag, which onClick reads back to decide what to open.
     */
    private static class BlockViewHolder {
        View rootView;
        TextView nameView;
        TextView valueView;

        BlockViewHolder(View root, View.OnClickListener l) {
            rootView = root;
            rootView.setOnClickListener(l);
            nameView = (TextView) root.findViewById(MarketIdRes.blockName);
            valueView = (TextView) root.findViewById(MarketIdRes.blockChange);
        }

        void bindSubject(Context context, StockQuote subject) {
            rootView.setTag(subject);
            String name = subject.name;
            nameView.setText(TextUtils.isEmpty(name) ? "--" : name);
            // A NaN changeRatio means there is no quote, so the value shows "--" in the neutral
            // color. Otherwise the color follows the sign of change, not changeRatio.
            boolean validPrice = !Double.isNaN(subject.changeRatio);
            valueView.setText(validPrice ? NumberFormat2.formatPercent(subject.changeRatio, true) : "--");
            valueView.setTextColor(validPrice ? QuoteColors.getChangeColor(context, subject.change) : PriceColors.getNeutralColor(context));
        }

        /**
         * Has the same shape as bindSubject but takes a PriceLevel, whose display name is label.
         */
        void bindSector(Context context, PriceLevel sector) {
            rootView.setTag(sector);
            String name = sector.label;
            nameView.setText(TextUtils.isEmpty(name) ? "--" : name);
            boolean validPrice = !Double.isNaN(sector.changeRatio);
            valueView.setText(validPrice ? NumberFormat2.formatPercent(sector.changeRatio, true) : "--");
            valueView.setTextColor(validPrice ? QuoteColors.getChangeColor(context, sector.change) : PriceColors.getNeutralColor(context));
        }
    }

    public static class HandicapBlockFragment extends MarketBaseFragment implements View.OnClickListener {
        /**
         * Issues the quote query under id 0, which is the id stopRefreshData cancels.
         */
        private MarketRequester mMonitor;

        private LinearLayout mLeftLayout;
        private LinearLayout mRightLayout;

        private View mSubjectTitleView;
        private BlockViewHolder areaViewHolder;
        private BlockViewHolder industryHolder;
        /**
         * Rebuilt on every updateViewHolders call and cleared in onDestroy.
         */
        private List<BlockViewHolder> subjectHolders;

        /**
         * The last block list from ThemeRequests. Its entries are overwritten in place with quote
         * values.
         */
        private QuoteList mBlockData;

        /**
         * Set by setData and read by initView for the margin lookup and by the theme request, so
         * setData has to run before initView.
         */
        private Context mContext;
        private LayoutInflater mInflater;
        private int mItemBottomMargin;
        /**
         * Holds the market number passed to setData, and mCode holds the stock code.
         */
        private int mSetCode;
        private String mCode;

        @Override
        public int getFragmentLayoutId() {
            return MarketLayoutIds.blockFragment;
        }

        @Override
        public String getFragmentTitle(Context context) {
            return context.getString(MarketStringIds.blockTitle);
        }

        @Override
        public void initView(View view) {
            mMonitor = new MarketRequester(getContext());

            mItemBottomMargin = mContext.getResources().getDimensionPixelSize(MarketResourceIds.blockItemBottomMargin);

            mSubjectTitleView = view.findViewById(MarketIdRes.subjectTitle);
            mLeftLayout = (LinearLayout) view.findViewById(MarketIdRes.subjectLeft);
            mRightLayout = (LinearLayout) view.findViewById(MarketIdRes.subjectRight);
            areaViewHolder = new BlockViewHolder(view.findViewById(MarketIdRes.areaBlock), this);
            industryHolder = new BlockViewHolder(view.findViewById(MarketIdRes.industryBlock), this);
            subjectHolders = new ArrayList<>();

            mInflater = LayoutInflater.from(getContext());
        }

        @Override
        public void onClick(View v) {
            // Views without a tag, such as a holder that has not been bound, ignore the tap. A
            // PriceLevel passes its count and source where a StockQuote passes market and code.
            // Any other tag is cast to StockQuote. After navigating, the parent dialog is
            // dismissed if one exists.
            Object tag = v.getTag();
            if (tag != null) {
                if (tag instanceof PriceLevel) {
                    PriceLevel sector = (PriceLevel) tag;
                    RouteLauncher.openSingleStock(v.getContext(), sector.count, sector.source);
                } else {
                    StockQuote subject = (StockQuote) tag;
                    RouteLauncher.openSingleStock(v.getContext(), subject.market, subject.code);
                }
                DialogFragment dialogFragment = (DialogFragment) getParentFragment();
                if (dialogFragment != null) {
                    dialogFragment.dismissAllowingStateLoss();
                }
            }
        }

        @Override
        public void onDestroy() {
            // Resets both block rows to "--" in the neutral color and removes all subject rows, so
            // the instance shows no stale values if it is attached again.
            super.onDestroy();
            areaViewHolder.nameView.setText("--");
            areaViewHolder.valueView.setText("--");
            industryHolder.nameView.setText("--");
            industryHolder.valueView.setText("--");
            areaViewHolder.valueView.setTextColor(PriceColors.getNeutralColor(getContext()));
            industryHolder.valueView.setTextColor(PriceColors.getNeutralColor(getContext()));
            mLeftLayout.removeAllViews();
            mRightLayout.removeAllViews();
            subjectHolders.clear();
        }

        /**
         * Stores the target and fetches at once. The type value 1 is ignored by startRefreshData.
         */
        public void setData(Context context, int market, String code) {
            mContext = context;
            mSetCode = market;
            mCode = code;
            startRefreshData(1);
        }

        @Override
        public void startRefreshData(int type) {
            // An empty or null code skips the request entirely.
            if (TextUtils.isEmpty(mCode)) {
                return;
            }
            ThemeRequests.requestThemeListByStock(mContext, mSetCode, mCode, new StockLabelListener() {
                @Override
                public void onResponse(DataCenterResult result) {
                    // Failed results are dropped, so the rows keep whatever they showed before.
                    if (result.isSuccess()) {
                        mBlockData = result.getPlate();
                        startRefreshHq(mBlockData);
                    }
                }
            });
        }

        private void startRefreshHq(final QuoteList data) {
            // When the fragment is not visible to the user, the block list stays in mBlockData but
            // no quote query is made.
            if (!isVisibleToUser()) {
                return;
            }
            QueryParams queryParams = new QueryParams();
            queryParams.setRightTypeFlag(true);
            // first and last are later bound to the area and industry rows, and they are added by
            // count and source. Subjects are added by market and code.
            if (data.first != null) {
                queryParams.addStock(data.first.count, data.first.source);
            }
            if (data.last != null) {
                queryParams.addStock(data.last.count, data.last.source);
            }
            if (data.items != null) {
                for (StockQuote quote : data.items) {
                    queryParams.addStock(quote.market, quote.code);
                }
            }
            mMonitor.queryAdaptive(0, queryParams, new OrderCallback() {
                @Override
                public void onResult(MarketResponse res) {
                    List<PayOrder> items = res.getItems();
                    // An empty or null response leaves every row untouched.
                    if (items != null && !items.isEmpty()) {
                        // Quotes are keyed by code, so block entries are matched on source and
                        // subjects on code. An entry whose code has no quote keeps its earlier
                        // values, and when codes repeat, the last quote wins.
                        Map<String, StockBase> hqMap = new HashMap<>(items.size());
                        for (StockBase item : items) {
                            hqMap.put(item.code, item);
                        }
                        if (data.first != null) {
                            StockBase stockBasic = hqMap.get(data.first.source);
                            if (stockBasic != null) {
                                data.first.changeRatio = stockBasic.open;
                                data.first.change = stockBasic.low;
                            }
                        }
                        if (data.last != null) {
                            StockBase stockBasic = hqMap.get(data.last.source);
                            if (stockBasic != null) {
                                data.last.changeRatio = stockBasic.open;
                                data.last.change = stockBasic.low;
                            }
                        }
                        if (data.items != null) {
                            for (StockQuote quote : data.items) {
                                StockBase stockBasic = hqMap.get(quote.code);
                                if (stockBasic != null) {
                                    quote.changeRatio = stockBasic.open;
                                    quote.change = stockBasic.low;
                                }
                            }
                        }
                        updateViewHolders(data);
                    }
                }
            });
        }

        /**
         * A missing first or last leaves that row as it was. The subject title is hidden when
         * there are no subjects. Both columns are cleared before rebuilding, so repeated refreshes
         * do not stack rows.
         */
        private void updateViewHolders(QuoteList quoteList) {
            if (quoteList == null) {
                return;
            }
            if (quoteList.first != null) {
                areaViewHolder.bindSector(getContext(), quoteList.first);
            }
            if (quoteList.last != null) {
                industryHolder.bindSector(getContext(), quoteList.last);
            }
            int count = (quoteList.items != null ? quoteList.items.size() : 0);
            mSubjectTitleView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            mLeftLayout.removeAllViews();
            mRightLayout.removeAllViews();
            subjectHolders.clear();
            // A single LayoutParams instance is shared by every subject row.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = mItemBottomMargin;
            for (int i = 0; i < count; i++) {
                StockQuote subject = i < count ? quoteList.items.get(i) : null;
                // Null entries are skipped but still use up their index. For example, items [A,
                // null, C] put A and C both in the left column and nothing in the right.
                if (subject == null) {
                    continue;
                }
                View root = mInflater.inflate(MarketLayoutIds.blockSubjectItem, null);
                root.setLayoutParams(layoutParams);
                // Subjects alternate between the left and right columns
                if (i % 2 == 0) {
                    mLeftLayout.addView(root);
                } else {
                    mRightLayout.addView(root);
                }
                // Each row's holder uses this fragment as its click listener, so taps go through
                // onClick.
                BlockViewHolder viewHolder = new BlockViewHolder(root, HandicapBlockFragment.this);
                viewHolder.rootView.setVisibility(View.VISIBLE);
                subjectHolders.add(viewHolder);
                viewHolder.bindSubject(getContext(), subject);
            }
        }

        @Override
        public void stopRefreshData() {
            // Cancels only the quote query under id 0. The theme request started by
            // startRefreshData is not cancelled here.
            mMonitor.cancel(0);
        }
    }
}
