/*
 * Builds a headline page inside a pull-to-refresh scroll view: an image banner that advances on
 * its own, a second banner behind it that scrolls at a slower rate, a horizontal tab strip with a
 * sticky copy, and a ViewPager holding one list fragment per tag. The first onCreateView inflates
 * the layout, wires listeners, starts a five-second Timer and sends two GET requests, one for
 * banner items and one for tags. Each response is parsed with Gson and cached in shared
 * preferences, and on a failed request the cached JSON is parsed instead. The tag list gets a
 * fixed first entry before the two strips and the pages are built. The currently selected index is
 * kept in currentItem and applied to both strips by changeCheckStatus. Child fragments call back
 * into reqDone and pullDone to end the refresh, restore the scroll position and set which pull
 * directions are allowed.
 */
package com.velrodor.newmedia.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.ResType;
import com.lidroid.xutils.view.annotation.ResInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.fragment.BaseFragment;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.fragment.util.adapter.IconsViewAdapter;
import com.velrodor.newmedia.entity.Tag;
import com.velrodor.newmedia.entity.TopNews;
import com.velrodor.newmedia.util.XmtReqDoneable;
import com.velrodor.newmedia.util.XmtUtils;
import com.velrodor.research.adapter.PageItemAdapter;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.urlimageviewhelper.UrlImageViewHelper;
import com.viewpagerindicator.LinePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself as each tag fragment's request-done listener and as the click listener of every
 * tab label, where each label's view tag holds its page index.
 */
public class MediaHeadlineFragment extends MediaBaseFragment implements XmtReqDoneable.XmtReqDoneListener, View.OnClickListener {

    /**
     * Inline tab strip, laid out in the scrolling content; hsTop is its sticky copy.
     */
    @ViewInject(R.id.hs)
    private HorizontalScrollView hs;
    @ViewInject(R.id.line_tab)
    private LinearLayout titleLayout;
    @ViewInject(R.id.line_tab_top)
    private LinearLayout titleTopLayout;

    @ViewInject(R.id.hs_top)
    private HorizontalScrollView hsTop;

    /**
     * Outer pull-to-refresh wrapper; the ScrollView it wraps is kept in scrollView.
     */
    @ViewInject(R.id.pulltorefreshscrollview)
    private PullToRefreshScrollView mScrollview;
    @ViewInject(R.id.hs_layout)
    private FrameLayout mHsLayout;
    /**
     * Pager of per-tag list fragments; its height is set in initview and setHeight.
     */
    @ViewInject(R.id.pager)
    private ViewPager mViewPager;

    /**
     * Foreground banner, advanced by the Timer and the source of the banner titles.
     */
    @ViewInject(R.id.mviewpager)
    private ViewPager adviewpager;

    /**
     * Background banner pager, filled by initBannerBg from the same item list.
     */
    @ViewInject(R.id.mviewpager_bg)
    private ViewPager bgViewpager;

    @ViewInject(R.id.bg_layout)
    private LinearLayout bgTopLayout;

    /**
     * Holds the sticky strip; it is visible only while the content is scrolled past top_height.
     */
    @ViewInject(R.id.hs_top_layout)
    private FrameLayout mHsTopLayout;
    /**
     * Moved to a quarter of the main scroll offset to give the background a slower motion.
     */
    @ViewInject(R.id.bg_scrollview)
    private ScrollView bgScrollview;
    @ViewInject(R.id.mindicator)
    private LinePageIndicator mindicator;
    @ViewInject(R.id.mindicator_bg)
    private LinePageIndicator bgMindicator;
    /**
     * mTopLayout and mTopBgLayout swap visibility as soon as the content leaves its top.
     */
    @ViewInject(R.id.top_layout)
    private RelativeLayout mTopLayout;
    @ViewInject(R.id.top_layout_bg)
    private RelativeLayout mTopBgLayout;

    @ViewInject(R.id.banner_title_top)
    private TextView titleTop;
    @ViewInject(R.id.banner_title_bg)
    private TextView titleBg;

