/*
 * Presents broker keys in a list and records the one the user taps. TradeBrokersAdapter copies the
 * broker names from BrokerManager once, fills each row from BrokerManager.getBroker, and marks the
 * row whose key equals mSelectedBroker. ItemViewHolder passes a row tap to setSelectedBroker,
 * which saves the key, refreshes the list, and returns the key to the caller under BROKER_EXTRA
 * before finishing. As written, onCreate shows a short toast and finishes straight away without
 * setting a content view.
 */
package com.velrodor.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.UPBaseActivity;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;

public class TradeBrokersActivity extends UPBaseActivity {
    /**
     * Result extra key. TradeMenuActivity.onActivityResult reads the chosen broker key under this
     * name.
     */
    public static final String BROKER_EXTRA = "brokerExtra";

    private String mSelectedBroker;
    private TradeBrokersAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity closes right after the toast, so no list is built.
        ToastUtils.makeText(this,"敬请期待", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Persists the key through BrokerManager before building the result, so the broker is stored
     * even if the caller ignores the result. The redraw moves the check mark to the new row.
     */
    private void setSelectedBroker(String broker) {
        mSelectedBroker = broker;
        BrokerManager.saveBrokerKey(this, broker);
        mAdapter.notifyDataSetChanged();

        Intent data = new Intent();
        data.putExtra(BROKER_EXTRA, mSelectedBroker);
        setResult(RESULT_OK, data);
        finish();
    }

    public class TradeBrokersAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        private Context mContext;
        private List<String> mBrokerList;

        TradeBrokersAdapter(Context context) {
            mContext = context;

            // Copies the names into a separate list, so the row positions stay fixed even if
            // BrokerManager's collection changes later.
            mBrokerList = new ArrayList<>(BrokerManager.getBrokerNames(context));
        }

        @Override
        public int getItemCount() {
            return mBrokerList.size();
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(mContext).inflate(TradeLayoutIds.brokerItem, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            BrokerInfo broker = BrokerManager.getBroker(mContext, getItem(position));
            if (broker != null) {
                if (!TextUtils.isEmpty(broker.iconUrl)) {
                    ImageLoader.with(mContext, broker.iconUrl)
                            .placeholder(TradeImageRes.brokerPlaceholder)
                            .error(TradeImageRes.brokerPlaceholder)
                            .into(holder.imageView);
                } else {
                    holder.imageView.setImageResource(broker.iconResId);
                }
                holder.titleView.setText(broker.title);
            } else {
                // A key with no BrokerInfo clears the icon and title, so a recycled row does not
                // keep the previous broker's content.
                holder.imageView.setImageResource(0);
                holder.titleView.setText(null);
            }
            // INVISIBLE rather than GONE keeps the check mark's space, so titles line up whether
            // or not a row is selected.
            if (TextUtils.equals(mSelectedBroker, getItem(position))) {
                holder.selectedView.setVisibility(View.VISIBLE);
            } else {
                holder.selectedView.setVisibility(View.INVISIBLE);
            }
        }

        private String getItem(int index) {
            // Clamps the index into range. With 3 names, -1 becomes 0 and 5 becomes 2. This also
            // covers getAdapterPosition returning -1 (NO_POSITION) during a layout change.
            int position = Math.min(Math.max(index, 0), mBrokerList.size() - 1);
            return mBrokerList.get(position);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView imageView;
        final TextView titleView;
        final ImageView selectedView;

        ItemViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(TradeViewIds.brokerIcon);
            titleView = (TextView) itemView.findViewById(TradeViewIds.brokerTitle);
            selectedView = (ImageView) itemView.findViewById(TradeViewIds.brokerSelected);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemView == v) {
                // Shows the mark at once, because the list redraw and result delivery follow in
                // setSelectedBroker.
                selectedView.setVisibility(View.VISIBLE);
                setSelectedBroker(mAdapter.getItem(getAdapterPosition()));
            }
        }
    }
}
