/*
 * Shows one stock's news, notice or research list in a RecyclerView, with the kind fixed by
 * mNewsType. startRefreshData sends a plain list request for news and research. For notices it may
 * first load the column tags and then request the list filtered by the selected column. Every list
 * reply ends in onResponse, which switches between the loading, empty and retry views and attaches
 * the "see more" footer when a page holds at least 20 items. getRequestType turns the list kind
 * plus the order's marketType and sequence into the numeric request type. A tab click in the
 * adapter comes back through onTabSelected and reloads the list for that column.
 */
package com.velrodor.market.stock.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.common.UrlRouter;
import com.velrodor.common.widget.UPDividerItemDecoration;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.adapter.MarketStockNewsAdapter;
import com.velrodor.market.view.MarketStockNoticeHeaderView;

import news.model.NewsExtra;
import news.model.NewsItem;
import news.model.NewsPageData;

import app.analytics.Analytics;
import app.account.UserApi;
import app.account2.RightsInfo;
import app.market.PayOrder;
import app.market.PayStatusUtils;

import newsapi.NewsApi;
import newscallback.BriefListCallback;

/**
 * 大盘：个股详情页--资讯页
 *
 */
public class MarketStockNewsFragment extends MarketBaseFragment implements MarketStockNoticeHeaderView.OnTabSelectedListener {
    /**
     * Values for mNewsType; they choose the title, the request type, the divider filter and the
     * "type" parameter of the footer link.
     */
    public static final int NEWS_TYPE_NEWS = 1;
    public static final int NEWS_TYPE_NOTICE = 2;
    public static final int NEWS_TYPE_RESEARCH = 3;

    private RecyclerView mRecyclerView;
    private UPEmptyView mEmptyView;
    private View mLoadingView;

    private MarketStockNewsAdapter mAdapter;

    /**
     * Created only in initWithData, and only for orders whose sequence is in progress or a
     * retryable error; onResponse attaches it only when it is non-null, so other orders never get
     * a footer.
     */
    private View mFooterView;

    /**
     * Set only by newInstance and restored in onCreate, so it is written to the saved-state bundle
     * under "news_type" instead of travelling in fragment arguments.
     */
    private int mNewsType;


