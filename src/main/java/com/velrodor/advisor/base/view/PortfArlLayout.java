/*
 * Shows portfolio entries as a 64dp-high paged carousel with indicator dots and optional timed
 * page turns. setData fills the adapter, rebuilds one dot per entry, and replaces only the page
 * listener this class added last time. setAllowAutoRoll reads the page count into totalNum and
 * starts rollRunnable, which turns a page every 3 seconds while allow is true. setData clears
 * allow, so setAllowAutoRoll follows every data change. The timer is removed on detach and posted
 * again on attach.
 */
package com.velrodor.advisor.base.view;

import android.content.Context;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.velrodor.R;
import com.velrodor.advisor.base.adapter.PortfArlAdapter;
import com.velrodor.advisor.base.util.L;
import com.velrodor.advisor.portf.entity.PortfInfoEntity;
import com.velrodor.trade.util.DensityUtil;

import java.util.List;

public class PortfArlLayout extends LinearLayout {
    private static final int ROLL_DELAY = 3000;
    /**
     * Static, so every instance shares one Handler; each posts and removes only its own
     * rollRunnable.
     */
    private static Handler hanlder = new Handler();
    boolean isTouching = false;
    private ViewPager vp;
    private PortfArlAdapter advAdapter;
    private boolean allow;
    private View preDotView;
    private LinearLayout ll_dots;
    private boolean toRight;
    private int totalNum;
    /**
     * The listener added by the last setData, removed before the next one is attached.
     */
    private ArlPageListener pageListener;
    /**
     * Clears other pending copies of itself before reposting, so at most one run stays scheduled.
     * If allow is false it stops without reposting.
     */
    Runnable rollRunnable = new Runnable() {
        @Override
        public void run() {
            hanlder.removeCallbacks(this);
            if (allow) {
                if (!isTouching) {
                    showNextPager();
                }
                hanlder.postDelayed(this, ROLL_DELAY);
            }
        }
    };

    public PortfArlLayout(Context context) {
        this(context, null);
    }

    public PortfArlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        advAdapter = new PortfArlAdapter(getContext());
        inflate(getContext(), R.layout.adv_arl_layout2, this);
        vp = (ViewPager) findViewById(R.id.vp);
        ll_dots = (LinearLayout) findViewById(R.id.ll_dots);
        vp.getLayoutParams().height = DensityUtil.dip2px(getContext(), 64);
    }

    /**
     * Counts the adapter's pages. With 2 or more pages, the first turn comes after 1000 ms and
     * then every ROLL_DELAY; passing false lets that run end the cycle.
     */
    public void setAllowAutoRoll(boolean allow) {
        this.allow = allow;
        totalNum = advAdapter.getCount();

        if (totalNum != 0 && totalNum != 1) {
            hanlder.postDelayed(rollRunnable, 1000);
        }
    }

    public boolean isAutoRunning() {
        return allow;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (allow && totalNum > 1) {
            hanlder.postDelayed(rollRunnable, ROLL_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        hanlder.removeCallbacks(rollRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * Pages bounce back and forth: with totalNum 3 they go 0, 1, 2, 1, 0. toRight changes only at
     * page 0 and the last page.
     */
    public void showNextPager() {
        int currentItem = vp.getCurrentItem();
        if (currentItem == 0) {
            toRight = true;
        } else if (currentItem == (totalNum - 1)) {
            toRight = false;
        }
        int nextItem = toRight ? ++currentItem : --currentItem;
        vp.setCurrentItem(nextItem);

        L.e("组合->轮播图翻页了");
    }

    /**
     * 刷新数据
     *
     * @param dataList 数据
     */
    public void setData(List<PortfInfoEntity> dataList) {
        // Stops auto-roll until setAllowAutoRoll is called again, which also refreshes totalNum
        // for the new list.
        allow = false;
        ll_dots.removeAllViews();

        // Set before the empty check, so even a null or empty list rebinds the pager while leaving
        // the dot row empty.
        advAdapter.update(dataList);
        vp.setAdapter(advAdapter);

        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        ArlPageListener opcl = new ArlPageListener(dataList.size());
        if (pageListener != null) {
            vp.removeOnPageChangeListener(pageListener);
        }
        pageListener = opcl;
        vp.addOnPageChangeListener(opcl);
        addDots(dataList.size());
        // Highlights the first dot explicitly for the fresh list.
        opcl.onPageSelected(0);
    }

    /**
     * 添加轮播点
     *
     * @param size 轮播点个数
     */
    private void addDots(int size) {
        // Dots are 6dp squares spaced 5dp apart, with no trailing margin; 2 dots span 2*6 + 5 =
        // 17dp.
        int space = DensityUtil.dip2px(getContext(), 5),
                wid = DensityUtil.dip2px(getContext(), 6); // 计算点的宽度
        for (int i = 0; i < size; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(wid, wid);
            if (i != size - 1) {
                lp.setMargins(0, 0, space, 0);
            } else {
                lp.setMargins(0, 0, 0, 0);
            }
            dot.setLayoutParams(lp);
            dot.setBackgroundResource(R.drawable.adv_dot_selector);
            ll_dots.addView(dot);
        }
    }


    /**
     * Swaps the selected state from the dot in preDotView to the dot at the new page index; one
     * dot exists per entry because addDots used the same list size.
     */
    private class ArlPageListener implements ViewPager.OnPageChangeListener {
        private int dataSize;

        public ArlPageListener(int dataSize) {
            this.dataSize = dataSize;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (preDotView != null) {
                preDotView.setSelected(false);
            }
            preDotView = ll_dots.getChildAt(position);
            preDotView.setSelected(true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

}
