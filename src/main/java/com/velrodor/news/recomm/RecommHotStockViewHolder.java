/*
 * Shows a feed card with three hot-stock rows and animates swapping one row for a new stock.
 * bindView(List) copies the list and fills the three row holders from its first three entries, or
 * hides the card when fewer than three arrive. update flips the chosen row away while the rows
 * below it slide up and a spare fourth row slides in with the new stock. When the animation ends,
 * all moved views are reset and the rows are rebound from the list given to update. The shared
 * mIsAnimationRunning flag stops rebinding during the animation and ignores action taps while an
 * animation or an AccountApi.reportEvent request is pending.
 */
package com.velrodor.news.recomm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.account.AccountApi;
import app.account.MergeResultCallback;
import app.analytics.Analytics;
import app.model.Report2;
import app.util.QuoteColors;
import app.util.RouteLauncher;

import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.UPStockRecommendManager;
import com.velrodor.news.ColorRes;
import com.velrodor.news.NewsIdRes;
import com.velrodor.news.NewsStrings;

import news.model.NewsItem;
import format.NumberFormat2;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 热门股的ViewHolder
 */
public class RecommHotStockViewHolder extends RecommViewHolder implements View.OnClickListener {

    /**
     * Holds the list from the last successful bindView and is handed to openHotStocks by the more
     * button. It is cleared on every bindView, so it stays empty when the list was too short.
     */
    private List<Report2> mDataList = new ArrayList<>();
    /**
     * The three visible rows. Their array index is the position passed to the callback after a
     * successful action.
     */
    private HotStockItemHolder[] mItemHolders = new HotStockItemHolder[3];
    /**
     * A spare row used only by update's animation. Its position is 3, which is past the last
     * index, so its action taps are dropped in onClick and bindData never hides its footer.
     */
    private HotStockItemHolder mAnimatorHolder;

    /**
     * Card background colours for rising, falling and unchanged stocks, read once here and applied
     * by bindData according to the sign of entry.max.
     */
    private int mRiseBgColor;
    private int mFallBgColor;
    private int mEqualBgColor;

    /**
     * Set while update's animation runs and while an action request is waiting for its result.
     */
    private boolean mIsAnimationRunning;

    public RecommHotStockViewHolder(Context context, View view, RecommCallback callback) {
        super(context, view, callback);

        mItemHolders[0] = new HotStockItemHolder(0, view.findViewById(NewsIdRes.hot_stock_item1));
        mItemHolders[1] = new HotStockItemHolder(1, view.findViewById(NewsIdRes.hot_stock_item2));
        mItemHolders[2] = new HotStockItemHolder(2, view.findViewById(NewsIdRes.hot_stock_item3));
        mAnimatorHolder = new HotStockItemHolder(3, view.findViewById(NewsIdRes.hot_stock_item_anim));

        view.findViewById(NewsIdRes.hot_stock_more).setOnClickListener(this);

        mRiseBgColor = ContextCompat.getColor(mContext, ColorRes.hot_stock_rise_bg);
        mFallBgColor = ContextCompat.getColor(mContext, ColorRes.hot_stock_fall_bg);
        mEqualBgColor = ContextCompat.getColor(mContext, ColorRes.hot_stock_equal_bg);

        // Clears any click listener on the card root, so taps are left to the row listeners and
        // the more-button listener.
        view.setOnClickListener(null);
    }

