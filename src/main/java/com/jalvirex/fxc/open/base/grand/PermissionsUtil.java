package com.jalvirex.fxc.open.base.grand;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Names of permissions as the user knows them, and the way to the app's permission settings.
 */
public class PermissionsUtil {

    /**
     * The user-facing names of the permissions, each once, joined by "、"; permissions of one
     * group (fine and coarse location) give one name. Unknown permissions are left out.
     */
    public static String getPermissionsNameStr(Context context, List<String> permissions) {
        List<String> names = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                String name = getPermissionName(permission);
                if (name != null && !names.contains(name)) {
                    names.add(name);
                }
            }
        }
        StringBuilder builder = new StringBuilder();
        for (String name : names) {
            if (builder.length() > 0) {
                builder.append("、");
            }
            builder.append(name);
        }
        return builder.toString();
    }

    private static String getPermissionName(String permission) {
        if (Manifest.permission.CAMERA.equals(permission)) {
            return "摄像头";
        } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            return "麦克风";
        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
            return "存储";
        } else if (Manifest.permission.READ_MEDIA_IMAGES.equals(permission)
                || Manifest.permission.READ_MEDIA_VIDEO.equals(permission)) {
            return "图片和视频";
        } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            return "设备信息";
        } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)
                || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
            return "位置";
        }
        return null;
    }

    /**
     * Opens the system page of this app, where its permissions are switched on.
     */
    public static void startSystemPermissionSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Tells the user that the camera may not be used and offers the permission settings; the
     * screen hears onCancelListener when the alert goes, by either button or by back.
     */
    public static void alertNotCameraPermissions(final Activity activity,
                                                 DialogInterface.OnCancelListener onCancelListener) {
        new AlertDialog.Builder(activity)
                .setMessage("摄像头权限未开启，请在设置中允许使用摄像头后重试")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startSystemPermissionSetting(activity);
                        dialog.cancel();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(onCancelListener)
                .show();
    }
}
