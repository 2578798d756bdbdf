/*
 * Binds one news-list row in a RecyclerView from a NewsItem. bindView first checks the item's
 * numeric newsType against a fixed allow-list and collapses the row when the type is not listed.
 * Otherwise it runs a fixed sequence of setters for background, tagged title, summary, type
 * badges, avatar, images, VIP marker, source, relative time, read/like/share counts and up to two
 * stock chips. Child views are looked up once in the constructor and may be null for layouts that
 * omit them, so most setters return early when the view they anchor on is missing. Row, like and
 * share clicks go to the shared RecommCallback, while stock chips open a stock page through their
 * own listener using the StockItem stored as the view tag.
 */
package com.velrodor.news.recomm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.widget.TextDrawableBuilder;
import com.velrodor.common.widget.UPNewsTagView;
import com.velrodor.news.ColorRes;
import com.velrodor.news.NewsDimenRes;
import com.velrodor.news.NewsDrawableRes;
import com.velrodor.news.NewsIdRes;
import com.velrodor.news.NewsStrings;

import format.MathUtil;
import format.NumberFormat2;

import app.account.UserApi;
import app.util.QuoteColors;
import app.util.RouteLauncher;
import app.util.UiUtil;

import news.model.NewsItem;
import news.model.PriceRange;
import news.model.StockItem;
import news.model.TagItem;

import ui.span.CenteredImageSpan;

import image.ImageLoader;

import java.util.List;
import java.util.Set;

/**
 * 首页新闻列表ViewHolder定义类
 */
public class RecommViewHolder extends RecyclerView.ViewHolder {

    /**
     * Used for resources, colours, strings, image loading and route launching in every setter.
     */
    final Context mContext;

    /**
     * 点击回调接口
     */
    RecommCallback mCallback;

    /**
     * Plain title text, or a drawable tag badge followed by the title, depending on the item's
     * tags.
     */
    TextView titleView;
    private TextView summaryView;
    private View summaryViewGroup;
    ImageView avatarView;
    TextView sourceView;
    private View vipView;
    private TextView timeView;

    /**
     * Shows the item's heat value; its presence also decides whether setReadLikeShareView runs at
     * all.
     */
    private TextView readNumView;

    // 与互动相关的UI
    private TextView likeView;
    private TextView shareView;
    private View shareViewGroup;
    private ImageView likeImageView;

    /**
     * Two badge slots filled in order by setTypeView; when both are taken, later candidate badges
     * are dropped.
     */
    private TextView[] typeView;
    private View imageThreeGroup;
    /**
     * Three slots of the image strip, matched by index to the first three image URLs.
     */
    private ImageView[] imageThreeViews;
    private ImageView summaryImageView;

    private View stockViewGroup;
    /**
     * Two stock chips; stocks beyond the second are never shown.
     */
    private TextView[] stockViews;
    /**
     * Price-range line, shown only in the single-stock case checked in setStockViews.
     */
    private TextView priceView;

    /**
     * Bottom bar holding the interaction controls; subclasses can reach it and setBackground
     * recolours it.
     */
    protected View bottomViewGroup;

