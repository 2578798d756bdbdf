/*
 * Feeds a pager with ad banners, one page per UPADMaterial passed to setData. Each page is a
 * BannerViewHolder that wraps an inflated ImageView. destroyItem parks holders in a cache, and
 * instantiateItem drains that cache before inflating new ones. Binding shows the material's image
 * or a default drawable and reports a show to AdManager; a tap opens the material's url and
 * reports a click. Because getItemPosition returns POSITION_NONE, each notifyDataSetChanged
 * rebuilds every page.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.velrodor.common.DrawableRes;
import com.velrodor.common.LayoutRes2;
import com.velrodor.common.UrlRouter;
import com.velrodor.common.ad.UPADMaterial;
import ad.cache.AdManager;
import image.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class UPADBannerAdapter extends PagerAdapter{
    /**
     * Filled only by setData, which copies the caller's elements, so later edits to the caller's
     * list don't reach the pager.
     */
    private List<UPADMaterial> mDataList = new ArrayList<>();
    /**
     * Holders whose views destroyItem took out of the container; instantiateItem takes from the
     * head, so the oldest cached holder is reused first.
     */
    private LinkedList<BannerViewHolder> mCacheList = new LinkedList<>();

    /**
     * The object is the holder that instantiateItem returned, so the cast holds; the holder is
     * cached and its view is detached from the container.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        BannerViewHolder viewHolder = (BannerViewHolder)object;
        mCacheList.add(viewHolder);
        container.removeView(viewHolder.imageView);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE marks every existing page as stale, so after setData each page is
        // destroyed and instantiated again instead of being kept.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Context context = container.getContext();
        BannerViewHolder viewHolder = null;
        if (mCacheList.size() > 0) {
            viewHolder = mCacheList.remove();
        } else {
            // The layout root is cast to ImageView in the holder constructor, so ad_banner_item's
            // root must be an ImageView.
            viewHolder = new BannerViewHolder(LayoutInflater.from(context).inflate(LayoutRes2.ad_banner_item, container, false));
        }
        // Explicit MATCH_PARENT params make the banner fill the page, whatever params a reused
        // view had before.
        container.addView(viewHolder.imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        UPADMaterial material = mDataList.get(position);
        // A show is reported on every instantiation, including re-creations after paging back or
        // after setData, so one banner can be reported several times.
        viewHolder.bind(context, material);

        return viewHolder;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are matched by identity of the holder's ImageView, the same view added in
        // instantiateItem.
        return view == ((BannerViewHolder)object).imageView;
    }

    public void setData(List<UPADMaterial> data) {
        mDataList.clear();
        // Cached holders are dropped here; holders destroyed by the rebuild that
        // notifyDataSetChanged triggers can enter the cache again.
        mCacheList.clear();

        // Null or empty input leaves zero pages.
        if (data != null && !data.isEmpty()) {
            mDataList.addAll(data);
        }

        notifyDataSetChanged();
    }
    
    /**
     * The holder is its own click listener, set once in the constructor, so reuse only swaps the
     * bound material.
     */
    static class BannerViewHolder implements View.OnClickListener {
        private UPADMaterial material;
        ImageView imageView;

        BannerViewHolder(View itemView) {
            imageView = (ImageView)itemView;
            imageView.setOnClickListener(this);
        }

        void bind(Context context, UPADMaterial material) {
            this.material = material;
            // With a usable image url, the default drawable is shown while loading and on error; a
            // null material or empty url shows it directly.
            if (material != null && !TextUtils.isEmpty(material.image)) {
                ImageLoader.load(context, material.image).placeholder(DrawableRes.ad_banner_default)
                        .error(DrawableRes.ad_banner_default).into(imageView);
            } else {
                imageView.setImageResource(DrawableRes.ad_banner_default);
            }
            AdManager adManager = AdManager.getInstance(context);
            // reportShow runs even when material is null.
            adManager.reportShow(material);
        }

        @Override
        public void onClick(View v) {
            Context context = imageView.getContext();
            if (context == null) {
                return;
            }
            // Banners without a url ignore taps and report no click; the url is opened before the
            // click is reported.
            if (material != null && !TextUtils.isEmpty(material.url)) {
                UrlRouter.openUrl(context, material.url);
                AdManager adManager = AdManager.getInstance(context);
                adManager.reportClick(material);
            }
        }
    }
}
