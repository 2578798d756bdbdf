/*
 * Feeds a RecyclerView of hot-news cards built from two lists: a top section and a flow section,
 * each of which can be replaced, and the flow section can also be appended to. Each change to
 * either list rebuilds the combined list, tells the item decoration where the ad and the top/flow
 * boundary sit, and refreshes the whole view. Each item's resultCode doubles as its view type,
 * which picks the holder class and layout. Every bound holder receives the shared quote map filled
 * by setHqData, and several holders are created with this adapter so they can call its public
 * helpers.
 */
package com.velrodor.news.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.news.LayoutIds;
import com.velrodor.news.NewsDimenRes;
import com.velrodor.news.hot.NewsHotADHolder;
import com.velrodor.news.hot.NewsHotBaseHolder;
import com.velrodor.news.hot.NewsHotGCHolder;
import com.velrodor.news.hot.NewsHotGDHolder;
import com.velrodor.news.hot.NewsHotRGDPHolder;
import com.velrodor.news.hot.NewsHotSPZBHolder;
import com.velrodor.news.hot.NewsHotTTKXHolder;
import com.velrodor.news.hot.NewsHotTWZBHolder;
import com.velrodor.news.hot.NewsHotWGHolder;
import com.velrodor.news.hot.NewsHotXXLWGHolder;
import com.velrodor.news.hot.NewsHotZXDTHolder;

import app.market.PayOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.feed.FeedData;

/**
 * 热点Adapter。
 *
 */
public class NewsHotAdapter extends RecyclerView.Adapter<NewsHotBaseHolder> {

    /**
     * Combined list the RecyclerView reads: all top items followed by all flow items. It is
     * rebuilt only in updateDataList.
     */
    private List<FeedData> mDataList = new ArrayList<>();
    private List<FeedData> mTopList = new ArrayList<>();
    private List<FeedData> mFlowList = new ArrayList<>();

    /**
     * The decoration is created here and added to the given RecyclerView at once; it reads the
     * item count from the view's adapter, so it applies no offsets until an adapter is set.
     */
    public NewsHotAdapter(Context context, RecyclerView recyclerView) {
        mDecoration = new InternalDecoration(context);
        recyclerView.addItemDecoration(mDecoration);
    }

    /**
     * Must run after every change to mTopList or mFlowList, since positions and decoration indices
     * come from both. Example: a top list with codes [1, 6, 5] and 4 flow items gives 7 rows,
     * adIndex 1 and divider index 3, the first flow row.
     */
    private void updateDataList() {
        mDataList.clear();
        mDataList.addAll(mTopList);
        mDataList.addAll(mFlowList);
        // Only the first code 6 item in the top list counts; -1 means no ad, and no position
        // matches it.
        int adIndex = -1;
        for (int i = 0; i < mTopList.size(); i++) {
            if (mTopList.get(i).resultCode == 6) {
                adIndex = i;
                break;
            }
        }
        mDecoration.updateIndex(adIndex, mTopList.size());
        notifyDataSetChanged();
    }

    /**
     * Appends a page to the flow section; a null list is ignored and no refresh happens.
     */
    public void addFlowData(List<FeedData> feedDataList) {
        if (feedDataList != null) {
            addSupported(mFlowList, feedDataList);
            updateDataList();
        }
    }

    public long getEndId() {
        return 1;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only resultCode values 1 to 12 survive addSupported, and onCreateViewHolder maps each of
        // them to a holder.
        return mDataList.get(position).resultCode;
    }

    /**
     * Collects the stocks shown by the item at the given position. Types 3/10, 4/11 and 12 return
     * the nested info's own list (null if the info is missing). Type 7 merges every post's list,
     * and types 5 and 9 gather one stock per reply or attachment, skipping null entries, so those
     * three return a new, possibly empty, list. Any other type returns null.
     */
    public List<PayOrder> getStocks(int position) {
        FeedData feedData = mDataList.get(position);
        int dataType = feedData.resultCode;
        if (dataType == 3 || dataType == 10) {
            return feedData.gdInfo == null ? null : feedData.gdInfo.stocks;
        } else if (dataType == 4 || dataType == 11) {
            return feedData.rgdpInfo == null ? null : feedData.rgdpInfo.stocks;
        } else if (dataType == 12) {
            return feedData.post == null ? null : feedData.post.stocks;
        } else if (dataType == 7) {
            List<PayOrder> list = new ArrayList<>();
            List<FeedData.Post> posts = feedData.posts;
            if (posts != null) {
                for (FeedData.Post post : posts) {
                    if (post == null || post.stocks == null) {
                        continue;
                    }
                    list.addAll(post.stocks);
                }
            }
            return list;
        } else if (dataType == 5) {
            List<PayOrder> list = new ArrayList<>();
            List<FeedData.Reply> replies = feedData.replies;
            if (replies != null) {
                for (FeedData.Reply reply : replies) {
                    if (reply == null || reply.stock == null) {
                        continue;
                    }
                    list.add(reply.stock);
                }
            }
            return list;
        } else if (dataType == 9) {
            List<PayOrder> list = new ArrayList<>();
            List<FeedData.Attachment> attachments = feedData.attachments;
            if (attachments != null) {
                for (FeedData.Attachment attachment : attachments) {
                    if (attachment == null || attachment.stock == null) {
                        continue;
                    }
                    list.add(attachment.stock);
                }
            }
            return list;
        }
        return null;
    }

