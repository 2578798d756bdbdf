/*
 * Turns an array of Android permission strings into a permission explanation flow and reports
 * results through IPermissionCallback. It first adapts the storage permission for newer platform
 * versions. A system config value then picks between the PermissionDescription builder and
 * PermissionDialog. Each route maps known permissions to an icon, a title and a string-resource
 * description, and permissions it does not know are skipped. On the dialog route, the optional
 * PermissionDialogListener gets the still-missing permissions when a button is clicked.
 */
package com.jalvirex.fxc.open.base.tools;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.android.thinkive.framework.config.ConfigManager;
import com.jalvirex.framework.support.grand.IPermissionCallback;
import com.jalvirex.framework.support.grand.TKPermission;
import com.jalvirex.fxc.open.base.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 权限工具
 **/

public class PermissionTools {

    /**
     * Returns null for a null array; otherwise returns the ungranted permissions in input order,
     * which may be an empty list.
     */
    public static List<String> isNotGranted(Context context, String[] permission) {
        List<String> list = null;
        if (permission != null) {
            list = new ArrayList<>();
            for (String it : permission) {
                if (!TKPermission.isGranted(it, context)) {
                    list.add(it);
                }
            }

        }
        return list;
    }

    public static void showPermissionDescription(Context context, String[] permission, IPermissionCallback callback) {
        showPermissionDescription(context, permission, callback, null);
    }

    public static void showPermissionDescription(Context context, String[] permission, IPermissionCallback callback, PermissionTools.PermissionDialogListener listener) {
        // Applies only when both the running platform and the app's target SDK are 33 or higher
        // and the array contains WRITE_EXTERNAL_STORAGE; a null array throws here.
        if (Build.VERSION.SDK_INT >= 33 && context.getApplicationInfo().targetSdkVersion >= 33 && Arrays.asList(permission).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The new array is one slot longer because one entry becomes two. For example,
            // [CAMERA, WRITE_EXTERNAL_STORAGE] becomes [CAMERA, READ_MEDIA_IMAGES,
            // READ_MEDIA_VIDEO].
            String[] replace = new String[permission.length + 1];
            int i = 0;
            for (String p : permission) {
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(p)) {
                    replace[i] = Manifest.permission.READ_MEDIA_IMAGES;
                    i++;
                    // The second increment, together with the loop's own increment, moves past
                    // both media permissions.
                    replace[i] = Manifest.permission.READ_MEDIA_VIDEO;
                } else {
                    replace[i] = p;
                }
                i++;
            }
            // Only the local reference changes, so the caller's array keeps its original contents.
            permission = replace;
        }

