/*
 * Shows a flash-news list for one tag at a time: a row of tab TextViews, added once as the list
 * header, picks the tag, and that tag's NewsSection list is the one that getDataCount, bindHolder
 * and the day-header decoration all read. Data is stored per tag in mDataList, keyed by label
 * value. Because of that, switching the selected index must be followed by notifyDataSetChanged.
 * Whether each row is expanded lives in mMaxLines, keyed by position. Row clicks open stock pages,
 * expand or collapse the text, or open a share popup whose choice builds a PayRequest.
 */
package com.velrodor.news.adapter;

import app.share.SharePopup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.recyclerview.UPHeaderAndFooterAdapter;
import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.news.ColorRes;
import com.velrodor.news.NewsDimenRes;
import com.velrodor.news.NewsDrawableRes;
import com.velrodor.news.NewsIdRes;
import com.velrodor.news.NewsLayoutRes;
import com.velrodor.news.NewsStrings;

import format.DateFormats;
import format.NumberFormat2;

import app.analytics.Analytics;
import app.util.QuoteColors;
import app.util.RouteLauncher;
import app.util.UiUtil;
import app.pay.PayLauncher;
import app.account.UserApi;
import ui.span.CenteredImageSpan;
import pushmodel.PayRequest;

import news.model.NewsLabel;
import news.model.NewsSection;
import news.model.SectionItem;
import news.model.StockItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新闻快讯标签列表适配器
 */
public class NewsFlashAdapter extends UPHeaderAndFooterAdapter<NewsFlashAdapter.NewsFlashViewHolder> implements View.OnClickListener {
    /**
     * Tags in tab order; mSelectedIndex indexes into this list.
     */
    private List<NewsLabel> mFlashTagList = new ArrayList<>();
    /**
     * Rows per tag, keyed by the tag's labelValue, which is what getCurrentDataList looks up; one
     * list is kept per tag, so switching tabs does not drop loaded rows.
     */
    private Map<String, List<NewsSection>> mDataList = new HashMap<>();
    /**
     * Line limit per row position; a missing entry reads as 0 and is treated as the collapsed
     * limit of 3 when binding.
     */
    private SparseIntArray mMaxLines = new SparseIntArray();

    /**
     * Starts at 0, so the first tag is selected as soon as tags arrive.
     */
    private int mSelectedIndex;
    private Context mContext;
    private TagClickListener mCallback;

    /**
     * Header view inflated once in the constructor; setFlashTagList fills its children and adds it
     * as the list header.
     */
    private HorizontalScrollView mTitleScrollView;
    private LinearLayout mTitleView;

    private SharePopup mShareDialog;

    /**
     * Also installs the day-header decoration on the RecyclerView, so each adapter instance adds
     * one decoration to the view passed in.
     */
    public NewsFlashAdapter(Context context, RecyclerView parentView, TagClickListener callback) {
        mContext = context;
        mCallback = callback;
        mTitleScrollView = (HorizontalScrollView) LayoutInflater.from(context).inflate(NewsLayoutRes.news_flash_title_view, parentView, false);
        mTitleView = mTitleScrollView.findViewById(NewsIdRes.flash_title_container);
        parentView.addItemDecoration(new TopItemDecoration(context));
    }

