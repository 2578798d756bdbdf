/*
 * Backs a RecyclerView news feed of mixed card types, kept in one list of NewsItem objects. Host
 * code adds batches with addDataList, which keeps a single dynamics item, the latest run of
 * followed-update items (listType 3) and a pinned heat-limited item at the top. When refreshing
 * from the top, it also moves a marker item that separates new from old rows. getItemViewType maps
 * each item's newsType code to a view type, and onCreateViewHolder maps that back to a layout and
 * holder class. Read ids come from NewsDbManager and like ids are held in memory; both are passed
 * to holders when they bind. An inner item decoration draws the section header above each
 * listType-3 run and a divider under every row.
 */
package com.velrodor.news.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.common.UPStockRecommendManager;
import com.velrodor.common.UrlRouter;
import com.velrodor.common.ad.UPADMaterial;
import com.velrodor.news.ColorRes;
import com.velrodor.news.NewsDimenRes;
import com.velrodor.news.NewsDrawableRes;
import com.velrodor.news.NewsIdRes;
import com.velrodor.news.NewsLayoutRes;
import com.velrodor.news.NewsStrings;
import com.velrodor.news.recomm.RecommAdvisorAskViewHolder;
import com.velrodor.news.recomm.RecommAdvisorCommentViewHolder;
import com.velrodor.news.recomm.RecommAdvisorLiveViewHolder;
import com.velrodor.news.recomm.RecommAdvisorStateViewHolder;
import com.velrodor.news.recomm.RecommBannerAdHolder;
import com.velrodor.news.recomm.RecommEditorNewsViewHolder;
import com.velrodor.news.recomm.RecommHotStockViewHolder;
import com.velrodor.news.recomm.RecommLiveGroupHolder;
import com.velrodor.news.recomm.RecommLiveVideoViewHolder;
import com.velrodor.news.recomm.RecommOptionalDynamicViewHolder;
import com.velrodor.news.recomm.RecommStockPoolViewHolder;
import com.velrodor.news.recomm.RecommVideoViewHolder;
import com.velrodor.news.recomm.RecommViewHolder;
import com.velrodor.sdk.news.entity.UPNewsMaterial;

import news.db.NewsDbManager;

import news.model.FocusEntry;
import news.model.NewsItem;

import app.market.OrderCallback;
import app.market.QueryParams;
import app.market.MarketResponse;
import app.market.PayOrder;
import app.market.MarketFacade;

import app.account.AccountApi;
import app.analytics.Analytics;
import app.util.QuoteColors;
import app.model.Report2;

import newsapi.NewsApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

