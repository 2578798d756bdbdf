/*
 * Requests runtime permissions one at a time while a PermissionDesAlert banner shows each item's
 * title and description. Build collects PermissionItems and a caller callback. show() keeps only
 * the items not yet granted, and either reports onGrant at once or walks that list in order. Each
 * grant posts the next request to the framework handler; after the last item, the banner is
 * dismissed and onGrant fires. A denial ends the walk, shows a dialog offering the system
 * settings, and forwards the result to the caller's callback.
 */
package com.jalvirex.fxc.open.base.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.util.AppUtil;
import com.jalvirex.framework.support.grand.IPermissionCallback;
import com.jalvirex.framework.support.grand.TKPermission;
import com.jalvirex.fxc.open.base.R;
import com.jalvirex.fxc.open.base.grand.PermissionsUtil;
import com.jalvirex.fxc.open.base.widget.PermissionDesAlert;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 自定义权限解释
 */
public class PermissionDescription {
    /**
     * The banner reused for every item of one request walk; Build reaches it through warp.
     */
    private PermissionDesAlert mPermissionDesAlert;

    /**
     * Private, so instances come only from Build.show().
     */
    private PermissionDescription(Context context) {
        mPermissionDesAlert = new PermissionDesAlert(context);
    }

    public void dismiss() {
        if (mPermissionDesAlert != null) {
            mPermissionDesAlert.dismiss();
        }
    }

    public static class Build {
        private List<PermissionDialog.PermissionItem> mItems;
        /**
         * Format string with one %s filled with the denied permission names; setPermissionCallback
         * can replace it.
         */
        private String mDeniedDesc = "您关闭了%s权限";
        private Context mContext;
        private PermissionDescription warp;
        private IPermissionCallback mPermissionCallback;
        /**
         * Stays at -1 before the first request, because nextPermissionRequest increments before
         * reading the list.
         */
        private int requestItemIndex = -1;
        private PermissionDialog.PermissionItem currPermissionItem;
        private List<PermissionDialog.PermissionItem> mDeniedPermissions;

        public Build(Context context) {
            this.mContext = context;
            mItems = new ArrayList<>();
        }

        public Build addPermissionItem(PermissionDialog.PermissionItem permissionItem) {
            mItems.add(permissionItem);
            return this;
        }

        /**
         * Items are requested in list order, so the index sets where this item falls in the
         * sequence.
         */
        public Build addPermissionItem(int index, PermissionDialog.PermissionItem permissionItem) {
            mItems.add(index, permissionItem);
            return this;
        }


        public Build setPermissionCallback(IPermissionCallback permissionCallback) {
            this.mPermissionCallback = permissionCallback;
            // Only an AbsPermissionCallback with a non-empty description replaces the default
            // denial text.
            if (mPermissionCallback instanceof AbsPermissionCallback) {
                String permissionDesc = ((AbsPermissionCallback) mPermissionCallback).getPermissionDesc();
                if (!TextUtils.isEmpty(permissionDesc)) {
                    mDeniedDesc = permissionDesc;
                }
            }
            return this;
        }

        public PermissionDescription show() {
            // Each show() makes a new banner holder and returns it, so the caller can dismiss that
            // walk's banner.
            warp = new PermissionDescription(mContext);
            mDeniedPermissions = deniedPermissions();
            // When every item is already granted, onGrant runs synchronously and no banner or
            // dialog appears.
            if (mDeniedPermissions != null && !mDeniedPermissions.isEmpty()) {
                startPermissionRequest();
            } else {
                if (mPermissionCallback != null) {
                    mPermissionCallback.onGrant();
                }
            }
            return warp;
        }

        private List<PermissionDialog.PermissionItem> deniedPermissions() {
            if (mItems != null) {
                List<PermissionDialog.PermissionItem> permissionItems = new ArrayList<>();
                for (PermissionDialog.PermissionItem item : mItems) {
                    // Checks each item with TKPermission.isGranted against the builder's context.
                    if (!TKPermission.isGranted(item.getPermission(), mContext)) {
                        permissionItems.add(item);
                    }
                }
                return permissionItems;
            }
            return null;
        }

        public void startPermissionRequest() {
            // Resetting the index lets a repeat call restart from the first denied item.
            requestItemIndex = -1;
            nextPermissionRequest();
        }

