/*
 * Binds a RecyclerView list of BrokerInfo entries, each row showing an icon, a name and a summary.
 * The icon comes from iconUrl through ImageLoader when the url is present, otherwise from
 * iconResId. Each bind tags the row with its broker. The row's click listener is set once per
 * ViewHolder and reads that tag to open the broker's openUrl through RouteLauncher.
 */
package com.velrodor.trade.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.widget.UPStateTextView;
import com.velrodor.trade.BrokerInfo;
import com.velrodor.trade.LayoutIds;
import com.velrodor.trade.TradeImageRes;
import com.velrodor.trade.TradeViewIds;

import app.util.RouteLauncher;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;

/**
 * 开户券商列表的适配器
 */
public class TradeOpenBrokerAdapter extends RecyclerView.Adapter<TradeOpenBrokerAdapter.ViewHolder> {
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 开户券商列表
     */
    private List<BrokerInfo> mBrokerList;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public TradeOpenBrokerAdapter(Context context) {
        mContext = context;
        mBrokerList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return mBrokerList.size();
    }

    /**
     * 设置数据内容
     *
     * @param data 券商列表
     */
    public void setData(List<BrokerInfo> data) {
        // Keeps the caller's list itself in place of the one made in the constructor, then rebinds
        // all rows.
        mBrokerList = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull TradeOpenBrokerAdapter.ViewHolder holder, int position) {
        final BrokerInfo broker = mBrokerList.get(position);
        if (broker != null) {
            // A loaded icon shows the broker placeholder while it loads and if it fails; without a
            // url, the local iconResId is used directly.
            if (!TextUtils.isEmpty(broker.iconUrl)) {
                final int placeholder = TradeImageRes.brokerPlaceholder;
                ImageLoader.load(mContext, broker.iconUrl).placeholder(placeholder).error(placeholder).into(holder.icon);
            } else {
                holder.icon.setImageResource(broker.iconResId);
            }
            holder.name.setText(broker.name);
            holder.desc.setText(broker.summary);
            holder.itemView.setTag(broker);
        } else {
            holder.icon.setImageResource(0);
            holder.name.setText("");
            holder.desc.setText("");
            holder.itemView.setTag(null);
        }
    }

    @NonNull
    @Override
    public TradeOpenBrokerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(LayoutIds.brokerItem, parent, false));
    }

    /**
     * Inner rather than static, so onClick can use the adapter's mContext.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView icon;
        final TextView name;
        final TextView desc;
        final UPStateTextView open;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(TradeViewIds.brokerIcon);
            name = itemView.findViewById(TradeViewIds.brokerName);
            desc = itemView.findViewById(TradeViewIds.brokerDesc);
            open = itemView.findViewById(TradeViewIds.brokerOpen);
            // Set once per holder. The broker is read from the tag at click time because the
            // holder is rebound to other positions.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            final BrokerInfo info = (BrokerInfo)v.getTag();
            if (info != null) {
                RouteLauncher.openTradeOpenWithUrl(mContext, 0, 0, "001", info.name, info.openUrl);
            }
        }
    }

}
