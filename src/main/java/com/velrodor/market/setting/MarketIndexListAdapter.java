/*
 * Shows a list of MarketIndexItem rows for the user to pick one chart indicator and open its
 * settings. setData copies the caller's items into the adapter's own list, and setCurrentIndexId
 * records which indexId counts as selected; both rebind every row. Each InternalHolder's bindData
 * fills in the name, a category tag chosen by MarketItemFactory checks, a check mark when the
 * row's indexId matches the selected id, and one of two settings icons. Taps on the row body and
 * on the settings area share one handler, which dispatches by view id to ItemClickListener or
 * SettingClickListener.
 */
package com.velrodor.market.setting;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.market.route.MarketItemFactory;

import com.velrodor.common.UrlRouter;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIdsGroupG;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketStringIds;

import java.util.ArrayList;
import java.util.List;

/**
 * 指标列表Adapter
 *
 */
public class MarketIndexListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Owned by the adapter: setData clears it and adds the caller's items, so later edits to the
     * caller's list only show after another setData call.
     */
    private List<MarketIndexItem> mDataList = new ArrayList<>();
    /**
     * Read by every bindData call to decide whether a row's check mark is visible; it stays 0
     * until setCurrentIndexId is called.
     */
    private int mCurrentIndexId;
    private ItemClickListener mItemClick;
    private SettingClickListener mSettingClick;

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((InternalHolder) holder).bindData(mDataList.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one row layout, so viewType is ignored and every holder is an
        // InternalHolder, which the cast in onBindViewHolder relies on.
        return new InternalHolder(LayoutInflater.from(parent.getContext()).inflate(MarketResourceIdsGroupI.market_index_list_item, parent, false));
    }

    public void setCurrentIndexId(int indexId) {
        mCurrentIndexId = indexId;
        // Rebinds all rows, not just the new one, so the previously selected row also hides its
        // check mark.
        notifyDataSetChanged();
    }

    public void setData(List<MarketIndexItem> dataList) {
        mDataList.clear();
        // A null list leaves the adapter empty instead of throwing, which gives the same result as
        // passing an empty list.
        if (dataList != null) {
            mDataList.addAll(dataList);
        }

        notifyDataSetChanged();
    }

    public void setItemClick(ItemClickListener itemClick) {
        mItemClick = itemClick;
    }

    public void setSettingClick(SettingClickListener settingClick) {
        mSettingClick = settingClick;
    }

    public interface ItemClickListener {
        void onItemClick(View view, MarketIndexItem item);
    }

    public interface SettingClickListener {
        void onSettingClick(View view, MarketIndexItem item);
    }

    private class InternalHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private MarketIndexItem mData;
        private TextView mName;
        private TextView mTag;
        private ImageView mSelectIv;
        private ImageView mSettingIv;
        InternalHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(MarketIdRes.index_name);
            mTag = (TextView) itemView.findViewById(MarketIdRes.index_tag);
            mSelectIv = (ImageView) itemView.findViewById(MarketIdRes.index_select);
            mSettingIv = (ImageView) itemView.findViewById(MarketIdRes.index_setting);
            // The row body and the settings area both report to this holder, and onClick tells
            // them apart by view id.
            itemView.findViewById(MarketIdRes.index_item_layout).setOnClickListener(this);
            itemView.findViewById(MarketIdRes.index_setting_layout).setOnClickListener(this);
        }

        public void bindData(MarketIndexItem data) {
            mData = data;
            Context context = itemView.getContext();
            String title = data == null ? null : data.code;
            // A null item or an empty code both show "--", so a partly filled item still gives the
            // row a visible label.
            mName.setText(TextUtils.isEmpty(title) ? "--" : title);
            // A null item is treated as indexId 0 and not visible, so the checks below still run
            // without a null check on each line.
            int indexId = data == null ? 0 : data.indexId;
            boolean isVisible = data != null && data.isVisible;
            // Only the first matching check sets the tag, so an id that passes more than one check
            // shows the earlier label. An id that passes none hides the tag entirely.
            if (MarketItemFactory.isUnitType(indexId)) {
                mTag.setText(context.getString(MarketStringIds.index_tag_unit));
                mTag.setVisibility(View.VISIBLE);
            } else if (MarketItemFactory.isL2Type(indexId)) {
                mTag.setText(context.getString(MarketStringIds.index_tag_l2));
                mTag.setVisibility(View.VISIBLE);
            } else if (MarketItemFactory.isSpecialType(indexId)) {
                mTag.setText(context.getString(MarketStringIds.index_tag_special));
                mTag.setVisibility(View.VISIBLE);
            } else if (MarketItemFactory.isOptionType(indexId)) {
                mTag.setText(context.getString(MarketStringIds.index_tag_option));
                mTag.setVisibility(View.VISIBLE);
            } else {
                mTag.setVisibility(View.GONE);
            }
            if (mCurrentIndexId == indexId) {
                mSelectIv.setVisibility(View.VISIBLE);
            } else {
                mSelectIv.setVisibility(View.GONE);
            }
            // The restricted icon depends on both the id and the item's isVisible flag, so the
            // same indexId can show different icons.
            if (MarketItemFactory.isParamType(indexId, isVisible)) {
                mSettingIv.setBackgroundResource(MarketResourceIdsGroupG.index_setting_restricted_icon);
            } else {
                mSettingIv.setBackgroundResource(MarketResourceIdsGroupG.index_setting_icon);
            }
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            int id = v.getId();
            if (id == MarketIdRes.index_item_layout) {
                // 指标页面点击事件
                if (mData != null) {
                    // When the indicator is not available, a fixed web page opens through
                    // UrlRouter, and the item listener is not called at all.
                    if (!MarketItemFactory.isAvailable(context, mData.indexId)) {
                        UrlRouter.openUrl(context, "https://level2.example/index.html#/home");
                    } else if (mItemClick != null) {
                        mItemClick.onItemClick(v, mData);
                    }
                }
            } else if (id == MarketIdRes.index_setting_layout) {
                // 指标页面参数设置事件
                if (mData != null && mSettingClick != null) {
                    mSettingClick.onSettingClick(v, mData);
                }
            }
        }
    }
}