    /**
     * Screen width in pixels; each tab is a quarter of it.
     */
    private int mWidth;
    /**
     * Index of the selected tag page; the pull handlers use it to pick which fragment reloads.
     */
    public int currentItem = 0;
    private PageItemAdapter adapter;
    private List<BaseFragment> fragments = new ArrayList<BaseFragment>();
    /**
     * Count of banner items, used as the wrap bound for auto-advance; it stays 0 until the first
     * non-empty banner list arrives.
     */
    private int adSize;
    private ScrollView scrollView;
    /**
     * rbList, deviderList, rbTopList and deviderTopList run in parallel: entry i of each belongs
     * to tag page i.
     */
    private ArrayList<TextView> rbList;
    private ArrayList<View> deviderList;
    private ArrayList<TextView> rbTopList;
    private ArrayList<View> deviderTopList;
    /**
     * Vertical offset that reqDone scrolls back to once a reload finishes; pull-down sets it to 0
     * and pull-up to the current offset.
     */
    private int scrollyCache = 0;
    /**
     * Holds the last parsed JSON under the keys new_media_top and new_media_tags, read back when a
     * request fails.
     */
    private SharePerfenceUtil sharePref = SharePerfenceUtil.getInstance(mContext);

    /**
     * Both banner adapters start with empty view lists and get their views replaced when data
     * arrives.
     */
    private IconsViewAdapter bannerAdapter;
    private IconsViewAdapter bannerBgAdapter;
    /**
     * Banner items behind the foreground pages, read by position to show the title.
     */
    private List<TopNews> mTopList;

    @ResInject(id = R.dimen.common_36, type = ResType.Dimension)
    private float tab_height;   //tab的高度
    /**
     * Top half of the first banner image; a worker thread writes it and the UI thread reads it.
     */
    private Bitmap topBitmap;
    /**
     * Non-null while the banner rotation is scheduled; onDestroy cancels it and sets it back to
     * null.
     */
    private Timer mtimer;

    /**
     * Scroll threshold for the sticky strip, also subtracted from the screen height for the
     * pager's default height.
     */
    @ResInject(id=R.dimen.new_media_top_height,type = ResType.Dimension)
    private float top_height;