// 推荐新闻列表适配器
public class NewsRecommListAdapter extends RecyclerView.Adapter<RecommViewHolder> implements Handler.Callback,
        RecommViewHolder.RecommCallback {

    /**
     * View type ids only need to be distinct, so their values are not ordered; getItemViewType
     * produces them and onCreateViewHolder consumes them.
     */
    private static final int VIEW_TYPE_NORMAL = 0;

    private static final int VIEW_TYPE_CENTER_REFRESH = 1;
    private static final int VIEW_TYPE_ADVISOR_STATE = 7;
    private static final int VIEW_TYPE_STOCK_POOL = 8;
    private static final int VIEW_TYPE_TG_LIVE = 9;
    private static final int VIEW_TYPE_VIDEO = 5;
    /**
     * 编辑头条
     */
    private static final int VIEW_TYPE_EDITOR_NEWS = 10;
    private static final int VIEW_TYPE_ADVISOR_ASK = 11;
    private static final int VIEW_TYPE_HOT_STOCK = 12;
    /**
     * 自选股动态
     */
    private static final int VIEW_TYPE_OPTIONAL_DYNAMIC = 13;
    private static final int VIEW_TYPE_ADVISOR_COMMENT = 14;
    private static final int VIEW_TYPE_ADVISOR_LIVE = 15;
    private static final int VIEW_TYPE_LIVE_VIDEO = 16;
    /**
     * 精选推荐banner广告
     */
    private static final int VIEW_TYPE_BANNER_AD = 17;

    /**
     * Used for inflating layouts, resources, database access, quote requests and routing in every
     * part of the adapter, including the inner decoration.
     */
    final Context mContext;

    private final AdapterCallback mCallback;

    /**
     * The last batch item found with a non-empty dynamics list; kept so that addDataList can
     * remove it from the list when a newer one arrives.
     */
    private NewsItem mDynamicItem;

    /**
     * Marker row, matched by identity rather than content; getItemViewType, onBindViewHolder and
     * onClick each check for this exact instance.
     */
    private final NewsItem mCenterRefreshItem = new NewsItem();

    List<NewsItem> mDataList = new ArrayList<>();

    /**
     * Replaced wholesale each time the database returns the read ids; holders receive it when they
     * bind.
     */
    private final Set<String> mIsReadNewsIds = new HashSet<>();

    /**
     * Filled and emptied only by like taps in onClick, so it starts empty with each new adapter.
     */
    private final Set<String> mIsLikeNewsIds = new HashSet<>();

    /**
     * Caches the hot stocks picked for each hot-stock row, so rebinding a row shows the same
     * stocks instead of a new pick.
     */
    private Map<NewsItem, List<Report2>> mHotStockMap = new HashMap<>();

    /**
     * Bound to the looper of the thread that creates the adapter, so the read-id callback's
     * refresh runs on that thread via handleMessage.
     */
    private final Handler mHandler = new Handler(this);

    /**
     * Passed to every NewsApi.reportNewsOp call; stays null until setUid is called.
     */
    private String mUid;

    //随时关注更新列表
    private List<NewsItem> mFollowedUpdateList;

    // 精选推荐广告列表
    private List<UPNewsMaterial> mBannerAdList = new ArrayList<>();

    /**
     * The decoration is added only when a RecyclerView is given, and the read-id load starts at
     * once, so the first refresh may come before any data exists.
     */
    public NewsRecommListAdapter(Context context, RecyclerView recyclerView, AdapterCallback callback) {
        mContext = context;
        mCallback = callback;
        if (recyclerView != null) {
            recyclerView.addItemDecoration(new RecommItemDecoration(context));
        }

        notifyIsReadDataSetChanged();
    }

    /**
     * Returns the first item whose dynamics list is non-empty, or null, so only one dynamics item
     * per batch is tracked.
     */
    private NewsItem findDynamicInfo(List<NewsItem> newsList) {
        for (NewsItem newsInfo : newsList) {
            if (newsInfo.dynamics != null && newsInfo.dynamics.size() > 0) {
                return newsInfo;
            }
        }
        return null;
    }

    /**
     * Returns null rather than an empty list when no item has listType 3; addDataList reads null
     * as "keep the previous run".
     */
    private List<NewsItem> findFollowedUpdateList(List<NewsItem> newsList) {
        List<NewsItem> updateList = null;
        for (NewsItem newsInfo : newsList) {
            if (newsInfo.listType == 3) {
                if (updateList == null) {
                    updateList = new ArrayList<>();
                }
                updateList.add(newsInfo);
            }
        }
        return updateList;
    }

    /**
     * Asynchronous: the callback swaps the cached ids, then posts message 0, and handleMessage
     * refreshes the list if it is non-empty.
     */
    private void notifyIsReadDataSetChanged() {
        NewsDbManager.getInstance(mContext).requestReadIds(new NewsDbManager.IdListCallback() {
            @Override
            public void onResult(List<String> ids) {
                mIsReadNewsIds.clear();
                mIsReadNewsIds.addAll(ids);
                mHandler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Does nothing for a null list. Otherwise it requests quotes for all the given stocks in one
     * call and keys them by kind and title, so each returned quote finds its report through the
     * same joinKey form.
     */
    private void refreshHQ(final int position, final List<Report2> reportList) {
        QueryParams params = new QueryParams();
        params.setRightTypeFlag(true);
        if (reportList != null) {
            final Map<String, Report2> map = new HashMap<>(reportList.size());
            for (Report2 report : reportList) {
                params.addStock(report.kind, report.title);
                map.put(QuoteColors.joinKey(report.kind, report.title), report);
            }
            MarketFacade.request6(mContext, params, new OrderCallback() {
                @Override
                public void onResult(MarketResponse response) {
                    List<PayOrder> orderList = response.getItems();
                    if (orderList != null) {
                        for (PayOrder stock : orderList) {
                            // Quotes with no matching request key are ignored; each match copies
                            // two quote values into that report's entry and redraws the row at the
                            // position taken when the request was sent.
                            Report2 report = map.get(QuoteColors.joinKey(stock.marketType, stock.code));
                            if (report != null) {
                                report.entry.max = stock.open;
                                report.entry.min = stock.high;
                                notifyItemChanged(position);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Walks the list in place, and each stock for which AccountApi.isEnabled is true is swapped
     * for one pick from the recommend manager. It adds the pick at i, then removes the old stock
     * now at i+1, so the size stays the same. It stops at the first empty pick and returns whether
     * any swap was made.
     */
    private boolean updateHotStock(List<Report2> hotStocks) {
        boolean updated = false;
        for (int i = 0; i < hotStocks.size(); i++) {
            Report2 hotStockItem = hotStocks.get(i);
            if (AccountApi.isEnabled(mContext, hotStockItem.kind, hotStockItem.title)) {
                List<Report2> hotStockList = UPStockRecommendManager.getInstance(mContext).pickRecommendStocks(hotStocks, 1);
                if (hotStockList == null || hotStockList.isEmpty()) {
                    break;
                }
                hotStocks.add(i, hotStockList.get(0));
                hotStocks.remove(i + 1);
                updated = true;
            }
        }
        return updated;
    }

    /**
     * Same as the three-argument form; the notify flag is ignored there, and the list is refreshed
     * in every case where the batch is non-empty.
     */
    public void addDataList(List<NewsItem> newsList, boolean addBottom) {
        addDataList(newsList, addBottom, false);
    }


    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Checks only the first findCount items, bounded by the list size, for a heat-limited item. A
     * hit found after index 0 is moved to the front, so this method changes the list it is given.
     * For example, with findCount 1 on the current list, only index 0 is checked.
     */
    NewsItem findTopNewsInfo(List<NewsItem> newsList, int findCount) {
        int maxHead = Math.min(newsList.size(), findCount);
        for (int i = 0; i < maxHead; i++) {
            NewsItem topNewsInfo = newsList.get(i);
            if (topNewsInfo.isHeatLimited()) {
                if (i > 0) {
                    newsList.remove(i);
                    newsList.add(0, topNewsInfo);
                }
                return topNewsInfo;
            }
        }
        return null;
    }

    public List<NewsItem> getDataList() {
        return mDataList;
    }

    /**
     * Bounds-checked, so neighbour lookups such as position + 1 or position - 1 return null at
     * either end instead of throwing.
     */
    public NewsItem getItem(int position) {
        if (position >= 0 && position < mDataList.size()) {
            return mDataList.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The marker check comes first because its fields are never set, so the newsType checks
        // below cannot place it.
        NewsItem newsInfo = mDataList.get(position);
        if (newsInfo == mCenterRefreshItem) {
            return VIEW_TYPE_CENTER_REFRESH;
        }

        // Several newsType codes share one view type (6, 7 and 17 all use the advisor-state card).
        // Any code not listed falls through to the normal card.
        if (newsInfo.newsType == 14) {
            return VIEW_TYPE_TG_LIVE;
        } else if (newsInfo.newsType == 7
                || newsInfo.newsType == 6 || newsInfo.newsType == 17) {
            return VIEW_TYPE_ADVISOR_STATE;
        } else if (newsInfo.newsType == 10) {
            return VIEW_TYPE_VIDEO;
        } else if (newsInfo.newsType == 13) {
            return VIEW_TYPE_STOCK_POOL;
        } else if (newsInfo.newsType == 15) {
            return VIEW_TYPE_EDITOR_NEWS;
        } else if(newsInfo.newsType == 8) {
            return VIEW_TYPE_ADVISOR_ASK;
        } else if(newsInfo.newsType == 16) {
            return VIEW_TYPE_HOT_STOCK;
        } else if (newsInfo.newsType == 18) {
            return VIEW_TYPE_OPTIONAL_DYNAMIC;
        } else if ((newsInfo.newsType == 21)) {
            return VIEW_TYPE_ADVISOR_COMMENT;
        } else if((newsInfo.newsType == 22)) {
            return VIEW_TYPE_ADVISOR_LIVE;
        } else if ((newsInfo.newsType == 23)) {
            return VIEW_TYPE_LIVE_VIDEO;
        } else if ((newsInfo.newsType == 100)) {
            return VIEW_TYPE_BANNER_AD;
        }
        return VIEW_TYPE_NORMAL;
    }

    public NewsItem getLastData() {
        return !mDataList.isEmpty() ? mDataList.get(mDataList.size() - 1) : null;
    }

    /**
     * Runs for the message posted after the read ids are reloaded, and skips the refresh while the
     * list is empty.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (!mDataList.isEmpty()) {
            notifyDataSetChanged();
        }
        return false;
    }

    public boolean isEmpty() {
        return mDataList.isEmpty();
    }

    @Override
    public boolean isFocusType() {
        return false;
    }

    /**
     * Runs only for an item whose id is not yet in the cached read set. It bumps the local heat
     * count, saves the read mark, reloads the read ids (which leads to a refresh) and reports op
     * 1.
     */
    @Override
    public void notifyNewsHasRead(NewsItem newsInfo) {
        if (newsInfo != null && !mIsReadNewsIds.contains(newsInfo.newsId)) {
            newsInfo.heat += 1;
            // 标记已读
            NewsDbManager.getInstance(mContext).requestMarkAsRead(newsInfo.newsId);
            notifyIsReadDataSetChanged();

            // 上报阅读
            NewsApi.reportNewsOp(mContext, mUid, 1, newsInfo.newsId, isFocusType(), newsInfo);
        }
    }

    @Override
    public void notifyUserOp(NewsItem newsInfo, String newsId, int op) {
        NewsApi.reportNewsOp(mContext, mUid, op, newsId, isFocusType(), newsInfo);
    }

    /**
     * Views without a tag are ignored. Like and share buttons carry their holder as the tag, and
     * every other clickable view carries its NewsItem, which decides the cast below.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag() == null) {
            return;
        }
        if (v.getId() == NewsIdRes.ID_LIKE_BUTTON || v.getId() == NewsIdRes.ID_LIKE_COUNT) {
            RecommViewHolder holder = (RecommViewHolder) v.getTag();
            // A like from a holder that reports no login makes no change to counts or state.
            if (!holder.isLogin()) {
                return;
            }
            NewsItem newsInfo = holder.getTag();
            // Toggles the like in memory, so repeated taps alternate the count, for example 5 to 6
            // and back to 5. Op 128 is reported for both a like and an unlike.
            if (mIsLikeNewsIds.contains(newsInfo.newsId)) {
                mIsLikeNewsIds.remove(newsInfo.newsId);
                newsInfo.like -= 1;
            } else {
                mIsLikeNewsIds.add(newsInfo.newsId);
                newsInfo.like += 1;
            }

            NewsApi.reportNewsOp(mContext, mUid, 128, newsInfo.newsId, isFocusType(), newsInfo);
            holder.setReadLikeShareView(newsInfo, mIsLikeNewsIds, true);
        } else if (v.getId() == NewsIdRes.ID_SHARE_BUTTON) {
            RecommViewHolder holder = (RecommViewHolder) v.getTag();
            mCallback.onShareClick(holder.getAdapterPosition(), holder.getTag(), isFocusType());
        } else {
            NewsItem newsInfo = (NewsItem) v.getTag();
            // Tapping the marker row asks the host for the newest items; any other item opens its
            // toUrl and is then marked as read.
            if (newsInfo == mCenterRefreshItem) {
                mCallback.reqLatestRecommend();
                Analytics.onPageStart("1014044");
            } else {
                UrlRouter.openUrl(mContext, newsInfo.toUrl);
                notifyNewsHasRead(newsInfo);
            }
        }
    }

    /**
     * position is the index of the tapped stock inside the row's list. A single replacement is
     * picked, its quote is fetched for the row, and the tapped stock is removed with the pick
     * added at the end. For example, tapping index 1 of [A, B, C] gives [A, C, D], which then goes
     * through updateHotStock before the holder is updated.
     */
    @Override
    public void onHotStockItemClick(int position, RecommHotStockViewHolder holder) {
        NewsItem newsInfo = holder.getTag();
        List<Report2> hotStocks = mHotStockMap.get(newsInfo);
        List<Report2> hotStockList = UPStockRecommendManager.getInstance(mContext).pickRecommendStocks(hotStocks, 1);
        if (hotStockList != null && hotStockList.size() > 0) {
            refreshHQ(holder.getAdapterPosition(), hotStockList);
            Report2 hotStockItem = hotStockList.get(0);
            hotStocks.remove(position);
            hotStocks.add(hotStockItem);
            //需判断是否有自选股
            updateHotStock(hotStocks);
            holder.update(position, hotStockItem, hotStocks);
        }
    }

    /**
     * 设置精选推荐banner广告数据
     */
    public void setBannerAd(List<UPADMaterial> list) {
        // A null or empty list leaves the current ads and the list unchanged.
        if (list != null && !list.isEmpty()) {
            // The shared ad list is cleared and refilled, so banner rows added by earlier calls,
            // which hold this same list object, show the new contents.
            mBannerAdList.clear();
            for (UPADMaterial adMaterial : list) {
                UPNewsMaterial material = new UPNewsMaterial();
                material.position = adMaterial.position;
                material.adId = adMaterial.adId;
                material.id = adMaterial.id;
                material.tag = adMaterial.tag;
                material.name = adMaterial.name;
                material.image = adMaterial.image;
                material.width = adMaterial.width;
                material.height = adMaterial.height;
                material.title = adMaterial.title;
                material.bold = adMaterial.bold;
                material.color = adMaterial.color;
                material.content = adMaterial.content;
                material.url = adMaterial.url;
                material.extra = adMaterial.extra;
                mBannerAdList.add(material);
            }
            // A banner row is inserted only when there are at least four rows; it becomes the
            // fifth row (index 4), and each call that qualifies adds one more row.
            if (mDataList.size() > 3) {
                NewsItem items = new NewsItem();
                items.newsType = 100;
                items.materials = mBannerAdList;
                mDataList.add(4, items);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Has no effect in this adapter, as does setNoMoreData below.
     */
    public void setFocusList(List<FocusEntry> focusList, boolean mine) {

    }

    public void setNoMoreData() {

    }

    public void setUid(String uid) {
        mUid = uid;
    }

    /**
     * Rebinds the holder only when updateHotStock actually swapped a stock; a row with no cached
     * stocks is left as it is.
     */
    public void updateHotStockViewHolder(RecommHotStockViewHolder viewHolder) {
        List<Report2> list = mHotStockMap.get(viewHolder.getTag());
        if (list != null && !list.isEmpty()) {
            if (updateHotStock(list)) {
                //需判断是否有自选股
                viewHolder.bindView(list);
            }
        }
    }

    public void addDataList(List<NewsItem> newsList, boolean addBottom, boolean notify) {
        if (newsList == null || newsList.isEmpty()) {
            return;
        }
        // A new dynamics item takes the place of the old one: the old instance is taken out of the
        // list, and the new one is added with the rest of the batch.
        NewsItem dynamicItem = findDynamicInfo(newsList);
        if (dynamicItem != null) {
            if (mDynamicItem != null) {
                mDataList.remove(mDynamicItem);  //去掉旧的动态
            }
            mDynamicItem = dynamicItem;
        }
        // When the batch has listType-3 items, the old run is reset to listType 0. This makes only
        // the newest run get the update header, the "more" button and the grouped dividers.
        List<NewsItem> updateList = findFollowedUpdateList(newsList);
        if (updateList != null) {
            if (mFollowedUpdateList != null) {
                for (NewsItem item : mFollowedUpdateList) {
                    item.listType = 0;
                }
            }
            mFollowedUpdateList = updateList;
        }

        // Both lookups move a heat-limited item to the front of its own list. The new batch is
        // searched in full, but the current list is checked only at index 0.
        NewsItem curTopNews = findTopNewsInfo(mDataList, 1);
        NewsItem newTopNews = findTopNewsInfo(newsList, newsList.size());
        if (newTopNews != null) {
            // For a bottom load, the pinned item is moved out of the batch to the very top of the
            // list; for a top refresh, it is already at the front of the batch that will be
            // prepended.
            if (addBottom) {
                newsList.remove(newTopNews);
                mDataList.add(0, newTopNews);
            }

            // 最新列表的顶部置顶项与旧列表顶部置顶项一致，则使用已有的数据
            if (curTopNews != null) {
                // When both pinned items share a stickyNewsId, the old one is removed and its
                // newsId and stocks carry over to the new one. Otherwise the old one keeps its
                // place, with heatStatus cleared to 0.
                if (TextUtils.equals(newTopNews.stickyNewsId, curTopNews.stickyNewsId)) {
                    mDataList.remove(curTopNews);
                    newTopNews.newsId = curTopNews.newsId;
                    newTopNews.stocks = curTopNews.stocks;
                } else {
                    curTopNews.heatStatus = 0;
                }
            }
        } else {
            if (curTopNews != null) {
                curTopNews.heatStatus = 0;
            }
        }

        if (addBottom) {
            mDataList.addAll(newsList);
        } else {
            // On a top refresh with more than one row, the marker is moved to just after the new
            // batch, so it divides new items from older ones. With zero or one row it is left
            // where it is.
            if (mDataList.size() > 1) {
                mDataList.remove(mCenterRefreshItem);
                newsList.add(mCenterRefreshItem);
            }
            mDataList.addAll(0, newsList);
            // 队列容量超过最大值，则移除队尾多余的
            if (mDataList.size() > 800) {
                mDataList.subList(mDataList.size() - 100, mDataList.size()).clear();
            }
        }
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull RecommViewHolder holder, final int position) {
        NewsItem newsInfo = mDataList.get(position);
        // The tag is set before the marker check, so onClick can still recognise the marker row
        // through the holder.
        holder.setTag(newsInfo);
        if (newsInfo == mCenterRefreshItem) {
            return;
        }
        //需要显示随时关注更多
        boolean showMoreUpdate = false;
        // The "more updates" button shows only on the last item of a listType-3 run that has
        // another item after it; a run that ends the list gets no button.
        if (newsInfo.listType == 3) {
            NewsItem nextItem = this.getItem(position + 1);
            if (nextItem != null && nextItem.listType != 3) {
                showMoreUpdate = true;
            }
        }
        holder.setUpdateMoreBtn(showMoreUpdate);

        // Hot-stock rows bind from the cache. On the first bind, three stocks are picked with no
        // exclusion list, their quotes are requested, and the pick is cached only when it is
        // non-null.
        if (holder instanceof RecommHotStockViewHolder) {
            List<Report2> hotStocks = mHotStockMap.get(newsInfo);
            if (hotStocks == null) {
                hotStocks = UPStockRecommendManager.getInstance(mContext).pickRecommendStocks(null, 3);
                if (hotStocks != null) {
                    refreshHQ(position, hotStocks);
                    mHotStockMap.put(newsInfo, hotStocks);
                }
            }
            ((RecommHotStockViewHolder) holder).bindView(hotStocks);
            return;
        }

        holder.bindView(newsInfo, mIsReadNewsIds, mIsLikeNewsIds);
    }

    @NonNull
    @Override
    public RecommViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Two passes: first the layout for the view type, then the holder class. Types not listed,
        // normal and the marker row, use the base RecommViewHolder; only the marker has its own
        // layout.
        int layoutId = NewsLayoutRes.DEFAULT;
        if (viewType == VIEW_TYPE_ADVISOR_STATE) {
            layoutId = NewsLayoutRes.ADVISOR_STATE;
        }else if(viewType == VIEW_TYPE_VIDEO) {
            layoutId = NewsLayoutRes.VIDEO;
        }else if(viewType == VIEW_TYPE_CENTER_REFRESH) {
            layoutId = NewsLayoutRes.CENTER_REFRESH;
        } else if (viewType == VIEW_TYPE_STOCK_POOL) {
            layoutId = NewsLayoutRes.STOCK_POOL;
        } else if (viewType == VIEW_TYPE_TG_LIVE) {
            layoutId = NewsLayoutRes.LIVE_GROUP;
        } else if (viewType == VIEW_TYPE_EDITOR_NEWS) {
            layoutId = NewsLayoutRes.EDITOR_NEWS;
        } else if(viewType == VIEW_TYPE_ADVISOR_ASK) {
            layoutId = NewsLayoutRes.ADVISOR_ASK;
        } else if(viewType == VIEW_TYPE_HOT_STOCK) {
            layoutId = NewsLayoutRes.HOT_STOCK;
        } else if (viewType == VIEW_TYPE_OPTIONAL_DYNAMIC) {
            layoutId = NewsLayoutRes.OPTIONAL_DYNAMIC;
        } else if (viewType == VIEW_TYPE_ADVISOR_COMMENT){
            layoutId = NewsLayoutRes.ADVISOR_COMMENT;
        } else if(viewType == VIEW_TYPE_ADVISOR_LIVE) {
            layoutId = NewsLayoutRes.ADVISOR_LIVE;
        } else if(viewType == VIEW_TYPE_LIVE_VIDEO) {
            layoutId = NewsLayoutRes.LIVE_VIDEO;
        } else if(viewType == VIEW_TYPE_BANNER_AD) {
            layoutId = NewsLayoutRes.BANNER_AD;
        }
        View itemView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        if (viewType == VIEW_TYPE_ADVISOR_STATE) {
            return new RecommAdvisorStateViewHolder(mContext, itemView, this);
        } else if(viewType == VIEW_TYPE_ADVISOR_ASK) {
            return new RecommAdvisorAskViewHolder(mContext, itemView, this);
        } else if(viewType == VIEW_TYPE_VIDEO) {
            return new RecommVideoViewHolder(mContext, itemView, this);
        } else if (viewType == VIEW_TYPE_STOCK_POOL) {
            return new RecommStockPoolViewHolder(mContext, itemView, this);
        } else if (viewType == VIEW_TYPE_TG_LIVE) {
            return new RecommLiveGroupHolder(mContext, itemView, this);
        } else if (viewType == VIEW_TYPE_EDITOR_NEWS) {
            // Unlike the other holders, this one is made without the adapter as its callback.
            return new RecommEditorNewsViewHolder(mContext, itemView);
        } else if (viewType == VIEW_TYPE_HOT_STOCK) {
            return new RecommHotStockViewHolder(mContext, itemView, this);
        } else if(viewType == VIEW_TYPE_OPTIONAL_DYNAMIC) {
            return new RecommOptionalDynamicViewHolder(mContext, itemView, this);
        } else if(viewType == VIEW_TYPE_ADVISOR_COMMENT){
            return new RecommAdvisorCommentViewHolder(mContext, itemView, this);
        } else if(viewType == VIEW_TYPE_ADVISOR_LIVE) {
            return new RecommAdvisorLiveViewHolder(mContext, itemView, this);
        } else if(viewType == VIEW_TYPE_LIVE_VIDEO) {
            return new RecommLiveVideoViewHolder(mContext, itemView, this);
        } else if(viewType == VIEW_TYPE_BANNER_AD) {
            return new RecommBannerAdHolder(mContext, itemView, this);
        }
        return new RecommViewHolder(mContext, itemView, this);
    }

    /**
     * The attach, detach and recycle events are passed to the holder so it can start or stop its
     * own per-view work.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecommViewHolder holder) {
        holder.onViewAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecommViewHolder holder) {
        holder.onViewDetachedFromWindow();
    }

    @Override
    public void onViewRecycled(@NonNull RecommViewHolder holder) {
        holder.onViewRecycled();
    }

    /**
     * Implemented by the host: fetch the newest recommendations when the marker row is tapped, and
     * handle the share button of a row.
     */
    public interface AdapterCallback {
        void reqLatestRecommend();

        void onShareClick(int index, NewsItem newsInfo, boolean isFocusPage);
    }

    /**
     * Reserves space in getItemOffsets and paints into that same space in onDraw. Both use the
     * same position checks, so the heights line up. The paint is shared and its color changes
     * between draws, so each drawing step sets the color it needs first.
     */
    private class RecommItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * 随时关注更新提示区域高度
         */
        int updateHeadContentHeight;
        /**
         * 顶部区域高度
         */
        int topHeadContentHeight;
        /**
         * 左侧边距
         */
        int leftMargin;
        /**
         * 图标与文本之间的间距
         */
        int headMargin;
        int dividerLineColor;
        int headColor;
        int headDividerColor;
        int updateHeadTextColor;
        int topHeadTextColor;
        int dividerHeight;
        int headDividerHeight;
        int updateTextSize;
        int topTextSize;

        Paint paint;
        Rect headRect = new Rect();

        /**
         * All sizes and colors are read once here, so resource changes after the adapter is made
         * are not picked up.
         */
        RecommItemDecoration(Context context) {
            updateHeadContentHeight = context.getResources().getDimensionPixelOffset(NewsDimenRes.UPDATE_HEAD_HEIGHT);
            headDividerHeight = context.getResources().getDimensionPixelOffset(NewsDimenRes.HEAD_DIVIDER_HEIGHT);
            leftMargin = context.getResources().getDimensionPixelOffset(NewsDimenRes.LEFT_MARGIN);
            headMargin = context.getResources().getDimensionPixelOffset(NewsDimenRes.HEAD_MARGIN);
            topHeadContentHeight = context.getResources().getDimensionPixelOffset(NewsDimenRes.TOP_HEAD_HEIGHT);
            dividerLineColor = context.getResources().getColor(ColorRes.DIVIDER_LINE);
            headColor = context.getResources().getColor(ColorRes.HEAD_BACKGROUND);
            headDividerColor = context.getResources().getColor(ColorRes.HEAD_DIVIDER);
            updateHeadTextColor = context.getResources().getColor(ColorRes.UPDATE_HEAD_TEXT);
            topHeadTextColor = context.getResources().getColor(ColorRes.TOP_HEAD_TEXT);
            dividerHeight = context.getResources().getDimensionPixelOffset(NewsDimenRes.DIVIDER_HEIGHT);
            updateTextSize = context.getResources().getDimensionPixelOffset(NewsDimenRes.UPDATE_TEXT_SIZE);
            topTextSize = context.getResources().getDimensionPixelOffset(NewsDimenRes.TOP_TEXT_SIZE);
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(dividerLineColor);
        }

        /**
         * Fills the band above the item that getItemOffsets reserved with white, draws a line
         * under it, then draws the icon and the title.
         */
        private void drawTopHead(Canvas c, View itemView, RecyclerView parent) {
            int right = parent.getMeasuredWidth() - parent.getPaddingRight();
            headRect.set(0, itemView.getTop() - topHeadContentHeight, right, itemView.getTop());
            paint.setColor(Color.WHITE);
            c.drawRect(headRect, paint);

            paint.setStrokeWidth(1);
            paint.setColor(dividerLineColor);
            c.drawLine(0, headRect.bottom, right, headRect.bottom, paint);

            paint.setTextSize(topTextSize);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(topHeadTextColor);

            //画左侧箭头
            Drawable arrow = ContextCompat.getDrawable(mContext, NewsDrawableRes.TOP_HEAD_ICON);
            int iconTop = headRect.top + (headRect.height() - arrow.getIntrinsicHeight()) / 2;
            arrow.setBounds(leftMargin, iconTop, leftMargin + arrow.getIntrinsicWidth(), iconTop + arrow.getIntrinsicHeight());
            arrow.draw(c);

            //画文本
            String title = mContext.getString(NewsStrings.TOP_HEAD_TITLE);
            float textWidth = paint.measureText(title);
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Centres the text vertically using font metrics; for a band from 100 to 140 with
            // fm.top -30 and fm.bottom 8, this gives (240 + 30 - 8) / 2 = 131.
            float baseline = (headRect.bottom + headRect.top - fm.bottom - fm.top) / 2;
            // The paint is centre-aligned, so the x value is the text centre: half the text width
            // past the icon and gap puts the text's left edge right after them.
            c.drawText(title, leftMargin + arrow.getIntrinsicWidth() + headMargin + textWidth / 2f, baseline, paint);
        }


        /**
         * Fills the reserved band with the header color, centres the title text, and puts one icon
         * on each side of it, headMargin away.
         */
        private void drawUpdateHead(Canvas c, View itemView, RecyclerView parent) {
            int right = parent.getMeasuredWidth() - parent.getPaddingRight();
            headRect.set(0, itemView.getTop() - updateHeadContentHeight, right, itemView.getTop());
            paint.setColor(headColor);
            c.drawRect(headRect, paint);

            paint.setTextSize(updateTextSize);
            paint.setColor(updateHeadTextColor);
            paint.setTextAlign(Paint.Align.CENTER);

            //画文本
            String title = mContext.getString(NewsStrings.UPDATE_HEAD_TITLE);
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            float baseline = (headRect.bottom + headRect.top - fm.bottom - fm.top) / 2;
            c.drawText(title, headRect.centerX(), baseline, paint);

            paint.setTextAlign(Paint.Align.LEFT);

            //画左右两边图标
            Drawable iconLeft = ContextCompat.getDrawable(mContext, NewsDrawableRes.UPDATE_ICON_LEFT);
            Drawable iconRight = ContextCompat.getDrawable(mContext, NewsDrawableRes.UPDATE_ICON_RIGHT);

            float textWidth = paint.measureText(title);
            // For example, a band 1000 wide, text 200 wide, headMargin 10 and a 24-wide left icon
            // give a left icon at 400 - 10 - 24 = 366 and a right icon at 600 + 10 = 610.
            int leftPos = (int)((headRect.width() - textWidth) / 2f - headMargin - iconLeft.getIntrinsicWidth());
            int rightPos = (int)((headRect.width() + textWidth) / 2f + headMargin);
            int top = headRect.top + (headRect.height() - iconLeft.getIntrinsicHeight()) / 2;
            iconLeft.setBounds(leftPos, top, leftPos + iconLeft.getIntrinsicWidth(), top + iconLeft.getIntrinsicHeight());
            iconLeft.draw(c);
            iconRight.setBounds(rightPos, top, rightPos + iconRight.getIntrinsicWidth(), top + iconRight.getIntrinsicHeight());
            iconRight.draw(c);
        }

        /**
         * True for any row outside a listType-3 run, and for the last row of a run with another
         * row after it. False for rows inside a run, for a run that ends the list, and for an
         * unknown position.
         */
        private boolean isDrawFooterDivider(int position) {
            NewsItem newsInfo = getItem(position);
            if (newsInfo == null) {
                return false;
            }
            if (newsInfo.listType == 3) {
                NewsItem nextItem = getItem(position + 1);
                if (nextItem != null && nextItem.listType != 3) {
                    return true;
                }
            } else {
                return true;
            }
            return false;
        }

        /**
         * Returns false for every position, so neither the top-head space nor drawTopHead is ever
         * applied.
         */
        private boolean isDrawTopHead(int position) {
            return false;
        }

        /**
         * True only for the first row of a listType-3 run, meaning a row with no row before it or
         * one that is not listType 3.
         */
        private boolean isDrawUpdateHead(int position) {
            NewsItem newsInfo = getItem(position);
            if (newsInfo == null) {
                return false;
            }
            if (newsInfo.listType == 3) {
                NewsItem preItem = getItem(position - 1);
                if (preItem == null || preItem.listType != 3) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Views that are gone get no offsets, and onDraw skips them too, so they leave no gap
            // and no divider.
            if (view.getVisibility() == View.GONE) {
                outRect.set(0, 0, 0, 0);
                return;
            }
            int position = parent.getChildAdapterPosition(view);
            int topOffset = 0;
            if (isDrawUpdateHead(position)) {
                topOffset += updateHeadContentHeight;
            }
            if (isDrawTopHead(position)) {
                topOffset += topHeadContentHeight;
            }
            // The bottom offset uses the same footer check as onDraw, so the painted divider fills
            // exactly the space reserved for it.
            outRect.set(0, topOffset, 0, isDrawFooterDivider(position) ? headDividerHeight : dividerHeight);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int count = parent.getChildCount();
            int right = parent.getMeasuredWidth() - parent.getPaddingRight();
            for (int i = 0; i < count; i++) {
                View itemView = parent.getChildAt(i);
                if (itemView.getVisibility() == View.GONE) {
                    continue;
                }
                int position = parent.getChildAdapterPosition(itemView);
                if (isDrawTopHead(position)) {
                    drawTopHead(c, itemView, parent);
                }
                if (isDrawUpdateHead(position)) {
                    drawUpdateHead(c, itemView, parent);
                }
                boolean dynamicPos = isDrawFooterDivider(position);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                // Footer dividers span the full width in the header-divider color, while ordinary
                // dividers start at leftMargin in the line color. Each is drawn from the item's
                // bottom margin down by the height reserved for it.
                int left = dynamicPos ? 0 : leftMargin;
                int top = itemView.getBottom() + lp.bottomMargin;
                int bottom = top + (isDrawFooterDivider(position) ? headDividerHeight : dividerHeight);
                paint.setColor(dynamicPos ? headDividerColor : dividerLineColor);
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }
}
