/*
 * Drives a RecyclerView settings list with one row per type code given to the constructor, and
 * every row uses the same layout. Each row's state lives in a SettingItem. setCacheSize and
 * setNotificationEnable find the first row of their type, update its item and request a rebind of
 * that position. onBindViewHolder draws the title, cache-size text, switch and warning from the
 * item's state. Tapping a row sends its SettingItem to the listener.
 */
package com.velrodor.settings.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.R;
import com.velrodor.settings.SettingItem;

import java.util.ArrayList;
import java.util.List;

public class SettingAdapter extends RecyclerView.Adapter {
    // Setting item types
    private static final int TYPE_CLEAR_CACHE = 0;
    private static final int TYPE_UPGRADE = 1;
    private static final int TYPE_ABOUT = 2;
    private static final int TYPE_SECRET = 3;
    private static final int TYPE_NOTIFICATION = 4;
    private static final int TYPE_PERSONAL_RECOMMEND = 5;

    /**
     * One item per constructor type in the same order, so a list index is also the adapter
     * position.
     */
    private List<SettingItem> mDataList;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Duplicate codes produce duplicate rows, but the setters only update the first match. For a
     * code outside 0 to 5, setTitle changes nothing, so the row's title is not set by this
     * adapter.
     */
    public SettingAdapter(List<Integer> typeList, OnItemClickListener itemClickListener, LayoutInflater inflater) {
        mOnItemClickListener = itemClickListener;
        mInflater = inflater;
        mDataList = new ArrayList<>(typeList.size());
        for (int type : typeList) {
            mDataList.add(new SettingItem(type));
        }
    }

    /**
     * Does nothing when the list has no clear-cache row. For example, with types [2, 0] the index
     * is 1, so only position 1 is rebound.
     */
    public void setCacheSize(long size) {
        int index = findPositionByType(TYPE_CLEAR_CACHE);
        if (index < 0) {
            return;
        }
        SettingItem settingItem = mDataList.get(index);
        settingItem.cacheSize = size;
        notifyItemChanged(index);
    }

    public void setNotificationEnable(boolean enable) {
        int index = findPositionByType(TYPE_NOTIFICATION);
        if (index < 0) {
            return;
        }
        SettingItem settingItem = mDataList.get(index);
        settingItem.notificationEnabled = enable;
        notifyItemChanged(index);
    }

    /**
     * Scans in order and returns the first row whose type matches, or -1 when none does.
     */
    private int findPositionByType(int type) {
        int position;
        for (position = 0; position < mDataList.size(); position++) {
            if (mDataList.get(position).type == type) {
                return position;
            }
        }
        return -1;
    }

    private void setTitle(int type, TextView titleView) {
        if (type == TYPE_CLEAR_CACHE) {
            titleView.setText(R.string.setting_item_title_clear_cache);
        } else if (type == TYPE_UPGRADE) {
            titleView.setText(R.string.setting_item_title_upgrade);
        } else if (type == TYPE_ABOUT) {
            titleView.setText(R.string.setting_item_title_about);
        } else if (type == TYPE_SECRET) {
            titleView.setText(R.string.setting_item_title_secret);
        } else if (type == TYPE_NOTIFICATION) {
            titleView.setText(R.string.setting_item_title_notification);
        } else if (type == TYPE_PERSONAL_RECOMMEND) {
            titleView.setText(R.string.setting_item_title_personal_recommend);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SettingViewHolder settingHolder = (SettingViewHolder) holder;
        SettingItem settingItem = mDataList.get(position);

        setTitle(settingItem.type, settingHolder.titleView);

        // Holders are recycled, so both views are hidden first. Without this, a holder last bound
        // to the clear-cache row would keep showing its size text. newTipView is never shown here.
        settingHolder.explainView.setVisibility(View.GONE);
        settingHolder.newTipView.setVisibility(View.GONE);
        if (settingItem.type == TYPE_CLEAR_CACHE) {
            // The raw size stored by setCacheSize is formatted by CacheUtil for display.
            String text = app.util.CacheUtil.formatSize(settingItem.cacheSize);
            settingHolder.explainView.setText(text);
            settingHolder.explainView.setVisibility(View.VISIBLE);
        }

        if (settingItem.type == TYPE_NOTIFICATION) {
            settingHolder.arrowView.setVisibility(View.GONE);
            // The warning appears only while notifications are disabled.
            settingHolder.warningView.setVisibility(settingItem.notificationEnabled ? View.GONE : View.VISIBLE);
            settingHolder.warningView.setText(R.string.settings_notification_warning);

            settingHolder.switchBtn.setVisibility(View.VISIBLE);
            // The checked state mirrors notificationEnabled, which this adapter changes only
            // through setNotificationEnable.
            settingHolder.switchBtn.setChecked(settingItem.notificationEnabled);
        } else {
            settingHolder.arrowView.setVisibility(View.VISIBLE);
            settingHolder.switchBtn.setVisibility(View.GONE);
            settingHolder.warningView.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored because all rows share the settings_item layout.
        return new SettingViewHolder(mInflater.inflate(R.layout.settings_item, parent, false));
    }

    /**
     * Declared as an inner class so onClick can reach mDataList and the adapter's listener.
     */
    private class SettingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView newTipView;
        private TextView titleView;
        private TextView explainView;
        private TextView warningView;
        private SwitchCompat switchBtn;
        private View arrowView;

        private SettingViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);
            newTipView = itemView.findViewById(R.id.settings_list_tip_iv);
            titleView = itemView.findViewById(R.id.settings_list_title_tv);
            explainView = itemView.findViewById(R.id.settings_list_explain_tv);
            switchBtn = itemView.findViewById(R.id.settings_list_switch);
            arrowView = itemView.findViewById(R.id.settings_list_arrow);
            warningView = itemView.findViewById(R.id.settings_list_warning_tv);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // Uses the holder's current adapter position, so the lookup follows rows that have
                // moved since they were bound.
                mOnItemClickListener.onItemClick(mDataList.get(getAdapterPosition()));
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(SettingItem setting);
    }
}