        // Only the exact config value "1" selects the description route; any other value,
        // including null, selects the dialog route.
        if ("1".equals(ConfigManager.getInstance().getSystemConfigValue("FXC.permissionDescriptionType"))) {
            //展示权限使用说明弹框并去申请权限
            showDescriptionAndRequest(context, permission, callback, listener);
        } else {
            //展示权限弹框并去申请权限
            showPermissionDesDialog(context, permission, callback, listener);
        }
    }

    /**
     * Builds one item per recognized permission in input order and hands the callback to
     * PermissionDescription.Build, which then runs the flow.
     */
    private static void showDescriptionAndRequest(Context context, String[] permission, IPermissionCallback callback, PermissionTools.PermissionDialogListener listener) {
        PermissionDescription.Build build = new PermissionDescription.Build(context);
        // Strings matching none of these branches, such as READ_MEDIA_VIDEO, add no item.
        for (String p : permission) {
            if (Manifest.permission.READ_PHONE_STATE.equals(p)) {
                build.addPermissionItem(new PermissionDialog.PermissionItem(Manifest.permission.READ_PHONE_STATE
                        , R.drawable.fxc_kh_ico_permission_info
                        , "设备信息权限使用说明"
                        , context.getString(R.string.fxc_kh_permission_des_read_phone_state)));
            } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(p)) {
                build.addPermissionItem(new PermissionDialog.PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , R.drawable.fxc_kh_ico_permission_sd
                        , "存储权限使用说明"
                        , context.getString(R.string.fxc_kh_permission_des_write_external_storage)));
            } else if (Manifest.permission.READ_MEDIA_IMAGES.equals(p)) {
                build.addPermissionItem(new PermissionDialog.PermissionItem(Manifest.permission.READ_MEDIA_IMAGES
                        , R.drawable.fxc_kh_ico_permission_sd
                        , "图片和视频权限使用说明"
                        , context.getString(R.string.fxc_kh_permission_des_read_media_images)));
            } else if (Manifest.permission.CAMERA.equals(p)) {
                build.addPermissionItem(new PermissionDialog.PermissionItem(Manifest.permission.CAMERA
                        , R.drawable.fxc_kh_ico_permission_camera
                        , "摄像头权限使用说明"
                        , context.getString(R.string.fxc_kh_permission_des_camera)));
            } else if (Manifest.permission.RECORD_AUDIO.equals(p)) {
                build.addPermissionItem(new PermissionDialog.PermissionItem(Manifest.permission.RECORD_AUDIO
                        , R.drawable.fxc_kh_ico_permission_audio
                        , "麦克风权限使用说明"
                        , context.getString(R.string.fxc_kh_permission_des_record_audio)));
            } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(p)) {
                build.addPermissionItem(new PermissionDialog.PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION
                        , R.drawable.fxc_kh_ico_permission_local
                        , "位置权限使用说明"
                        , context.getString(R.string.fxc_kh_permission_des_location)));
            }
        }
        build.setPermissionCallback(callback).show();
    }

    private static void showPermissionDesDialog(Context context, String[] permission, IPermissionCallback callback, PermissionTools.PermissionDialogListener dialogListener) {
        // Read once here and compared with "1" below, where it decides whether the dialog appears
        // at all.
        String isIosStyle = ConfigManager.getInstance().getSystemConfigValue("FXC.needPermissionDescription");
        PermissionDialog.Build build = new PermissionDialog.Build(context);
        // As on the other route, READ_MEDIA_VIDEO and any other unlisted string add no item, so
        // this builder neither lists nor requests them.
        for (String p : permission) {
            if (Manifest.permission.READ_PHONE_STATE.equals(p)) {
                build.addPermissionItem(new PermissionDialog.PermissionItem(Manifest.permission.READ_PHONE_STATE
                        , R.drawable.fxc_kh_ico_permission_info
                        , "设备和网络信息"
                        , context.getString(R.string.fxc_kh_permission_des_read_phone_state)));
            } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(p)) {
                build.addPermissionItem(new PermissionDialog.PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , R.drawable.fxc_kh_ico_permission_sd
                        , "存储权限"
                        , context.getString(R.string.fxc_kh_permission_des_write_external_storage)));
            } else if (Manifest.permission.READ_MEDIA_IMAGES.equals(p)) {
                build.addPermissionItem(new PermissionDialog.PermissionItem(Manifest.permission.READ_MEDIA_IMAGES
                        , R.drawable.fxc_kh_ico_permission_sd
                        , "图片和视频权限"
                        , context.getString(R.string.fxc_kh_permission_des_read_media_images)));
            } else if (Manifest.permission.CAMERA.equals(p)) {
                build.addPermissionItem(new PermissionDialog.PermissionItem(Manifest.permission.CAMERA
                        , R.drawable.fxc_kh_ico_permission_camera
                        , "摄像头权限"
                        , context.getString(R.string.fxc_kh_permission_des_camera)));
            } else if (Manifest.permission.RECORD_AUDIO.equals(p)) {
                build.addPermissionItem(new PermissionDialog.PermissionItem(Manifest.permission.RECORD_AUDIO
                        , R.drawable.fxc_kh_ico_permission_audio
                        , "麦克风权限"
                        , context.getString(R.string.fxc_kh_permission_des_record_audio)));
            } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(p)) {
                build.addPermissionItem(new PermissionDialog.PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION
                        , R.drawable.fxc_kh_ico_permission_local
                        , "位置权限"
                        , context.getString(R.string.fxc_kh_permission_des_location)));
            }
        }
        // Not cancelable by back press or outside touch, so the dialog closes only through its
        // buttons. Only denied items are listed, and the positive button also starts the request.
        final PermissionDialog permissionDialog = build.setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .doRequest(true)
                .showDeniedPermission(true)
                .justPermission(!"1".equals(isIosStyle))
                .setPermissionCallback(callback)
                .show();
        // Null means the permissions were requested directly, so there are no buttons to set up.
        if (permissionDialog != null) {
            // Dismisses the dialog first, then reports the permissions still missing at that
            // moment, which is right after the builder's own handler has started the request.
            permissionDialog.setPositiveButton("去授权", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    permissionDialog.dismiss();
                    if (dialogListener != null) {
                        dialogListener.onClickPositive(isNotGranted(context, permission));
                    }
                }
            });
            permissionDialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the missing permissions before dismissing; no request is made from
                    // this button.
                    if (dialogListener != null) {
                        dialogListener.onClickNegative(isNotGranted(context, permission));
                    }
                    permissionDialog.dismiss();
                }
            });
        }
    }

    /**
     * Receives the permissions still missing, as computed by isNotGranted, when a dialog button is
     * clicked.
     */
    public interface PermissionDialogListener {
        void onClickPositive(List<String> notGranted);

        void onClickNegative(List<String> notGranted);
    }
}