    /**
     * Looks up every child view once; when the layout has a bottom bar it must also contain the
     * like, like-image and share views, because their listeners are set without further null
     * checks.
     */
    public RecommViewHolder(final Context context, View itemView, RecommCallback callback) {
        super(itemView);
        mContext = context;

        mCallback = callback;

        titleView = (TextView) itemView.findViewById(NewsIdRes.title);
        summaryView = (TextView) itemView.findViewById(NewsIdRes.summary);
        summaryViewGroup = itemView.findViewById(NewsIdRes.summaryGroup);
        avatarView = (ImageView) itemView.findViewById(NewsIdRes.avatar);
        sourceView = (TextView) itemView.findViewById(NewsIdRes.source);
        vipView = itemView.findViewById(NewsIdRes.vip);
        timeView = (TextView) itemView.findViewById(NewsIdRes.time);

        bottomViewGroup = itemView.findViewById(NewsIdRes.bottomGroup);
        readNumView = (TextView) itemView.findViewById(NewsIdRes.readNum);
        // 与互动相关的UI
        likeImageView = (ImageView) itemView.findViewById(NewsIdRes.likeImage);
        likeView = (TextView) itemView.findViewById(NewsIdRes.like);
        shareView = (TextView) itemView.findViewById(NewsIdRes.share);
        shareViewGroup = itemView.findViewById(NewsIdRes.shareGroup);

        // Either slot can be null if the layout lacks it, but setTypeView only tests the first, so
        // a layout with type1 must also have type2.
        typeView = new TextView[]{(TextView) itemView.findViewById(NewsIdRes.type1), (TextView) itemView.findViewById(NewsIdRes.type2)};

        if (bottomViewGroup != null) {
            likeView.setOnClickListener(mCallback);
            likeImageView.setOnClickListener(mCallback);
            shareView.setOnClickListener(mCallback);
        }

        imageThreeGroup = itemView.findViewById(NewsIdRes.imageThreeGroup);
        imageThreeViews = new ImageView[]{
                (ImageView) itemView.findViewById(NewsIdRes.image1),
                (ImageView) itemView.findViewById(NewsIdRes.image2),
                (ImageView) itemView.findViewById(NewsIdRes.image3)

        };
        summaryImageView = itemView.findViewById(NewsIdRes.summaryImage);

        stockViewGroup = itemView.findViewById(NewsIdRes.stockGroup);
        stockViews = new TextView[]{
                (TextView) itemView.findViewById(NewsIdRes.stock1),
                (TextView) itemView.findViewById(NewsIdRes.stock2)
        };
        priceView = itemView.findViewById(NewsIdRes.price);

        // The whole row reports to the same callback as the like and share controls; the callback
        // tells them apart by the clicked view.
        itemView.setOnClickListener(mCallback);
    }

    /**
     * These colour and size getters resolve resources from the given context on each call rather
     * than caching them.
     */
    protected static int getReadTextColor(Context context) {
        return ContextCompat.getColor(context, ColorRes.readText);
    }

    protected static int getSummaryUnReadTextColor(Context context) {
        return ContextCompat.getColor(context, ColorRes.summaryUnreadText);
    }

    private static int getTagTextSize(Context context) {
        return context.getResources().getDimensionPixelSize(NewsDimenRes.tagTextSize);
    }

    protected static int getTitleTextColor(Context context) {
        return ContextCompat.getColor(context, ColorRes.titleText);
    }

    /**
     * Allow-list of renderable newsType values; any other value, for example 3, 4, 5, 9, 11 or 23,
     * makes bindView collapse the row to zero height and skip every setter.
     */
    private boolean isSupportType(NewsItem item) {
        return item.newsType == 0 || item.newsType == 1 || item.newsType == 2 || item.newsType == 12 ||
                item.newsType == 6 || item.newsType == 7 || item.newsType == 8 || item.newsType == 10 ||
                item.newsType == 13 || item.newsType == 14 || item.newsType == 15 || item.newsType == 16 ||
                item.newsType == 17 || item.newsType == 18 || item.newsType == 19 || item.newsType == 20 ||
                item.newsType == 21 || item.newsType == 22 || item.newsType == 100;
    }

    /**
     * A null or empty avatar URL hides the view; otherwise the image loads as RGB_565 (no alpha
     * channel) with the same placeholder for loading and for errors.
     */
    private void setAvatarView(NewsItem item) {
        if (avatarView == null) {
            return;
        }
        if (TextUtils.isEmpty(item.avatar)) {
            avatarView.setVisibility(View.GONE);
        } else {
            avatarView.setVisibility(View.VISIBLE);
            ImageLoader.load(mContext, item.avatar).config(Bitmap.Config.RGB_565)
                    .placeholder(NewsDrawableRes.avatarPlaceholder).error(NewsDrawableRes.avatarPlaceholder).into(avatarView);
        }
    }

