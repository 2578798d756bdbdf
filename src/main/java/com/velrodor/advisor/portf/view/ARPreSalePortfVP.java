/*
 * A ViewPager that shows pre-sale portfolio cards and can advance them on its own, moving back and
 * forth between the two ends. A Runnable on a static Handler runs every 3000 ms while auto-roll is
 * allowed and turns the page unless a finger is down; onTouchEvent keeps that touch flag current.
 * The inner adapter builds each card from a layout with the name, the target as a percentage and
 * the duration in months, and a tap on a card opens NPDetailActivity with that portfolio's id.
 * setAllowAutoRoll must be called with true to start the cycle.
 */
package com.velrodor.advisor.portf.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.advisor.base.util.L;
import com.velrodor.advisor.portf.activity.NPDetailActivity;
import com.velrodor.advisor.portf.entity.PortfInfoEntity;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 预售投顾列表（支持自动轮播）
 */
public class ARPreSalePortfVP extends ViewPager {

    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL, so the timer skips turning
     * pages during a drag.
     */
    boolean isTouching = false;
    /**
     * The current direction. It flips only when the first or last page is reached.
     */
    boolean toRight = true;
    private static final int ROLL_DELAY = 3000;
    /**
     * Static, so one Handler is shared by every instance, while each instance posts its own
     * rollRunnable.
     */
    static Handler hanlder = new Handler();
    private GestureDetector gestureDetector;
    private boolean allow;
    private DecimalFormat mDFormat1 = new DecimalFormat("#.##%");

    private PortfAdapter portfAdapter;

    Runnable rollRunnable = new Runnable() {
        @Override
        public void run() {
            // Removing pending copies of itself first keeps at most one cycle queued, even if
            // setAllowAutoRoll was called several times.
            hanlder.removeCallbacks(this);
            if (allow) {
                if (!isTouching) {
                    showNextPager();
                }
                // It reschedules only while allow is true, so after setAllowAutoRoll(false) the
                // chain ends at its next run.
                hanlder.postDelayed(this, ROLL_DELAY);
            }
        }
    };

    public ARPreSalePortfVP(Context context) {
        this(context, null);
    }

    public ARPreSalePortfVP(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        gestureDetector = new GestureDetector(getContext(), ogl);
        portfAdapter = new PortfAdapter();
        setAdapter(portfAdapter);
    }

    /**
     * 设置是否允许自动滚动
     *
     * @param allow
     */
    public void setAllowAutoRoll(boolean allow) {
        this.allow = allow;
        // The first run is posted after one second whatever the flag is. With false, that run does
        // nothing and does not reschedule.
        hanlder.postDelayed(rollRunnable, 1000L);
    }

    /**
     * Example with 3 pages: 0 goes to 1, 1 goes to 2, 2 reverses to 1, 1 goes to 0, and 0 reverses
     * to 1 again.
     */
    public void showNextPager() {
        int cur = getCurrentItem();
        if (cur == 0) {
            toRight = true;
        } else if (cur == portfAdapter.getCount() - 1) {
            toRight = false;
        }
        setCurrentItem(toRight ? cur + 1 : cur - 1);
    }

    public void setPreSaleData(List<PortfInfoEntity> dataList) {
        // A null list throws NullPointerException here before the adapter is reached.
        L.e("预售长度 : " + dataList.size());
        portfAdapter.update(dataList);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Log.d("onTouch", ev.getAction() + "");
        // Every event goes to the detector first, so a single tap becomes performClick, and the
        // event still reaches the ViewPager for swiping.
        gestureDetector.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isTouching = false;
                break;
        }
        return super.onTouchEvent(ev);
    }

    private GestureDetector.OnGestureListener ogl = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            performClick();
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    };

    public boolean isAutoRunning() {
        return allow;
    }

    private class PortfAdapter extends PagerAdapter {

        private List<PortfInfoEntity> dataList;

        /**
         * The tag holds the position set in instantiateItem, and the list is read at click time.
         */
        private OnClickListener ocl = new OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer position = (Integer) v.getTag();
                Intent intent = new Intent(getContext(), NPDetailActivity.class);
                intent.putExtra("portfid", dataList.get(position).getId());
                getContext().startActivity(intent);
            }
        };

        public PortfAdapter() {

        }

        public void update(List<PortfInfoEntity> dataList) {
            this.dataList = dataList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager destroy and rebuild every page on
            // notifyDataSetChanged, so update shows the new data on pages already on screen.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and added to the container by hand below, which the pager
            // requires of instantiateItem.
            View view = inflate(getContext(), R.layout.adv_portf_arl_item, null);
            PortfInfoEntity dataItem = dataList.get(position);
            // A null entry still gets a page, but a blank one with no tag or click listener.
            if (dataItem == null) {
                container.addView(view);
                return view;
            }
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_target = (TextView) view.findViewById(R.id.tv_target);
            TextView tv_dura = (TextView) view.findViewById(R.id.tv_dura);
            tv_title.setText(dataItem.getPortfolioName());
            // Dividing by 100 cancels the ×100 of the percent pattern, so a target of 15 gives
            // 0.15 and is shown as "15%".
            tv_target.setText(mDFormat1.format(dataItem.getTarget() / 100f));
            tv_dura.setText((dataItem.getDuration() / 30) + "个月");
            view.setTag(position);
            view.setOnClickListener(ocl);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view that instantiateItem returned, which is also why
            // isViewFromObject can compare by identity.
            container.removeView((View) object);
        }
    }

}
