/*
 * Explains permissions before requesting them, using a dialog that lists one row per requested
 * permission and is built through the nested Build class. Build collects PermissionItem entries.
 * show() then either requests the permissions at once or inflates the dialog, fills its list and
 * sizes the window. The positive button starts the request and then runs the PermissionDialog's
 * own positive listener; the negative button only runs its listener. IPermissionCallback receives
 * the outcome. If no item needs showing, onGrant fires without the dialog appearing. A saved
 * per-permission preference flag can send the user to system settings instead of the runtime
 * prompt.
 */
package com.jalvirex.fxc.open.base.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.thinkive.framework.util.AppUtil;
import com.android.thinkive.framework.util.PreferencesUtil;
import com.jalvirex.framework.support.grand.IPermissionCallback;
import com.jalvirex.framework.support.grand.TKPermission;
import com.jalvirex.fxc.open.base.R;
import com.jalvirex.fxc.open.base.common.TKOpenPluginConfig;
import com.jalvirex.fxc.open.base.grand.PermissionsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Wraps a Dialog together with the two button listeners; the click handlers installed by Build
 * look these listeners up on each click rather than capturing them.
 */
public class PermissionDialog {

    private Dialog dialog;

    /**
     * Stay null until the set*Button methods run, and a null listener makes that button's click do
     * nothing extra.
     */
    private View.OnClickListener mPositiveListener;
    private View.OnClickListener mNegativeListener;

    /**
     * The dialog is created here but receives its content view, size and cancel rules only inside
     * Build.show().
     */
    public PermissionDialog(Context context) {
        dialog = new Dialog(context, R.style.Theme_AppCompat_Light_Dialog);
    }


    /**
     * Assigned only by Build.show(), so it is null on an instance that has not come from show().
     */
    private View mContentView;

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Must be called on the instance returned by Build.show(), because it looks the button up in
     * mContentView.
     */
    public PermissionDialog setNegativeButton(CharSequence text, View.OnClickListener listener) {
        TextView textView = mContentView.findViewById(R.id.btn_negative);
        // A null or empty text keeps whatever label the layout already gives the button; the
        // listener is replaced in either case.
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
        mNegativeListener = listener;
        return this;
    }


    public PermissionDialog setPositiveButton(CharSequence text, View.OnClickListener listener) {
        TextView textView = mContentView.findViewById(R.id.btn_positive);
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
        mPositiveListener = listener;
        return this;
    }


    /**
     * Holds the data for one dialog row: the permission string checked and requested, a drawable
     * resource id, and the row title and description.
     */
    public static class PermissionItem {

        public String getDescription() {
            return description;
        }

        public int getIcon() {
            return icon;
        }

        public String getPermission() {
            return permission;
        }