    /**
     * Assigns the list kind and the inherited mData directly; the adapter reads mNewsType in
     * initView, so it must be set before the view is built.
     */
    public static MarketStockNewsFragment newInstance(int newsType, PayOrder data) {
        MarketStockNewsFragment fragment = new MarketStockNewsFragment();
        fragment.mNewsType = newsType;
        fragment.mData = data;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the list kind back after recreation so that the title, adapter and request type
        // match the fragment that was saved.
        if (savedInstanceState != null) {
            mNewsType = savedInstanceState.getInt("news_type");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("news_type", mNewsType);
    }

    public int getNewsType() {
        return mNewsType;
    }

    @Override
    public int getFragmentLayoutId() {
        return MarketResourceIdsGroupI.market_stock_news_fragment;
    }

    @Override
    public String getFragmentTitle(Context context) {
        // Notice and research lists have fixed titles; a news list gets the info title when the
        // order is in progress, has marketType 2 or is a network issue, and the news title
        // otherwise, e.g. a news list with mData null shows the news title.
        if (mNewsType == NEWS_TYPE_NOTICE) {
            return context.getString(MarketStringIds.market_stock_notice_title);
        } else if (mNewsType == NEWS_TYPE_RESEARCH) {
            return context.getString(MarketStringIds.market_stock_research_title);
        }
        if (mData != null) {
            if (PayStatusUtils.isInProgress(mData.sequence)) {
                return context.getString(MarketStringIds.market_stock_info_title);
            }
            if (mData.marketType == 2 || PayStatusUtils.isNetworkIssue(mData.marketType)) {
                return context.getString(MarketStringIds.market_stock_info_title);
            }
        }
        return context.getString(MarketStringIds.market_stock_news_title);
    }

    @Override
    public void initView(View view) {
        mRecyclerView = view.findViewById(MarketIdRes.market_news_list);
        mEmptyView = view.findViewById(MarketIdRes.market_news_empty_view);
        mLoadingView = view.findViewById(MarketIdRes.market_news_loading);

        // With no item animator, replacing the list on a tab switch or reload is drawn without
        // change animations.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setItemAnimator(null);
        int decorationWidth = getResources().getDimensionPixelSize(MarketResourceIds.market_divider_margin);
        // In the notice list the item at position 0 gets no divider and every later one does; the
        // other list kinds decorate every position.
        UPDividerItemDecoration decoration = new UPDividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, decorationWidth, decorationWidth, new UPDividerItemDecoration.DecorationFilter() {
            @Override
            public boolean shouldDecorate(int itemPosition) {
                return mNewsType != NEWS_TYPE_NOTICE || itemPosition > 0;
            }
        });
        decoration.setEnableFooterDivider(true);
        mRecyclerView.addItemDecoration(decoration);
        // The adapter receives the list kind at construction, and this fragment listens for its
        // tab clicks so that onTabSelected can reload for a column.
        mAdapter = new MarketStockNewsAdapter(getContext(), mNewsType);
        mAdapter.setOnTabSelectedListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Gives the adapter the market type and creates the footer for qualifying orders; if the
     * adapter already holds 20 or more items, the footer is cleared and re-added at once so it
     * appears only once, otherwise onResponse adds it with the next full page.
     */
    @Override
    public void initWithData(View view, @NonNull PayOrder data) {
        mAdapter.setSetCode(data.marketType);
        if (PayStatusUtils.isInProgress(data.sequence) || PayStatusUtils.isRetryableError(data.sequence)) {
            mFooterView = createFooterView(getContext());
            if (mAdapter.getDataCount() >= 20) {
                mAdapter.clearFootView();
                mAdapter.addFootView(mFooterView);
            }
        }
    }

    @Override
    public void startRefreshData(int level) {
        // Nothing loads without an order; notices go through the column path, all other kinds
        // through refreshNewsData.
        if (mData == null) return;
        if (mNewsType == NEWS_TYPE_NOTICE) {
            refreshColumnData(mData);
        } else {
            refreshNewsData(mData);
        }
    }

    @Override
    public void stopRefreshData() {
    }

    private View createFooterView(final Context context) {
        // Inflated against the RecyclerView without attaching it, so the layout params resolve
        // while the adapter decides where the footer goes.
        View lookMore = LayoutInflater.from(context).inflate(MarketResourceIdsGroupI.market_stock_news_footer, mRecyclerView, false);
        lookMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is built when the footer is clicked, so it reflects the current mData,
                // last item and selected column rather than their values when the footer was
                // created.
                Uri.Builder builder = Uri.parse("https://news-portal.example/news").buildUpon();
                if (mNewsType == NEWS_TYPE_NOTICE) {
                    builder.appendQueryParameter("type", "2");
                } else if (mNewsType == NEWS_TYPE_RESEARCH) {
                    builder.appendQueryParameter("type", "3");
                } else {
                    // News lists pick the type from the order sequence: 6 gives "4", 8 gives "5",
                    // 7 gives "6" and anything else "1"; e.g. sequence 8 yields type=5.
                    if (mData.sequence == 6) {
                        builder.appendQueryParameter("type", "4");
                    } else if (mData.sequence == 8) {
                        builder.appendQueryParameter("type", "5");
                    } else if (mData.sequence == 7) {
                        builder.appendQueryParameter("type", "6");
                    } else {
                        builder.appendQueryParameter("type", "1");
                    }
                }
                builder.appendQueryParameter("mc", String.valueOf(mData.marketType));
                builder.appendQueryParameter("sc", mData.code);
                if (!TextUtils.isEmpty(mData.name)) {
                    builder.appendQueryParameter("sn", mData.name);
                }
                builder.appendQueryParameter("channel", "up");

                // The id of the last loaded item goes in "bi", so the opened page can continue
                // from where this list stops.
                NewsItem lastItem = mAdapter.getLastItem();
                if (lastItem != null) {
                    builder.appendQueryParameter("bi", lastItem.newsId);
                }

                // The selected column adds its type, count and ids joined by underscores, e.g. ids
                // {3, 7, 9} give cas=3_7_9; a null column adds none of these, and a null ids array
                // omits only "cas".
                NewsExtra selectColumn = mAdapter.getSelectedColumn();
                if (selectColumn != null) {
                    builder.appendQueryParameter("ct", String.valueOf(selectColumn.type));
                    builder.appendQueryParameter("crt", String.valueOf(selectColumn.count));
                    if (selectColumn.ids != null) {
                        StringBuilder sbId = new StringBuilder();
                        for (int i = 0; i < selectColumn.ids.length; i++) {
                            sbId.append(selectColumn.ids[i]);
                            if (i < selectColumn.ids.length - 1) {
                                sbId.append("_");
                            }
                        }
                        builder.appendQueryParameter("cas", sbId.toString());
                    }
                }
                UrlRouter.openUrl(context, builder.toString());
            }
        });
        return lookMore;
    }

    /**
     * Without a signed-in user the session key is empty; the request carries no tag filter.
     */
    private void refreshNewsData(@NonNull final PayOrder data) {
        RightsInfo rights = UserApi.getCurrentUser(getContext());
        String sessionKey = rights != null ? rights.getSessionKey() : "";
        int type = getRequestType(data.marketType, data.sequence);
        NewsApi.requestNoticeList(getContext(), sessionKey, type, data.code, null, new BriefListCallback() {
            @Override
            public void onResult(NewsPageData response) {
                MarketStockNewsFragment.this.onResponse(response);

            }
        });
    }

    private void refreshColumnData(@NonNull final PayOrder data) {
        int type = getRequestType(data.marketType, data.sequence);
        // Only request type 23 loads column tags first; the notice types 55 and 58 request the
        // list directly with no column.
        if (type != 23) {
            refreshNoticeData(null, data);
        } else {
            NewsApi.requestTagList(getContext(), 0, new BriefListCallback() {
                @Override
                public void onResult(NewsPageData response) {
                    // The tags go to the adapter first, and its selected column is then passed
                    // straight on; a null column means the list is requested unfiltered.
                    if (response.isOk()) {
                        mAdapter.setColumnData(response.getExtras());
                        refreshNoticeData(mAdapter.getSelectedColumn(), data);
                    } else {
                        // When the tag request fails but columns already exist they stay, and the
                        // no-data view appears only if the list is also empty.
                        if (mAdapter.getColumnCount() > 0) {
                            if (mAdapter.getDataCount() == 0) {
                                mLoadingView.setVisibility(View.GONE);
                                mEmptyView.showType(UPEmptyView.UPEmptyType.UPEmptyTypeData);
                            }
                        } else {
                            // With no columns at all, a network-error view offers a retry that
                            // shows loading, hides itself and runs startRefreshData again.
                            mLoadingView.setVisibility(View.GONE);
                            mEmptyView.showTypeWithTitleAndClick(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mLoadingView.setVisibility(View.VISIBLE);
                                    v.setVisibility(View.GONE);
                                    startRefreshData(0);
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    private void refreshNoticeData(NewsExtra selectColumn, @NonNull final PayOrder data) {
        RightsInfo rights = UserApi.getCurrentUser(getContext());
        String sessionKey = rights != null ? rights.getSessionKey() : "";
        // The API takes an array of tags, so one selected column becomes a one-element array and
        // no column becomes null.
        NewsExtra[] tags = selectColumn != null ? new NewsExtra[]{selectColumn} : null;
        int type = getRequestType(data.marketType, data.sequence);
        NewsApi.requestNoticeList(getContext(), sessionKey, type, data.code, tags, new BriefListCallback() {
            @Override
            public void onResult(NewsPageData response) {
                MarketStockNewsFragment.this.onResponse(response);
            }
        });
    }

    /**
     * Loading is hidden for every reply; a successful non-empty reply replaces the list and
     * returns early, a failure returns after its own handling, and only a successful empty reply
     * reaches the final no-data check.
     */
    private void onResponse(NewsPageData response) {
        mLoadingView.setVisibility(View.GONE);
        if (response != null && response.isOk()) {
            mEmptyView.setVisibility(View.GONE);
            int size = response.getListNews() == null ? 0 : response.getListNews().size();
            if (size > 0) {
                // The footer is added only for full pages, e.g. 20 items attach it; with 19 items
                // it is not added, but one already attached is left in place.
                if (mFooterView != null && size >= 20) {
                    mAdapter.clearFootView();
                    mAdapter.addFootView(mFooterView);
                }
                mAdapter.setNewsListData(response.getListNews());
                return;
            }
        } else {
            // A failure shows the retry view only when nothing is displayed, so items already on
            // screen stay visible after a failed reload.
            if (mAdapter.getDataCount() == 0) {
                mAdapter.clearFootView();
                // 显示重新加载
                mEmptyView.showTypeWithTitleAndClick(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setVisibility(View.GONE);
                        mLoadingView.setVisibility(View.VISIBLE);
                        startRefreshData(0);
                    }
                });
            }
            return;
        }
        // Reached only for a successful reply with no items; existing items stay, and the no-data
        // view and footer removal apply only to an empty list.
        if (mAdapter.getDataCount() == 0) {
            // 显示无数据
            mEmptyView.showType(UPEmptyView.UPEmptyType.UPEmptyTypeData);
            mAdapter.clearFootView();
        }
    }

    /**
     * 根据资讯类型、市场和品种得出请求类型
     *
     * @param mc setCode
     * @param sc 品种
     * @return int
     */
    private int getRequestType(int mc, int sc) {
        // Conditions are tested top to bottom and the first match wins; for notices, mc 2 gives
        // 55, mc 7 or sc 16 gives 58, and anything else 23.
        if (mNewsType == NEWS_TYPE_NOTICE) {
            if (mc == 2) {
                return 55;
            } else if (mc == 7) {
                return 58;
            } else if (sc == 16) {
                return 58;
            }
            return 23;
        } else if (mNewsType == NEWS_TYPE_RESEARCH) {
            if (mc == 2) {
                return 256;
            }
            return 24;
        }
        // For news, the mc checks come before the sc checks, so mc 8 with sc 6 returns 10, not 40;
        // an unmatched pair falls back to 22.
        if (mc == 8) {
            return 10;
        } else if (mc == 2) {
            return 54;
        } else if (PayStatusUtils.isNetworkIssue(mc)) {
            return 51;
        } else if (mc == 16) {
            return 67;
        } else if (mc == 17) {
            return 68;
        } else if (sc == 18) {
            return 83;
        } else if (sc == 6) {
            return 40;
        } else if (sc == 8) {
            return 41;
        } else if (sc == 7) {
            return 42;
        } else if (sc == 5) {
            return 11;
        } else if (sc == 15) {
            return 14;
        } else if (sc == 13) {
            return 44;
        } else if (sc == 9) {
            return 43;
        } else if (sc == 17) {
            return 70;
        }
        return 22;
    }

    @Override
    public void onTabSelected(int position, NewsExtra column) {
        // The old column's items and footer are removed before the new request, so they are not
        // shown while loading; the reply then arrives through onResponse.
        mAdapter.clearFootView();
        mAdapter.setNewsListData(null);

        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        refreshNoticeData(column, mData);
        // A page-start event is logged only for column types 1 to 3; other types and a null column
        // log nothing.
        if (column != null) {
            if (column.type == 1) {
                Analytics.onPageStart("1016201");
            } else if (column.type == 2) {
                Analytics.onPageStart("1016202");
            } else if (column.type == 3) {
                Analytics.onPageStart("1016203");
            }
        }
    }
}