    /**
     * Only the top section is scanned for a code 5 item; flow items are not considered.
     */
    public boolean hasZXDT() {
        for (FeedData feedData : mTopList) {
            if (feedData != null && feedData.resultCode == 5) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks as followed every loaded item whose category id matches, across the gd, rgdp,
     * single-post and multi-post shapes, then redraws everything. TextUtils.equals treats two
     * nulls as equal, so a null catId matches items whose catId is also null.
     */
    public void onFollowSuccess(String catId) {
        for (FeedData feedData : mDataList) {
            if (feedData == null) {
                continue;
            }
            int dataType = feedData.resultCode;
            if (dataType == 3 || dataType == 10) {
                if (feedData.gdInfo != null && TextUtils.equals(catId, feedData.gdInfo.catId)) {
                    feedData.gdInfo.followed = true;
                }
            } else if (dataType == 4 || dataType == 11) {
                if (feedData.rgdpInfo != null && TextUtils.equals(catId, feedData.rgdpInfo.catId)) {
                    feedData.rgdpInfo.followed = true;
                }
            } else if (dataType == 12) {
                if (feedData.post != null && TextUtils.equals(catId, feedData.post.catId)) {
                    feedData.post.followed = true;
                }
            } else if (dataType == 7) {
                List<FeedData.Post> posts = feedData.posts;
                if (posts != null) {
                    for (FeedData.Post post : posts) {
                        if (post == null) {
                            continue;
                        }
                        if (TextUtils.equals(catId, post.catId)) {
                            post.followed = true;
                        }
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the flow section. A null list clears it, and the rebuild still runs so those rows
     * disappear.
     */
    public void setFlowData(List<FeedData> feedDataList) {
        mFlowList.clear();
        if (feedDataList != null) {
            addSupported(mFlowList, feedDataList);
        }
        updateDataList();
    }

    /**
     * Quotes are keyed by setCode and code joined with an underscore, e.g. setCode 1 and code
     * 600000 give "1_600000". A later quote with the same key replaces the earlier one. Entries
     * are never removed here, and a null or empty list leaves the view untouched.
     */
    public void setHqData(List<PayOrder> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (PayOrder hq : list) {
            mHqMap.put(hq.setCode + "_" + hq.code, hq);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the top section, which also moves the ad index and the top/flow boundary used by
     * the decoration.
     */
    public void setTopData(List<FeedData> feedDataList) {
        mTopList.clear();
        if (feedDataList != null) {
            addSupported(mTopList, feedDataList);
        }
        updateDataList();
    }

    /**
     * Keeps null entries and items whose resultCode lies in 1 to 12; all others are dropped before
     * they can reach getItemViewType.
     */
    private static void addSupported(List<FeedData> target, List<FeedData> source) {
        for (FeedData feedData : source) {
            if (feedData == null || (feedData.resultCode >= 1 && feedData.resultCode <= 12)) {
                target.add(feedData);
            }
        }
    }

    /**
     * Passed to every holder at bind time, so a holder sees all quotes received so far.
     */
    private Map<String, PayOrder> mHqMap = new HashMap<>();

    @Override
    public void onBindViewHolder(@NonNull NewsHotBaseHolder holder, int position) {
        holder.bindView(mDataList.get(position), mHqMap);
    }

    @Override
    @NonNull
    public NewsHotBaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Codes 3 and 10 share one holder class with different layouts, as do 4 and 11; codes 10
        // and 11 use the *_flow layouts.
        if (viewType == 1) {
            return new NewsHotTTKXHolder(inflater.inflate(LayoutIds.news_hot_ttkx, parent, false));
        } else if (viewType == 2) {
            return new NewsHotTWZBHolder(inflater.inflate(LayoutIds.news_hot_twzb, parent, false));
        } else if (viewType == 3) {
            return new NewsHotGDHolder(inflater.inflate(LayoutIds.news_hot_gd, parent, false), this);
        } else if (viewType == 10) {
            return new NewsHotGDHolder(inflater.inflate(LayoutIds.news_hot_gd_flow, parent, false), this);
        } else if (viewType == 4) {
            return new NewsHotRGDPHolder(inflater.inflate(LayoutIds.news_hot_rgdp, parent, false), this);
        } else if (viewType == 11) {
            return new NewsHotRGDPHolder(inflater.inflate(LayoutIds.news_hot_rgdp_flow, parent, false), this);
        } else if (viewType == 5) {
            return new NewsHotZXDTHolder(inflater.inflate(LayoutIds.news_hot_zxdt, parent, false));
        } else if (viewType == 6) {
            return new NewsHotADHolder(inflater.inflate(LayoutIds.news_hot_ad, parent, false));
        } else if (viewType == 7) {
            return new NewsHotWGHolder(inflater.inflate(LayoutIds.news_hot_wg, parent, false), this);
        } else if (viewType == 12) {
            return new NewsHotXXLWGHolder(inflater.inflate(LayoutIds.news_hot_xxlwg, parent, false), this);
        } else if (viewType == 8) {
            return new NewsHotSPZBHolder(inflater.inflate(LayoutIds.news_hot_spzb, parent, false));
        } else if (viewType == 9) {
            return new NewsHotGCHolder(inflater.inflate(LayoutIds.news_hot_gc, parent, false), this);
        }
        return null;
    }

    /**
     * Attach and detach events are passed straight to the holder.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull NewsHotBaseHolder holder) {
        holder.onViewAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull NewsHotBaseHolder holder) {
        holder.onViewDetachedFromWindow();
    }

    private InternalDecoration mDecoration;

    /**
     * Spaces rows by position. The ad row gets a full divider above and below it, and the first
     * flow row gets a divider above and a one-pixel line below. Every later row gets a one-pixel
     * line below it, and the other top rows get no spacing.
     */
    private static class InternalDecoration extends RecyclerView.ItemDecoration {

        private int mAdIndex = -1;
        private int mDividerIndex = 0;
        private int mDividerHeight;
        private int mLineHeight;

        /**
         * mDividerHeight comes from a dimension resource already converted to pixels; mLineHeight
         * is a fixed 1 pixel.
         */
        InternalDecoration(Context context) {
            mDividerHeight = context.getResources().getDimensionPixelSize(NewsDimenRes.news_hot_divider_height);
            mLineHeight = 1;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            RecyclerView.Adapter adapter = parent.getAdapter();
            if (adapter == null) {
                return;
            }
            // Rows that are GONE get no spacing from this decoration.
            if (view.getVisibility() == View.GONE) {
                return;
            }
            // The offsets set below are pixel values.
            int position = parent.getChildAdapterPosition(view);
            int leftDp = 0;
            int rightDp = 0;
            int topDp = 0;
            int bottomDp = 0;
            // Example with adIndex 1, dividerIndex 3 and 6 rows: rows 0 and 2 get nothing, and row
            // 1 gets a divider above and below. Row 3 gets a divider above and a line below, and
            // row 4 gets a line below. Row 5 would get one too, but as the last row it loses its
            // bottom.
            if (position == mAdIndex) {
                topDp = mDividerHeight;
                bottomDp = mDividerHeight;
            } else if (position == mDividerIndex) {
                topDp = mDividerHeight;
                bottomDp = mLineHeight;
            } else if (position > mDividerIndex) {
                bottomDp = mLineHeight;
            }
            // The first row never gets top space and the last row never gets bottom space,
            // overriding the cases above.
            if (position == 0) {
                topDp = 0;
            }
            if (position == adapter.getItemCount() - 1) {
                bottomDp = 0;
            }
            outRect.set(leftDp, topDp, rightDp, bottomDp);
        }

        /**
         * dividerIndex is the size of the top list, i.e. the position of the first flow item.
         */
        void updateIndex(int adIndex, int dividerIndex) {
            mAdIndex = adIndex;
            mDividerIndex = dividerIndex;
        }
    }
}
