/*
 * Lists four agreement entries in a RecyclerView and opens the matching document when one is
 * tapped, with a separate button for withdrawing privacy consent. onCreate builds the list of item
 * ids and hands it to MyAdapter.setData. Each MyHolder turns its id into a title in bindData and
 * into a destination in onClick, so both branches must be kept in step when an item is added.
 * Withdrawing goes through a confirmation dialog whose confirm button passes false to
 * AppConfig.setAgreePrivacyPolicy, then calls UiUtil.restartApp a second later if the screen is
 * still visible.
 */
package com.velrodor.privacy;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.UiUtil;

import com.velrodor.R;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.common.AppConfig;
import com.velrodor.common.UPBaseActivity;
import com.velrodor.common.UrlRouter;
import com.velrodor.common.widget.UPDividerItemDecoration;

import format.AppContextProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：隐私协议设置Activity
 */
public class PrivacyProtocolActivity extends UPBaseActivity implements View.OnClickListener {

    /**
     * Item ids stored in the adapter's list; each value must be handled in both MyHolder.bindData
     * and MyHolder.onClick, otherwise its row shows "--" and does nothing when tapped.
     */
    private static final int ITEM_PRIVACY_POLICY = 1; // 隐私协议
    private static final int ITEM_SERVICE_POLICY = 2; // 服务协议
    private static final int ITEM_THIRD_SDK = 3;      // 第三方sdk
    private static final int ITEM_PERSONAL_INFO_LIST = 4; // 个人信息收集清单

    private MyAdapter mAdapter;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.privacy_protocol_back_btn) {
            finish();
        } else if (v.getId() == R.id.privacy_protocol_btn) {
            showCancelPrivatePolicyDialog(this);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.privacy_protocol_activity);

        findViewById(R.id.privacy_protocol_back_btn).setOnClickListener(this);
        findViewById(R.id.privacy_protocol_btn).setOnClickListener(this);

        RecyclerView listView = (RecyclerView) findViewById(R.id.privacy_protocol_list_view);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.addItemDecoration(new UPDividerItemDecoration(this));
        listView.setAdapter(mAdapter = new MyAdapter());

        // The insertion order here is the display order of the rows.
        List<Integer> dataList = new ArrayList<>();
        dataList.add(ITEM_PRIVACY_POLICY);
        dataList.add(ITEM_SERVICE_POLICY);
        dataList.add(ITEM_THIRD_SDK);
        dataList.add(ITEM_PERSONAL_INFO_LIST);

        mAdapter.setData(dataList);
    }

    private void cancelPrivatePolicy(View view) {
        AppConfig.setAgreePrivacyPolicy(this, false);
        // Posts through the tapped dialog button instead of a Handler field, delaying the restart
        // by 1000 ms; the consent flag has already been written false before the delay starts.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Restart only if the user is still on this screen when the delay ends; otherwise
                // the cleared flag stays in place without a restart.
                if (mVisibleToUser) {
                    UiUtil.restartApp(PrivacyProtocolActivity.this);
                }
            }
        }, 1000);
    }

    public void showCancelPrivatePolicyDialog(Context context) {
        MessageDialog dialog = new MessageDialog(context);
        dialog.setTitle("重要提示");
        dialog.setMessage("取消签订隐私协议后，APP将重启，我们只能为您提供基础信息浏览服务，注册、登录、交易、业务办理、增值服务等功能的使用会受限。");
        dialog.setNegativeButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the clicked button view so cancelPrivatePolicy can post its delayed
                // restart on it.
                cancelPrivatePolicy(v);
            }
        });
        dialog.setPositiveButton("取消", null);
        dialog.show();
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
            return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.privacy_protocol_item_view, parent, false));
        }

        /**
         * Copies into the adapter's own list instead of keeping the caller's, so later changes to
         * the passed list do not alter the rows; a null argument just empties the list before the
         * refresh.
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
         * The item id bound last; RecyclerView reuses holders across rows, so onClick reads this
         * field rather than a stored position.
         */
        private int mData;

        private TextView mTitleTv;
        private TextView mExplainTv;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            mTitleTv = (TextView) itemView.findViewById(R.id.privacy_protocol_item_title);
            mExplainTv = (TextView) itemView.findViewById(R.id.privacy_protocol_item_explain);

            itemView.setOnClickListener(this);
        }

        public void bindData(Integer data) {
            // The Integer is unboxed here, so a null item would throw; the comparisons below
            // likewise unbox it against the int constants.
            mData = data;

            String appName = AppContextProvider.getAppName(itemView.getContext());
            if (data == ITEM_PRIVACY_POLICY) {
                mTitleTv.setText(appName + "用户隐私协议");
            } else if (data == ITEM_SERVICE_POLICY) {
                mTitleTv.setText(appName + "用户服务协议");
            } else if (data == ITEM_THIRD_SDK) {
                mTitleTv.setText("第三方SDK目录");
            } else if (data == ITEM_PERSONAL_INFO_LIST) {
                mTitleTv.setText("个人信息收集清单");
            } else {
                mTitleTv.setText("--");
            }
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            // An id without a branch here opens nothing.
            if (mData == ITEM_PRIVACY_POLICY) {
                UrlRouter.openUrl(context, "velrodor://private/policy");
            } else if (mData == ITEM_SERVICE_POLICY) {
                UrlRouter.openUrl(context, "https://cdn.vendor.example/acm/202003/gptyhfwxy/index.html");
            } else if (mData == ITEM_THIRD_SDK) {
                UrlRouter.openUrl(context, "https://cdn.vendor.example/acm/pgyszc/table-sdk.html");
            } else if (mData == ITEM_PERSONAL_INFO_LIST) {
                UrlRouter.openUrl(context, "https://files.vendor.example/app_dist/personal_info_list.html");
            }
        }
    }
}
