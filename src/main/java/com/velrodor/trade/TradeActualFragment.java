/*
 * Shows the brokers from the server's broker list in a vertical RecyclerView, one row per broker,
 * through TradeOpenBrokerAdapter. The root view is inflated and the list fetched only on the first
 * onCreateView call. Later calls return the same view, so the list is loaded once for each
 * fragment instance.
 */
package com.velrodor.trade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.R;
import com.velrodor.trade.adapter.TradeOpenBrokerAdapter;

import java.util.List;

/**
 * 实盘交易Tab: lists the brokers of the server's company list, each opening its account page.
 */
public class TradeActualFragment extends Fragment {
    private View mRootView;
    private TradeOpenBrokerAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.trade_actual_fragment, container, false);
            RecyclerView listView = (RecyclerView) mRootView.findViewById(R.id.trade_broker_list);
            listView.setLayoutManager(new LinearLayoutManager(getContext()));
            mAdapter = new TradeOpenBrokerAdapter(getContext());
            listView.setAdapter(mAdapter);
            loadBrokers();
        } else {
            // The kept root view may still be attached to the previous container. It is detached
            // first because adding a view that already has a parent makes ViewGroup throw.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    private void loadBrokers() {
        BrokerManager.fetchBrokerList(getContext(), null, new BrokerManager.BrokerListCallback() {
            @Override
            public void onResult(boolean isSuccess, List<BrokerInfo> brokers) {
                // The callback can arrive after the fragment has been removed, and isAdded guards
                // the adapter update. On failure the rows already shown stay as they are.
                if (isSuccess && isAdded()) {
                    mAdapter.setData(brokers);
                }
            }
        });
    }
}
