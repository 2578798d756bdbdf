/*
 * Dialog fragment that lets the user pick groups and adds the PayOrder given to show to each of
 * them. startRefreshData loads groups from AccountApi.getStatusList into UPGroupAddAdapter.
 * Confirm gathers the type of each selected group and calls AccountApi.queryList with the order's
 * market, code and name, then closes. The header's new-group entry opens login when no user is
 * signed in; otherwise it opens UPGroupModifyDialog, whose result triggers a reload. onDismiss
 * clears the stored order.
 */
package com.velrodor.common.optional.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.UPBaseDialogFragment;
import com.velrodor.common.LayoutRes2;
import com.velrodor.common.StringRes;
import com.velrodor.common.UPResourceIds;
import com.velrodor.common.optional.adapter.UPGroupAddAdapter;
import com.velrodor.common.widget.UPDividerItemDecoration;

import app.util.RouteLauncher;

import app.market.PayOrder;

import java.util.ArrayList;
import java.util.List;

import app.account.AccountApi;
import app.account.UserApi;

import app.account2.QuoteInfo;

public class UPGroupAddDialog extends UPBaseDialogFragment implements View.OnClickListener {

    /**
     * Set by show and cleared in onDismiss. While it is null, confirm adds nothing and only
     * closes.
     */
    private PayOrder mData;
    private UPGroupAddAdapter mAdapter;

    @Override
    public int getFragmentLayoutId() {
        return LayoutRes2.groupAddDialog;
    }

    @Override
    public void initView(View view) {
        Context context = getContext();
        RecyclerView recyclerView = view.findViewById(UPResourceIds.groupAddList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        UPDividerItemDecoration decoration = new UPDividerItemDecoration(context);
        recyclerView.addItemDecoration(decoration);
        mAdapter = new UPGroupAddAdapter(context);
        recyclerView.setAdapter(mAdapter);
        // The header holds the new-group entry. Its click is wired here, before the adapter takes
        // the header view.
        View headerView = LayoutInflater.from(context).inflate(LayoutRes2.groupAddHeader, null);
        View newGroupView = headerView.findViewById(UPResourceIds.groupAddNew);
        newGroupView.setOnClickListener(this);
        mAdapter.addHeaderView(headerView);
        View closeView = view.findViewById(UPResourceIds.groupAddClose);
        closeView.setOnClickListener(this);
        View addOptionalView = view.findViewById(UPResourceIds.groupAddConfirm);
        addOptionalView.setOnClickListener(this);
    }

    @Override
    public void startRefreshData() {
        requestData();
    }

    @Override
    public void stopRefreshData() {

    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        // Clicks that arrive after the fragment has lost its context are ignored.
        if (context == null) {
            return;
        }
        int val = v.getId();
        if (val == UPResourceIds.groupAddNew) {
            if (UserApi.getCurrentUser(context) == null) {
                // Creating a group needs a signed-in user. With none, login opens and this dialog
                // stays up.
                RouteLauncher.openLogin(context);
            } else {
                addGroup();
            }
        } else if (val == UPResourceIds.groupAddConfirm) {
            if (mData != null) {
                addOptional(context, mData);
            }
            // The dialog closes on confirm even when nothing is selected. In that case addOptional
            // only shows a toast first.
            dismissAllowingStateLoss();
        } else if (val == UPResourceIds.groupAddClose) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Cleared before super, so a dismissed instance keeps no stale order.
        mData = null;
        super.onDismiss(dialog);
    }

    public void show(FragmentManager fm, PayOrder data) {
        mData = data;
        // mData is set before showing because requestData passes it to the adapter and confirm
        // reads it.
        show(fm, "OptionalAddGroup");
    }

    private void addGroup() {
        UPGroupModifyDialog fragment = new UPGroupModifyDialog();
        fragment.show(getChildFragmentManager(), null, new UPGroupModifyDialog.GroupResultCallback() {
            @Override
            public void onResult(int result) {
                // Skips the reload when the result comes back after this dialog is no longer
                // visible to the user.
                if (!isVisibleToUser()) {
                    return;
                }
                requestData();
            }
        });
    }

    private void addOptional(Context context, PayOrder data) {
        List<QuoteInfo> groups = mAdapter.getSelectGroup();
        if (groups == null || groups.isEmpty()) {
            ToastUtils.makeText(context, StringRes.groupNotSelected, Toast.LENGTH_SHORT).show();
            return;
        }

        // Only each group's type is sent. For example, selected groups with type 3 and type 7 give
        // [3, 7].
        List<Integer> groupIds = new ArrayList<>();
        for (QuoteInfo group : groups) {
            groupIds.add(group.type);
        }
        // data is non-null here because onClick calls this only after checking mData.
        AccountApi.queryList(context, data.market, data.code, data.name, groupIds, null);
    }

    private void requestData() {
        Context context = getContext();
        if (context != null) {
            // getStatusList returns the list directly, so the adapter is refilled at once,
            // together with mData.
            List<QuoteInfo> groups = AccountApi.getStatusList(context);
            mAdapter.setData(groups, mData);
        }
    }
}