        private void nextPermissionRequest() {
            requestItemIndex++;
            // With two denied items, indexes 0 and 1 are requested in turn, and index 2 reaches
            // the else branch, which finishes the walk.
            if (mDeniedPermissions != null && mDeniedPermissions.size() > requestItemIndex) {
                currPermissionItem = mDeniedPermissions.get(requestItemIndex);
                warp.mPermissionDesAlert.setTitle(currPermissionItem.getTitle());
                warp.mPermissionDesAlert.setDescription(currPermissionItem.getDescription());

                // Shown only once, so the banner stays up and just changes its text between items.
                if (!warp.mPermissionDesAlert.isShow()) {
                    warp.mPermissionDesAlert.show();
                }

                // The context must be an Activity; any other context makes this cast throw
                // ClassCastException.
                TKPermission.with((Activity) mContext)
                        .permissions(new String[]{currPermissionItem.getPermission()})
                        .request(new IPermissionCallback() {
                            // Set for this one request, so onDenied knows a dialog was already
                            // shown.
                            private boolean needShowRationale = false;

                            @Override
                            public void onGrant() {
                                // Posting defers the next request until the current callback has
                                // returned.
                                JalvirexInitializer.getInstance().getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        nextPermissionRequest();
                                    }
                                });
                            }

                            @Override
                            public void needShowRationale(List<String> permissions) {
                                // The caller's needShowRationale later receives this same list,
                                // now emptied.
                                List<String> deniedPermissions = new ArrayList<>(permissions);
                                permissions.clear();
                                // Keeps onDenied from showing a second dialog for the same
                                // request.
                                needShowRationale = true;
                                String permissionParam = PermissionsUtil.getPermissionsNameStr(mContext, deniedPermissions);
                                String info = String.format(Locale.getDefault(), mDeniedDesc, permissionParam);
                                info = info + String.format(Locale.getDefault(), "，您可以通过设置-应用-%s-权限开启后再使用该功能", AppUtil.getAppName(mContext));
                                showDialog(mContext, info);
                                if (mPermissionCallback != null) {
                                    mPermissionCallback.needShowRationale(permissions);
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                if (!needShowRationale) {
                                    String permissionParam = PermissionsUtil.getPermissionsNameStr(mContext, permissions);
                                    String info = String.format(Locale.getDefault(), mDeniedDesc, permissionParam);
                                    info = info + String.format(Locale.getDefault(), "，您可以通过设置-应用-%s-权限开启后再使用该功能", AppUtil.getAppName(mContext));
                                    showDialog(mContext, info);
                                }
                                if (mPermissionCallback != null) {
                                    mPermissionCallback.onDenied(permissions);
                                }
                            }
                        });
            } else {
                // Reached only after every denied item was granted; the walk then ends with
                // onGrant.
                if (warp.mPermissionDesAlert != null) {
                    warp.mPermissionDesAlert.dismiss();
                }

                if (mPermissionCallback != null) {
                    mPermissionCallback.onGrant();
                }
            }
        }

        /**
         * Builds a non-cancellable two-button dialog. Both buttons close it and the banner, and
         * the right button also opens the system permission settings.
         */
        private void showDialog(Context context, String info) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            final View dialogView = inflater.inflate(R.layout.common_dialog_custom_view, null);
            TextView tv_title = (TextView) dialogView.findViewById(R.id.dialog_title);
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText("温馨提示");

            TextView tv_content = (TextView) dialogView.findViewById(R.id.dialog_content);
            // The text is parsed as HTML, so tags in the description or app name are rendered.
            tv_content.setText(Html.fromHtml(info));
            final Dialog dialog = new Dialog(context);
            View alertDialog = inflater.inflate(R.layout.common_dialog, null);
            alertDialog.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            Button left_btn = (Button) alertDialog.findViewById(R.id.btn_left);
            Button right_btn = (Button) alertDialog.findViewById(R.id.btn_right);

            left_btn.setText("暂不授权");
            left_btn.setTextColor(Color.parseColor("#999999"));
            left_btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.cancel();
                    if (warp.mPermissionDesAlert != null) {
                        warp.mPermissionDesAlert.dismiss();
                    }
                }
            });

            right_btn.setText("去授权");
            right_btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.cancel();
                    if (warp.mPermissionDesAlert != null) {
                        warp.mPermissionDesAlert.dismiss();
                    }
                    PermissionsUtil.startSystemPermissionSetting(context);
                }
            });

            LinearLayout dialogLayout = (LinearLayout) alertDialog.findViewById(R.id.linear_dialog_panel);
            dialogLayout.addView(dialogView);
            dialog.setContentView(alertDialog);

            // this code will remove the brackground.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            // Uses the shorter screen side, so the width does not grow in landscape.
            if (width >= height) width = height;
            // Targets 320 dp but is capped at 8/9 of the shorter side. At density 3 this gives 960
            // px, while a 720 px short side allows 720*8/9 = 640, so the dialog is 640 px wide.
            int dialogWidth = (int) (320 * dm.density);
            int screenWidth = width * 8 / 9;
            if (screenWidth < dialogWidth) {
                dialogWidth = screenWidth;
            }
            dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().getDecorView().requestLayout();
            // Touching outside and pressing Back both do nothing, so only the two buttons can
            // close the dialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
