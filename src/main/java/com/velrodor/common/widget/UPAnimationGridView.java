/*
 * Adds a slide animation to the grid: for a chosen position, every later item moves onto the spot
 * of the item before it while the chosen item is hidden. startAnimation builds an AnimationRunner,
 * which collects translation animators for each neighbouring pair and plays them together. The
 * shared animating flag blocks a second start until the run ends or cancelAnimation resets it. At
 * the end translations are cleared and the GridAnimationAdapter hears which position finished, so
 * an adapter of that type is required.
 */
package com.velrodor.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 可对单个Item执行动画的网格列表布局。
 * 当UPAnimationGridView#startAnimation(int position)调用后，position之后（不包括position自身）的布局
 * 会移动到其前一位置上。
 * 起始位置position上的布局不会被移动，但在动画执行时，position位置上的布局真实存在，但界面上不显示，
 * 且在动画执行完后会收到回调{@link UPAnimationGridView.GridAnimationAdapter#onItemAnimationEnd(int)}
 */
public class UPAnimationGridView extends UPAdapterGridView {

    /**
     * True from AnimationRunner.start until onAnimationEnd or cancelAnimation clears it.
     */
    private boolean animating = false;

    private AnimationRunner animationRunner;

    /**
     * Buffers reused for every getLocationInWindow call, so collecting pairs allocates no arrays.
     */
    private int[] fromLocation = new int[2];

    private int[] toLocation = new int[2];

    public UPAnimationGridView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPAnimationGridView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling before detach means no animator keeps moving views that are leaving the
        // window.
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    /**
     * 设置动画监听器(当前不生效).
     *
     * @param animationListener 动画监听
     */
    public void setAnimationListener(AnimationListener animationListener) {
    }

    /**
     * 判断是否在执行动画.
     * <p>
     * <br/>
     * true: 在执行；<br/>
     * false: 不在执行；
     *
     * @return "true"或者"false"
     */
    public boolean isAnimating() {
        return animating;
    }

    /**
     * 执行动画.
     *
     * @param position 执行动画的view对应的索引
     */
    public void startAnimation(int position) {
        // A call while an animation runs is ignored rather than queued.
        if (isAnimating()) {
            return;
        }
        // The adapter must be a GridAnimationAdapter, because the end callback casts to it.
        if (!hasValidAdapter()) {
            throw new IllegalStateException("Adapter is Illegal!");
        }
        animationRunner = new AnimationRunner(position);
        animationRunner.start();
    }

    private boolean hasValidAdapter() {
        if (adapter == null) {
            return false;
        }

        return adapter instanceof GridAnimationAdapter;
    }

    /**
     * 尝试停止动画.
     */
    public void cancelAnimation() {
        if (animationRunner != null) {
            if (animationRunner.isRunning()) {
                // Cancelling a running set still fires onAnimationEnd, so the hidden item
                // reappears, translations reset and the adapter callback runs.
                animationRunner.cancel();
            }
            animationRunner = null;
        }
        animating = false;
    }

    /**
     * Animates toView from no offset to the window offset of fromView, so it ends drawn over its
     * predecessor. Example: fromView at x 20 and toView at x 130 give translationX from 0 to -110;
     * items in one row get only an X animator, while an item wrapping to the previous row also
     * gets a Y animator.
     */
    private void addSlideAnimators(int fromIndex, int toIndex, List<Animator> animList) {
        AdapterViewGroup.ItemViewHolder viewHolder = getViewHolder(fromIndex);
        View fromView = viewHolder.itemView;
        viewHolder = getViewHolder(toIndex);
        View toView = viewHolder.itemView;

        // Positions are read when the animation is built and include any translation already
        // applied.
        fromView.getLocationInWindow(fromLocation);
        toView.getLocationInWindow(toLocation);

        int fromX = fromLocation[0];
        int toX = toLocation[0];
        if (fromX != toX) {
            animList.add(ObjectAnimator.ofFloat(toView, "translationX", 0, fromX - toX));
        }

        int fromY = fromLocation[1];
        int toY = toLocation[1];
        if (fromY != toY) {
            animList.add(ObjectAnimator.ofFloat(toView, "translationY", 0, fromY - toY));
        }
    }

    public interface AnimationListener {
    }

    private class AnimationRunner extends AnimatorListenerAdapter {
        private AnimatorSet animatorSet;

        private View itemView;

        private int position;

        AnimationRunner(int position) {
            this.position = position;
            this.animatorSet = new AnimatorSet();

            // The holder is looked up once here; onAnimationStart hides this same view.
            AdapterViewGroup.ItemViewHolder itemHolder = getViewHolder(position);
            View itemView = itemHolder.itemView;
            this.itemView = itemView;
        }

        void cancel() {
            animatorSet.cancel();
        }

        boolean isRunning() {
            return animatorSet.isRunning();
        }

        void start() {
            animating = true;
            List<Animator> animationList = new ArrayList<>();

            // Pairs run from position to the last child, so the item at position itself never
            // moves.
            for (int i = position; i < getChildCount() - 1; i++) {
                addSlideAnimators(i, i + 1, animationList);
            }

            animatorSet.addListener(this);
            // Linear timing keeps all slides at one steady speed; playTogether starts them at the
            // same moment.
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.playTogether(animationList);
            animatorSet.start();
        }

        @Override
        public void onAnimationStart(Animator animation) {
            itemView.setVisibility(INVISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The flags are cleared before the adapter callback, so a startAnimation called from
            // that callback is not ignored.
            itemView.setVisibility(VISIBLE);
            animating = false;
            animationRunner = null;

            // The slide is only visual: later items return to their laid-out spots once
            // translations go back to 0.
            for (int i = position + 1; i < getChildCount(); i++) {
                AdapterViewGroup.ItemViewHolder viewHolder = getViewHolder(i);
                if (viewHolder == null) {
                    continue;
                }
                viewHolder.itemView.setTranslationX(0);
                viewHolder.itemView.setTranslationY(0);
            }

            ((GridAnimationAdapter) adapter).onItemAnimationEnd(position);
        }
    }

    public static abstract class GridAnimationAdapter extends ItemAdapter {

        /**
         * 动画执行完毕后的回调.
         *
         * @param position 执行动画的view对应的索引
         */
        public abstract void onItemAnimationEnd(int position);
    }
}
