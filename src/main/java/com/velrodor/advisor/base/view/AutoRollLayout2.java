/*
 * Shows either strategy notes or portfolio entries in one paged carousel with indicator dots,
 * switching adapter and pager height by which setter was called last. setNoteData and setPortfData
 * record the kind in dataType, bind the matching adapter, rebuild the dots and swap in a new page
 * listener. setAllowAutoRoll uses dataType to pick which adapter's count becomes totalNum, then
 * starts rollRunnable. rollRunnable turns a page every 3 seconds unless the pager is being
 * touched. A touch listener on the pager keeps isTouching current, so a page is never turned under
 * the user's finger.
 */
package com.velrodor.advisor.base.view;

import android.content.Context;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.velrodor.R;
import com.velrodor.advisor.base.adapter.NoteArlAdapter;
import com.velrodor.advisor.base.adapter.PortfArlAdapter;
import com.velrodor.advisor.base.util.L;
import com.velrodor.advisor.portf.entity.PortfInfoEntity;
import com.velrodor.advisor.strategy.entity.NoteInfoEntity;
import com.velrodor.trade.util.DensityUtil;

import java.util.List;

public class AutoRollLayout2 extends LinearLayout {
    private static final int ROLL_DELAY = 3000;
    /**
     * Static, so one Handler is shared by every instance; each instance only posts or removes its
     * own rollRunnable.
     */
    private static Handler hanlder = new Handler();
    /**
     * toRight starts true, so the first automatic turn moves forward.
     */
    boolean isTouching = false, toRight = true;
    /**
     * Pixel heights for the two data kinds, computed once in init: 134dp for notes and 64dp for
     * portfolios.
     */
    private int dip64, dip134;
    private ViewPager vp;
    private NoteArlAdapter noteAdapter;
    private PortfArlAdapter portfAdapter;
    private DataType dataType;
    private boolean allow;
    private View preDotView;
    private LinearLayout ll_dots;
    private int totalNum = 0;
    /**
     * Remembered so the next data load can remove exactly this listener and leave any others on
     * the pager in place.
     */
    private ArlPageListener pageListener;
    /**
     * Returns false so the ViewPager still receives the event and can swipe. DOWN and MOVE mark a
     * touch in progress, UP and CANCEL end it, and other actions leave the flag unchanged.
     */
    private View.OnTouchListener otl = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            L.e("onTouch", "" + event.getAction());
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    isTouching = true;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    isTouching = false;
                    break;
            }
            L.e("isTouching : " + isTouching);
            return false;
        }
    };
    /**
     * Removing pending copies of itself before reposting keeps at most one scheduled run. While
     * isTouching is true the turn is skipped but the timer keeps going; once allow is false the
     * cycle ends.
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

    public AutoRollLayout2(Context context) {
        this(context, null);
    }

    public AutoRollLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        noteAdapter = new NoteArlAdapter(getContext());
        portfAdapter = new PortfArlAdapter(getContext());
        dip134 = DensityUtil.dip2px(getContext(), 134);
        dip64 = DensityUtil.dip2px(getContext(), 64);

        inflate(getContext(), R.layout.adv_arl_layout2, this);
        vp = (ViewPager) findViewById(R.id.vp);
        vp.setOnTouchListener(otl);
        ll_dots = (LinearLayout) findViewById(R.id.ll_dots);
    }

    /**
     * Before any data is set, dataType is null, so neither branch runs and totalNum keeps its
     * earlier value (0 initially), and no run is posted. With 2 or more pages, the first turn
     * comes after 1000 ms.
     */
    public void setAllowAutoRoll(boolean allow) {
        this.allow = allow;
        if (dataType == DataType.NOTE) {
            totalNum = noteAdapter.getCount();
        } else if (dataType == DataType.PORTF) {
            totalNum = portfAdapter.getCount();
        }

        if (totalNum != 0 && totalNum != 1) {
            hanlder.postDelayed(rollRunnable, 1000);
        }
    }

    public boolean isAutoRunning() {
        return allow;
    }

    /**
     * Always steps forward by one page, without the bounce logic of showNextPager.
     */
    public void showNextPager2() {
        vp.setCurrentItem(vp.getCurrentItem() + 1);

        L.e("轮播图翻页了");
    }

    /**
     * Bounces between the ends: with totalNum 3 the pages go 0, 1, 2, 1, 0. Direction changes only
     * at page 0 and at the last page.
     */
    public void showNextPager() {
        int currentItem = vp.getCurrentItem(), nextItem;
        if (currentItem == 0) {
            toRight = true;
        } else if (currentItem == totalNum - 1) {
            toRight = false;
        }
        nextItem = toRight ? ++currentItem : --currentItem;
        vp.setCurrentItem(nextItem);

        L.e("轮播图翻页了");
    }

    /**
     * 刷新数据
     *
     * @param dataList 数据
     */
    public void setNoteData(List<NoteInfoEntity> dataList) {
        // Clearing allow ends any running cycle, so setAllowAutoRoll has to follow the data call.
        // The height is set before the empty check, so it changes even for an empty list.
        allow = false;
        dataType = DataType.NOTE;
        vp.getLayoutParams().height = dip134;
        ll_dots.removeAllViews();

        // A null or empty list returns here after the dots are cleared, without touching the
        // adapter, so the pager keeps whatever adapter it had.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        noteAdapter.update(dataList);
        vp.setAdapter(noteAdapter);

        if (pageListener != null) {
            vp.removeOnPageChangeListener(pageListener);
        }
        ArlPageListener opcl = new ArlPageListener(dataList.size());
        pageListener = opcl;
        vp.addOnPageChangeListener(opcl);
        addDots(dataList.size());
        // Called directly so the first dot is highlighted for the new list.
        opcl.onPageSelected(0);
    }

    /**
     * 刷新数据
     *
     * @param dataList 数据
     */
    public void setPortfData(List<PortfInfoEntity> dataList) {
        allow = false;
        dataType = DataType.PORTF;
        // The portfolio layout uses the shorter 64dp pager height.
        vp.getLayoutParams().height = dip64;
        ll_dots.removeAllViews();

        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        portfAdapter.update(dataList);
        // Binding portfAdapter replaces the note adapter when switching kinds. dataType, already
        // set above, makes setAllowAutoRoll count this adapter.
        vp.setAdapter(portfAdapter);

        if (pageListener != null) {
            vp.removeOnPageChangeListener(pageListener);
        }
        ArlPageListener opcl = new ArlPageListener(dataList.size());
        pageListener = opcl;
        vp.addOnPageChangeListener(opcl);
        addDots(dataList.size());
        opcl.onPageSelected(0);
    }

    /**
     * 添加轮播点
     *
     * @param size 轮播点个数
     */
    private void addDots(int size) {
        // Each dot is a 6dp square with a 5dp gap after it, except the last; 3 dots take 3*6 + 2*5
        // = 28dp.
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

    private enum DataType {
        ADV, NOTE, PORTF
    }

    /**
     * Moves the selected state to the dot at the new page index. This relies on addDots having
     * built one dot per list entry.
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