    /**
     * imageUrls must be non-null because its size is read directly; three or more URLs show the
     * three-image strip, one or two show a single image only if there is summary text, and
     * anything else hides both, e.g. two URLs with an empty summary show no image.
     */
    private void setImageViews(NewsItem item) {
        if (imageThreeGroup == null || summaryImageView == null) {
            return;
        }
        int count = item.imageUrls.size();
        if (count >= 3) {
            imageThreeGroup.setVisibility(View.VISIBLE);
            summaryImageView.setVisibility(View.GONE);
            for (int i = 0; i < imageThreeViews.length; i++) {
                // Each slot is decided separately, so an empty URL among the first three hides
                // only that slot while the others still load.
                String firstImageUrl = i < count ? item.imageUrls.get(i) : null;
                if (TextUtils.isEmpty(firstImageUrl)) {
                    imageThreeViews[i].setVisibility(View.GONE);
                } else {
                    imageThreeViews[i].setVisibility(View.VISIBLE);
                    ImageLoader.load(mContext, firstImageUrl)
                            .config(Bitmap.Config.RGB_565)
                            .placeholder(NewsDrawableRes.imagePlaceholder)
                            .error(NewsDrawableRes.imagePlaceholder)
                            .into(imageThreeViews[i]);
                }
            }
        } else if (count > 0 && !TextUtils.isEmpty(item.summary)) {
            // The strip is hidden explicitly because a recycled holder may still show it from a
            // previous item.
            imageThreeGroup.setVisibility(View.GONE);
            summaryImageView.setVisibility(View.VISIBLE);
            ImageLoader.load(mContext, item.firstImageUrl())
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(NewsDrawableRes.imagePlaceholder)
                    .error(NewsDrawableRes.imagePlaceholder)
                    .into(summaryImageView);
        } else {
            imageThreeGroup.setVisibility(View.GONE);
            summaryImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds "name change" text: the formatted changeRate is shown unless rank is 3 or the stock
     * is delisted with a zero rawRate, which shows the delisted string instead; e.g. delisted with
     * rawRate 0.02 still shows the percentage, delisted with rawRate 0 shows the label.
     */
    private void setStockView(TextView view, StockItem stockItem) {
        StringBuilder textBuilder = new StringBuilder(stockItem.name);
        textBuilder.append(" ");
        if (stockItem.rank != 3 && (!stockItem.delisted || !MathUtil.isZero(stockItem.rawRate))) {
            textBuilder.append(NumberFormat2.formatPercent(stockItem.changeRate, true));
        } else {
            textBuilder.append(mContext.getString(NewsStrings.stockDelisted));
        }
        // The click listener reads this tag to know which stock to open.
        view.setTag(stockItem);
        view.setText(textBuilder);
        // Colour and arrow follow the sign of rawRate, not changeRate: positive gives the up
        // arrow, negative the down arrow, zero the flat one.
        view.setTextColor(QuoteColors.getChangeColor(mContext, stockItem.rawRate));
        if (stockItem.rawRate > 0) {
            view.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, NewsDrawableRes.stockUp), null, null, null);
        } else if (stockItem.rawRate < 0) {
            view.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, NewsDrawableRes.stockDown), null, null, null);
        } else {
            view.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, NewsDrawableRes.stockFlat), null, null, null);
        }
        view.setCompoundDrawablePadding(mContext.getResources().getDimensionPixelOffset(NewsDimenRes.stockDrawablePadding));
    }

    /**
     * Resets every stock-related view on each bind so a recycled row shows no leftovers; the price
     * view is hidden first and re-shown only when its condition holds, and a layout with a stock
     * group must also contain the price view.
     */
    private void setStockViews(NewsItem item) {
        if (stockViewGroup == null) {
            return;
        }
        int stockCount = item.stocks != null ? item.stocks.size() : 0;
        stockViewGroup.setVisibility(stockCount == 0 ? View.GONE : View.VISIBLE);
        priceView.setVisibility(View.GONE);
        if (stockCount > 0) {
            setStockView(stockViews[0], item.stocks.get(0));
            stockViews[0].setVisibility(View.VISIBLE);
            stockViews[0].setOnClickListener(mStockClickListener);
        } else {
            stockViews[0].setVisibility(View.GONE);
        }
        if (stockCount > 1) {
            setStockView(stockViews[1], item.stocks.get(1));
            stockViews[1].setVisibility(View.VISIBLE);
            stockViews[1].setOnClickListener(mStockClickListener);
        } else {
            stockViews[1].setVisibility(View.GONE);
        }
        // The price line needs newsType 2, exactly one stock, and a non-zero high price; equal low
        // and high prices show a single value, otherwise the text is low~high, and the result is
        // wrapped in the priceRange string.
        if (item.newsType == 2 && stockCount == 1 && item.priceRange != null && !MathUtil.isZero(item.priceRange.highPrice)) {
            String priceText = NumberFormat2.formatDecimal(item.priceRange.lowPrice, 2);
            if (!MathUtil.isEqual(item.priceRange.lowPrice, item.priceRange.highPrice)) {
                priceText += "~" + NumberFormat2.formatDecimal(item.priceRange.highPrice, 2);
            }
            priceView.setText(mContext.getString(NewsStrings.priceRange, priceText));
            priceView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Shared by both chips; a chip without a StockItem tag does nothing on click.
     */
    private View.OnClickListener mStockClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            StockItem stockItem = (StockItem) v.getTag();
            if (stockItem != null) {
                RouteLauncher.openSingleStock(mContext, stockItem.market, stockItem.code);
            }
        }
    };

    /**
     * The summary group follows whether the summary text is empty; the line limit is 2 when the
     * three-image strip is shown (three or more URLs, the same threshold as setImageViews) and 3
     * otherwise, while type 8 leaves the limit untouched.
     */
    private void setSummaryView(NewsItem item, Set<String> hasReadNewsIds) {
        if (summaryViewGroup != null) {
            summaryViewGroup.setVisibility(TextUtils.isEmpty(item.summary) ? View.GONE : View.VISIBLE);
        }
        if (summaryView == null) {
            return;
        }
        summaryView.setText(item.summary);
        if (item.newsType != 8) {
            if (item.imageUrls.size() >= 3) {
                summaryView.setMaxLines(2);
            } else {
                summaryView.setMaxLines(3);
            }
        }
        // Read state is looked up by newsId in the caller's set, giving read items the dimmer read
        // colour.
        summaryView.setTextColor(hasReadNewsIds.contains(item.newsId) ? getReadTextColor(mContext) : getSummaryUnReadTextColor(mContext));
    }

    /**
     * Picks tag type and values from item.tags before asking UPNewsTagView for badge text and
     * colour; with no tags the request is type 0 with both values 3, and an empty returned text
     * leaves the title unbadged.
     */
    private void setTitleView(NewsItem item, Set<String> hasReadNewsIds) {
        if (titleView == null) {
            return;
        }
        int tagType = 0;
        int tagValue1 = 3, tagValue2 = 3;
        if (item.tags != null) {
            int levelValue = 3;
            // Trace: tags [(2,5),(3,7)] give tagType 2, value1 5, value2 7; [(1,4)] gives tagType
            // 1 and value1 4 immediately; [(1,3)] sets nothing else, so tagType stays 0 and value1
            // falls back to levelValue 3.
            for (TagItem tag : item.tags) {
                if (tag.type == 1) {
                    tagValue1 = tag.value;
                    // A type-1 tag whose value is 3 does not stop the loop; it falls through to
                    // the type checks below and is skipped by continue.
                    if (tagValue1 != 3) {
                        tagType = 1;
                        break;
                    }
                }

                if (tag.type == 2) {
                    levelValue = tag.value;
                } else if (tag.type == 3) {
                    tagValue2 = tag.value;
                } else {
                    continue;
                }
                tagType = 2;
            }
            // 类型1的标签值不为3时直接使用，否则取类型2的标签值
            if (tagType != 1) {
                tagValue1 = levelValue;
            }
        }
        UPNewsTagView.TagInfo2 t = UPNewsTagView.getTagInfo(mContext, tagType, tagValue1, tagValue2, true);
        if (TextUtils.isEmpty(t.text)) {
            titleView.setText(item.title);
        } else {
            // White text on a rectangle in the tag colour; setBounds gives the drawable its
            // intrinsic size so the span has a size to draw at.
            TextDrawableBuilder dr = TextDrawableBuilder.builder().beginConfig().fontSize(getTagTextSize(mContext)).textColor(Color.WHITE).endConfig().buildRect(t.text, t.color);
            dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
            // The leading "0" is a placeholder character that the image span covers over [0,1),
            // and the space separates the badge from the title.
            String text = "0 " + item.title;
            SpannableString spannableString = new SpannableString(text);
            CenteredImageSpan imageSpan = new CenteredImageSpan(dr);
            spannableString.setSpan(imageSpan, 0, 1, 1);
            titleView.setText(spannableString);
        }

        titleView.setTextColor(hasReadNewsIds.contains(item.newsId) ? getReadTextColor(mContext) : getTitleTextColor(mContext));
    }

    /**
     * Chooses a source label by newsType in this order, so isLiveSource is tested before type 7
     * and wins for a live type-7 item; types 17 and 20 use item.introduction, which produces no
     * badge when empty.
     */
    private void setTypeView(NewsItem item) {
        if (typeView[0] == null) {
            return;
        }
        String sourceText = null;
        if (item.newsType == 1) {
            sourceText = mContext.getString(NewsStrings.typePlate);
        } else if (item.newsType == 2) {
            sourceText = mContext.getString(NewsStrings.typeReport);
        } else if (item.newsType == 6) {
            sourceText = mContext.getString(NewsStrings.typeSubject);
        } else if (item.newsType == 8) {
            sourceText = mContext.getString(NewsStrings.typeColumn);
        } else if (item.isLiveSource()) {
            sourceText = mContext.getString(NewsStrings.typeLive);
        } else if (item.newsType == 7) {
            sourceText = mContext.getString(NewsStrings.typePlateSubject);
        } else if (item.newsType == 17 || item.newsType == 20) {
            sourceText = item.introduction;
        }

        // Badges fill slots in order: heat-limited, then long-article or video, then the source
        // label; e.g. a heat-limited type-20 item fills both slots and its introduction is
        // dropped.
        int index = 0;
        if (item.isHeatLimited()) {
            typeView[index].setText(NewsStrings.tagHeatLimited);
            typeView[index].setVisibility(View.VISIBLE);
            setTypeViewStyle(typeView[index], ColorRes.heatLimitedTag);
            index++;
        }
        if (item.newsType == 20) {
            typeView[index].setText(NewsStrings.tagLongArticle);
            typeView[index].setVisibility(View.VISIBLE);
            setTypeViewStyle(typeView[index], ColorRes.longArticleTag);
            index++;
        } else if (item.isVideoSource()) {
            typeView[index].setText(NewsStrings.tagVideo);
            typeView[index].setVisibility(View.VISIBLE);
            setTypeViewStyle(typeView[index], ColorRes.typeTag);
            index++;
        }
        if (!TextUtils.isEmpty(sourceText) && index < typeView.length) {
            typeView[index].setText(sourceText);
            typeView[index].setVisibility(View.VISIBLE);
            setTypeViewStyle(typeView[index], ColorRes.typeTag);
            index++;
        }
        // Remaining slots are hidden so a recycled row does not keep badges from an earlier item.
        for (; index < typeView.length; index++) {
            typeView[index].setVisibility(View.GONE);
        }
    }

    /**
     * Sets the text colour and, for GradientDrawable backgrounds, a 1-pixel stroke in the same
     * colour; mutate() stops the change from reaching other views that share the same background
     * drawable state.
     */
    private void setTypeViewStyle(TextView view, int colorRes) {
        int color = ContextCompat.getColor(mContext, colorRes);
        view.setTextColor(color);
        Drawable drawable = view.getBackground();
        if (drawable != null) {
            drawable = drawable.mutate();
        }
        if (drawable instanceof GradientDrawable) {
            GradientDrawable gd = (GradientDrawable) drawable;
            gd.setStroke(1, color);
        }
    }

    /**
     * The VIP marker shows only for newsType 19.
     */
    private void setVipView(NewsItem newsItem) {
        if (vipView == null) {
            return;
        }
        if (newsItem.newsType == 19) {
            vipView.setVisibility(View.VISIBLE);
        } else {
            vipView.setVisibility(View.GONE);
        }
    }

    /**
     * setVisible runs before the support check returns so an unsupported row is collapsed and a
     * previously collapsed holder is restored when reused for a supported item.
     */
    public void bindView(NewsItem item, Set<String> hasReadNewsIds, Set<String> hasLikeIds) {
        boolean isSupport = isSupportType(item);

        setVisible(isSupport);

        if (!isSupport) {
            return;
        }

        setBackground(item);
        setTitleView(item, hasReadNewsIds);

        setSummaryView(item, hasReadNewsIds);

        setTypeView(item);

        setAvatarView(item);
        setImageViews(item);
        setVipView(item);
        setSourceView(item);
        // Timestamp in seconds becomes milliseconds; the long literal keeps the product in long
        // arithmetic, e.g. 1,700,000,000 becomes 1,700,000,000,000.
        setTimeView(timeView, item.timestamp * 1000L);

        // Normal binding redraws the interaction bar without playing the like animation.
        setReadLikeShareView(item, hasLikeIds, false);

        setStockViews(item);
    }

    /**
     * Returns the item stored by setTag, or null if none was stored.
     */
    public NewsItem getTag() {
        return (NewsItem) itemView.getTag();
    }

    /**
     * With no current user it opens the login screen and returns false, so the caller should stop
     * the action.
     */
    public boolean isLogin() {
        if (UserApi.getCurrentUser(mContext) == null) {
            RouteLauncher.openLogin(mContext);
            return false;
        }
        return true;
    }

    /**
     * Empty lifecycle hooks; subclasses can override them to react to attach, detach and recycle.
     */
    public void onViewAttachedToWindow() {

    }

    public void onViewDetachedFromWindow() {

    }

    public void onViewRecycled() {

    }

    /**
     * newsType 10 leaves the row and bottom-bar backgrounds as they are; displayStyle 3 uses the
     * pdf background pair, every other style the default pair, and row and bottom bar always
     * change together.
     */
    void setBackground(NewsItem item) {
        if (item.newsType == 10) {
            return;
        }
        if (item.displayStyle == 3) {
            itemView.setBackgroundResource(NewsDrawableRes.pdfItemBackground);
            if (bottomViewGroup != null) {
                bottomViewGroup.setBackgroundColor(ContextCompat.getColor(mContext, ColorRes.pdfBottomBackground));
            }
        } else {
            itemView.setBackgroundResource(NewsDrawableRes.itemBackground);
            if (bottomViewGroup != null) {
                bottomViewGroup.setBackgroundColor(ContextCompat.getColor(mContext, ColorRes.bottomBackground));
            }
        }
    }


    /**
     * Only readNumView is checked, so a layout with it must also have the like, like-image, share
     * and share-group views; like state comes from hasLikeIds by newsId.
     */
    public void setReadLikeShareView(NewsItem item, Set<String> hasLikeIds, boolean animation) {
        if (readNumView == null) {
            return;
        }
        readNumView.setText(String.valueOf(item.heat));
        // 与互动相关的
        // 点赞 是否已经点赞
        if (hasLikeIds.contains(item.newsId)) {
            likeImageView.setImageResource(NewsDrawableRes.likeSelected);
            likeView.setSelected(true);
        } else {
            likeImageView.setImageResource(NewsDrawableRes.likeNormal);
            likeView.setSelected(false);
        }
        likeView.setText(String.valueOf(item.like));
        // The holder itself is the tag on the like and share views, so the click callback can
        // reach the holder and, through getTag, the item.
        likeView.setTag(this);
        likeImageView.setTag(this);
        // Types 19 and 20 hide the whole share group; other types show the share count.
        if (item.newsType == 19 || item.newsType == 20) {
            shareViewGroup.setVisibility(View.GONE);
        } else {
            shareView.setText(String.valueOf(item.share));
            shareView.setTag(this);
            shareViewGroup.setVisibility(View.VISIBLE);
        }
        // 添加点赞动画
        if (animation) {
            // Scale 1 to 1.5 around the centre combined with a rotation from -20 to 20 degrees;
            // 100 ms, reversed and repeated 3 times, plays the rotation 4 times for 400 ms, and
            // AnimationSet(false) lets each child keep its own interpolator.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            Animation av = new RotateAnimation(-20, 20, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            av.setDuration(100);
            av.setRepeatMode(Animation.REVERSE);
            av.setRepeatCount(3);
            AnimationSet set = new AnimationSet(false);
            set.addAnimation(scaleAnimation);
            set.addAnimation(av);
            likeImageView.startAnimation(set);
        }
    }

    /**
     * Hides the source for a null or empty value instead of showing blank text.
     */
    void setSourceView(NewsItem item) {
        if (sourceView == null) {
            return;
        }
        if (TextUtils.isEmpty(item.source)) {
            sourceView.setVisibility(View.GONE);
        } else {
            sourceView.setText(item.source);
            sourceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the item on the row view so getTag and the row-click callback can recover it.
     */
    public void setTag(NewsItem tag) {
        itemView.setTag(tag);
    }

    /**
     * time is in milliseconds and is shown as a relative time string.
     */
    void setTimeView(TextView timeView, long time) {
        if (timeView == null) {
            return;
        }
        timeView.setText(UiUtil.formatRelativeTime(mContext, time));
    }

    /**
     * Empty hook that subclasses with a "more" button can override.
     */
    public void setUpdateMoreBtn(boolean isModeMore) {

    }

    /**
     * Height 0 plus GONE makes the list give the row no space; WRAP_CONTENT restores it because
     * the same holder may later be reused for a supported item, and itemView must already have
     * layout params.
     */
    void setVisible(boolean visible) {
        if (visible) {
            itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.getLayoutParams().height = 0;
            itemView.setVisibility(View.GONE);
        }
    }

    /**
     * Extends OnClickListener so one instance serves as the row, like and share listener set in
     * the constructor.
     */
    public interface RecommCallback extends View.OnClickListener {

        void onHotStockItemClick(int pos, RecommHotStockViewHolder item);

        boolean isFocusType();

        void notifyUserOp(NewsItem newsItem, String newsId, int type);

        void notifyNewsHasRead(NewsItem item);

    }

}
