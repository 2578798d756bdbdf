/*
 * Shows a row of tabs above a ViewPager, with one child page per HqEntity in group 0. The entities
 * come from the HqUtils cache, or from the database when that cache is null. Each page is built by
 * HqFragmentFactory, and its request callbacks are relayed to whatever listener the host sets. The
 * visible page refreshes 300 ms after it is selected, when reqdata is called, and on a repeating
 * Timer that onResume starts and onPause cancels. Some page kinds also post a message that shows
 * an alert dialog the first time.
 */
package com.velrodor.market.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.activity.adapter.TabPagerAdapter;
import com.velrodor.db.DBHelper;
import com.velrodor.fragment.OptionalBaseFragment;
import com.velrodor.fragment.OptionalFragment;
import com.velrodor.fragment.util.ReqDoneable;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.market.HqEntity;
import com.velrodor.market.HqTypesActivity;
import com.velrodor.market.utils.HqFragmentFactory;
import com.velrodor.market.utils.HqUtils;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.trade.dialog.AlertDialog;
import com.velrodor.util.HomeEventHelper;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ValidFragment")
public class HqFragment extends OptionalBaseFragment implements ViewPager.OnPageChangeListener,
        ReqDoneable, HomeEventHelper {
    @ViewInject(R.id.tab_layout)
    public TabLayout tab_layout;
    @ViewInject(R.id.viewpager)
    public ViewPager viewpager;
    @ViewInject(R.id.add_layout)
    LinearLayout add_layout;
    /**
     * Request code for opening HqTypesActivity; the result is delivered to the host activity,
     * because the activity starts it rather than this fragment.
     */
    public static int REQ_CODE = 10;
    private TabPagerAdapter adapter;
    private DBHelper dbHelper;
    private List<HqEntity> hqList;
    private Timer mtimer;
    /**
     * Refresh period in milliseconds; 0 means no periodic refresh, only a single one.
     */
    private int timeinterval;
    /**
     * Outside listener that receives callbacks forwarded from child pages; it may be null, and
     * every use checks for that.
     */
    private ReqDoneable.ReqDoneListener listener;
    private SharePerfenceUtil spu;
    /**
     * Created at most once by mHandler; once it is non-null, later messages show nothing new.
     */
    private AlertDialog dialog;
    /**
     * Index of the page selected once the pager is built; a system-recreated instance uses the
     * no-argument constructor, so it starts at 0.
     */
    private int position = 0;

    public HqFragment() {
    }

    /**
     * Lets the caller choose the initial page, for example 2 to open on the third tab.
     */
    public HqFragment(int position) {
        this.position = position;
    }

    @OnClick({R.id.add_layout})
    public void btnClick(View view) {
        if (view == add_layout) {
            Intent intent = new Intent(mContext, HqTypesActivity.class);
            if (getActivity() != null) {
                getActivity().startActivityForResult(intent, REQ_CODE);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is kept and reused when the view is recreated; a reused view must
        // first be detached from its old parent, because a View can have only one parent and
        // adding it again would throw.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.hq_main_layout, container, false);
            ViewUtils.inject(this,rootView);
            initview();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initview() {
        spu = SharePerfenceUtil.getInstance(mContext);
        dbHelper = DBHelper.getInstance(mContext);
        if (HqUtils.hqList != null){
            hqList = HqUtils.getHqListByGoup(0);
        }else {
            hqList = dbHelper.queryWhere(HqEntity.class, "grouptype==0 order by orderid asc");
        }
        // With a null or empty list, no tabs or adapter are created; adapter stays null, so
        // subReqData then does nothing.
        if (hqList != null && !hqList.isEmpty()) {
            initTabLayout();
            initViewPager();
        }
    }

    private void initViewPager() {
        adapter = new TabPagerAdapter(getChildFragmentManager());
        // Pages are added in list order, so page index i matches hqList entry i; every page
        // reports through reqDoneListener, not directly to listener.
        for (HqEntity entity : hqList) {
            String title = entity.getName();
            int type = entity.getNumber();
            HqFragmentFactory factory = HqFragmentFactory.getInstance();
            HqBaseFragment fragment = factory.createFragment(type, entity);
            fragment.setReqDoneListener(reqDoneListener);
            adapter.addTab(fragment, title);
        }
        viewpager.setAdapter(adapter);
        tab_layout.setupWithViewPager(viewpager);
        viewpager.addOnPageChangeListener(this);
        // Keeps up to three pages on each side of the current one alive while swiping.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setCurrentItem(position);
    }

    /**
     * Selection is posted 100 ms later on the calling thread's looper; it moves both the pager and
     * the tab indicator, for example to index 2.
     */
    public void setPositionPage(final int position){
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewpager.setCurrentItem(position);
                    tab_layout.setScrollPosition(position,0,true);
                }
            },100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTabLayout() {
        tab_layout.setTabTextColors(Color.parseColor("#333333"),Color.parseColor("#ff4900"));
        for (HqEntity entity : hqList) {
            String title = entity.getName();
            tab_layout.addTab(tab_layout.newTab().setText(title));
        }
    }

    /**
     * Relays reqDone and reqData from child pages to listener, so the host can be swapped through
     * setReqDoneListener without touching the pages.
     */
    ReqDoneable.ReqDoneListener reqDoneListener = new ReqDoneable.ReqDoneListener() {
        @Override
        public void reqDone() {
            if (listener != null)
                listener.reqDone();
        }

        @Override
        public void reqData() {
            if (listener != null) {
                listener.reqData();
            }
        }
    };

    public void reqdata() {
        subReqData();
    }

    private void subReqData() {
        try {
            if (adapter != null && viewpager != null) {
                // Only the currently visible page is refreshed.
                Fragment fragment = adapter.getItem(viewpager.getCurrentItem());
                // GG, HGT and AH pages always post message 0, while a list page posts it only for
                // types 14 to 18. For example, type 16 posts and type 13 does not.
                if (fragment instanceof HqGgFragment
                        || fragment instanceof HqHgtFragment
                        || fragment instanceof HqAHFragment
                        || fragment instanceof HqListFragment
                        ) {
                    if (!(fragment instanceof HqListFragment)) {
                        mHandler.sendEmptyMessage(0);
                    }else{
                        int type = ((HqListFragment)fragment).type;
                        if (type == 15 || type == 16 || type == 17 || type == 18 || type == 14)
                            mHandler.sendEmptyMessage(0);
                    }
                }
                // After any alert message, the page itself is asked to fetch its data.
                if (fragment instanceof HqBaseFragment) {
                    ((HqBaseFragment) fragment).reqdata();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The refresh runs 300 ms after selection instead of inside the selection callback.
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    subReqData();
                }
            }, 300);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void setReqDoneListener(ReqDoneable.ReqDoneListener listener) {
        this.listener = listener;
    }

    /**
     * The timer is nulled after cancel so that runTimer can build a new one; a cancelled
     * java.util.Timer cannot schedule tasks again.
     */
    public void cancelTimer() {
        if (mtimer != null) {
            mtimer.cancel();
            mtimer = null;
        }
    }

    public void runTimer() {
        try {
            // The setting is in seconds; for example, 5 becomes 5000 ms.
            timeinterval = StockUtils.getRefreshInterval(mContext) * 1000;
            // An existing timer blocks creating another, so repeated onResume calls without
            // onPause start no duplicate timers.
            if (mtimer == null) {
                mtimer = new Timer();
                TimerTask timertask = new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            // The interval is checked again on each tick, so a value of 0 read
                            // later stops refreshes without cancelling the timer.
                            if (timeinterval != 0)
                                subReqData();
                        } catch (Exception e) {
                            LogUtils.d("计时器刷新异常", e);
                        }
                    }
                };

                // An interval of 0 discards the new timer and refreshes once. Otherwise it
                // refreshes now and again every interval; with 5000 ms, that is at 5 s, 10 s, and
                // so on.
                if (timeinterval == 0) {
                    cancelTimer();
                    subReqData();
                } else {
                    subReqData();
                    if (mtimer != null)
                        mtimer.schedule(timertask, timeinterval, timeinterval);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping the timer here means the pages are not polled while the fragment is paused.
        cancelTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending jump from elsewhere selects the stored page, then the flag and position are
        // reset so the jump happens only once.
        if (HqUtils.FRAM_HOME) {
            try {
                setPositionPage(HqUtils.getStockPosition(HqUtils.STOCK_POSITION));
                HqUtils.FRAM_HOME = false;
                HqUtils.STOCK_POSITION = 0;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        StockHelper.LV1 = "03";
        StockUtils.record(mContext, 1);
        // Periodic refresh only starts when OptionalFragment.position equals 1.
        if (OptionalFragment.position == 1)
            runTimer();

    }

    /**
     * Created on the thread that builds the fragment, so message 0 sent from the Timer thread is
     * handled there. If showAlert returns null, the next message tries again.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int isHKVisit = spu.getIntValue("isHKVisit");
            if(dialog == null){
                dialog = HqUtils.showAlert(mContext, isHKVisit, "isHKVisit", spu);
            }
        }
    };

}
