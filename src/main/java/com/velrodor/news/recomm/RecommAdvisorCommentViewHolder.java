/*
 * Binds an advisor comment card. It shows the name and comment type, a comment link text, the
 * first related stock with its change, a summary, up to three images, labels, a follow button and
 * a free or paid marker. bindView runs the base binding and then each setter in turn, and every
 * setter sets the visibility of the views it owns so recycled holders carry nothing over. Taps on
 * the stock, avatar, comment text and images go through one handler keyed by view id, and the
 * stock and image data are read back from view tags set during binding. Following an advisor marks
 * the item followed and, if the holder still shows it, rebinds the follow button and marker.
 */
package com.velrodor.news.recomm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.eltelor.ElteLor;
import app.util.QuoteColors;
import app.util.RouteLauncher;

import com.velrodor.common.UrlRouter;
import com.velrodor.common.photo.UPPhotoViewActivity;
import com.velrodor.news.NewsDrawableRes;
import com.velrodor.news.NewsIdRes;
import com.velrodor.news.NewsStrings;

import format.NumberFormat2;

import news.model.NewsItem;
import news.model.StockItem;
import news.model.TagItem;

import api.ApiResponse;
import api.ResponseCallback;

import image.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class RecommAdvisorCommentViewHolder extends RecommViewHolder implements View.OnClickListener {

    private View stockView; //股票组件

    private TextView nameView; //姓名

	private TextView statusView;

    private TextView commentContent; //评论内容

    private TextView commentType; //评论类型
    
    private ImageView stockIcon; //股票icon
    private TextView stockName; //名称
    private TextView stockChange; //涨跌幅

    private TextView summaryView; //摘要

    private View imageThreeGroup; //三图布局
    /**
     * Fixed at three slots, so URLs beyond the third are never shown.
     */
    private ImageView[] imageThreeViews; //三图

    /**
     * After updateRightView exactly one of hasRightView and noRightView is visible.
     */
    private View hasRightView; //免费
    private TextView noRightView;//收费
    private TextView label1;//标签一
    private TextView label2;//标签二

    public RecommAdvisorCommentViewHolder(Context context, View itemView, RecommCallback callback) {
        super(context, itemView, callback);
        stockView = itemView.findViewById(NewsIdRes.recomm_stock_layout);
        nameView = itemView.findViewById(NewsIdRes.recomm_name);
		statusView = itemView.findViewById(NewsIdRes.recomm_status);
        commentContent = itemView.findViewById(NewsIdRes.recomm_comment_content);
        commentType = itemView.findViewById(NewsIdRes.recomm_comment_type);
        stockIcon = itemView.findViewById(NewsIdRes.recomm_stock_icon);
        stockName = itemView.findViewById(NewsIdRes.recomm_stock_name);
        stockChange = itemView.findViewById(NewsIdRes.recomm_stock_change);
        summaryView = itemView.findViewById(NewsIdRes.recomm_summary);
        imageThreeGroup = itemView.findViewById(NewsIdRes.recomm_image_three_group);
        imageThreeViews = new ImageView[]{itemView.findViewById(NewsIdRes.recomm_image1),
                itemView.findViewById(NewsIdRes.recomm_image2), itemView.findViewById(NewsIdRes.recomm_image3)};
        hasRightView = itemView.findViewById(NewsIdRes.recomm_has_right);
        noRightView = itemView.findViewById(NewsIdRes.recomm_no_right);
        label1 = itemView.findViewById(NewsIdRes.recomm_label1);
        label2 = itemView.findViewById(NewsIdRes.recomm_label2);
        avatarView.setOnClickListener(this);
        stockView.setOnClickListener(this);
        commentContent.setOnClickListener(this);
    }

    /**
     * Uses the title of the first tag whose type is 0x12 and stops there. With no such tag the
     * text stays empty and the view is hidden, so an empty link cannot be tapped.
     */
    private void setCommentContent(NewsItem newsItem) {
        String commentText = "";
        if (null != newsItem.tags && !newsItem.tags.isEmpty()) {
            for (TagItem tagItem : newsItem.tags) {
                if (tagItem.type == 0x12) {
                    commentText = tagItem.title;
                    break;
                }
            }
        }
        commentContent.setText(commentText);
        commentContent.setVisibility(TextUtils.isEmpty(commentText) ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置三图
     *
     */
    private void setImageViews(final NewsItem newsItem) {
        // Example: two URLs show slots one and two and hide the third. An empty list hides the
        // whole group and skips the loop, leaving the slot tags from the previous bind in place,
        // though they are hidden.
        int size = newsItem.imageUrls.size();
        boolean hasViews = size > 0;
        imageThreeGroup.setVisibility(hasViews ? View.VISIBLE : View.GONE);
        if (!hasViews) {
            return;
        }
        for (int i = 0; i < imageThreeViews.length; i++) {
            String imageUrl = i < size? newsItem.imageUrls.get(i): null;
            // Empty URLs inside the list are hidden too. The null tag marks the slot as empty so
            // viewHdImage leaves it out of the viewer list.
            if (TextUtils.isEmpty(imageUrl)) {
                imageThreeViews[i].setVisibility(View.GONE);
                imageThreeViews[i].setTag(null);
            } else {
                imageThreeViews[i].setVisibility(View.VISIBLE);
                imageThreeViews[i].setTag(imageUrl);
                // The listener is only set on filled slots. It stays once set, but a hidden slot
                // receives no clicks.
                imageThreeViews[i].setOnClickListener(this);

                ImageLoader.load(mContext, imageUrl)
                        .config(Bitmap.Config.RGB_565)
                        .placeholder(NewsDrawableRes.default_image)
                        .error(NewsDrawableRes.default_image)
                        .into(imageThreeViews[i]);

            }
        }
    }

    /**
     * Takes the titles of the first two tags whose type is 0x11, in list order, and drops later
     * matches. Zero, one or two labels hide both views, show only the first, or show both.
     */
    private void setLabel(final NewsItem newsItem) {
        //标签
        List<String> labels = new ArrayList<>();
        if (null != newsItem.tags && !newsItem.tags.isEmpty()) {
            for (TagItem tagItem : newsItem.tags) {
                if (tagItem.type == 0x11 && labels.size() < 2) {
                    //先取前两个
                    labels.add(tagItem.title);
                }
            }
        }
        int size = labels.size();
        if (size == 0) {
            label1.setVisibility(View.GONE);
            label2.setVisibility(View.GONE);
        } else if (size == 1) {
            label1.setVisibility(View.VISIBLE);
            label2.setVisibility(View.GONE);
            label1.setText(labels.get(0));
        } else {
            label1.setVisibility(View.VISIBLE);
            label2.setVisibility(View.VISIBLE);
            label1.setText(labels.get(0));
            label2.setText(labels.get(1));
        }

    }

    /**
     * 名称
     *
     */
    private void setNameView(NewsItem newsItem) {
        // The item's source fills the name, and its title is shown as the comment type text.
        nameView.setText(newsItem.source);
        commentType.setText(newsItem.title);
    }


    /**
     * Hides the button on the focus page. Otherwise it shows a disabled followed state for
     * listStyle 2, or an enabled follow button that, once the login check passes and the follow
     * succeeds, marks the item as followed.
     */
    final void setStatusView(final NewsItem newsItem) {
        // statusView is used without a null check here, so this card's layout must provide it.
        if (null != mCallback && mCallback.isFocusType()) {
            //在关注页则不显示关注
            statusView.setVisibility(View.GONE);
            return;
        }
        if (newsItem.listStyle == 2) {
            statusView.setEnabled(false);
            statusView.setText(NewsStrings.followed);
            statusView.setOnClickListener(null);
        } else {
            statusView.setEnabled(true);
            statusView.setText(NewsStrings.follow);
            statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isLogin()) {
                        return;
                    }
                    ElteLor.followTgByName(mContext, newsItem.authorId, false, new ResponseCallback<Void>() {
                        @Override
                        public void onResponse(ApiResponse<Void> response) {
                            if (response.isSuccess()) {
                                newsItem.listStyle = 2;
                                // Compares by identity with the currently bound item, so a holder
                                // recycled for another item during the request is not redrawn with
                                // this item's state.
                                NewsItem current = getTag();
                                if (current == newsItem) {
                                    setStatusView(newsItem);
                                    updateRightView(newsItem);
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    private void setStockViews(NewsItem newsItem) {
        List<StockItem> stockItems = newsItem.stocks;
        // Only the first stock is shown, even when several are attached.
        if (stockItems == null || stockItems.isEmpty()) {
            stockView.setVisibility(View.GONE);
        } else {
            stockView.setVisibility(View.VISIBLE);
            StockItem stockItem = newsItem.stocks.get(0);
            // Zero counts as up: a change of 0 gets the up icon, while -0.5 gets the down icon.
            if (stockItem.changeRate < 0) {
                stockIcon.setImageResource(NewsDrawableRes.stock_down_icon);
            } else {
                stockIcon.setImageResource(NewsDrawableRes.stock_up_icon);
            }
            // The same color goes to the name and the percent text, so both follow the sign of the
            // change.
            int style = QuoteColors.getChangeColor(mContext, stockItem.changeRate);
            stockName.setText(stockItem.name);
            String text = NumberFormat2.formatPercent(stockItem.changeRate, true);
            stockChange.setText(text);
            stockChange.setTextColor(style);
            stockName.setTextColor(style);

            // Read back in onClick to open this stock's page by market and code.
            stockView.setTag(stockItem);
        }
    }

    private void setSummaryView(NewsItem newsItem, Set<String> readIds) {
        boolean isEmpty = TextUtils.isEmpty(newsItem.summary);
        summaryView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        if (!isEmpty) {
            summaryView.setText(newsItem.summary);
            // Items whose id is in readIds get the read color, and all others get the unread
            // summary color.
            summaryView.setTextColor(readIds.contains(newsItem.newsId) ? getReadTextColor(mContext) : getSummaryUnReadTextColor(mContext));
        }
    }


    /**
     * 更新右侧是否免费
     *
     */
    final void updateRightView(NewsItem item) {
        if (item == null) {
            return;
        }
        // Here only paid decides the marker, so following does not change which view is shown.
        if (item.paid) {
            hasRightView.setVisibility(View.GONE);
            noRightView.setVisibility(View.VISIBLE);
            noRightView.setText(NewsStrings.comment_no_right);
        } else {
            noRightView.setVisibility(View.GONE);
            hasRightView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindView(NewsItem data, Set<String> readIds, Set<String> localNewsSet) {
        // Base binding first, then each setter. They read only the item and readIds, so their
        // order does not change the result.
        super.bindView(data, readIds, localNewsSet);
        updateRightView(data);//权限处理
        setStockViews(data);//设置股票信息
        setNameView(data);//设置左侧底部名称
        setCommentContent(data);//设置评论内容
        setSummaryView(data, readIds); //设置摘要
        setImageViews(data);//图片
        setStatusView(data);//设置右侧的关注按钮
        setLabel(data);//设置标签
    }

    @Override
    public void onClick(View v) {
        // The stock tag is null only when no stock was ever bound, since the view is hidden
        // whenever the item has none.
        if (v.getId() == NewsIdRes.recomm_stock_layout) { //股票
            StockItem stockItem = (StockItem) v.getTag();
            if (null == stockItem) {
                return;
            }
            RouteLauncher.openSingleStock(mContext, stockItem.market, stockItem.code);
        } else if (v.getId() == NewsIdRes.recomm_avatar) { //头像
            NewsItem newsItem = getTag();
            if (null != newsItem) {
                UrlRouter.openUrl(mContext, newsItem.tgPageUrl);
            }
        } else if (v.getId() == NewsIdRes.recomm_comment_content) { //评论
            NewsItem newsItem = getTag();
            if (null != newsItem) {
                // The comment text opens dpTypeUrl, which is a different target from the avatar's
                // tgPageUrl.
                UrlRouter.openUrl(mContext, newsItem.dpTypeUrl);
            }
        } else if (v.getId() == NewsIdRes.recomm_image1 || v.getId() == NewsIdRes.recomm_image2 || v.getId() == NewsIdRes.recomm_image3) {
            // All three image slots share this path, and the slot is matched by view identity
            // inside viewHdImage.
            viewHdImage(mContext, v);
        }
    }

    /**
     * 查看大图,三图专用
     *
     * @param view    图片view
     */
    private void viewHdImage(Context context, View view) {
        // Collects the non-empty URLs from the three slots in order, and notes the tapped image's
        // index in that list for the photo viewer.
        final List<String> imageUrls = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < imageThreeViews.length; i++) {
            ImageView imageView = imageThreeViews[i];
            if (imageView == view) {
                // The index is taken before this slot's URL is appended, so it is the tapped
                // image's position among non-empty slots. Example: with slots [a, empty, c] and
                // the third tapped, the list is [a, c] and the index is 1.
                index = imageUrls.size();
            }
            String imageUrl = (String) imageView.getTag();
            if (!TextUtils.isEmpty(imageUrl)) {
                imageUrls.add(imageUrl);
            }
        }

        Intent intent = new Intent(context, UPPhotoViewActivity.class);
        // The cast holds because the list was created as an ArrayList, which
        // putStringArrayListExtra requires.
        intent.putStringArrayListExtra("image_url_list", (ArrayList<String>) imageUrls);
        intent.putExtra("image_url_index", index);
        context.startActivity(intent);
    }
}