    private int mHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The root view is kept across view recreations, so the layout is inflated and the
        // requests are sent only once.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.newmedia_headline, container, false);
            initview();
            reqData();
        } else {
            // A reused root view may still be attached to its old container, and adding a view
            // that already has a parent throws, so it is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void initview() {
        super.initview();
        // Allows both pull directions; pullDone later narrows this to pull-down only when a load
        // fails.
        mScrollview.setMode(PullToRefreshBase.Mode.BOTH);
        // getLoadingLayoutProxy(false, true) addresses the end (pull-up) layout and (true, false)
        // the start (pull-down) layout.
        mScrollview.getLoadingLayoutProxy(false, true).setPullLabel(mContext.getResources().getText(R.string.up_pull));
        mScrollview.getLoadingLayoutProxy(true, false).setPullLabel(mContext.getResources().getText(R.string.down_pull));
        mScrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resetting the cache makes reqDone return to the top after a pull-down reload.
                scrollyCache = 0;
                if (fragments != null && !fragments.isEmpty()) {
                    // The cast holds because initViewpager fills fragments only with
                    // MediaTagListFragment instances.
                    MediaTagListFragment fragment = (MediaTagListFragment) fragments.get(currentItem);
                    fragment.setmHasLoadedOnce(false);
                    // Only the visible tag page reloads, with argument 0 here and 1 on pull-up,
                    // and the banner is requested again as well.
                    fragment.reqdata(0);
                    reqTopNews();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Saves the current offset so reqDone can scroll back to it after the pull-up
                // load.
                scrollyCache = scrollView.getScrollY();
                if (fragments != null && !fragments.isEmpty()) {
                    MediaTagListFragment fragment = (MediaTagListFragment) fragments.get(currentItem);
                    fragment.setmHasLoadedOnce(false);
                    fragment.reqdata(1);
                    reqTopNews();
                }
            }
        });
        scrollView = mScrollview.getRefreshableView();
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {

                // Whichever strip is about to show is first scrolled to the other strip's
                // horizontal offset, so the selected tab stays in the same place when they swap.
                int scrolly = scrollView.getScrollY();
                if (scrolly > top_height) {
                    mHsTopLayout.setVisibility(View.VISIBLE);
                    hs.smoothScrollTo(hsTop.getScrollX(), hsTop.getScrollY());
                } else {
                    mHsTopLayout.setVisibility(View.GONE);
                    hsTop.smoothScrollTo(hs.getScrollX(), hs.getScrollY());
                }
                // Parallax ratio: a scroll of 400 px moves the background by 400/4 = 100 px.
                bgScrollview.smoothScrollTo(0, scrolly/4 );

                // Any scroll past 1 px hides the normal top layout and shows its background
                // variant.
                if (scrolly > 1) {
                    mTopLayout.setVisibility(View.INVISIBLE);
                    mTopBgLayout.setVisibility(View.VISIBLE);
                } else {
                    mTopLayout.setVisibility(View.VISIBLE);
                    mTopBgLayout.setVisibility(View.GONE);
                }
            }
        });

        // Index 0 of the screen parameters is taken as width and index 1 as height.
        mWidth = StockUtils.getScreenParam(getActivity())[0];
        mHeight = StockUtils.getScreenParam(getActivity())[1];
        // The tag pager starts filling the space below the top area and the tab strip; e.g. 1920 −
        // 108 − 600 = 1212 px.
        float viewpagerDefaultHeight = mHeight - tab_height - top_height;  //默认VIEWPAGER的高度
        ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
        params.height = (int) viewpagerDefaultHeight;
        mViewPager.setLayoutParams(params);

        // Installs empty adapters and listeners now; initBanner(List) and initBannerBg fill them
        // once data arrives.
        initBanner();
        runBanner();
    }


    /**
     * Schedules one Timer; the null check stops a second timer from starting if initview runs
     * again.
     */
    private void runBanner() {
        if (mtimer == null) {
            mtimer = new Timer();
            TimerTask timertask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer thread, so the pager change is posted to the UI
                    // thread, and it is skipped while the fragment has no activity.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (adviewpager != null) {
                                        int currentitem = adviewpager.getCurrentItem();
                                        currentitem++;
                                        // Wraps to the first page; with adSize 3 the page goes 2 →
                                        // 3 → 0, and with adSize 0 it always returns to 0.
                                        if (currentitem >= adSize) {
                                            currentitem = 0;
                                        }
                                        adviewpager.setCurrentItem(currentitem);
                                    }
                                } catch (Exception e) {
                                    LogUtils.d("banner 自动播放error", e);
                                }
                            }
                        });
                    }
                }
            };
            // First advance after 5 s, then one every 5 s.
            mtimer.schedule(timertask, 1000 * 5, 1000 * 5);
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling stops the timer thread, which would otherwise keep posting page changes after
        // the fragment is gone.
        if (mtimer != null) {
            mtimer.cancel();
            mtimer = null;
        }
        super.onDestroy();
    }

    private void initBanner() {
        bannerBgAdapter = new IconsViewAdapter(new ArrayList<View>());
        bgViewpager.setAdapter(bannerBgAdapter);
        bgMindicator.setViewPager(bgViewpager);
        bgViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Stops the parent scroll view from taking over horizontal drags on the banner.
                bgViewpager.getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onPageSelected(int position) {
                bgMindicator.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        bannerAdapter = new IconsViewAdapter(new ArrayList<View>());
        adviewpager.setAdapter(bannerAdapter);
        mindicator.setViewPager(adviewpager);
        adviewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Reads mTopList at the page index reported during the scroll and copies its title
                // to both title views. An index outside the list is caught and only printed.
                bgViewpager.getParent().requestDisallowInterceptTouchEvent(true);
                adviewpager.getParent().requestDisallowInterceptTouchEvent(true);

                try {
                    if (mTopList != null) {
                        TopNews news = mTopList.get(position);
                        if (news != null) {
                            titleTop.setText(news.getTn());
                            titleBg.setText(news.getTn());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Moves both indicators to the page selected on the foreground banner.
                bgMindicator.setCurrentItem(position);
                mindicator.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Builds the background banner's pages from the same items as initBanner(List), with separate
     * view instances because a view can belong to only one pager. A null or empty list leaves
     * views empty, which clears the background pager.
     */
    private void initBannerBg(List<TopNews> topList) {
        ArrayList<View> views = new ArrayList<View>();
        if (topList != null) {
            if (topList != null && !topList.isEmpty()) {
                for (int j = 0; j < topList.size(); j++) {
                    final TopNews news = topList.get(j);
                    if (news != null) {
                        news.getMi();
                        // Image address is a fixed prefix followed by the item's getTb() value.
                        String imgUrl = "http://www.media-host.example/upload/recommend" + news.getTb();
                        if (getActivity() != null) {
                            View view = getActivity().getLayoutInflater().inflate(R.layout.ad_img_layout2, adviewpager, false);
                            final ImageView imgview = (ImageView) view.findViewById(R.id.img);
                            // The first item's image is downloaded on a new thread and cropped to
                            // its upper half, e.g. 750×400 becomes 750×200, then set on the UI
                            // thread. A failed download is caught and printed.
                            if (j == 0) {
                                final String finalImgUrl = imgUrl;
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Bitmap bitmap = StockUtils.getImageViewBitmap(finalImgUrl);
                                            int width = bitmap.getWidth();
                                            Bitmap newIcon = Bitmap.createBitmap(bitmap, 0, 0, width, bitmap.getHeight() / 2);
                                            topBitmap = newIcon;

                                            if (getActivity() != null) {
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        imgview.setImageBitmap(topBitmap);
                                                    }
                                                });
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            } else {
                                // All other items load asynchronously through UrlImageViewHelper,
                                // showing the default icon until the image arrives.
                                UrlImageViewHelper.setUrlDrawable(imgview, imgUrl, R.drawable.rs_icon_default);
                            }
                            views.add(view);

                            imgview.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    String mi = news.getMi();
                                    String topicId = news.getNo();
                                    int mediaType = 0;
                                    // Here an mi of "0" opens the item with type 0, and any other
                                    // value, including null, opens it with type 2.
                                    if ("0".equals(mi)) {
                                        mediaType = 0;
                                    } else {
                                        mediaType = 2;
                                    }
                                    XmtUtils.showMsg(mContext, topicId, mediaType);
                                }
                            });
                        }
                    }
                }
            }
        }
        // Replaces the adapter's views as a whole and notifies the pager.
        if (bannerBgAdapter != null) {
            bannerBgAdapter.setViews(views);
            bannerBgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills the foreground banner and records its items and count for titles and auto-advance. A
     * null list leaves the banner untouched. An empty list empties the pager while mTopList and
     * adSize keep their earlier values.
     */
    private void initBanner(List<TopNews> topList) {
        if (topList != null) {
            ArrayList<View> views = new ArrayList<View>();
            if (topList != null && !topList.isEmpty()) {
                titleTop.setVisibility(View.VISIBLE);
                titleBg.setVisibility(View.VISIBLE);
                mTopList = topList;
                adSize = topList.size();
                for (int j = 0; j < topList.size(); j++) {
                    final TopNews news = topList.get(j);
                    if (news != null) {
                        news.getMi();
                        String imgUrl = "http://www.media-host.example/upload/recommend" + news.getTb();
                        if (getActivity() != null) {
                            View view = getActivity().getLayoutInflater().inflate(R.layout.ad_img_layout2, adviewpager, false);
                            final ImageView imgview = (ImageView) view.findViewById(R.id.img);
                            // Same loading scheme as the background: the first image is fetched
                            // and cropped on a worker thread, and the rest go through
                            // UrlImageViewHelper.
                            if (j == 0) {
                                final String finalImgUrl = imgUrl;
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Bitmap bitmap = StockUtils.getImageViewBitmap(finalImgUrl);
                                            int width = bitmap.getWidth();
                                            Bitmap newIcon = Bitmap.createBitmap(bitmap, 0, 0, width, bitmap.getHeight() / 2);
                                            topBitmap = newIcon;

                                            if (getActivity() != null) {
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        imgview.setImageBitmap(topBitmap);
                                                    }
                                                });
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            } else {
                                UrlImageViewHelper.setUrlDrawable(imgview, imgUrl, R.drawable.rs_icon_default);
                            }
                            views.add(view);

                            imgview.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    String mi = news.getMi();
                                    String topicId = news.getNo();
                                    int mediaType = 0;
                                    // mi "0" gives type 0, "6" gives type 2, and any other value
                                    // keeps the initial 0.
                                    if ("0".equals(mi)) {
                                        mediaType = 0;
                                    } else if ("6".equals(mi)) {
                                        mediaType = 2;
                                    }
                                    XmtUtils.showMsg(mContext, topicId, mediaType);
                                }
                            });
                        }
                    }
                }
            }
            if (bannerAdapter != null) {
                bannerAdapter.setViews(views);
                bannerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds the inline and sticky strips with identical tabs, each a quarter of the screen wide
     * so four fit on screen. Removing old children first stops a repeated call from duplicating
     * tabs. A null or empty list changes nothing and leaves the tab lists as they were.
     */
    private void initTags(List<Tag> tagList) {
        if (tagList != null && !tagList.isEmpty()) {
            rbList = new ArrayList<TextView>(tagList.size());
            deviderList = new ArrayList<View>(tagList.size());
            rbTopList = new ArrayList<TextView>(tagList.size());
            deviderTopList = new ArrayList<View>(tagList.size());
            titleLayout.removeAllViews();
            titleTopLayout.removeAllViews();
            int tabWidth = mWidth / 4;
            int tabHeight = (int) mContext.getResources().getDimension(R.dimen.common_36);
            for (int i = 0; i < tagList.size(); i++) {
                Tag tag = tagList.get(i);
                View view = LayoutInflater.from(mContext).inflate(R.layout.newmedia_hs_tab, titleLayout, false);
                view.setLayoutParams(new LinearLayout.LayoutParams(tabWidth, tabHeight));
                View line = view.findViewById(R.id.tab_line);
                TextView tagName = (TextView) view.findViewById(R.id.tab_txt);
                tagName.setText(tag.getNa());
                // The index stored here is read back as an Integer in onClick to select the
                // matching page.
                tagName.setTag(i);
                tagName.setOnClickListener(this);
                rbList.add(tagName);
                deviderList.add(line);
                titleLayout.addView(view);
            }
            for (int i = 0; i < tagList.size(); i++) {
                Tag tag = tagList.get(i);
                View view = LayoutInflater.from(mContext).inflate(R.layout.newmedia_hs_tab, titleLayout, false);
                view.setLayoutParams(new LinearLayout.LayoutParams(tabWidth, tabHeight));
                View line = view.findViewById(R.id.tab_line);
                TextView tagName = (TextView) view.findViewById(R.id.tab_txt);
                tagName.setText(tag.getNa());
                tagName.setTag(i);
                tagName.setOnClickListener(this);
                rbTopList.add(tagName);
                deviderTopList.add(line);
                titleTopLayout.addView(view);
            }
        }
    }

    /**
     * Creates one list fragment per tag, passing the tag's number under the key "no", and
     * registers this fragment as parent and request listener. It must run after initTags because
     * changeCheckStatus reads the tab lists. Any exception is caught and printed.
     */
    private void initViewpager(List<Tag> tagList) {
        try {
            if (tagList != null && !tagList.isEmpty()) {
                for (int i = 0; i < tagList.size(); i++) {
                    MediaTagListFragment fragment = new MediaTagListFragment();
                    Bundle b = new Bundle();
                    b.putString("no", tagList.get(i).getNo());
                    fragment.setArguments(b);
                    fragment.setParentFragment(this);
                    fragment.setXmtReqDoneListener(this);
                    fragments.add(fragment);
                }
                adapter = new PageItemAdapter(getChildFragmentManager(), fragments);
                mViewPager.setAdapter(adapter);
                mViewPager.setOnPageChangeListener(new NewsPageChangeListener());
                mViewPager.setCurrentItem(currentItem);
                // Keeps up to three pages on each side of the current one alive, so switching tabs
                // nearby does not recreate them.
                mViewPager.setOffscreenPageLimit(3);
                changeCheckStatus(currentItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when a tag fragment finishes loading: ends the refresh animation, then scrolls to
     * scrollyCache in a posted runnable, after the new content has been laid out.
     */
    @Override
    public void reqDone() {
        if (mScrollview != null) {
            mScrollview.onRefreshComplete();
            // The Handler is bound to the looper of the thread that calls reqDone.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(10, scrollyCache);
                }
            });
        }
    }

    private class NewsPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int state) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageSelected(int position) {
            // When the sticky strip is showing, the content is moved back to top_height, so the
            // new page starts right under the strip.
            if (mHsTopLayout.getVisibility() == View.VISIBLE) {
                int i = (int) mContext.getResources().getDimension(R.dimen.common_36);
                scrollView.smoothScrollTo(0, (int) top_height);
            }
            // The offset is cached after that scroll is started, so a later reqDone returns near
            // the position of the new page.
            scrollyCache = scrollView.getScrollY();
            changeCheckStatus(position);
            currentItem = position;
        }
    }

    @Override
    public void setHeight(int height) {
        ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
        params.height = height;
        mViewPager.setLayoutParams(params);

        ViewGroup.LayoutParams lp = bgTopLayout.getLayoutParams();
        lp.height = height;
        bgTopLayout.setLayoutParams(lp);
    }

    @Override
    public void pullDone(boolean suc) {
        if (suc) {
            mScrollview.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            mScrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    /**
     * 改变tab状态
     */
    public void changeCheckStatus(int checkedId) {
        // Needs initTags to have run, since rbList and the other tab lists are otherwise null.
        int length = rbList.size();
        for (int i = 0; i < length; i++) {
            if (i == checkedId) {
                rbList.get(i).setTextColor(getResources().getColor(R.color.stock_font_check_color));
                deviderList.get(i).setVisibility(View.VISIBLE);
            } else {
                rbList.get(i).setTextColor(getResources().getColor(R.color.common_font_d_black));
                deviderList.get(i).setVisibility(View.GONE);
            }
        }
        int lengthTop = rbTopList.size();
        for (int i = 0; i < lengthTop; i++) {
            if (i == checkedId) {
                rbTopList.get(i).setTextColor(getResources().getColor(R.color.stock_font_check_color));
                deviderTopList.get(i).setVisibility(View.VISIBLE);
            } else {
                rbTopList.get(i).setTextColor(getResources().getColor(R.color.common_font_d_black));
                deviderTopList.get(i).setVisibility(View.GONE);
            }
        }

        // From index 3 on, the strips scroll by (checkedId − 2) tabs, which keeps the selected tab
        // in the third visible slot; e.g. checkedId 5 gives devi 1, left 2, and an offset of 3 ×
        // tabWidth. Lower indices stay at 0.
        if (checkedId >= 3) {
            int devi = (checkedId + 1) / 4;
            int left = (checkedId + 1) % 4;
            int tabWidth = mWidth / 4;

            hs.smoothScrollTo(tabWidth * ((devi - 1) * 4 + left + 1), 0);
            hsTop.smoothScrollTo(tabWidth * ((devi - 1) * 4 + left + 1), 0);
        } else if (checkedId < 3) {
            hs.smoothScrollTo(0, 0);
            hsTop.smoothScrollTo(0, 0);
        }
    }

    private void reqData() {
        // The two requests are independent, so banner and tags may arrive in either order.
        reqTopNews();
        reqTags();
    }

    private void reqTopNews() {
        HttpUtils http = new HttpUtils();
        // On failure the last cached JSON is parsed instead; a successful response with a null
        // body is ignored.
        http.send(HttpRequest.HttpMethod.GET,
                "http://www.media-host.example/media/top/recommend/3",
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        String json = sharePref.getStringValue("new_media_top");
                        parseTop(json);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (responseInfo != null && responseInfo.result != null) {
                            parseTop(responseInfo.result);
                        }
                    }
                });
    }

    /**
     * Parses the banner list, caches the raw JSON, and rebuilds both banners. Gson returns null
     * for a null or empty string, so on a failed request with no cache the foreground stays as it
     * was while the background is cleared. A parse error skips caching and is only printed.
     */
    private void parseTop(String json) {
        try {
            Gson gson = new Gson();
            List<TopNews> topList = new ArrayList<TopNews>();
            topList = gson.fromJson(json, new TypeToken<ArrayList<TopNews>>() {
            }.getType());

            sharePref.setStringValue("new_media_top", json);
            initBanner(topList);
            initBannerBg(topList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void reqTags() {
        HttpUtils http = new HttpUtils();
        // Same fallback pattern as reqTopNews, using the tag cache key.
        http.send(HttpRequest.HttpMethod.GET,
                "http://www.media-host.example/media/chief/tag",
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        String json = sharePref.getStringValue("new_media_tags");
                        parseTags(json);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (responseInfo != null && responseInfo.result != null) {
                            parseTags(responseInfo.result);
                        }
                    }
                });
    }

    /**
     * An empty string skips everything, so a failed request with no cached tags builds no tabs and
     * no pages.
     */
    private void parseTags(String json) {
        try {
            if (StringUtils.isNotEmpty(json)) {
                Gson gson = new Gson();
                List<Tag> tagList = new ArrayList<Tag>();
                tagList = gson.fromJson(json, new TypeToken<ArrayList<Tag>>() {
                }.getType());
                sharePref.setStringValue("new_media_tags", json);

                // Fixed first entry with an empty number, so page 0 is this entry and every server
                // tag moves up one index.
                Tag newsTag = new Tag();
                newsTag.setNa("要闻");
                newsTag.setNo("");
                tagList.add(0, newsTag);
                // initTags must come before initViewpager because the latter calls
                // changeCheckStatus, which reads the tab lists.
                initTags(tagList);
                initViewpager(tagList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Selecting the page triggers NewsPageChangeListener, which updates the tab highlight and
        // currentItem.
        mViewPager.setCurrentItem((Integer) v.getTag());
    }

    /**
     * Only ends the refresh animation, without the scroll restore that reqDone performs.
     */
    public void reqComplete(){
        if (mScrollview != null) {
            mScrollview.onRefreshComplete();
        }
    }
}
