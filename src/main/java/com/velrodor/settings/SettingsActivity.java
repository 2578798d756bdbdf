/*
 * Shows a settings screen as a RecyclerView list of rows, each identified by an integer type code.
 * loadData builds a fixed list of type codes, adding a debug row when the test-environment secret
 * flag is on. MyAdapter holds that list, and MyHolder binds each type to a title and to widget
 * visibility, then dispatches taps by type. Row state lives in SettingItem objects that the
 * adapter and holders share: the cache size for row 101 and the notification flag for row 1 are
 * pushed in afterwards and trigger a full rebind. Taps open pages or activities, clear the cache,
 * start an upgrade check that cannot overlap another, or withdraw privacy consent and restart the
 * app after a delay.
 */
package com.velrodor.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.Analytics;

import com.velrodor.R;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.AppConfig;
import com.velrodor.common.TestEnvConfig;
import com.velrodor.common.UPBaseActivity;
import com.velrodor.common.UrlRouter;
import com.velrodor.permission.PermissionsActivity;
import com.velrodor.upgrade.AppUpgradeActivity;
import com.velrodor.user.adapter.UserItemDecoration;

import app.upgrade.UpgradeChecker;

import app.util.CacheUtil;
import app.util.UiUtil;

import format.AppContextProvider;
import format.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends UPBaseActivity implements View.OnClickListener {
    // 主线程Handler
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Assigned in onCreate before loadData; the decoration callback and every holder read it
     * through the enclosing instance.
     */
    private MyAdapter mAdapter;
    /**
     * Starts false so onCreate builds the list without row 1001; onResume compares it with
     * TestEnvConfig.enableSecretConfig and rebuilds the list when they differ.
     */
    private boolean mSecretEnable = false;
    // 正在检测升级
    private boolean mIsCheckingUpgrade = false;

    // 取消同意隐私政策
    private void cancelPrivatePolicy() {
        // The consent flag is cleared at once, so it stays cleared even if the restart below is
        // skipped.
        AppConfig.setAgreePrivacyPolicy(this, false);

        // After 1000 ms the app restarts only if the inherited mVisibleToUser flag is still true;
        // otherwise nothing is restarted here.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mVisibleToUser) {
                    UiUtil.restartApp(SettingsActivity.this);
                }
            }
        }, 1000);
    }

    // 检测升级
    private void checkUpgrade() {
        // A network type of 0 is answered with the no-network toast, and no check is started.
        if (NetworkUtils.getNetworkType(this) == 0) {
            ToastUtils.makeText(this, R.string.settings_upgrade_no_network, Toast.LENGTH_SHORT).show();
            return;
        }
        // Repeated taps on the upgrade row while a check is in flight are ignored; each of the
        // three callbacks clears the flag.
        if (mIsCheckingUpgrade) {
            return;
        }
        mIsCheckingUpgrade = true;
        // 检测升级
        new UpgradeChecker(this, new UpgradeChecker.UpgradeListener() {
            @Override
            public void onFailure() {
                // The flag is reset before the visibility test, so a check that finishes while the
                // screen is hidden still allows a new one later.
                mIsCheckingUpgrade = false;
                if (!mVisibleToUser) {
                    return;
                }
                ToastUtils.makeText(SettingsActivity.this, R.string.settings_version_check_failure, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNoNewVersion() {
                mIsCheckingUpgrade = false;
                if (!mVisibleToUser) {
                    return;
                }
                ToastUtils.makeText(SettingsActivity.this, R.string.settings_upgrade_no_new_version, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onUpgrade(UpgradeChecker.UpgradeInfo upgradeInfo) {
                // Cleared first for the same reason as in onFailure, before deciding whether to
                // open the upgrade screen.
                mIsCheckingUpgrade = false;
                if (!mVisibleToUser) {
                    return;
                }
                // The downloaded upgrade details travel to AppUpgradeActivity as extras under the
                // keys url, title, desc, verName and isForced.
                Intent intent = new Intent(SettingsActivity.this, AppUpgradeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", upgradeInfo.downloadUrl);
                intent.putExtra("title", upgradeInfo.title);
                intent.putExtra("desc", upgradeInfo.content);
                intent.putExtra("verName", upgradeInfo.versionName);
                intent.putExtra("isForced", upgradeInfo.forced);
                // Any exception from starting the activity is swallowed, so a failed launch leaves
                // no toast or other feedback.
                try {
                    startActivity(intent);
                } catch (Exception ignored) {
                }
            }
        }).checkUpgrade();
    }

    // 加载数据
    private void loadData() {
        // 静态数据
        List<SettingItem> dataList = new ArrayList<>();
        // The hundreds digit groups rows into sections: 1–2, 101–104, 201–204 and 301–302. The
        // decoration callback in onCreate treats types 2, 104 and 204 as section ends.
        dataList.add(new SettingItem(1));
        dataList.add(new SettingItem(2));
        dataList.add(new SettingItem(101));
        dataList.add(new SettingItem(102));
        dataList.add(new SettingItem(103));
        dataList.add(new SettingItem(104));
        dataList.add(new SettingItem(201));
        dataList.add(new SettingItem(202));
        dataList.add(new SettingItem(203));
        dataList.add(new SettingItem(204));
        dataList.add(new SettingItem(301));
        dataList.add(new SettingItem(302));

        // Row 1001 is appended last, so when present it is the final position and gets no divider.
        if (mSecretEnable) {
            dataList.add(new SettingItem(1001));
        }
        // setData replaces the list, which drops the cache size held by the old items; the next
        // line refills it.
        mAdapter.setData(dataList);
        // 获取缓存数据数据
        mAdapter.setCacheSize(CacheUtil.getCacheSize(this));
    }

    // 显示通知设置对话框
    private void showNotificationDialog() {
        // Only reached from row 1 when notifications are already enabled.
        MessageDialog dialog = new MessageDialog(this);
        dialog.setMessage(getString(R.string.settings_notification_dialog_message));
        dialog.setNegativeButton(getString(R.string.settings_notification_dialog_open), null);
        // Only the positive button has a listener. It opens the system notification settings and
        // then records an analytics page event.
        dialog.setPositiveButton(getString(R.string.settings_notification_dialog_close), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtil.openNotificationSettings(SettingsActivity.this);
                Analytics.onPageStart("1013017");
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener; other ids do nothing.
        final int id = v.getId();
        if (id == R.id.settings_back_btn) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);

        View backBtn = findViewById(R.id.settings_back_btn);
        backBtn.setOnClickListener(this);

        // 设置列表
        RecyclerView mainDataList = (RecyclerView) findViewById(R.id.settings_list_view);
        mainDataList.setLayoutManager(new LinearLayoutManager(this));
        // Both callbacks read mAdapter lazily, at decoration time. By then the adapter is
        // assigned, because setAdapter runs on the next statement, before any layout.
        mainDataList.addItemDecoration(new UserItemDecoration(this, new UserItemDecoration.DecorationCallback() {
            @Override
            public boolean isNoDecoration(int position) {
                // The final row, whichever type it is, gets no decoration.
                return position == mAdapter.getItemCount() - 1;
            }

            @Override
            public boolean isLastItem(int position) {
                // indexOf returns -1 for an absent type, which never equals a real position, so a
                // missing type simply marks no row.
                return position == mAdapter.indexOf(2) || position == mAdapter.indexOf(104) || position == mAdapter.indexOf(204);
            }
        }));
        // The adapter must exist before loadData, which calls setData and setCacheSize on it.
        mainDataList.setAdapter(mAdapter = new MyAdapter());

        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: the flag is false at creation; if it is true on return from SecretActivity, the
        // list is rebuilt with row 1001. If it has been turned off, the list is rebuilt without
        // it.
        if (mSecretEnable != TestEnvConfig.enableSecretConfig) {
            mSecretEnable = TestEnvConfig.enableSecretConfig;
            loadData();
        }
        // Runs on every resume, so the switch and warning on row 1 follow changes made in the
        // system settings screen.
        mAdapter.setNotificationEnable(UiUtil.areNotificationsEnabled2(this));
    }

    // 显示撤回隐私政策对话框
    public void showCancelPrivatePolicyDialog(Context context) {
        final MessageDialog dialog = new MessageDialog(context);
        dialog.setTitle("隐私权政策设置");
        dialog.setMessage("撤回同意隐私权政策，将退出" + AppContextProvider.getAppName(context) + "，我们无法再为您提供服务。");
        // The negative button carries the withdraw action, and the positive button has no
        // listener.
        dialog.setNegativeButton("撤回并退出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelPrivatePolicy();
            }
        });
        dialog.setPositiveButton("继续使用", null);
        dialog.show();
    }

    /**
     * One row of the list. type selects title and behaviour in MyHolder; cacheSize is read only
     * for type 101, and enabled only for type 1.
     */
    private static class SettingItem {
        public int type;
        public long cacheSize;
        public boolean enabled;


        public SettingItem(int type) {
            this.type = type;
        }
    }

    private class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<SettingItem> mDataList;

        public MyAdapter() {
            mDataList = new ArrayList<>();
        }

        /**
         * Copies the caller's list into the adapter's own list, so later changes to the caller's
         * list do not reach the adapter; a null argument leaves the list empty.
         */
        public void setData(List<SettingItem> data) {
            mDataList.clear();
            if (data != null) {
                mDataList.addAll(data);
            }
            notifyDataSetChanged();
        }

        /**
         * Updates only the first type 101 item. If there is none, nothing changes and no rebind
         * happens. When the item is found, every row is rebound, not just that one.
         */
        public void setCacheSize(long cacheSize) {
            SettingItem item = null;
            for (SettingItem d : mDataList) {
                if ((d != null) && d.type == 101) {
                    item = d;
                    break;
                }
            }
            if (item != null) {
                item.cacheSize = cacheSize;
                notifyDataSetChanged();
            }
        }

        /**
         * Same first-match lookup as setCacheSize, on the type 1 row; bindData uses the stored
         * flag for both the switch state and the warning text.
         */
        public void setNotificationEnable(boolean enabled) {
            SettingItem item = null;
            for (SettingItem d : mDataList) {
                if ((d != null) && d.type == 1) {
                    item = d;
                    break;
                }
            }
            if (item != null) {
                item.enabled = enabled;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        /**
         * Linear scan returning the first position whose item has the given type, or -1 when none
         * does.
         */
        public int indexOf(int type) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (mDataList.get(i).type == type) return i;
            }
            return -1;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder is the only place holders are made, and it
            // always returns a MyHolder.
            MyHolder h = (MyHolder) holder;
            SettingItem data = mDataList.get(position);
            h.bindData(data);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_item_view, parent, false));
        }
    }

    /**
     * An inner class, so clicks can call the activity's startActivity, checkUpgrade, dialogs and
     * mAdapter directly.
     */
    private class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mTitleTv;
        private TextView mExplainTv;
        private SwitchCompat mSwitch;
        private ImageView mMoreIv;
        private TextView mWarningTv;

        private SettingItem mData;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            mTitleTv = (TextView) itemView.findViewById(R.id.settings_list_title_tv);
            mExplainTv = (TextView) itemView.findViewById(R.id.settings_list_explain_tv);
            mSwitch = (SwitchCompat) itemView.findViewById(R.id.settings_list_switch);
            mMoreIv = (ImageView) itemView.findViewById(R.id.settings_list_arrow);
            mWarningTv = (TextView) itemView.findViewById(R.id.settings_list_warning_tv);
            // The whole row is the click target; the switch itself gets no listener here.
            itemView.setOnClickListener(this);
        }

        public void bindData(SettingItem data) {
            // mData is kept so onClick acts on the item most recently bound to this recycled
            // holder.
            mData = data;
            // Every branch sets all four views explicitly, because holders are reused: a view
            // hidden for one type would otherwise stay hidden on a row of another type.
            if (data == null) {
                mTitleTv.setText("--");
                mExplainTv.setVisibility(View.GONE);
                mSwitch.setVisibility(View.GONE);
                mMoreIv.setVisibility(View.VISIBLE);
                mWarningTv.setVisibility(View.GONE);
            } else if (data.type == 1) {
                mTitleTv.setText("消息通知");
                mExplainTv.setVisibility(View.GONE);
                mSwitch.setVisibility(View.VISIBLE);
                mMoreIv.setVisibility(View.GONE);
                // The warning shows only while notifications are off. For example, enabled false
                // gives an unchecked switch and a visible warning.
                mWarningTv.setVisibility(data.enabled ? View.GONE : View.VISIBLE);
                mSwitch.setChecked(data.enabled);
            } else if (data.type == 2) {
                mTitleTv.setText("了解与管理个性化推荐");
                mExplainTv.setVisibility(View.GONE);
                mSwitch.setVisibility(View.GONE);
                mMoreIv.setVisibility(View.VISIBLE);
                mWarningTv.setVisibility(View.GONE);
            } else if (data.type == 101) {
                mTitleTv.setText("清除缓存");
                mExplainTv.setVisibility(View.VISIBLE);
                mSwitch.setVisibility(View.GONE);
                mMoreIv.setVisibility(View.VISIBLE);
                mWarningTv.setVisibility(View.GONE);
                // The size shown is the value last pushed by setCacheSize, not a fresh reading.
                mExplainTv.setText(CacheUtil.formatSize(data.cacheSize));
            } else if (data.type == 102) {
                mTitleTv.setText("系统权限管理");
                mExplainTv.setVisibility(View.GONE);
                mSwitch.setVisibility(View.GONE);
                mMoreIv.setVisibility(View.VISIBLE);
                mWarningTv.setVisibility(View.GONE);
            } else if (data.type == 103) {
                mTitleTv.setText("软件升级");
                mExplainTv.setVisibility(View.GONE);
                mSwitch.setVisibility(View.GONE);
                mMoreIv.setVisibility(View.VISIBLE);
                mWarningTv.setVisibility(View.GONE);
            } else if (data.type == 104) {
                mTitleTv.setText("关于");
                mExplainTv.setVisibility(View.GONE);
                mSwitch.setVisibility(View.GONE);
                mMoreIv.setVisibility(View.VISIBLE);
                mWarningTv.setVisibility(View.GONE);
            } else if (data.type == 201) {
                mTitleTv.setText("免责声明");
                mExplainTv.setVisibility(View.GONE);
                mSwitch.setVisibility(View.GONE);
                mMoreIv.setVisibility(View.VISIBLE);
                mWarningTv.setVisibility(View.GONE);
            } else if (data.type == 202) {
                mTitleTv.setText("个人信息收集清单");
                mExplainTv.setVisibility(View.GONE);
                mSwitch.setVisibility(View.GONE);
                mMoreIv.setVisibility(View.VISIBLE);
                mWarningTv.setVisibility(View.GONE);
            } else if (data.type == 203) {
                mTitleTv.setText("第三方共享个人信息清单");
                mExplainTv.setVisibility(View.GONE);
                mSwitch.setVisibility(View.GONE);
                mMoreIv.setVisibility(View.VISIBLE);
                mWarningTv.setVisibility(View.GONE);
            } else if (data.type == 204) {
                mTitleTv.setText("用户使用协议");
                mExplainTv.setVisibility(View.GONE);
                mSwitch.setVisibility(View.GONE);
                mMoreIv.setVisibility(View.VISIBLE);
                mWarningTv.setVisibility(View.GONE);
            } else if (data.type == 301) {
                mTitleTv.setText("隐私权政策");
                mExplainTv.setVisibility(View.GONE);
                mSwitch.setVisibility(View.GONE);
                mMoreIv.setVisibility(View.VISIBLE);
                mWarningTv.setVisibility(View.GONE);
            } else if (data.type == 302) {
                mTitleTv.setText("隐私权政策设置");
                mExplainTv.setVisibility(View.GONE);
                mSwitch.setVisibility(View.GONE);
                mMoreIv.setVisibility(View.VISIBLE);
                mWarningTv.setVisibility(View.GONE);
            } else if (data.type == 1001) {
                mTitleTv.setText("-==调试选项==-");
                mExplainTv.setVisibility(View.GONE);
                mSwitch.setVisibility(View.GONE);
                mMoreIv.setVisibility(View.VISIBLE);
                mWarningTv.setVisibility(View.GONE);
            } else {
                mTitleTv.setText("--");
                mExplainTv.setVisibility(View.GONE);
                mSwitch.setVisibility(View.GONE);
                mMoreIv.setVisibility(View.VISIBLE);
                mWarningTv.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            // Taps on a holder with no bound item, or with an unlisted type, do nothing.
            if (mData != null) {
                if (mData.type == 1) {
                    // The notification state is re-read from the system at tap time rather than
                    // taken from mData.enabled.
                    if (UiUtil.areNotificationsEnabled2(context)) {
                        showNotificationDialog();
                    } else {
                        Analytics.onPageStart("1013016");
                        UiUtil.openNotificationSettings(context);
                    }
                } else if (mData.type == 2) {
                    UrlRouter.openUrl(context, "https://cdn.vendor.example/AppPersonality/index.html");
                } else if (mData.type == 101) {
                    // cacheSize 0 means nothing to clear. After a clear, setCacheSize(0) makes
                    // later taps take this branch until loadData reads the real size again.
                    if (mData.cacheSize == 0) {
                        ToastUtils.makeText(context, R.string.settings_toast_no_cache, Toast.LENGTH_SHORT).show();
                    } else {
                        CacheUtil.clearCache(context);
                        // Sets the stored size to 0 without re-measuring, and rebinds so the row
                        // shows the zero size.
                        mAdapter.setCacheSize(0);
                        ToastUtils.makeText(context, R.string.settings_toast_clear_cache_success, Toast.LENGTH_SHORT).show();
                    }
                } else if (mData.type == 102) {
                    startActivity(new Intent(context, PermissionsActivity.class));
                } else if (mData.type == 103) {
                    checkUpgrade();
                } else if (mData.type == 104) {
                    startActivity(new Intent(context, SettingsAboutActivity.class));
                } else if (mData.type == 201) {
                    UrlRouter.openUrl(context, "https://cdn.vendor.example/acm/202007/ypgptmzsm/index.html");
                } else if (mData.type == 202) {
                    UrlRouter.openUrl(context, "https://files.vendor.example/app_dist/personal_info_list.html");
                } else if (mData.type == 203) {
                    UrlRouter.openUrl(context, "https://cdn.vendor.example/acm/pgyszc/table-sdk.html");
                } else if (mData.type == 204) {
                    UrlRouter.openUrl(context, "https://cdn.vendor.example/acm/202003/gptyhfwxy/index.html");
                } else if (mData.type == 301) {
                    UrlRouter.openUrl(context, "velrodor://private/policy");
                } else if (mData.type == 302) {
                    // The confirmation dialog decides whether cancelPrivatePolicy runs; this tap
                    // alone changes nothing.
                    showCancelPrivatePolicyDialog(context);
                } else if (mData.type == 1001) {
                    startActivity(new Intent(context, SecretActivity.class));
                }
            }
        }
    }
}