    @Override
    public void bindView(NewsItem news, Set<String> readNewsIds, Set<String> likeNewsIds) {
        // 热门股没有使用这个方法，而是使用了bindView(List<Report2> dataList)来绑定数据
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == NewsIdRes.hot_stock_more) {
            UPStockRecommendManager.openHotStocks(mContext, mDataList);
            Analytics.onPageStart("1028001");
        }
    }

    /**
     * index must be 0 to 2. Offsets use the row height measured now, so an unmeasured row gives 0
     * and only the rotation is visible. Example: height 120 and index 1. Row 1 rotates 0 to 90
     * degrees and moves 0 to -120, row 2 moves 0 to -120, and the spare row moves from +120 to 0.
     */
    @SuppressWarnings("Convert2Lambda")
    public void update(final int index, Report2 data, final List<Report2> list) {
        final View rowView = mItemHolders[index].rowView;
        final int moveDistance = rowView.getHeight();
        mAnimatorHolder.bindData(data);

        // Raised before starting so that a bindView arriving mid-animation only stores data and
        // does not rebind rows that are still moving.
        mIsAnimationRunning = true;
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animatorList = new ArrayList<>();
        PropertyValuesHolder pvH1 = PropertyValuesHolder.ofFloat("rotationX", 0, 90);
        PropertyValuesHolder pvH2 = PropertyValuesHolder.ofFloat("translationY", 0, -moveDistance);
        Animator animatorDown = ObjectAnimator.ofPropertyValuesHolder(rowView, pvH1, pvH2);
        animatorList.add(animatorDown);

        // Rows below the replaced one shift up by one row height to close the gap it leaves.
        for (int i = index + 1; i < mItemHolders.length; i++) {
            animatorList.add(ObjectAnimator.ofFloat(mItemHolders[i].rowView, "translationY", 0, -moveDistance));
        }

        animatorList.add(ObjectAnimator.ofFloat(mAnimatorHolder.rowView, "translationY", moveDistance, 0));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Undoes the rotation and the translations of exactly the rows that were moved, so
                // the views are flat and in place before they are rebound.
                rowView.setRotationX(0);
                mAnimatorHolder.rowView.setVisibility(View.GONE);
                for (int i = index; i < mItemHolders.length; i++) {
                    mItemHolders[i].rowView.setTranslationY(0);
                }
                mIsAnimationRunning = false;
                // Runs after the flag is cleared; otherwise bindView would skip rebinding. It uses
                // the list passed to update, replacing any list bound during the animation.
                bindView(list);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                mAnimatorHolder.rowView.setVisibility(View.VISIBLE);
                // The last row's divider is hidden by bindData, so it is shown while rows slide.
                // The rebind at the end hides it again.
                mItemHolders[mItemHolders.length - 1].footerView.setVisibility(View.VISIBLE);
            }
        });
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(animatorList);
        animatorSet.start();
    }

    /**
     * A null list or one with fewer than three entries clears mDataList, hides the card and binds
     * nothing. Longer lists are copied whole, but only entries 0 to 2 are shown.
     */
    public void bindView(List<Report2> list) {
        mDataList.clear();
        boolean isVisible = (list != null ? list.size() : 0) >= mItemHolders.length;
        setVisible(isVisible);
        if (!isVisible) {
            return;
        }
        mDataList.addAll(list);
        itemView.setVisibility(View.VISIBLE);
        if (!mIsAnimationRunning) {
            for (int i = 0; i < mItemHolders.length; i++) {
                mItemHolders[i].bindData(mDataList.get(i));
            }
        }
    }

    /**
     * One stock row. bindData stores the Report2 as the row tag and onClick reads it back, so a
     * row that was never bound ignores taps.
     */
    private class HotStockItemHolder implements View.OnClickListener {
        View rowView;
        View bgView;
        TextView priceText;
        TextView changeText;
        TextView nameText;
        TextView codeText;
        TextView actionButton;
        View footerView;
        int position;

        private HotStockItemHolder(int position, View row) {
            rowView = row;
            this.position = position;
            // Taps on the row and on its action button share one handler, which tells them apart
            // by view id.
            row.setOnClickListener(this);
            bgView = row.findViewById(NewsIdRes.hot_stock_bg);
            priceText = row.findViewById(NewsIdRes.hot_stock_price);
            changeText = row.findViewById(NewsIdRes.hot_stock_change);
            nameText = row.findViewById(NewsIdRes.hot_stock_name);
            codeText = row.findViewById(NewsIdRes.hot_stock_code);
            actionButton = row.findViewById(NewsIdRes.hot_stock_action);
            actionButton.setOnClickListener(this);
            footerView = row.findViewById(NewsIdRes.hot_stock_divider);
        }

        /**
         * entry.max picks the colours and entry.min is the price. Example: max 0.8 and min 12.5
         * give the rise background with a formatted price and change. min 0 shows "--" for both,
         * but the colour still follows max.
         */
        void bindData(Report2 r) {
            rowView.setTag(r);
            int changeColor = QuoteColors.getChangeColor(mContext, r.entry.max);
            // The cast requires the background to be a GradientDrawable. mutate() lets the colour
            // change without altering other views that share the same drawable state.
            GradientDrawable bgDrawable = (GradientDrawable) bgView.getBackground().mutate();
            if (r.entry.max > 0) {
                bgDrawable.setColor(mRiseBgColor);
            } else if (r.entry.max < 0) {
                bgDrawable.setColor(mFallBgColor);
            } else {
                bgDrawable.setColor(mEqualBgColor);
            }
            priceText.setTextColor(changeColor);
            priceText.setText(r.entry.min > 0 ? NumberFormat2.format(r.entry.min, 2) : "--");
            changeText.setText(r.entry.min > 0 ? NumberFormat2.formatChange(r.entry.max, true) : "--");
            changeText.setTextColor(changeColor);

            nameText.setText(r.source);
            codeText.setText(r.entry.key);

            // The button shows the done text and is disabled when AccountApi reports the stock as
            // already added by kind and title.
            boolean like = AccountApi.isEnabled(mContext, r.kind, r.title);
            actionButton.setText(like ? NewsStrings.hot_stock_action_done : NewsStrings.hot_stock_action);
            actionButton.setEnabled(!like);

            // Only the last visible row hides its divider here; other rows' dividers are left as
            // they are.
            if (position == mItemHolders.length - 1) {
                footerView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            Report2 r = (Report2) rowView.getTag();
            if (r == null) {
                return;
            }
            if (v.getId() == NewsIdRes.hot_stock_action) {
                // Drops the tap while an animation runs or another request is pending, so only one
                // request is in flight at a time.
                if (mIsAnimationRunning) {
                    return;
                }
                if (position > mItemHolders.length - 1) {
                    return;
                }
                Analytics.onPageStart("1028002");
                // Reusing the animation flag also blocks a later update or rebind until onResult
                // clears it.
                mIsAnimationRunning = true;
                AccountApi.reportEvent(mContext, r.kind, r.title, r.source, new MergeResultCallback() {
                    @Override
                    public void onResult(int errCode) {
                        mIsAnimationRunning = false;
                        if (errCode == 0) {
                            actionButton.setEnabled(false);
                            actionButton.setText(NewsStrings.hot_stock_action_done);
                            // Reports the row position and the outer holder, only when errCode is
                            // 0. A failure shows a toast and leaves the button enabled.
                            RecommHotStockViewHolder.this.mCallback.onHotStockItemClick(position, getOuter());
                        } else {
                            ToastUtils.makeText(mContext, NewsStrings.hot_stock_action_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                return;
            }
            // Any other tap, on the row itself, opens the stock detail page by kind and title.
            RouteLauncher.openSingleStock(mContext, r.kind, r.title);
        }

        /**
         * Gives the anonymous callback access to the enclosing holder, because inside it this
         * refers to the callback.
         */
        final RecommHotStockViewHolder getOuter() {
            return RecommHotStockViewHolder.this;
        }
    }
}
