/*
 * Dialog fragment with a name field that renames an existing group or creates a new one, depending
 * on whether show got a QuoteInfo. show stores the group and callback and fills the field if the
 * view already exists. initView fills it again when the view is built, so the name appears
 * whichever of the two runs first. Save strips all whitespace from the name and rejects an empty
 * result with a toast. It then sends AccountApi.queryOption a copy of the group with the new name,
 * or sends AccountApi.queryAccount the bare name. In both replies, code 0 forwards the second
 * value to GroupResultCallback and closes the dialog. Listed negative codes show their own toast
 * and leave the dialog open.
 */
package com.velrodor.common.optional.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.UPBaseDialogFragment;
import com.velrodor.common.LayoutRes2;
import com.velrodor.common.StringRes;
import com.velrodor.common.UPResourceIds;

import app.account.AccountApi;
import app.account.IntPairCallback;

import app.account2.QuoteInfo;

public class UPGroupModifyDialog extends UPBaseDialogFragment implements View.OnClickListener {

    /**
     * Null means create mode. Non-null means save renames this group.
     */
    private QuoteInfo mGroup;
    private EditText mNameTv;
    private GroupResultCallback mCallback;

    @Override
    public int getFragmentLayoutId() {
        return LayoutRes2.groupModifyDialog;
    }

    @Override
    public void initView(View view) {
        mNameTv = view.findViewById(UPResourceIds.groupModifyName);
        // show may have run before the view existed, so the name is applied here once mNameTv is
        // set.
        updateName();

        View cancelView = view.findViewById(UPResourceIds.groupModifyCancel);
        cancelView.setOnClickListener(this);
        View saveView = view.findViewById(UPResourceIds.groupModifyConfirm);
        saveView.setOnClickListener(this);
    }

    @Override
    public void startRefreshData() {

    }

    @Override
    public void stopRefreshData() {

    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        int val = v.getId();
        if (val == UPResourceIds.groupModifyConfirm) {
            addGroup(context);
        } else if (val == UPResourceIds.groupModifyCancel) {
            dismissAllowingStateLoss();
        }
    }

    public void show(FragmentManager fm, QuoteInfo group, GroupResultCallback callback) {
        mGroup = group;
        // This has an effect only when the view is already built; otherwise initView applies the
        // name later.
        updateName();
        mCallback = callback;
        show(fm, "OptionalModifyGroup");
    }

    private void updateName() {
        if (mNameTv != null) {
            if (mGroup != null && !TextUtils.isEmpty(mGroup.market)) {
                String groupName = mGroup.market;
                mNameTv.setText(groupName);
                // The cursor moves to the end only for names of 12 characters or fewer.
                if (groupName.length() <= 12) {
                    mNameTv.setSelection(groupName.length());
                }
            } else {
                // With no group, or an empty market, the field is cleared for a new name.
                mNameTv.setText(null);
            }
        }
    }

    private void addGroup(final Context context) {
        Editable editable = mNameTv.getText();
        String name = null;
        if (editable != null) {
            name = editable.toString();
            if (!TextUtils.isEmpty(name)) {
                // \s* removes every whitespace character, not just the ends, so " My  List "
                // becomes "MyList".
                name = name.replaceAll("\\s*", "");
            }
        }
        // A name made only of spaces is empty by this point and is rejected like a blank field.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.makeText(context, StringRes.groupNameEmpty, Toast.LENGTH_SHORT).show();
        } else {
            if (mGroup != null) {
                // A fresh QuoteInfo leaves mGroup untouched. It differs from mGroup only in
                // market, which holds the new name.
                final QuoteInfo newGroup = new QuoteInfo();
                newGroup.market = name;
                newGroup.type = mGroup.type;
                newGroup.sector = mGroup.sector;
                newGroup.endTime = mGroup.endTime;
                newGroup.timestamp = mGroup.timestamp;
                newGroup.enabled = mGroup.enabled;
                newGroup.flags = mGroup.flags;
                newGroup.name = mGroup.name;
                newGroup.startTime = mGroup.startTime;
                AccountApi.queryOption(context, newGroup, new IntPairCallback() {
                    @Override
                    public void onResult(int code, int msg) {
                        // Replies that arrive after the dialog is hidden are dropped, so neither
                        // the callback nor a toast fires.
                        if (!isVisibleToUser()) {
                            return;
                        }
                        // A rename handles only 0 and -4. Any other code leaves the dialog open
                        // with no message.
                        if (code == 0) {
                            if (mCallback != null) {
                                // msg is passed on as the result. UPGroupAddDialog only uses it as
                                // the signal to reload.
                                mCallback.onResult(msg);
                            }
                            dismissAllowingStateLoss();
                        } else if (code == -4) {
                            ToastUtils.makeText(context, StringRes.groupFailCode4, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                AccountApi.queryAccount(context, name, new IntPairCallback() {
                    @Override
                    public void onResult(int code, int msg) {
                        if (!isVisibleToUser()) {
                            return;
                        }
                        if (code == 0) {
                            if (mCallback != null) {
                                mCallback.onResult(msg);
                            }
                            dismissAllowingStateLoss();
                        } else if (code == -1) {
                            ToastUtils.makeText(context, StringRes.groupFailCode1, Toast.LENGTH_SHORT).show();
                        } else if (code == -3) {
                            ToastUtils.makeText(context, StringRes.groupFailCode3, Toast.LENGTH_SHORT).show();
                        } else if (code == -4) {
                            ToastUtils.makeText(context, StringRes.groupFailCode4, Toast.LENGTH_SHORT).show();
                        } else if (code == -2) {
                            ToastUtils.makeText(context, StringRes.groupFailCode2, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }

    public interface GroupResultCallback {
        void onResult(int result);
    }
}
