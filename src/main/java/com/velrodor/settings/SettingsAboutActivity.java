package com.velrodor.settings;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.R;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.AppConfig;
import com.velrodor.common.TestEnvConfig;
import com.velrodor.common.UPBaseActivity;
import com.velrodor.common.UrlRouter;
import com.velrodor.user.adapter.UserItemDecoration;

import format.AppContextProvider;

import app.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置模块：关于
 */
public class SettingsAboutActivity extends UPBaseActivity implements View.OnClickListener {

    /**
     * Row codes shared by the adapter's data list, MyHolder.bindData and MyHolder.onClick; each
     * code selects a row's text and its click action.
     */
    private static final int ITEM_URL = 1;
    private static final int ITEM_MAIL = 2;
    private static final int ITEM_DISCLAIMER = 3;
    private static final int ITEM_PERSONAL_INFO_LIST = 4;
    private static final int ITEM_SERVICE_POLICY = 5;
    private static final int ITEM_PRIVACY_POLICY = 6;
    private static final int ITEM_PRIVACY_POLICY_SETTING = 7;

    /**
     * Tap counter and last tap time used by checkDebugMode to detect a run of quick title taps.
     */
    private int mClickCount;
    private long mClickTime;
    private MyAdapter mAdapter;
    /**
     * Bound to the main looper, so the delayed restart in cancelPrivatePolicy runs on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onClick(View v) {
        // Both the back button and the title register this activity as their listener, so the view
        // id tells them apart.
        int id = v.getId();
        if (id == R.id.settings_about_back_btn) {
            finish();
        } else if (id == R.id.settings_about_title) {
            checkDebugMode();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_about_activity);

        findViewById(R.id.settings_about_back_btn).setOnClickListener(this);
        findViewById(R.id.settings_about_title).setOnClickListener(this);

        TextView versionName = findViewById(R.id.settings_about_version_name);
        String versionNameStr = AppContextProvider.getAppVersion(this);
        // A null or empty version string is replaced with "--", so the header reads as the app
        // name followed by "V--".
        if (TextUtils.isEmpty(versionNameStr)) {
            versionNameStr = "--";
        }
        versionName.setText(getString(R.string.app_name) + "V" + versionNameStr);

        RecyclerView listView = findViewById(R.id.settings_about_list_view);
        listView.setLayoutManager(new LinearLayoutManager(this));
        // The decoration callbacks read mAdapter when they run rather than when they are created,
        // so assigning mAdapter a few lines later works as long as layout happens after
        // setAdapter.
        listView.addItemDecoration(new UserItemDecoration(this, new UserItemDecoration.DecorationCallback() {
            @Override
            public boolean isNoDecoration(int pos) {
                return pos == mAdapter.getItemCount() - 1;
            }

            @Override
            public boolean isLastItem(int pos) {
                // indexOf returns -1 when the service policy code is not in the list; with only
                // the two rows set below, no position counts as the last item.
                return pos == mAdapter.indexOf(ITEM_SERVICE_POLICY);
            }
        }));
        mAdapter = new MyAdapter();
        listView.setAdapter(mAdapter);

        // Only the URL and mail rows are placed in the list here, so those are the only rows built
        // and bound.
        List<Integer> items = new ArrayList<>();
        items.add(ITEM_URL);
        items.add(ITEM_MAIL);
        mAdapter.setData(items);

        TextView desc = findViewById(R.id.settings_about_copyright);
        desc.setText("Copyright©2012-" + UiUtil.getCurrentYear() + " " + "All Rights Reserved");
    }

    private void checkDebugMode() {
        // A gap of 500 ms or more since the previous tap restarts the count; for example, taps at
        // 0, 300, 600, 900 and 1200 ms reach five and toggle the flag, but a pause of 500 ms after
        // the fourth tap makes the next tap count as one.
        long curTime = System.currentTimeMillis();
        if (curTime - mClickTime >= 500) {
            mClickCount = 0;
        }
        mClickTime = curTime;

        mClickCount++;
        if (mClickCount >= 5) {
            mClickCount = 0;

            // Toggles the current flag value and shows a toast with the new state, then closes the
            // screen so the change takes effect outside it.
            if (TestEnvConfig.enableSecretConfig) {
                TestEnvConfig.setSecretConfigEnabled(false);
                ToastUtils.makeText(this, "已关闭调试选项", Toast.LENGTH_SHORT).show();
            } else {
                TestEnvConfig.setSecretConfigEnabled(true);
                ToastUtils.makeText(this, "已开启调试选项", Toast.LENGTH_SHORT).show();
            }

            finish();
        }
    }

    private class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Owned by the adapter; setData copies entries into it, so later changes to the caller's
         * list do not affect the rows.
         */
        private List<Integer> mDataList = new ArrayList<>();

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        public int indexOf(int item) {
            // Boxes the int code and uses List.indexOf, which returns the first matching position
            // or -1.
            return mDataList.indexOf(item);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((MyHolder) holder).bindData(mDataList.get(position));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.settings_about_item_view, parent, false));
        }

        public void setData(List<Integer> newData) {
            mDataList.clear();
            // A null list leaves the adapter empty rather than throwing, and notifyDataSetChanged
            // redraws all rows.
            if (newData != null) {
                mDataList.addAll(newData);
            }
            notifyDataSetChanged();
        }
    }

    private class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mTitleTv;
        private TextView mExplainTv;
        private ImageView mMoreIv;

        /**
         * The code of the row last bound to this holder, kept so onClick can act on it after the
         * holder is recycled.
         */
        private int mData;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            mTitleTv = itemView.findViewById(R.id.settings_about_item_title);
            mExplainTv = itemView.findViewById(R.id.settings_about_item_explain);
            mMoreIv = itemView.findViewById(R.id.settings_about_item_more);
            itemView.setOnClickListener(this);
        }

        public void bindData(Integer itemData) {
            mData = itemData;

            // Every branch sets all three views, because a recycled holder may still show text or
            // an arrow left from another row; codes that match no branch show "--" with no arrow.
            if (itemData == ITEM_URL) {
                mTitleTv.setText("网址");
                mExplainTv.setText("www.vendor.example");
                mMoreIv.setVisibility(View.GONE);
            } else if (itemData == ITEM_MAIL) {
                mTitleTv.setText("邮箱");
                mExplainTv.setText("service@vendor.example");
                mMoreIv.setVisibility(View.GONE);
            } else if (itemData == ITEM_DISCLAIMER) {
                mTitleTv.setText("免责声明");
                mExplainTv.setText("");
                mMoreIv.setVisibility(View.VISIBLE);
            } else if (itemData == ITEM_PERSONAL_INFO_LIST) {
                mTitleTv.setText("个人信息收集清单");
                mExplainTv.setText("");
                mMoreIv.setVisibility(View.VISIBLE);
            } else if (itemData == ITEM_SERVICE_POLICY) {
                mTitleTv.setText("用户使用协议");
                mExplainTv.setText("");
                mMoreIv.setVisibility(View.VISIBLE);
            } else if (itemData == ITEM_PRIVACY_POLICY) {
                mTitleTv.setText("隐私权政策");
                mExplainTv.setText("");
                mMoreIv.setVisibility(View.VISIBLE);
            } else if (itemData == ITEM_PRIVACY_POLICY_SETTING) {
                mTitleTv.setText("隐私权政策设置");
                mExplainTv.setText("");
                mMoreIv.setVisibility(View.VISIBLE);
            } else {
                mTitleTv.setText("--");
                mExplainTv.setText("");
                mMoreIv.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // The URL and mail rows take no action on tap; the three document rows open an address
            // through UrlRouter, and the settings row opens the withdrawal dialog.
            Context context = v.getContext();
            if (mData == ITEM_URL) {
            } else if (mData == ITEM_MAIL) {
            } else if (mData == ITEM_DISCLAIMER) {
                UrlRouter.openUrl(context, "https://cdn.vendor.example/docs/disclaimer/index.html");
            } else if (mData == ITEM_PERSONAL_INFO_LIST) {
                UrlRouter.openUrl(context, "https://files.vendor.example/dist/personal_info_list.html");
            } else if (mData == ITEM_SERVICE_POLICY) {
                UrlRouter.openUrl(context, "https://cdn.vendor.example/docs/service-agreement/index.html");
            } else if (mData == ITEM_PRIVACY_POLICY) {
                UrlRouter.openUrl(context, "velrodor://private/policy");
            } else if (mData == ITEM_PRIVACY_POLICY_SETTING) {
                showCancelPrivatePolicyDialog(context);
            }
        }
    }

    /**
     * The negative button withdraws consent through cancelPrivatePolicy; passing null as the
     * positive listener leaves that button without any extra action.
     */
    public void showCancelPrivatePolicyDialog(Context context) {
        MessageDialog dialog = new MessageDialog(context);
        dialog.setTitle("隐私权政策设置");
        dialog.setMessage("撤回同意隐私权政策，将退出" + AppContextProvider.getAppName(context) + "，我们无法再为您提供服务。");
        dialog.setNegativeButton("撤回并退出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelPrivatePolicy();
            }
        });
        dialog.setPositiveButton("继续使用", null);
        dialog.show();
    }

    private void cancelPrivatePolicy() {
        // The consent flag is cleared at once, so it stays cleared even if the restart below never
        // runs.
        AppConfig.setAgreePrivacyPolicy(SettingsAboutActivity.this, false);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 1000 ms the app restarts only if the inherited mVisibleToUser flag is
                // still true; if the screen is no longer visible, no restart happens.
                if (mVisibleToUser) {
                    UiUtil.restartApp(SettingsAboutActivity.this);
                }
            }
        }, 1000);
    }
}
