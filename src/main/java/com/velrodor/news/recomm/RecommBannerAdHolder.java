/*
 * Shows the item's ad materials as an auto-scrolling pager with a dot indicator. bindView stops
 * scrolling, converts each material into the ad type the shared adapter takes, hands the list over
 * and restarts scrolling only when there is more than one page. Detaching from the window stops
 * scrolling too.
 */
package com.velrodor.news.recomm;

import android.content.Context;
import android.view.View;

import com.velrodor.base.ui.widget.UPAutoScrollViewPager;
import com.velrodor.base.ui.widget.UPCirclePageIndicator;
import com.velrodor.common.ad.UPADMaterial;
import com.velrodor.common.widget.UPADBannerAdapter;
import com.velrodor.news.R;
import com.velrodor.sdk.news.entity.UPNewsMaterial;

import news.model.NewsItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class RecommBannerAdHolder extends RecommViewHolder {
    private UPAutoScrollViewPager mViewPager;
    private UPCirclePageIndicator mIndicator;
    private UPADBannerAdapter mAdapter;

    public RecommBannerAdHolder(Context context, View itemView, RecommViewHolder.RecommCallback callback) {
        super(context, itemView, callback);
        mViewPager = itemView.findViewById(R.id.up_news_viewpager);
        mIndicator = itemView.findViewById(R.id.up_news_circle_indicator);
        mAdapter = new UPADBannerAdapter();
        mViewPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mViewPager);
    }

    /**
     * An item with no materials leaves the pager as last bound. With one material the indicator is
     * hidden and the pager stays stopped; with three, the indicator shows and scrolling starts.
     */
    @Override
    public void bindView(NewsItem item, Set<String> readSet, Set<String> readListSet) {
        if (item != null && item.materials != null && !item.materials.isEmpty()) {
            // Stopping before setData keeps the pager from scrolling while its pages are replaced,
            // and leaves it stopped for a single page.
            mViewPager.stop();
            List<UPADMaterial> materials = transMaterial(item.materials);
            int num = materials.size();
            mIndicator.setVisibility(num > 1 ? View.VISIBLE : View.GONE);
            mAdapter.setData(materials);
            if (num > 1) {
                mViewPager.start();
            }
        }
    }

    /**
     * Copies each material field by field into a new list; a null or empty input returns an empty
     * list.
     */
    private List<UPADMaterial> transMaterial(List<UPNewsMaterial> materials) {
        List<UPADMaterial> adMaterials = new ArrayList<>();
        if (materials != null && !materials.isEmpty()) {
            for (UPNewsMaterial material : materials) {
                UPADMaterial adMaterial = new UPADMaterial();
                adMaterial.position = material.position;
                adMaterial.adId = material.adId;
                adMaterial.id = material.id;
                adMaterial.tag = material.tag;
                adMaterial.name = material.name;
                adMaterial.image = material.image;
                adMaterial.width = material.width;
                adMaterial.height = material.height;
                adMaterial.title = material.title;
                adMaterial.bold = material.bold;
                adMaterial.color = material.color;
                adMaterial.content = material.content;
                adMaterial.url = material.url;
                adMaterial.extra = material.extra;
                adMaterials.add(adMaterial);
            }
        }
        return adMaterials;
    }


    @Override
    public void onViewDetachedFromWindow() {
        // Stopped before the base call so scrolling does not go on off screen; bindView restarts
        // it on the next bind.
        mViewPager.stop();
        super.onViewDetachedFromWindow();
    }

}