    /**
     * An empty or null list is ignored and the old tabs stay. The number of tabs shown is capped
     * by the child count of the inflated title container: extra tags are kept in mFlashTagList but
     * get no tab, and surplus tabs are hidden.
     */
    public void setFlashTagList(List<NewsLabel> flashTagList) {
        if (flashTagList == null || flashTagList.isEmpty()) {
            return;
        }
        mFlashTagList.clear();
        mFlashTagList.addAll(flashTagList);

        int tabCount = mTitleView.getChildCount();
        int flashTagCount = flashTagList.size();
        for (int i = 0; i < tabCount; i++) {
            TextView titleView = (TextView) mTitleView.getChildAt(i);
            titleView.setOnClickListener(this);
            // Selection is taken from mSelectedIndex, so re-setting the tags keeps the same tab
            // position highlighted.
            titleView.setSelected(i == mSelectedIndex);
            if (i < flashTagCount) {
                NewsLabel flashTag = flashTagList.get(i);
                // The tag stored on the tab is what onClick reads to find the clicked tag.
                titleView.setTag(flashTag);
                titleView.setText(flashTag.key);
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }
        // Guards against adding the tab header again when the tags are refreshed.
        if (getHeaderCount() == 0) {
            addHeaderView(mTitleScrollView);
            notifyItemInserted(0);
        }
    }

    public List<NewsSection> getDataList(String tagName) {
        return mDataList.get(tagName);
    }

    /**
     * Returns null when no tags have been set yet, which makes getCurrentDataList null and the
     * item count 0.
     */
    public NewsLabel getSelectedTag() {
        int count = mFlashTagList.size();
        return (mSelectedIndex >= 0 && mSelectedIndex < count) ? mFlashTagList.get(mSelectedIndex) : null;
    }

    /**
     * tagName must equal the tag's labelValue to show up. With more false the list is replaced and
     * all stored line limits are cleared, since positions now refer to new rows; with more true
     * the rows are appended. dataList must not be null.
     */
    public void setDataList(String tagName, List<NewsSection> dataList, boolean more) {
        List<NewsSection> updDataList = mDataList.get(tagName);
        if (updDataList == null) {
            updDataList = new ArrayList<>();
            mDataList.put(tagName, updDataList);
        }
        if (!more) {
            mMaxLines.clear();
            updDataList.clear();
        }
        updDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public int getDataCount() {
        List<NewsSection> dataList = getCurrentDataList();
        return (dataList != null) ? dataList.size() : 0;
    }

    @Override
    public NewsFlashViewHolder createHolder(ViewGroup parent, int viewType) {
        return new NewsFlashViewHolder(LayoutInflater.from(mContext).inflate(NewsLayoutRes.news_flash_item, parent, false));
    }

    @Override
    public void bindHolder(NewsFlashViewHolder holder, int position) {
        holder.bindView(position, getCurrentDataList());
    }

    /**
     * Handles tab clicks only. It selects the tab and tells the callback, then rebinds because the
     * current list depends on the selection. With no callback set, the click does nothing at all.
     */
    @Override
    public void onClick(View v) {
        if (mCallback == null) {
            return;
        }
        if (v.getTag() instanceof NewsLabel) {
            NewsLabel flashTag = (NewsLabel) v.getTag();
            // indexOf returns -1 for a tag no longer in the list; updateTitle ignores that, but
            // the callback below still fires.
            updateTitle(mFlashTagList.indexOf(flashTag));
            mCallback.onTagItemClick(flashTag);
            notifyDataSetChanged();
            if (flashTag != null) {
                Analytics.logEventWithParams("1032001", new String[]{flashTag.key});
            }
        }
    }

    private List<NewsSection> getCurrentDataList() {
        NewsLabel flashTag = getSelectedTag();
        return (flashTag != null) ? mDataList.get(flashTag.labelValue) : null;
    }

    /**
     * The popup is created on first use and then reused for every row.
     */
    private SharePopup getShareDialog() {
        if (mShareDialog == null) {
            mShareDialog = new SharePopup(mContext);
        }
        return mShareDialog;
    }

    /**
     * Moving right scrolls the new tab to the left edge. Moving left scrolls to four tabs earlier
     * so the chosen tab stays in view; for example, going from 6 to 5 scrolls to tab 1, and going
     * from 2 to 1 clamps to tab 0.
     */
    private void updateTitle(int index) {
        if (index < 0 || mSelectedIndex == index) {
            return;
        }
        final int oldIndex = mSelectedIndex;
        mSelectedIndex = index;
        int scrollIndex = (index < oldIndex) ? Math.max(index - 4, 0) : index;

        View scrollToView = null;
        int childCount = mTitleView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = mTitleView.getChildAt(i);
            // Hidden tabs are skipped, so if scrollIndex names a hidden tab, no scroll happens.
            if (child.getVisibility() != View.GONE) {
                child.setSelected(i == index);
                if (i == scrollIndex) {
                    scrollToView = child;
                }
            }
        }
        if (scrollToView != null) {
            final int left = scrollToView.getLeft();
            // Posted so the scroll runs after the current click handling; the left offset is
            // captured now.
            mTitleScrollView.post(new Runnable() {
                @Override
                public void run() {
                    mTitleScrollView.smoothScrollTo(left, 0);
                }
            });
        }
    }

    /**
     * Builds the row text as an optional level icon, a bold formatted subtitle, then the cover
     * text. A sortOrder of 1 or 2 adds the icon; any other value shows none.
     */
    @NonNull
    private SpannableString formatContent(NewsSection flash) {
        StringBuilder sb = new StringBuilder();
        Drawable flagDrawable = null;
        if (flash.sortOrder == 1) {
            flagDrawable = ContextCompat.getDrawable(mContext, NewsDrawableRes.news_flash_level_one_icon);
        } else if (flash.sortOrder == 2) {
            flagDrawable = ContextCompat.getDrawable(mContext, NewsDrawableRes.news_flash_level_two_icon);
        }
        // A one-character placeholder is added so the image span has a character to replace at
        // index 0.
        if (flagDrawable != null) {
            // 占位
            sb.append("0");
        }
        // The subtitle starts after the placeholder. For example, with an icon and a 5-character
        // formatted title, the bold range is 1 to 6.
        int start = sb.length();
        String title = null;
        if (!TextUtils.isEmpty(flash.subtitle)) {
            title = mContext.getString(NewsStrings.news_flash_title_format, flash.subtitle);
            sb.append(title);
        }
        String cover = flash.cover;
        // 防止flash.cover为空
        if (cover != null) {
            sb.append(cover);
        }
        SpannableString spannableStr = new SpannableString(sb);
        if (flagDrawable != null) {
            // An image span needs bounds to draw; the intrinsic size is used.
            flagDrawable.setBounds(0, 0, flagDrawable.getIntrinsicWidth(), flagDrawable.getIntrinsicHeight());
            spannableStr.setSpan(new CenteredImageSpan(flagDrawable), 0, "0".length(), 1);
        }
        if (title != null) {
            spannableStr.setSpan(new StyleSpan(Typeface.BOLD), start, start + title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStr;
    }

    /**
     * A null section hides the view and clears its tag, so a recycled view does not keep the
     * previous row's click target.
     */
    private void setTagView(TextView tagView, SectionItem sectionItem) {
        if (sectionItem != null) {
            tagView.setTag(sectionItem);
            tagView.setText(sectionItem.name);
            tagView.setVisibility(View.VISIBLE);
        } else {
            tagView.setTag(null);
            tagView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows "name rate" coloured by the sign of rawRate, with an up, down or equal icon. A rank of
     * 3 shows "--" instead of the percentage.
     */
    private void setStockView(TextView stockView, StockItem stock) {
        if (stock == null) {
            stockView.setVisibility(View.GONE);
            return;
        }
        stockView.setVisibility(View.VISIBLE);
        StringBuilder sb = new StringBuilder(stock.name);
        sb.append(" ");
        if (stock.rank == 3) {
            sb.append("--");
        } else {
            sb.append(NumberFormat2.formatPercent(stock.changeRate, true));
        }
        stockView.setTag(stock);
        stockView.setText(sb);
        stockView.setTextColor(QuoteColors.getChangeColor(mContext, stock.rawRate));
        if (stock.rawRate > 0.0) {
            stockView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, NewsDrawableRes.news_stock_rise_icon), null, null, null);
        } else if (stock.rawRate < 0.0) {
            stockView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, NewsDrawableRes.news_stock_fall_icon), null, null, null);
        } else {
            stockView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, NewsDrawableRes.news_stock_equal_icon), null, null, null);
        }
        stockView.setCompoundDrawablePadding(mContext.getResources().getDimensionPixelOffset(NewsDimenRes.news_flash_stock_drawable_padding));
    }

    /**
     * Implemented by the host to load or show data for the tag chosen in the tab row.
     */
    public interface TagClickListener {
        void onTagItemClick(NewsLabel flashTag);
    }

    /**
     * 播报flash ViewHolder
     */
    class NewsFlashViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, SharePopup.ItemClickListener {
        private TextView mTimeView;
        private TextView mContentView;

        private TextView mStockOneView, mStockTwoView;
        private TextView mTagOneView, mTagTwoView, mTagThreeView;

        private View mCommentGroup;
        private TextView mCommentView;

        /**
         * Every clickable child uses this holder as its listener, and onClick tells them apart by
         * view id.
         */
        NewsFlashViewHolder(View itemView) {
            super(itemView);
            mTimeView = itemView.findViewById(NewsIdRes.flash_time);
            mContentView = itemView.findViewById(NewsIdRes.flash_content);
            mStockOneView = itemView.findViewById(NewsIdRes.flash_stock_one);
            mStockTwoView = itemView.findViewById(NewsIdRes.flash_stock_two);
            mTagOneView = itemView.findViewById(NewsIdRes.flash_tag_one);
            mTagTwoView = itemView.findViewById(NewsIdRes.flash_tag_two);
            mTagThreeView = itemView.findViewById(NewsIdRes.flash_tag_three);
            mCommentGroup = itemView.findViewById(NewsIdRes.flash_comment_group);
            mCommentView = itemView.findViewById(NewsIdRes.flash_comment);

            mContentView.setOnClickListener(this);
            mStockOneView.setOnClickListener(this);
            mStockTwoView.setOnClickListener(this);
            mTagOneView.setOnClickListener(this);
            mTagTwoView.setOnClickListener(this);
            mTagThreeView.setOnClickListener(this);

            itemView.findViewById(NewsIdRes.flash_share).setOnClickListener(this);
        }

        /**
         * Does nothing for a position past the current list, for example during a rebind after a
         * tag switch.
         */
        void bindView(int position, List<NewsSection> dataList) {
            if (dataList == null || position >= dataList.size()) {
                return;
            }
            // 设置标签
            NewsSection flash = dataList.get(position);
            // The row's NewsSection is kept on itemView so the share handler can read the link
            // later.
            itemView.setTag(flash);

            mTimeView.setText(DateFormats.formatTime(flash.timestamp));

            // The stored limit makes a recycled view show the right expanded or collapsed state
            // for this position.
            int maxLines = mMaxLines.get(position);
            if (maxLines <= 0) {
                maxLines = 3;
            }
            mContentView.setMaxLines(maxLines);

            mContentView.setText(formatContent(flash));
            // The position tag is what the content click uses to toggle the limit for this row.
            mContentView.setTag(position);

            // At most two stocks and three sections are shown; missing or null lists hide the
            // extra views.
            int stockCount = flash.stocks != null ? flash.stocks.size() : 0;
            setStockView(mStockOneView, stockCount > 0 ? flash.stocks.get(0) : null);
            setStockView(mStockTwoView, stockCount > 1 ? flash.stocks.get(1) : null);

            int labelCount = flash.sections != null ? flash.sections.size() : 0;
            setTagView(mTagOneView, labelCount > 0 ? flash.sections.get(0) : null);
            setTagView(mTagTwoView, labelCount > 1 ? flash.sections.get(1) : null);
            setTagView(mTagThreeView, labelCount > 2 ? flash.sections.get(2) : null);

            if (TextUtils.isEmpty(flash.sectionType)) {
                mCommentGroup.setVisibility(View.GONE);
            } else {
                mCommentView.setText(flash.sectionType);
                mCommentGroup.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            final int id = v.getId();
            if (id == NewsIdRes.flash_share) {
                // Assumes the adapter's Context is an Activity; any other Context fails this cast.
                getShareDialog().show((Activity) mContext, this);
                Analytics.onPageStart("1014064");
            } else if (id == NewsIdRes.flash_stock_one || id == NewsIdRes.flash_stock_two) {
                StockItem stock = (StockItem) v.getTag();
                if (stock == null) {
                    return;
                }
                RouteLauncher.openSingleStock(mContext, stock.market, stock.code);
            } else if (id == NewsIdRes.flash_content) {
                if (v.getTag() == null) {
                    return;
                }
                int position = (int) v.getTag();
                // Toggles between 3 lines and unlimited. A row never toggled has no entry (read as
                // 0), so its first tap expands it.
                if (mMaxLines.get(position) > 3) {
                    mContentView.setMaxLines(3);
                    mMaxLines.put(position, 3);
                } else {
                    mContentView.setMaxLines(Integer.MAX_VALUE);
                    mMaxLines.put(position, Integer.MAX_VALUE);
                }
            } else if (id == NewsIdRes.flash_tag_one || id == NewsIdRes.flash_tag_two || id == NewsIdRes.flash_tag_three) {
                SectionItem sectionItem = (SectionItem) v.getTag();
                if (sectionItem == null) {
                    return;
                }
                RouteLauncher.openSingleStock(mContext, sectionItem.type, sectionItem.value);
            }
        }

        @Override
        public void onItemClick(SharePopup dialog, int item) {
            if (itemView.getTag() == null) {
                dialog.dismiss();
                return;
            }
            if (UserApi.getCurrentUser(mContext) == null) {
                RouteLauncher.openLogin(mContext);
                return;
            }

            NewsSection flash = (NewsSection) itemView.getTag();
            PayRequest request;
            // 类型1以小程序形式分享
            if (item == 1) {
                request = new PayRequest(3);
                request.title = mContext.getString(NewsStrings.news_flash_share_title);
                request.webUrl = "https://www.newsapp.example";
                request.link = flash.link;
                request.miniProgramId = "MINI_PROGRAM_ID_PLACEHOLDER";
                request.miniProgramPath = "pages/newsFlash/newsFlash";
            } else {
                request = new PayRequest(2);
                request.text = flash.link;
            }
            PayLauncher.submitPayRequest(mContext, item, request, new PayLauncher.PayResultListener() {
                @Override
                public void onStart(int type) {
                }

                @Override
                public void onError(int type) {
                    // A toast is shown only when the target app is not available on the device;
                    // other errors are silent.
                    if (type == 1 || type == 2) {
                        if (!PayLauncher.isWechatAvailable(mContext)) {
                            ToastUtils.makeText(mContext, NewsStrings.news_wechat_not_installed, Toast.LENGTH_SHORT).show();
                        }
                    } else if (type == 0) {
                        if (!PayLauncher.isAlipayAvailable(mContext)) {
                            ToastUtils.makeText(mContext, NewsStrings.news_alipay_not_installed, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onComplete(int action) {
                }
            });
            // Dismissed right after submitting, without waiting for the result callbacks.
            dialog.dismiss();
        }
    }

    /**
     * 时间分组顶部
     */
    private class TopItemDecoration extends RecyclerView.ItemDecoration {
        private int mTopHeight;
        /**
         * Width of the header's label area; the date text is centered horizontally at half of it.
         */
        private int mTopWidth;

        private Paint mPaint;
        private int mBgColor;
        private int mLineColor;
        private Paint mTextPaint;

        TopItemDecoration(Context context) {
            mTopHeight = context.getResources().getDimensionPixelOffset(NewsDimenRes.news_flash_group_height);
            mTopWidth = context.getResources().getDimensionPixelOffset(NewsDimenRes.news_flash_group_width);
            mBgColor = ContextCompat.getColor(context, ColorRes.news_flash_group_bg);
            mLineColor = ContextCompat.getColor(context, ColorRes.news_flash_group_line);

            mTextPaint = new Paint();
            mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            mTextPaint.setTextSize(context.getResources().getDimensionPixelSize(NewsDimenRes.news_flash_group_text_size));
            mTextPaint.setColor(ContextCompat.getColor(context, ColorRes.news_flash_group_text));
            mTextPaint.setTextAlign(Paint.Align.CENTER);

            mPaint = new Paint();
            mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        }

        /**
         * Adapter positions include the tab header, so it is subtracted before asking whether this
         * row starts a new day; the space reserved here is where onDrawOver paints the header.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view) - getHeaderCount();
            if (isFirstInGroup(position)) {
                outRect.top = mTopHeight;
            }
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
            int headerCount = getHeaderCount();
            // The count is bounded by both the RecyclerView state and the current list, so the
            // next-row lookup never reads past either.
            int realItemCount = Math.min(state.getItemCount(), getDataCount());
            int childCount = parent.getChildCount();
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();
            float top;
            // Starts at 0, so the first visible data row is compared against time 0; after that, a
            // header is drawn only where the day changes.
            long currentTime = 0L;
            List<NewsSection> dataList = getCurrentDataList();
            if (dataList == null) {
                return;
            }
            for (int i = 0; i < childCount; i++) {
                View childView = parent.getChildAt(i);
                int adapterPosition = parent.getChildAdapterPosition(childView) - headerCount;
                if (adapterPosition < 0) {
                    continue;
                }
                if (!DateFormats.isSameDay(currentTime, dataList.get(adapterPosition).timestamp)) {
                    currentTime = dataList.get(adapterPosition).timestamp;
                    // Clamping to mTopHeight keeps the header pinned at the top while its row has
                    // scrolled above the top.
                    top = Math.max(mTopHeight, childView.getTop());
                    // 下一项不同日时，头部随本项底部上移
                    int nextIndex = adapterPosition + 1;
                    if (nextIndex < realItemCount
                            && !DateFormats.isSameDay(currentTime, dataList.get(nextIndex).timestamp)) {
                        // Example: mTopHeight 40, row top -100 and bottom 20 gives top = max(40,
                        // -100) = 40, then min(20, 40) = 20, so the header is drawn from -20 to 20
                        // and slides off with the row.
                        top = Math.min(childView.getBottom(), top);
                    }
                    mPaint.setStrokeWidth(1f);

                    mPaint.setColor(mBgColor);
                    c.drawRect(left, top - mTopHeight, right, top, mPaint);

                    mPaint.setColor(mLineColor);
                    c.drawLine(0, top - mTopHeight, right, top - mTopHeight, mPaint);
                    c.drawLine(0, top, right, top, mPaint);

                    Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
                    // Centers the text vertically in the header band. Example: height 40, font top
                    // -20 and bottom 5 give a text height of 25, so offset = 7.5 + 5 = 12.5 and
                    // the baseline sits 12.5 above the bottom edge.
                    float offset = (mTopHeight - (fontMetrics.bottom - fontMetrics.top)) / 2 + fontMetrics.bottom;
                    float textPaintY = top - offset;
                    String time;
                    if (DateFormats.isSameDay(currentTime, System.currentTimeMillis())) {
                        time = mContext.getString(NewsStrings.news_flash_today);
                    } else {
                        time = UiUtil.formatDateTime(currentTime, false);
                    }
                    c.drawText(time, mTopWidth / 2, textPaintY, mTextPaint);
                }
            }
        }

        /**
         * Position 0 always starts a group. Negative positions (the tab header, or a detached
         * view) never do. Other positions start a group when their day differs from the previous
         * row's day.
         */
        private boolean isFirstInGroup(int pos) {
            if (pos == 0) {
                return true;
            } else if (pos > 0) {
                List<NewsSection> dataList = getCurrentDataList();
                long prevTime = dataList.get(pos - 1).timestamp;
                long currentTime = dataList.get(pos).timestamp;
                return !DateFormats.isSameDay(prevTime, currentTime);
            }
            return false;
        }
    }
}
