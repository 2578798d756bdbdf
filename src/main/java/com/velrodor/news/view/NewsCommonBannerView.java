/*
 * Shows a list of news items as full-width, center-cropped images in an auto-scrolling pager, with
 * a circle indicator and a title line that follows the pager. setBannerList copies the items into
 * a list owned by this view, notifies the adapter and starts auto scroll. The adapter and the page
 * listener both read that same list for the page count, page content and title. Child views are
 * looked up in onFinishInflate, so setBannerList, startAutoScroll and stopAutoScroll must not be
 * called before inflation finishes, because the scroll calls use the pager found there.
 */
package com.velrodor.news.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velrodor.base.ui.widget.UPAutoScrollViewPager;
import com.velrodor.base.ui.widget.UPCirclePageIndicator;
import com.velrodor.common.UrlRouter;
import com.velrodor.news.NewsDimenRes;
import com.velrodor.news.NewsDrawableRes;
import com.velrodor.news.NewsIdRes;

import format.DisplayUtils;

import image.ImageLoader;

import news.model.NewsItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 新闻banner公共控件
 *
 */
public class NewsCommonBannerView extends RelativeLayout {

    /**
     * Assigned only in initViews, so start and stop dereference it only after onFinishInflate.
     */
    private UPAutoScrollViewPager viewPager;
    private TextView titleView;
    /**
     * Null until the first setBannerList call; the adapter count and the title listener treat null
     * as an empty list.
     */
    private List<NewsItem> bannerList;
    private NewsBannerPagerAdapter adapter;
    /**
     * Banner height in whole pixels, read once in the constructor and used as the target height
     * when resizing each page image.
     */
    private final int imageSize;

    /**
     * Inflation from XML uses this constructor, which delegates so that imageSize is always read.
     */
    public NewsCommonBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // These ids must exist among this layout's inflated children, or the later calls on them
        // fail.
        viewPager = findViewById(NewsIdRes.news_banner_viewpager);
        UPCirclePageIndicator indicator = findViewById(NewsIdRes.news_banner_indicator);
        titleView = findViewById(NewsIdRes.news_banner_title);

        adapter = new NewsBannerPagerAdapter();
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        // onPageScrolled fires on every scroll frame with i as the leftmost visible page, so the
        // title switches as soon as the next page becomes leftmost; the bounds check skips
        // positions that fall outside a list that has since shrunk.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                if(null!=bannerList && !bannerList.isEmpty()) {
                    if (i >= 0 && i < bannerList.size()) {
                        NewsItem item = bannerList.get(i);
                        if(null!=item) {
                            titleView.setText(item.title);
                        }
                    }
                }
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * 开始自动滚动
     */
    public void startAutoScroll() {
        viewPager.start();
    }

    /**
     * 停停自动滚动
     */
    public void stopAutoScroll() {
        viewPager.stop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * 设置banner数据
     */
    public void setBannerList(List<NewsItem> list) {
        // Clearing and refilling the owned list means later changes to the caller's list do not
        // reach the pages; null or empty input leaves the list empty and the count at 0.
        if (null == bannerList) {
            bannerList = new ArrayList<>();
        } else {
            bannerList.clear();
        }
        if (null != list && !list.isEmpty()) {
            bannerList.addAll(list);
        }
        if (null != adapter) {
            // Together with POSITION_NONE in getItemPosition, this forces every current page to be
            // destroyed and rebuilt from the new list.
            adapter.notifyDataSetChanged();
        }
        // Auto scroll is restarted on every call, including calls that leave the list empty.
        startAutoScroll();
    }

    private class NewsBannerPagerAdapter extends PagerAdapter {

        /**
         * Image views removed by destroyItem wait here in arrival order and are reused by
         * instantiateItem before any new view is created.
         */
        private LinkedList<ImageView> mDestroyViewCache = new LinkedList<>();

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            mDestroyViewCache.add((ImageView) object);
        }

        @Override
        public int getCount() {
            if (null != bannerList) {
                return bannerList.size();
            }
            return 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView;
            if (mDestroyViewCache.size() > 0) {
                imageView = mDestroyViewCache.remove();
            } else {
                imageView = new ImageView(getContext());
            }
            // A page is only bound to an item when the list has content.
            if(null!=bannerList && !bannerList.isEmpty()){
                NewsItem item = bannerList.get(position);
                //ui
                ViewPager.LayoutParams params = new ViewPager.LayoutParams();
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                //data
                String url = item.firstImageUrl();
                // An empty URL shows the default drawable directly; otherwise the image is loaded
                // at screen width by imageSize, with the same default used as placeholder and on
                // error.
                if(TextUtils.isEmpty(url)){
                    imageView.setImageResource(NewsDrawableRes.news_banner_default_image);
                }else {
                    ImageLoader.load(getContext(), url).resize(DisplayUtils.getScreenWidth(getContext()), imageSize).placeholder(NewsDrawableRes.news_banner_default_image).error(NewsDrawableRes.news_banner_default_image).into(imageView);
                }
                // The link is captured per page, and each bind sets a new listener, so a recycled
                // view opens the link of the item it now shows.
                final String toUrl = item.toUrl;
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UrlRouter.openUrl(getContext(),toUrl);
                    }
                });
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public int getItemPosition(Object object) {
            // Always reporting POSITION_NONE makes notifyDataSetChanged rebuild every page, so new
            // data always appears, at the cost of reloading the images.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the image view itself.
            return view == object;
        }
    }

    public NewsCommonBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // getDimensionPixelOffset truncates the dimension to an int pixel value.
        imageSize = context.getResources().getDimensionPixelOffset(NewsDimenRes.news_banner_height);
    }
}
