/*
 * Builds a fixed ten-entry service menu whose rows are SparseArrays keyed by icon id, label and
 * tip flag, all stored as strings. The constructor fills the rows from parallel arrays and swaps
 * in a night icon and label for the message row in night mode. setOrderCount turns on the order
 * row's tip, binding shows the tip for any value other than "0", and a click reports the row's
 * icon resource id.
 */
package com.velrodor.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.common.AppConfig;

import java.util.ArrayList;
import java.util.List;

import resources2.ServiceIcons;
import resources2.StringRes;
import resources2.UserIds;
import resources2.UserLayouts;

/**
 * 我的服务列表的适配器
 *
 */
public class UserMyServiceAdapter extends RecyclerView.Adapter {
    private ServiceItemClickListener mItemClick;
    private List<SparseArray<String>> mList;
    private static final int ICON_KEY = 0;
    private static final int TEXT_KEY = 1;
    private static final int TIP_KEY = 2;
    /**
     * Must stay index-aligned with mIconIds, because the constructor reads both arrays with the
     * same index over mIconIds' length.
     */
    private final int[] mTextIds = {StringRes.orderText, StringRes.accountText, StringRes.couponText, StringRes.settingsText,
            StringRes.helpText, StringRes.messageText, StringRes.shareText, StringRes.feedbackText, StringRes.walletText, StringRes.inviteText};
    private final int[] mIconIds = {ServiceIcons.orderIcon, ServiceIcons.accountIcon, ServiceIcons.couponIcon, ServiceIcons.settingsIcon,
            ServiceIcons.helpIcon, ServiceIcons.messageIcon, ServiceIcons.shareIcon, ServiceIcons.feedbackIcon, ServiceIcons.walletIcon, ServiceIcons.inviteIcon};

    public UserMyServiceAdapter(Context context, ServiceItemClickListener listener) {
        mItemClick = listener;
        mList = new ArrayList<>();
        for (int i = 0; i < mIconIds.length; i++) {
            SparseArray<String> sparseArray = new SparseArray<>();
            sparseArray.put(ICON_KEY, String.valueOf(mIconIds[i]));
            sparseArray.put(TEXT_KEY, context.getString(mTextIds[i]));
            // "0" means no tip; onBindViewHolder hides the tip view for exactly this value.
            sparseArray.put(TIP_KEY, "0");
            // mIconIds holds only the day message icon, so night mode replaces the day icon and
            // label for that row.
            if (mIconIds[i] == ServiceIcons.messageIcon || mIconIds[i] == ServiceIcons.messageNightIcon) {
                if (AppConfig.isNightMode(context)) {
                    sparseArray.put(ICON_KEY, String.valueOf(ServiceIcons.messageNightIcon));
                    sparseArray.put(TEXT_KEY, context.getString(StringRes.messageNightText));
                }
            }
            mList.add(sparseArray);

        }
    }

    public void setOrderCount(String orderCount) {
        // Empty or null counts are ignored; a count of "0" hides the tip again.
        if (mList == null || mList.isEmpty() || TextUtils.isEmpty(orderCount)) return;
        for (int i = 0; i < mList.size(); i++) {
            // Icon ids are stored as strings, so each row's key is parsed back to an int to find
            // the order row; only the first match is updated.
            if (Integer.parseInt(mList.get(i).get(ICON_KEY)) == ServiceIcons.orderIcon) {
                mList.get(i).put(TIP_KEY, orderCount);
                notifyDataSetChanged();
                return;
            }
        }
    }

    public List<SparseArray<String>> getData() {
        return mList;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(UserLayouts.itemMyService, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        SparseArray<String> sparseArray = mList.get(position);
        if (sparseArray == null) return;
        // Any other string, such as "3", shows the tip view; only its visibility changes, and the
        // count text is not displayed.
        if (TextUtils.equals(sparseArray.get(TIP_KEY), "0")) {
            viewHolder.tipView.setVisibility(View.GONE);
        } else {
            viewHolder.tipView.setVisibility(View.VISIBLE);
        }
        // The icon is set from the resource id parsed back out of the string.
        viewHolder.imageView.setImageResource(Integer.parseInt(sparseArray.get(ICON_KEY)));
        viewHolder.textView.setText(sparseArray.get(TEXT_KEY));
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView imageView;
        final TextView textView;
        final ImageView tipView;

        private ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(UserIds.serviceIconView);
            textView = itemView.findViewById(UserIds.serviceTextView);
            tipView = itemView.findViewById(UserIds.serviceTipView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A -1 position during a layout change is ignored, so such a click reports no
            // row.
            if (position == RecyclerView.NO_POSITION) return;
            if (mItemClick != null && mList != null && mList.size() > position) {
                // SparseArray keeps keys sorted, so index 0 is ICON_KEY and the listener gets the
                // icon id, which is the night icon for the message row in night mode.
                mItemClick.OnServiceItemClick(Integer.parseInt(mList.get(position).valueAt(0)));
            }
        }
    }

    public interface ServiceItemClickListener {
        /**
         * 服务列表点击事件反馈
         */
        void OnServiceItemClick(int rId);
    }
}
