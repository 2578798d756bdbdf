/*
 * Fills a ViewPager with banner pages, one ImageView per UPADMaterial. setData replaces the list
 * and notifies the pager. Because getItemPosition always answers POSITION_NONE, every page is then
 * destroyed and rebuilt, and destroyItem keeps removed views in mCacheList for instantiateItem to
 * reuse. Each created page shows its material image and reports a show; a click opens the material
 * url and reports a click.
 */
package com.velrodor.trade.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.velrodor.common.UrlRouter;
import com.velrodor.common.ad.UPADMaterial;
import com.velrodor.trade.LayoutIds;
import com.velrodor.trade.TradeImageRes;

import ad.cache.AdManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import image.ImageLoader;

/**
 * 推广条目的适配器
 */
public class TradeBannerAdapter extends PagerAdapter implements View.OnClickListener {
    /**
     * 数据列表
     */
    private List<UPADMaterial> mDataList = new ArrayList<>();
    /**
     * 缓存View列表
     */
    private LinkedList<Object> mCacheList = new LinkedList<>();

    /**
     * Detached pages are kept rather than discarded, so the next instantiateItem can reuse them
     * without inflating.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View)object);
        mCacheList.add(object);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes every page rebuild after notifyDataSetChanged, so no page keeps a stale material.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final UPADMaterial data = mDataList.get(position);
        final ImageView view;
        final Context context = container.getContext();
        // Reused views already carry the click listener set when they were inflated, so only new
        // views get one. The layout root must be an ImageView or the cast fails.
        if (mCacheList.size() > 0) {
            view = (ImageView)mCacheList.remove();
        } else {
            view = (ImageView)LayoutInflater.from(context).inflate(LayoutIds.bannerItem, container, false);
            view.setOnClickListener(this);
        }
        // The tag is onClick's only link to the current material, so it is reset each time a view
        // is reused.
        view.setTag(data);

        final int placeholder = TradeImageRes.bannerPlaceholder;
        if (data != null && !TextUtils.isEmpty(data.image)) {
            ImageLoader.load(context, data.image).placeholder(placeholder).error(placeholder).into(view);
        } else {
            view.setImageResource(placeholder);
        }
        // Runs on every page creation, so a page rebuilt after a data refresh reports another
        // show.
        AdManager.getInstance(context).reportShow(data);

        container.addView(view);

        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void onClick(View v) {
        final Context context = v.getContext();
        if (context == null) {
            return;
        }
        final UPADMaterial data = (UPADMaterial)v.getTag();
        if (data != null) {
            UrlRouter.openUrl(context, data.url);
            AdManager.getInstance(context).reportClick(data);
        }
    }

    /**
     * 设置条目数据
     *
     * @param data 条目列表
     */
    public void setData(List<UPADMaterial> data) {
        mDataList.clear();
        // Only earlier cached views are dropped here; pages destroyed during the refresh that
        // follows go back into the cache.
        mCacheList.clear();
        if (data != null && !data.isEmpty()) {
            mDataList.addAll(data);
        }
        notifyDataSetChanged();
    }
}