        public String getTitle() {
            return title;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public void setPermission(String permission) {
            this.permission = permission;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public PermissionItem() {
        }

        public PermissionItem(String permission, int icon, String title, String description) {
            this.permission = permission;
            this.icon = icon;
            this.title = title;
            this.description = description;
        }

        private String permission;//权限
        private int icon;//图标
        private String title;//标题
        private String description;//描述
    }

    /**
     * Collects permission items and options, then builds and shows the dialog in show(); each
     * setter returns this so calls can be chained.
     */
    public static class Build {
        private Context mContext;
        private List<PermissionItem> mItems;

        /**
         * When false, the positive button only runs the dialog's positive listener and no request
         * is made.
         */
        private boolean mDoRequest = true;//是否自动帮助申请权限
        /**
         * When true, the list shows only items not granted at show() time; otherwise it shows
         * every added item.
         */
        private boolean mShowDeniedPermission = true;//只展示拒绝的权限
        /**
         * When true, show() requests at once and returns null, so no dialog is created.
         */
        private boolean mJustPermission = false;//是否只权限弹出框
        /**
         * Cached by show() before anything else runs, and read later by requestPermission(),
         * including on a button click.
         */
        private boolean hasNeedShowRationale;
        private IPermissionCallback mPermissionCallback;
        private boolean mCancelable;
        private boolean mCanceledOnTouchOutside;

        public Build(Context context) {
            mContext = context;
            mItems = new ArrayList<>();
        }

        /**
         * Keeps the insertion order of mItems and filters by the current grant state. For example,
         * items [CAMERA, RECORD_AUDIO] with only CAMERA granted give [RECORD_AUDIO].
         */
        private List<PermissionItem> deniedPermissions() {
            if (mItems != null) {
                List<PermissionItem> permissions = new ArrayList<>();
                for (PermissionItem itemBean : mItems) {
                    if (!TKPermission.isGranted(itemBean.getPermission(), mContext)) {
                        permissions.add(itemBean);
                    }
                }
                return permissions;
            }
            return null;
        }

        /**
         * Returns true if any not-granted item has its saved flag set. As a side effect it clears
         * the flag for every granted item, so a later denial starts from false.
         */
        private boolean hasNeedShowRationale() {
            boolean showRationale = false;
            for (int i = 0; i < mItems.size(); i++) {
                String permission = mItems.get(i).getPermission();
                if (!TKPermission.isGranted(permission, mContext)) {
                    if (PreferencesUtil.getBoolean(mContext, "needShowRationale_" + permission, false)) {
                        showRationale = true;
                    }
                } else {
                    PreferencesUtil.putBoolean(mContext, "needShowRationale_" + permission, false);
                }
            }
            return showRationale;
        }

        public Build addPermissionItem(PermissionItem item) {
            mItems.add(item);
            return this;
        }

        /**
         * Follows List.add(int, E), so an index below 0 or above the current size throws
         * IndexOutOfBoundsException.
         */
        public Build addPermissionItem(int index, PermissionItem item) {
            mItems.add(index, item);
            return this;
        }

        /**
         * Binds the given items to the layout's ListView; a null list leaves the ListView without
         * an adapter.
         */
        private void initItemsView(final List<PermissionItem> permissionItems, View contentView) {
            if (permissionItems != null) {
                ListView listView = (ListView) contentView.findViewById(R.id.permission_list);
                listView.setAdapter(new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return permissionItems == null ? 0 : permissionItems.size();
                    }

                    @Override
                    public Object getItem(int position) {
                        return permissionItems != null ? permissionItems.get(position) : null;
                    }

                    @Override
                    public long getItemId(int position) {
                        // Every row reports id 0, so nothing here should depend on row ids.
                        return 0;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // Inflates a row only when the ListView offers no recycled view; a reused
                        // view simply has its icon and texts overwritten.
                        if (convertView == null) {
                            convertView = View.inflate(mContext, R.layout.fxc_kh_permission_item, null);
                        }
                        ImageView icon = convertView.findViewById(R.id.item_icon);
                        TextView title = convertView.findViewById(R.id.item_title);
                        TextView des = convertView.findViewById(R.id.item_des);

                        PermissionItem bean = (PermissionItem) getItem(position);

                        icon.setImageResource(bean.icon);
                        title.setText(bean.title);
                        des.setText(bean.description);
                        return convertView;
                    }
                });

            }
        }

        /**
         * Always requests all of mItems, not just the denied subset shown in the list; the
         * permissions that are already granted are left to TKPermission.
         */
        private void requestPermission() {
            if (mItems != null) {
                String[] permissionsName = new String[mItems.size()];
                for (int i = 0; i < mItems.size(); i++) {
                    permissionsName[i] = mItems.get(i).getPermission();
                }
                //是否需要进入到设置界面，去申请权限
                if (hasNeedShowRationale && 4 == TKOpenPluginConfig.getPermissionDeniedType()) {
                    PermissionsUtil.startSystemPermissionSetting(mContext);
                    if (mPermissionCallback != null) {
                        // Arrays.asList is fixed-size and backed by the array, so each callback
                        // gets its own ArrayList copy.
                        List<String> deniedPermissionList = Arrays.asList(permissionsName);
                        mPermissionCallback.needShowRationale(new ArrayList<>(deniedPermissionList));
                        mPermissionCallback.onDenied(new ArrayList<>(deniedPermissionList));
                    }
                    return;
                }
                // mContext must be an Activity here, or the cast throws ClassCastException; the
                // result reaches mPermissionCallback, which may be null.
                TKPermission.with((Activity) mContext).permissions(permissionsName).request(mPermissionCallback);
            }
        }

