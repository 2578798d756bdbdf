/*
 * Shows the privacy settings menu as a two-row RecyclerView with a back button that closes the
 * screen. onCreate fills MyAdapter with the item ids, MyHolder.bindData maps each id to a title,
 * and MyHolder.onClick maps the same id to its destination. The personalized recommendation row
 * opens a web page through UrlRouter, while the agreements row starts PrivacyProtocolActivity.
 */
package com.velrodor.privacy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.R;
import com.velrodor.common.UPBaseActivity;
import com.velrodor.common.UrlRouter;
import com.velrodor.common.widget.UPDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：隐私设置Activity
 */
public class PrivacySettingActivity extends UPBaseActivity implements View.OnClickListener {

    /**
     * Row ids kept in the adapter's list; the same values drive the title in bindData and the
     * action in onClick, so a new id needs a branch in both.
     */
    private static final int ITEM_PERSONAL_RECOMMEND = 1;
    private static final int ITEM_PROTOCOL = 2;

    private MyAdapter mAdapter;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.privacy_setting_back_btn) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.privacy_setting_activity);

        findViewById(R.id.privacy_setting_back_btn).setOnClickListener(this);

        RecyclerView listView = (RecyclerView) findViewById(R.id.privacy_setting_list_view);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.addItemDecoration(new UPDividerItemDecoration(this));
        listView.setAdapter(mAdapter = new MyAdapter());

        // Rows appear in the order they are added here.
        List<Integer> dataList = new ArrayList<>();
        dataList.add(ITEM_PERSONAL_RECOMMEND);
        dataList.add(ITEM_PROTOCOL);

        mAdapter.setData(dataList);
    }

    private class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<Integer> mDataList = new ArrayList<>();

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((MyHolder) holder).bindData(mDataList.get(position));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.privacy_setting_item_view, parent, false));
        }

        /**
         * Replaces the contents rather than appending, copying from the given list; a null list
         * leaves the menu empty after the full refresh.
         */
        public void setData(List<Integer> dataList) {
            mDataList.clear();
            if (dataList != null) {
                mDataList.addAll(dataList);
            }
            notifyDataSetChanged();
        }
    }

    private class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Id of the row currently bound to this reused holder, set in bindData and read on click.
         */
        private int mData;

        private TextView mTitleTv;
        private TextView mExplainTv;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            mTitleTv = (TextView) itemView.findViewById(R.id.privacy_setting_item_title);
            mExplainTv = (TextView) itemView.findViewById(R.id.privacy_setting_item_explain);

            itemView.setOnClickListener(this);
        }

        public void bindData(Integer data) {
            // A null Integer would throw when unboxed here.
            mData = data;

            if (data == ITEM_PERSONAL_RECOMMEND) {
                mTitleTv.setText("个性化推荐设置");
            } else if (data == ITEM_PROTOCOL) {
                mTitleTv.setText("协议条款");
            } else {
                mTitleTv.setText("--");
            }
        }

        @Override
        public void onClick(View v) {
            // Ids without a branch below ignore the click.
            Context context = v.getContext();
            if (mData == ITEM_PERSONAL_RECOMMEND) {
                UrlRouter.openUrl(context, "https://cdn.vendor.example/AppPersonality/index.html");
            } else if (mData == ITEM_PROTOCOL) {
                // Uses the item view's context to start the activity; the rows were inflated with
                // the RecyclerView's context, which comes from this activity's content view.
                context.startActivity(new Intent(context, PrivacyProtocolActivity.class));
            }
        }
    }
}
