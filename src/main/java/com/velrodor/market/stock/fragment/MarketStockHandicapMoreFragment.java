/*
 * Shows a dialog of extra quote details for one order. The layout is picked when the view is
 * created: with no data, or with a variety that PayStatusUtils does not report as processing, only
 * the quote-value grid is shown; otherwise a tab bar and pager hold the grid and a block list.
 * setData stores the order and hands the same object to both child fragments, so it must run
 * before show for the layout choice to see it. The grid child builds its title/value rows once
 * from a per-type list of value ids and fills them from the order. The block child loads a theme
 * list for the stock, queries quotes for its entries, merges them in by code and binds them to
 * clickable rows.
 */
package com.velrodor.market.stock.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.velrodor.base.ui.widget.UPTabLayout;
import com.velrodor.common.widget.UPCommonPagerAdapter;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketResourceIdsGroupK;
import com.velrodor.market.MarketStringIds;

import app.analytics.Analytics;
import app.market.route.MarketDisplayUtils;
import format.NumberFormat2;
import app.market.MarketRequester;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.PayStatusUtils;
import app.market.QueryParams;
import app.quote.model.PriceLevel;
import app.quote.model.QuoteList;
import app.quote.model.StockQuote;
import app.quote.util.PriceColors;
import app.theme.DataCenterResult;
import app.theme.StockLabelListener;
import app.theme.ThemeRequests;
import app.util.QuoteColors;
import app.util.RouteLauncher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketStockHandicapMoreFragment extends DialogFragment {

    /**
     * Maps each value-type id, which the grid uses as a view tag, to the string resource shown as
     * that item's title. SparseIntArray.get returns 0 for a missing key, and 0 is not a valid
     * string resource, so any id added to a valueTypes list below needs an entry here.
     */
    private static final SparseIntArray sTitleMap = new SparseIntArray();

    static {
        sTitleMap.put(MarketIdRes.r4, MarketStringIds.v1);
        sTitleMap.put(MarketIdRes.J4, MarketStringIds.N1);
        sTitleMap.put(MarketIdRes.K4, MarketStringIds.O1);
        sTitleMap.put(MarketIdRes.f4, MarketStringIds.i1);
        sTitleMap.put(MarketIdRes.l4, MarketStringIds.p1);
        sTitleMap.put(MarketIdRes.O3, MarketStringIds.S0);
        sTitleMap.put(MarketIdRes.k4, MarketStringIds.o1);
        sTitleMap.put(MarketIdRes.j4, MarketStringIds.n1);
        sTitleMap.put(MarketIdRes.X3, MarketStringIds.a1);
        sTitleMap.put(MarketIdRes.Y3, MarketStringIds.b1);
        sTitleMap.put(MarketIdRes.Z3, MarketStringIds.c1);
        sTitleMap.put(MarketIdRes.M3, MarketStringIds.Q0);
        sTitleMap.put(MarketIdRes.N3, MarketStringIds.R0);
        sTitleMap.put(MarketIdRes.E4, MarketStringIds.I1);
        sTitleMap.put(MarketIdRes.x4, MarketStringIds.B1);
        sTitleMap.put(MarketIdRes.d4, MarketStringIds.g1);
        sTitleMap.put(MarketIdRes.e4, MarketStringIds.h1);
        sTitleMap.put(MarketIdRes.H4, MarketStringIds.L1);
        sTitleMap.put(MarketIdRes.I4, MarketStringIds.M1);
        sTitleMap.put(MarketIdRes.h4, MarketStringIds.k1);
        sTitleMap.put(MarketIdRes.s4, MarketStringIds.w1);
        sTitleMap.put(MarketIdRes.A4, MarketStringIds.E1);
        sTitleMap.put(MarketIdRes.G4, MarketStringIds.K1);
        sTitleMap.put(MarketIdRes.B4, MarketStringIds.F1);
        sTitleMap.put(MarketIdRes.C4, MarketStringIds.G1);
        sTitleMap.put(MarketIdRes.R3, MarketStringIds.V0);
        sTitleMap.put(MarketIdRes.D4, MarketStringIds.H1);
        sTitleMap.put(MarketIdRes.S3, MarketStringIds.W0);
        sTitleMap.put(MarketIdRes.T3, MarketStringIds.X0);
        sTitleMap.put(MarketIdRes.n4, MarketStringIds.r1);
        sTitleMap.put(MarketIdRes.u4, MarketStringIds.y1);
        sTitleMap.put(MarketIdRes.t4, MarketStringIds.x1);
        sTitleMap.put(MarketIdRes.q4, MarketStringIds.u1);
        sTitleMap.put(MarketIdRes.g4, MarketStringIds.j1);
        sTitleMap.put(MarketIdRes.c4, MarketStringIds.f1);
        sTitleMap.put(MarketIdRes.o4, MarketStringIds.s1);
        sTitleMap.put(MarketIdRes.p4, MarketStringIds.t1);
        sTitleMap.put(MarketIdRes.w4, MarketStringIds.A1);
        sTitleMap.put(MarketIdRes.m4, MarketStringIds.q1);
        sTitleMap.put(MarketIdRes.F4, MarketStringIds.J1);
        sTitleMap.put(MarketIdRes.b4, MarketStringIds.e1);
        sTitleMap.put(MarketIdRes.W3, MarketStringIds.Z0);
        sTitleMap.put(MarketIdRes.V3, MarketStringIds.Y0);
        sTitleMap.put(MarketIdRes.v4, MarketStringIds.z1);
        sTitleMap.put(MarketIdRes.i4, MarketStringIds.m1);
    }

    /**
     * The last order passed to setData. onCreateView reads it to choose the layout, so while it is
     * null only the single-pane grid is built.
     */
    private PayOrder mData;
    /**
     * Both children are created with the dialog and reused for its whole life. Index 0 is the only
     * child used in the single-pane layout, and in the pager this array order is also the tab
     * order.
     */
    private MarketBaseFragment[] mFragments = new MarketBaseFragment[] {new HandicapHqFragment(), new HandicapBlockFragment()};
    /**
     * Set only when show actually reaches super.show, and cleared in onDestroy.
     */
    private boolean mShowing;

    /**
     * Returns the flag kept by show and onDestroy, not the dialog window's own state.
     */
    public boolean isShowing() {
        return mShowing;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to be called before the dialog is created, which is why it runs in
        // onCreate. It pairs STYLE_NORMAL with a theme resource.
        setStyle(DialogFragment.STYLE_NORMAL, MarketResourceIdsGroupK.a);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is fixed at view creation. A later setData with a different variety does not
        // switch between single pane and tabs until the view is recreated.
        if (mData == null || !PayStatusUtils.isProcessing(mData.variety)) {
            View containerView = inflater.inflate(MarketResourceIdsGroupI.S1, container, false);
            // The child manager ties the grid's lifecycle to this dialog. Committing with state
            // loss avoids the exception that a normal commit throws after the state has been
            // saved.
            getChildFragmentManager().beginTransaction().replace(MarketIdRes.bc, mFragments[0]).commitAllowingStateLoss();
            // Only the grid is attached in this layout, so only it is marked active. The block
            // child is never added here and never loads.
            mFragments[0].setActiveState(true);
            return containerView;
        } else {
            View containerView = inflater.inflate(MarketResourceIdsGroupI.T1, container, false);

            final ViewPager viewPager = containerView.findViewById(MarketIdRes.wg);
            UPTabLayout tabLayout = containerView.findViewById(MarketIdRes.Ge);

            UPCommonPagerAdapter adapter = new UPCommonPagerAdapter(getChildFragmentManager());
            // Tabs follow mFragments order, so the grid is tab 0 and the block list is tab 1.
            // getContext is non-null here because onCreateView runs only while the fragment is
            // attached.
            for (MarketBaseFragment fragment : mFragments) {
                adapter.addFragment(fragment.getFragmentTitle(getContext()), fragment);
            }
            viewPager.setAdapter(adapter);
            // With two pages and a limit of 1, the page that is not shown is kept alive instead of
            // being destroyed on swipe.
            viewPager.setOffscreenPageLimit(1);
            viewPager.setCurrentItem(0);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Only selecting the second tab, the block list, reports this fixed analytics
                    // event. Returning to tab 0 reports nothing.
                    if (position == 1) {
                        Analytics.onPageEnd("1114");
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // This is called after the adapter is set, so the tab bar can take its tabs and titles
            // from it.
            tabLayout.setupWithViewPager(viewPager);

            return containerView;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag here makes isShowing false once the fragment is destroyed.
        mShowing = false;
    }

    /**
     * The same object goes to both children whether or not they are attached. The grid child
     * redraws at once only when it is visible to the user.
     */
    public void setData(PayOrder data) {
        mData = data;

        for (MarketBaseFragment fragment : mFragments) {
            fragment.setData(data);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Showing after onSaveInstanceState would commit a transaction on a saved manager, which
        // throws. In that case the call does nothing, mShowing stays false and there is no retry.
        if (!manager.isStateSaved()) {
            super.show(manager, tag);
            mShowing = true;
        }
    }

    /**
     * Grid of title/value pairs, two per row. It is built once per view from a value-type list
     * chosen by the order's variety, category and status, then repainted from the stored order.
     */
    public static class HandicapHqFragment extends MarketBaseFragment {
        /**
         * The two arrays are parallel: index i holds the title and the value of the same item. The
         * values array being non-null also marks the grid as already built.
         */
        private TextView[] mPopupValueTitles;
        private TextView[] mPopupValueViews;

        @Override
        public int getFragmentLayoutId() {
            return MarketResourceIdsGroupI.U1;
        }

        @Override
        public String getFragmentTitle(Context context) {
            return context.getString(MarketStringIds.I8);
        }

        /**
         * Left empty because building the grid needs the order, so it happens in initWithData.
         */
        @Override
        public void initView(View view) {
        }

        @Override
        public void initWithData(View view, @NonNull PayOrder data) {
            // The grid is built only once. A later order of another variety keeps the rows built
            // for the first one.
            if (mPopupValueViews != null) {
                return;
            }
            int[] valueTypes;
            // This dimension is passed on and becomes the top margin of every row after the first.
            int width = getResources().getDimensionPixelSize(MarketResourceIds.z0);
            // Zero means no extra inset. Only the rejected-status branch sets a value.
            int titleMarginLeft = 0;
            // The first test that matches wins, so order matters. For example, an order with
            // variety 9 and category 2 gets the variety-9 list, and a special type that is also
            // rejected gets the special-type list. Anything matching no test falls to the final
            // eight-item list.
            if (data.variety == 13 || data.variety == 14) {
                valueTypes = new int[] {MarketIdRes.f4, MarketIdRes.l4, MarketIdRes.r4, MarketIdRes.K4, MarketIdRes.O3,
                        MarketIdRes.A4, MarketIdRes.H4, MarketIdRes.I4, MarketIdRes.s4, MarketIdRes.h4, MarketIdRes.q4, MarketIdRes.Z3, MarketIdRes.g4, MarketIdRes.X3};
            } else if (data.variety == 9) {
                valueTypes = new int[] {MarketIdRes.f4, MarketIdRes.l4, MarketIdRes.r4, MarketIdRes.J4, MarketIdRes.k4,
                        MarketIdRes.j4, MarketIdRes.n4, MarketIdRes.A4, MarketIdRes.X3, MarketIdRes.Y3, MarketIdRes.s4, MarketIdRes.h4, MarketIdRes.G4, MarketIdRes.E4};
            } else if (data.category == 2 || PayStatusUtils.isNetworkIssue(data.category)) {
                valueTypes = new int[] {MarketIdRes.f4, MarketIdRes.l4, MarketIdRes.r4, MarketIdRes.J4,
                        MarketIdRes.X3, MarketIdRes.E4, MarketIdRes.s4, MarketIdRes.h4, MarketIdRes.u4, MarketIdRes.t4, MarketIdRes.S3, MarketIdRes.D4, MarketIdRes.C4, MarketIdRes.T3};
            } else if (data.variety == 8) {
                valueTypes = new int[] {MarketIdRes.f4, MarketIdRes.l4, MarketIdRes.r4, MarketIdRes.J4,
                        MarketIdRes.X3, MarketIdRes.Y3, MarketIdRes.x4, MarketIdRes.e4, MarketIdRes.d4, MarketIdRes.E4, MarketIdRes.D4, MarketIdRes.S3};
            } else if (QuoteColors.isSpecialType(data.category, data.variety)) {
                valueTypes = new int[] {MarketIdRes.f4, MarketIdRes.l4, MarketIdRes.r4, MarketIdRes.J4,
                        MarketIdRes.E4, MarketIdRes.A4, MarketIdRes.X3, MarketIdRes.Y3, MarketIdRes.x4, MarketIdRes.e4, MarketIdRes.d4};
            } else if (PayStatusUtils.isRejected(data.payStatus)) {
                valueTypes = new int[] {MarketIdRes.f4, MarketIdRes.l4, MarketIdRes.r4, MarketIdRes.J4,
                        MarketIdRes.k4, MarketIdRes.j4, MarketIdRes.O3, MarketIdRes.A4, MarketIdRes.X3, MarketIdRes.Y3,
                        MarketIdRes.M3, MarketIdRes.N3, MarketIdRes.s4, MarketIdRes.h4, MarketIdRes.G4, MarketIdRes.E4,
                        MarketIdRes.u4, MarketIdRes.t4, MarketIdRes.R3, MarketIdRes.S3, MarketIdRes.B4, MarketIdRes.D4, MarketIdRes.c4};
                // Only this branch pads the titles and values inward.
                titleMarginLeft = getResources().getDimensionPixelSize(MarketResourceIds.A0);
            } else if (PayStatusUtils.isTimeoutError(data.payStatus)) {
                // This is the only list holding V3, v4 and i4, the full-row items. They sit at
                // indices 24, 25 and 26, after all the paired items, so each one gets a row of its
                // own.
                valueTypes = new int[] {MarketIdRes.f4, MarketIdRes.l4, MarketIdRes.r4, MarketIdRes.J4,
                        MarketIdRes.k4, MarketIdRes.j4, MarketIdRes.O3, MarketIdRes.A4, MarketIdRes.X3, MarketIdRes.Y3,
                        MarketIdRes.s4, MarketIdRes.h4, MarketIdRes.G4, MarketIdRes.E4,
                        MarketIdRes.u4, MarketIdRes.t4, MarketIdRes.R3, MarketIdRes.S3, MarketIdRes.B4, MarketIdRes.D4, MarketIdRes.b4, MarketIdRes.W3, MarketIdRes.N3, MarketIdRes.M3, MarketIdRes.V3, MarketIdRes.v4, MarketIdRes.i4};
            } else if (QuoteColors.isIndexOrFund(data.variety)) {
                valueTypes = new int[] {MarketIdRes.f4, MarketIdRes.l4, MarketIdRes.r4, MarketIdRes.J4,
                        MarketIdRes.k4, MarketIdRes.j4, MarketIdRes.O3, MarketIdRes.A4, MarketIdRes.X3, MarketIdRes.Y3,
                        MarketIdRes.s4, MarketIdRes.h4, MarketIdRes.G4, MarketIdRes.E4, MarketIdRes.u4, MarketIdRes.t4, MarketIdRes.R3, MarketIdRes.S3, MarketIdRes.B4, MarketIdRes.D4};
            } else if (data.variety == 16) {
                // Null flags count as mode 0, which takes the last branch. That branch's list is
                // the same as the special-type list.
                byte mode = data.flags == null ? 0 : data.flags.mode;
                if (mode == 4 || mode == 3) {
                    valueTypes = new int[] {MarketIdRes.f4, MarketIdRes.l4, MarketIdRes.r4, MarketIdRes.J4,
                            MarketIdRes.k4, MarketIdRes.j4, MarketIdRes.O3, MarketIdRes.A4, MarketIdRes.X3, MarketIdRes.Y3,
                            MarketIdRes.s4, MarketIdRes.h4, MarketIdRes.G4, MarketIdRes.E4, MarketIdRes.u4, MarketIdRes.o4, MarketIdRes.B4, MarketIdRes.R3,
                            MarketIdRes.p4, MarketIdRes.w4, MarketIdRes.m4, MarketIdRes.F4};
                } else if (mode == 1 || mode == 2) {
                    valueTypes = new int[] {MarketIdRes.f4, MarketIdRes.l4, MarketIdRes.r4, MarketIdRes.J4,
                            MarketIdRes.k4, MarketIdRes.j4, MarketIdRes.O3, MarketIdRes.A4, MarketIdRes.X3, MarketIdRes.Y3,
                            MarketIdRes.s4, MarketIdRes.h4, MarketIdRes.G4, MarketIdRes.E4, MarketIdRes.u4, MarketIdRes.o4, MarketIdRes.B4, MarketIdRes.R3, MarketIdRes.p4};
                } else {
                    valueTypes = new int[] {MarketIdRes.f4, MarketIdRes.l4, MarketIdRes.r4, MarketIdRes.J4,
                            MarketIdRes.E4, MarketIdRes.A4, MarketIdRes.X3, MarketIdRes.Y3, MarketIdRes.x4, MarketIdRes.e4, MarketIdRes.d4};
                }
            } else {
                // Fallback list of eight items, without the f4, l4 and r4 price items that every
                // other list starts with.
                valueTypes = new int[] {MarketIdRes.k4, MarketIdRes.j4, MarketIdRes.s4, MarketIdRes.h4, MarketIdRes.D4,
                        MarketIdRes.S3, MarketIdRes.u4, MarketIdRes.t4};
            }

            // This calls the private four-argument overload, not the empty initView(View). The
            // view with id j9 must be a LinearLayout for the cast to succeed.
            initView((LinearLayout) view.findViewById(MarketIdRes.j9), valueTypes, width, titleMarginLeft);
        }

        @Override
        public void setData(PayOrder data) {
            // The rows are repainted right away only when the page is visible. Otherwise
            // startRefreshData repaints them from mData when refresh starts.
            super.setData(data);

            if (isVisibleToUser()) {
                updatePopupValues(data);
            }
        }

        @Override
        public void startRefreshData(int delay) {
            if (mData != null) {
                updatePopupValues(mData);
            }
        }

        @Override
        public void stopRefreshData() {
        }

        /**
         * Appends horizontal rows to the container. Each row holds two half-width items, or a
         * single full-width item, and the title and value views are recorded by index.
         */
        private void initView(LinearLayout containerView, int[] valueTypes, int width, int titleMarginLeft) {
            LinearLayout.LayoutParams lp;
            mPopupValueTitles = new TextView[valueTypes.length];
            mPopupValueViews = new TextView[valueTypes.length];
            ViewGroup innerContainer = null;
            int widthSmall = getResources().getDimensionPixelSize(MarketResourceIds.B0);
            for (int i = 0; i < valueTypes.length; i++) {
                // these items take a whole row
                boolean full = valueTypes[i] == MarketIdRes.V3 || valueTypes[i] == MarketIdRes.v4 || valueTypes[i] == MarketIdRes.i4;
                // A new row starts at every even index and at every full item. For example, a
                // 14-item list gives 7 rows of two, and an 11-item list gives 6 rows with the last
                // holding one item. A full item at an even index would share its row with a
                // following non-full item, so full items are kept at the end of their list.
                if (i % 2 == 0 || full) {
                    // Rows span the container's width, and their height wraps the items.
                    lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    if (i > 0) {
                        // The first row gets no top margin, so spacing appears only between rows.
                        lp.topMargin = width;
                    }
                    innerContainer = new LinearLayout(getContext());
                    containerView.addView(innerContainer, lp);
                }

                // Paired items each take half of widthSmall, while a full item takes all of it.
                // For example, with widthSmall at 600 px each paired item is 300 px wide.
                lp = new LinearLayout.LayoutParams(full ? widthSmall : widthSmall / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
                // innerContainer is non-null here, because index 0 always takes the branch above.
                // Inflating without attaching lets the explicit LayoutParams passed to addView
                // apply.
                View itemRow = LayoutInflater.from(getContext()).inflate(MarketResourceIdsGroupI.V1, innerContainer, false);
                innerContainer.addView(itemRow, lp);

                // Each inflated item must contain both child views, or the setText calls below
                // fail.
                mPopupValueTitles[i] = itemRow.findViewById(MarketIdRes.Me);
                mPopupValueViews[i] = itemRow.findViewById(MarketIdRes.gg);

                // The title resource is taken from sTitleMap, so an id missing there cannot be
                // shown.
                mPopupValueTitles[i].setText(getString(sTitleMap.get(valueTypes[i])));
                // The tag is stored as a boxed Integer. updatePopupValues unboxes it with an (int)
                // cast to choose which field to show.
                mPopupValueViews[i].setTag(valueTypes[i]);

                // setPadding replaces all four paddings. Titles are inset on the left, values on
                // the right, and top and bottom become zero.
                if (titleMarginLeft > 0) {
                    mPopupValueTitles[i].setPadding(titleMarginLeft, 0, 0, 0);
                    mPopupValueViews[i].setPadding(0, 0, titleMarginLeft, 0);
                }
            }
        }

        /**
         * Walks the built value views and uses each view's tag to choose a field, a formatter and
         * sometimes a colour. A tag not handled here leaves its view unchanged.
         */
        private void updatePopupValues(PayOrder data) {
            // the prices, volumes and sides are read as the quote converter fills them (as
            // MarketStockHandicapFragment reads them): the close before as preClose, the day's
            // high, low and open as highPrice, lowPrice and openPrice
            double basePrice = data.preClose;
            // For category 8 or variety 13, price colours compare against the volume field.
            // Otherwise they compare against preClose.
            if (data.category == 8 || data.variety == 13) {
                // these types colour prices against the volume field instead
                basePrice = data.volume;
            }
            // Only ids present in the chosen valueTypes list have views, so fields not in that
            // list are never formatted.
            for (TextView view : mPopupValueViews) {
                int tag = (int) view.getTag();
                if (tag == MarketIdRes.r4) {
                    view.setText(PriceColors.formatValue(data.highPrice, data.decimals));
                    view.setTextColor(PriceColors.getChangeColor(getContext(), data.highPrice, basePrice));
                } else if (tag == MarketIdRes.J4) {
                    view.setText(PriceColors.formatValue(data.preClose, data.decimals));
                } else if (tag == MarketIdRes.K4) {
                    view.setText(PriceColors.formatValue(data.volume, data.decimals));
                } else if (tag == MarketIdRes.f4) {
                    view.setText(PriceColors.formatValue(data.lowPrice, data.decimals));
                    view.setTextColor(PriceColors.getChangeColor(getContext(), data.lowPrice, basePrice));
                } else if (tag == MarketIdRes.l4) {
                    view.setText(PriceColors.formatValue(data.openPrice, data.decimals));
                    view.setTextColor(PriceColors.getChangeColor(getContext(), data.openPrice, basePrice));
                } else if (tag == MarketIdRes.O3) {
                    view.setText(PriceColors.formatValue(data.turnover2, data.decimals));
                    view.setTextColor(PriceColors.getChangeColor(getContext(), data.turnover2, basePrice));
                } else if (tag == MarketIdRes.k4) {
                    // the limit prices (the amplitude is a ratio, not a price)
                    view.setText(PriceColors.formatValue(data.limitUpPrice, data.decimals));
                    view.setTextColor(PriceColors.getChangeColorOr(getContext(), data.limitUpPrice, PriceColors.getRiseColor(getContext())));
                } else if (tag == MarketIdRes.j4) {
                    view.setText(PriceColors.formatValue(data.limitDownPrice, data.decimals));
                    view.setTextColor(PriceColors.getChangeColorOr(getContext(), data.limitDownPrice, PriceColors.getFallColor(getContext())));
                } else if (tag == MarketIdRes.X3) {
                    view.setText(NumberFormat2.formatAmount(data.lastPrice));
                } else if (tag == MarketIdRes.Y3 || tag == MarketIdRes.Z3) {
                    view.setText(NumberFormat2.formatAmount(data.marketValue));
                } else if (tag == MarketIdRes.M3) {
                    // A null stats object shows the "--" placeholder, as every stats-based item
                    // below does.
                    view.setText(data.stats == null ? "--" : NumberFormat2.formatAmount(data.stats.buyCount));
                } else if (tag == MarketIdRes.N3) {
                    view.setText(data.stats == null ? "--" : NumberFormat2.formatAmount(data.stats.sellCount));
                } else if (tag == MarketIdRes.E4) {
                    view.setText(NumberFormat2.formatPrice(data.changeAmount));
                } else if (tag == MarketIdRes.x4) {
                    // These three counts are shown as plain integers, each in a fixed colour:
                    // rise, neutral and fall.
                    view.setText(String.valueOf(data.pageSize));
                    view.setTextColor(PriceColors.getRiseColor(getContext()));
                } else if (tag == MarketIdRes.d4) {
                    view.setText(String.valueOf(data.batchSize));
                    view.setTextColor(PriceColors.getNeutralColor(getContext()));
                } else if (tag == MarketIdRes.e4) {
                    view.setText(String.valueOf(data.retryCount));
                    view.setTextColor(PriceColors.getFallColor(getContext()));
                } else if (tag == MarketIdRes.H4) {
                    // The average is shown only when stats exist and their volume is non-zero. The
                    // colour falls back to 0.0 when stats are null.
                    view.setText(data.stats == null || data.stats.volume == 0L ? "--" : NumberFormat2.formatPrice(data.stats.avgPrice));
                    view.setTextColor(PriceColors.getValueColor(getContext(), data.stats == null ? 0.0 : data.stats.avgPrice));
                } else if (tag == MarketIdRes.I4) {
                    // Shows volume times average price. For example, a volume of 2000 at an
                    // average of 12.5 gives 25000, formatted by formatAmount.
                    view.setText(data.stats == null || data.stats.volume == 0L ? "--" : NumberFormat2.formatAmount(data.stats.volume * data.stats.avgPrice));
                    view.setTextColor(PriceColors.getValueColor(getContext(), data.stats == null ? 0.0 : data.stats.avgPrice));
                } else if (tag == MarketIdRes.h4) {
                    // 内盘 and 外盘
                    view.setText(NumberFormat2.formatAmount(data.insideVolume));
                    view.setTextColor(PriceColors.getFallColor(getContext()));
                } else if (tag == MarketIdRes.s4) {
                    view.setText(NumberFormat2.formatAmount(data.outsideVolume));
                    view.setTextColor(PriceColors.getRiseColor(getContext()));
                } else if (tag == MarketIdRes.A4) {
                    view.setText(NumberFormat2.formatPrice(data.priceOpen));
                } else if (tag == MarketIdRes.G4) {
                    // Unlike the price items, this one is formatted with formatFixed and coloured
                    // by its own value through MarketDisplayUtils.
                    view.setText(NumberFormat2.formatFixed(data.bidPrice, data.decimals));
                    view.setTextColor(MarketDisplayUtils.getAmplitudeColor(getContext(), data.bidPrice));
                } else if (tag == MarketIdRes.B4 || tag == MarketIdRes.C4) {
                    // B4 and C4 show the same volume value.
                    view.setText(NumberFormat2.formatAmount(data.volume));
                } else if (tag == MarketIdRes.R3) {
                    // the bid and ask sides' volumes and their difference
                    view.setText(data.stats == null ? "--" : NumberFormat2.formatAmount(data.stats.sellVolume));
                } else if (tag == MarketIdRes.D4) {
                    view.setText(data.stats == null ? "--" : NumberFormat2.formatAmount(data.stats.buyVolume));
                } else if (tag == MarketIdRes.S3) {
                    view.setText(data.stats == null ? "--" : NumberFormat2.formatAmount(data.stats.volumeDiff));
                } else if (tag == MarketIdRes.T3) {
                    view.setText(MarketDisplayUtils.getIndexTypeName(getContext(), data.indexType));
                } else if (tag == MarketIdRes.n4) {
                    view.setText(PriceColors.formatValue(data.estimatePrice, data.decimals));
                } else if (tag == MarketIdRes.u4) {
                    view.setText(MarketDisplayUtils.formatPriceWithHint(getContext(), data.peTtm));
                } else if (tag == MarketIdRes.t4) {
                    view.setText(MarketDisplayUtils.formatPrice(data.pbRatio));
                } else if (tag == MarketIdRes.q4) {
                    view.setText(NumberFormat2.formatAmount(data.openInterest2));
                } else if (tag == MarketIdRes.g4) {
                    view.setText(NumberFormat2.formatAmount(data.totalCount));
                } else if (tag == MarketIdRes.c4) {
                    // Picks one of two fixed strings from the boolean flag.
                    view.setText(getString(data.isMarginable ? MarketStringIds.pb : MarketStringIds.m4));
                } else if (tag == MarketIdRes.o4) {
                    view.setText(PriceColors.formatValue(data.prevSettle, data.decimals));
                } else if (tag == MarketIdRes.p4) {
                    view.setText(PriceColors.formatValue(data.settlePrice, data.decimals));
                } else if (tag == MarketIdRes.w4) {
                    view.setText(data.stats == null ? "--" : PriceColors.formatValue(data.stats.cost, data.decimals));
                } else if (tag == MarketIdRes.m4) {
                    view.setText(data.stats == null ? "--" : PriceColors.formatValue(data.stats.profit, data.decimals));
                } else if (tag == MarketIdRes.F4) {
                    view.setText(data.stats == null ? "--" : PriceColors.formatValue(data.stats.profitRate, data.decimals));
                } else if (tag == MarketIdRes.b4) {
                    // The b4, W3, V3, v4 and i4 items all show "--" unless hasValue is set.
                    view.setText(!data.hasValue ? "--" : getString(data.isBeneficiary ? MarketStringIds.pb : MarketStringIds.m4));
                } else if (tag == MarketIdRes.W3) {
                    String value = getString(PayStatusUtils.isCancelled(data.cancelState) ? MarketStringIds.pb : MarketStringIds.m4);
                    view.setText(data.hasValue ? value : "--");
                } else if (tag == MarketIdRes.V3) {
                    view.setText(data.hasValue ? getString(mData.isMarginable ? MarketStringIds.m4 : MarketStringIds.pb) : "--");
                } else if (tag == MarketIdRes.v4) {
                    view.setText(data.hasValue ? getString(mData.visible ? MarketStringIds.pb : MarketStringIds.m4) : "--");
                } else if (tag == MarketIdRes.i4) {
                    // The i4 item needs both hasValue and hasMinuteData to show its fixed string.
                    view.setText(data.hasValue && mData.hasMinuteData ? getString(MarketStringIds.l1) : "--");
                }
            }
        }
    }

    /**
     * Lists the stock's related blocks: one row for the list's first entry, one for its last, and
     * up to six subject rows. Values come from a theme request followed by a quote query, and a
     * tap opens the tapped security and closes the dialog.
     */
    public static class HandicapBlockFragment extends MarketBaseFragment implements View.OnClickListener {

        private View mSubjectTitleView;
        private HandicapRowHolder industryHolder;
        private HandicapRowHolder areaViewHolder;
        private HandicapRowHolder[] subjectHolders;

        /**
         * Cached theme list. Once it is non-null, startRefreshData skips the theme request and
         * only refreshes quotes. The quote callback writes its values into this same object.
         */
        private QuoteList mBlockData;
        /**
         * Created in initView. stopRefreshData cancels request 0 on it, so initView must have run
         * before refresh is stopped.
         */
        private MarketRequester mMonitor;

        @Override
        public int getFragmentLayoutId() {
            return MarketResourceIdsGroupI.R1;
        }

        @Override
        public String getFragmentTitle(Context context) {
            return context.getString(MarketStringIds.H8);
        }

        @Override
        public void initView(View view) {
            mMonitor = new MarketRequester(getContext());

            mSubjectTitleView = view.findViewById(MarketIdRes.Zb);
            areaViewHolder = new HandicapRowHolder(view.findViewById(MarketIdRes.Qb), this);
            industryHolder = new HandicapRowHolder(view.findViewById(MarketIdRes.Pb), this);
            // Exactly six subject rows exist. Items beyond the sixth are never shown.
            subjectHolders = new HandicapRowHolder[] {
                    new HandicapRowHolder(view.findViewById(MarketIdRes.Rb), this),
                    new HandicapRowHolder(view.findViewById(MarketIdRes.Sb), this),
                    new HandicapRowHolder(view.findViewById(MarketIdRes.Tb), this),
                    new HandicapRowHolder(view.findViewById(MarketIdRes.Ub), this),
                    new HandicapRowHolder(view.findViewById(MarketIdRes.Vb), this),
                    new HandicapRowHolder(view.findViewById(MarketIdRes.Wb), this)
            };
        }

        @Override
        public void onClick(View v) {
            // Bind methods set the tag: a PriceLevel for the first and last rows, a StockQuote for
            // subject rows. An unbound row has a null tag and the tap does nothing.
            Object data = v.getTag();
            if (data != null) {
                if (data instanceof PriceLevel) {
                    PriceLevel level = (PriceLevel) data;
                    // level.count and level.source go in the positions where the StockQuote branch
                    // passes market and code, as startRefreshHq also does when querying.
                    RouteLauncher.openSingleStock(v.getContext(), level.count, level.source);
                } else {
                    StockQuote quote = (StockQuote) data;
                    RouteLauncher.openSingleStock(v.getContext(), quote.market, quote.code);
                }

                // The parent is the dialog, because this child is added through its child fragment
                // manager. Closing it after opening the security removes the dialog from view.
                DialogFragment parentDialog = (DialogFragment) getParentFragment();
                if (parentDialog != null) {
                    parentDialog.dismissAllowingStateLoss();
                }
            }
        }

        @Override
        public void startRefreshData(int delay) {
            // Nothing loads until setData has supplied an order.
            if (mData == null) {
                return;
            }

            // The first call fetches the theme list. Later calls reuse the cache and refresh only
            // the quotes.
            if (mBlockData == null) {
                ThemeRequests.requestThemeListByStock(getContext(), mData.category, mData.code, new StockLabelListener() {
                    @Override
                    public void onResult(DataCenterResult result) {
                        // The callback can arrive after this fragment is detached, when getContext
                        // is null and views must not be touched.
                        if (!isAdded()) {
                            return;
                        }

                        // On failure mBlockData stays null, so the next startRefreshData requests
                        // the theme list again.
                        if (result.isSuccess()) {
                            mBlockData = result.getPlate();
                            updateViewHolders(mBlockData);
                            startRefreshHq(mBlockData);
                        }
                    }
                });
            } else {
                startRefreshHq(mBlockData);
            }
        }

        private void startRefreshHq(final QuoteList quoteList) {
            // Hidden pages and empty lists issue no query.
            if (!isVisibleToUser() || quoteList == null) {
                return;
            }

            QueryParams params = new QueryParams();
            params.setRightTypeFlag(true);
            if (quoteList.first != null) {
                // The first and last entries are queried by count and source, while subject items
                // are queried by market and code.
                params.addStock(quoteList.first.count, quoteList.first.source);
            }
            if (quoteList.last != null) {
                params.addStock(quoteList.last.count, quoteList.last.source);
            }
            if (quoteList.items != null) {
                for (StockQuote quote : quoteList.items) {
                    params.addStock(quote.market, quote.code);
                }
            }

            // Request id 0 is the one stopRefreshData cancels.
            mMonitor.queryAdaptive(0, params, new OrderCallback() {
                @Override
                public void onResult(MarketResponse response) {
                    if (!isAdded()) {
                        return;
                    }

                    List<PayOrder> allStocks = response.getItems();
                    if (allStocks == null || allStocks.isEmpty()) {
                        return;
                    }

                    // Results are keyed by code alone. If two returned stocks share a code, the
                    // later one in the list replaces the earlier.
                    Map<String, PayOrder> stockMap = new HashMap<>(allStocks.size());
                    for (PayOrder stock : allStocks) {
                        stockMap.put(stock.code, stock);
                    }
                    if (quoteList.first != null) {
                        // The first and last entries are matched by source, and subject items by
                        // code.
                        PayOrder marketData = stockMap.get(quoteList.first.source);
                        if (marketData != null) {
                            // bindBlock shows price as the change text and colours it by volume,
                            // so the open and high values fill exactly those two fields.
                            quoteList.first.price = marketData.open;
                            quoteList.first.volume = marketData.high;
                        }
                    }
                    if (quoteList.last != null) {
                        PayOrder marketData = stockMap.get(quoteList.last.source);
                        if (marketData != null) {
                            quoteList.last.price = marketData.open;
                            quoteList.last.volume = marketData.high;
                        }
                    }
                    if (quoteList.items != null) {
                        for (StockQuote quote : quoteList.items) {
                            PayOrder marketData = stockMap.get(quote.code);
                            if (marketData != null) {
                                // bindStock reads open for the text and close for the colour.
                                quote.open = marketData.open;
                                quote.close = marketData.high;
                            }
                        }
                    }

                    // When called from the cached path, quoteList is mBlockData itself, so the
                    // merged values persist for later redraws.
                    updateViewHolders(quoteList);
                }
            });
        }

        @Override
        public void stopRefreshData() {
            mMonitor.cancel(0);
        }

        private void updateViewHolders(QuoteList quoteList) {
            if (quoteList == null) {
                return;
            }

            if (quoteList.first != null) {
                areaViewHolder.bindBlock(getContext(), quoteList.first);
            }
            if (quoteList.last != null) {
                industryHolder.bindBlock(getContext(), quoteList.last);
            }
            int subjectCount = quoteList.items != null ? quoteList.items.size() : 0;
            // The subject title is hidden when there are no subject items, including when items is
            // null.
            mSubjectTitleView.setVisibility(subjectCount > 0 ? View.VISIBLE : View.GONE);
            for (int i = 0; i < subjectHolders.length; ++i) {
                // Rows past the item count are hidden. For example, with 3 items rows 0 to 2 are
                // shown and rows 3 to 5 are gone.
                StockQuote stock = i < subjectCount ? quoteList.items.get(i) : null;
                if (stock != null) {
                    subjectHolders[i].bindStock(getContext(), stock);
                    subjectHolders[i].rowView.setVisibility(View.VISIBLE);
                } else {
                    subjectHolders[i].rowView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Holds one clickable row's views. The row's tag carries the bound object back to the click
     * handler.
     */
    private static class HandicapRowHolder {
        View rowView;
        TextView titleView;
        TextView valueView;

        HandicapRowHolder(View itemView, View.OnClickListener listener) {
            rowView = itemView;
            // Every row sends clicks to the same listener, which tells rows apart only by the tag
            // set in the bind methods.
            itemView.setOnClickListener(listener);
            titleView = itemView.findViewById(MarketIdRes.cc);
            valueView = itemView.findViewById(MarketIdRes.ac);
        }

        void bindStock(Context context, StockQuote quote) {
            rowView.setTag(quote);
            titleView.setText(PriceColors.orDash(quote.name));
            // NaN marks a value not yet filled in, which shows "--" in the neutral colour. The
            // text comes from open, the colour from close.
            boolean hasValue = !Double.isNaN(quote.open);
            valueView.setText(hasValue ? NumberFormat2.formatChange(quote.open, true) : "--");
            valueView.setTextColor(hasValue ? PriceColors.getValueColor(context, quote.close) : PriceColors.getNeutralColor(context));
        }

        void bindBlock(Context context, PriceLevel level) {
            rowView.setTag(level);
            titleView.setText(PriceColors.orDash(level.label));
            // Same rule for blocks: a NaN price shows "--", and volume decides the colour.
            boolean hasValue = !Double.isNaN(level.price);
            valueView.setText(hasValue ? NumberFormat2.formatChange(level.price, true) : "--");
            valueView.setTextColor(hasValue ? PriceColors.getValueColor(context, level.volume) : PriceColors.getNeutralColor(context));
        }
    }
}