        public Build doRequest(boolean val) {
            mDoRequest = val;
            return this;
        }

        public Build showDeniedPermission(boolean val) {
            mShowDeniedPermission = val;
            return this;
        }

        public Build justPermission(boolean val) {
            mJustPermission = val;
            return this;
        }

        public Build setPermissionCallback(IPermissionCallback permissionCallback) {
            mPermissionCallback = permissionCallback;
            return this;
        }

        public Build setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        /**
         * A dialog that closes on outside touch must also be cancelable, so true forces
         * mCancelable on. A later setCancelable(false) would switch it back off, so call order
         * matters.
         */
        public Build setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            if (canceledOnTouchOutside && !mCancelable) {
                mCancelable = true;
            }
            mCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Returns null in justPermission mode. Otherwise it returns the PermissionDialog even when
         * the dialog was not shown, so callers can still set buttons on it.
         */
        public PermissionDialog show() {
            // Must run before the justPermission branch, because requestPermission() reads the
            // cached field.
            hasNeedShowRationale = hasNeedShowRationale();
            if (mJustPermission) {
                requestPermission();
                return null;
            }
            final PermissionDialog warp = new PermissionDialog(mContext);

            View contentView = View.inflate(mContext, R.layout.fxc_kh_permission_dialog, null);

            List<PermissionItem> tempItems = null;
            if (mShowDeniedPermission) {
                tempItems = deniedPermissions();
            } else {
                tempItems = mItems;
            }
            initItemsView(tempItems, contentView);

            Button btnPositive = contentView.findViewById(R.id.btn_positive);
            Button btnNegative = contentView.findViewById(R.id.btn_negative);

            //动态获取名字
            TextView textTitle = contentView.findViewById(R.id.title);
            CharSequence title = "需要获取以下权限";
            // Puts the app name on the first line and the fixed heading text on the second.
            textTitle.setText(String.format("%s\n" + title, AppUtil.getAppName(mContext)));

            btnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (warp.mNegativeListener != null) {
                        warp.mNegativeListener.onClick(v);
                    }
                }
            });

            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The request starts before the caller's positive listener runs, and neither
                    // step dismisses the dialog, so closing it is up to that listener.
                    if (mDoRequest) {
                        requestPermission();
                    }
                    if (warp.mPositiveListener != null) {
                        warp.mPositiveListener.onClick(v);
                    }
                }
            });

            warp.dialog.setContentView(contentView);
            warp.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            final DisplayMetrics display = mContext.getResources().getDisplayMetrics();
            final int mWidth_px = display.widthPixels;
            final int mHeight_px = display.heightPixels;
            // The shorter screen side is used, so the width stays the same in portrait and
            // landscape.
            final int mPixels = mWidth_px < mHeight_px ? mWidth_px : mHeight_px;
            final int mMaxWidth_px = (int) (display.density * 320);
            // Takes eight ninths of the shorter side, capped at 320 dp. For example, a 1080x2340
            // screen at density 2.75 gives 960 against a cap of 880, so the width is 880.
            final int mWidth = ((mPixels * 8) / 9) < mMaxWidth_px ? ((mPixels * 8) / 9) : mMaxWidth_px;
            warp.dialog.getWindow().setLayout(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            warp.dialog.getWindow().getDecorView().requestLayout();
            warp.dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            warp.dialog.setCancelable(mCancelable);
            // This assignment is what makes setPositiveButton and setNegativeButton usable on the
            // returned instance.
            warp.mContentView = contentView;
            // When nothing needs listing (with showDeniedPermission on, everything is already
            // granted), onGrant is reported and the dialog stays hidden; no request is made.
            if (tempItems == null || tempItems.isEmpty()) {
                if (mPermissionCallback != null) {
                    mPermissionCallback.onGrant();
                }

            } else {
                warp.dialog.show();
            }


            return warp;
        }
    }

}
