/*
 * A retained, view-less android.app.Fragment that asks for runtime permissions and reports the
 * outcome through an IPermissionCallback. requestPermissions stores the callback, then either
 * grants at once or asks the system. The system's answer comes back to onRequestPermissionsResult,
 * which splits granted from denied permissions and records a "needShowRationale_" preference flag
 * for each permission. An optional TkTopGrandDialog is dismissed before each callback. Only one
 * callback is held, so a new request replaces the previous one.
 */
package com.jalvirex.framework.support.grand;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.android.thinkive.framework.util.PreferencesUtil;
import com.jalvirex.framework.support.dialog.BaseNiceDialog;

import java.util.ArrayList;
import java.util.List;

public class PermissionFragment extends Fragment {

    /**
     * Results carrying any other request code reach only super and trigger no callback.
     */
    private static final int PERMISSION_REQUEST_CODE = 0x111;//初始化一个请求码
    private Activity mActivity;
    private IPermissionCallback mPermissionCallBack;
    private TkTopGrandDialog topGrandDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the stored callback and dialog across configuration
        // changes, so a result arriving after a rotation still finds them.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An empty result array, as the system delivers for an interrupted request, produces
            // no callback at all.
            if (grantResults.length > 0) {
                onRequestPermissionsResult(permissions, grantResults);
            }
        }
    }

    /**
     * Whether the version of Android is at least 6.0
     *
     * @return
     */
    boolean overMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }


    /**
     * request permission
     *
     * @param permissions
     */
    protected void requestPermissions(List<String> permissions, IPermissionCallback permissionCallback) {
        // The permissions list must not be null; both branches read it.
        if (overMarshmallow()) {
            mPermissionCallBack = permissionCallback;
            // if permissions list is empty ,setting the needShowRationale SP is false
            if (permissions.isEmpty()) {
                for (String permission : permissions) {//还原
                    PreferencesUtil.putBoolean(getContext(), "needShowRationale_" + permission, false);
                }
                dismissTopGrandDialog();
                if (permissionCallback != null) {
                    permissionCallback.onGrant();
                }
            } else {
                // The answer arrives later, asynchronously, in onRequestPermissionsResult with
                // PERMISSION_REQUEST_CODE.
                requestPermissions(permissions.toArray(new String[permissions.size()]), PERMISSION_REQUEST_CODE);
            }
        } else {
            //只有在6.0之上才会回调了needShowRationale还原了。所有6.0下回调成功还原
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                for (String permission : permissions) {//还原
                    PreferencesUtil.putBoolean(getContext(), "needShowRationale_" + permission, false);
                }
            }
            // Below API 23, permissions are granted at install time, so success is reported
            // without asking.
            dismissTopGrandDialog();
            if (permissionCallback != null) {
                permissionCallback.onGrant();
            }
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    private void onRequestPermissionsResult(String[] permissions, @NonNull int[] grantResults) {
        // Arrays are index-aligned; for example, [CAMERA, RECORD_AUDIO] with results [GRANTED,
        // DENIED] gives denylist [RECORD_AUDIO].
        List<String> denylist = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {//请求失败
                denylist.add(permissions[i]);
            }
        }
        if (denylist.isEmpty()) {//全部授权通过
            // When everything is granted, each permission's flag is reset to false.
            for (String permission : permissions) {//还原
                PreferencesUtil.putBoolean(getContext(), "needShowRationale_" + permission, false);
            }
            dismissTopGrandDialog();
            if (mPermissionCallBack != null) {
                mPermissionCallBack.onGrant();
            }//用户同意授权，成功回调
        } else {//请求失败权限循环
            List<String> needShowRationalePermission = new ArrayList<>();
            for (String s : denylist) {
                // Only denials for which the system would still show a rationale are flagged true;
                // a permission denied with "don't ask again" returns false here and only reaches
                // onDenied.
                if (shouldShowRequestPermissionRationale(s)) {
                    //记录下记录权限 进行提示框的展示
                    needShowRationalePermission.add(s);
                    //记录下之前可以再次优先提示，(1)这样后期做出权限检测的时候，在对于此权限能之前提示的时候，进行拦截一次框的展示
                    PreferencesUtil.putBoolean(getContext(), "needShowRationale_" + s, true);
                }
            }
            // When any rationale permission exists, needShowRationale fires first, and onDenied
            // still follows with the full denied list, so a caller can get both for one request.
            if (!needShowRationalePermission.isEmpty()) {
                dismissTopGrandDialog();
                if (mPermissionCallBack != null) {
                    mPermissionCallBack.needShowRationale(needShowRationalePermission);
                }
            }
            dismissTopGrandDialog();
            if (mPermissionCallBack != null) {
                mPermissionCallBack.onDenied(denylist);
            }
        }
    }

    /**
     * Builds a tip dialog whose confirm button closes it and opens the app's permission settings
     * page.
     */
    private void dialog() {
        GrandTipDialog tipDialog = new GrandTipDialog(mActivity);
        tipDialog.setOnRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                new PermissionSettingPage(mActivity).jumpPermissionPage();
            }
        });
        tipDialog.show("***APP请求获取相关必要权限时被拒绝，将无法正常使用！为了正常使用***功能，请进在设置-应用-***APP中开启***权限、***权限，然后再次打开***APP即可正常使用！");
    }

    /**
     * Should be set before a request so that every result path can close this dialog.
     */
    public void setTopGrandDialog(TkTopGrandDialog topGrandDialog) {
        this.topGrandDialog = topGrandDialog;
    }

    private void dismissTopGrandDialog() {
        if (topGrandDialog != null) {
            // The isDismiss check keeps the dialog from being dismissed twice when the rationale
            // path and the denied path both call this for the same result.
            if (topGrandDialog.isDismiss() == false) {
                topGrandDialog.dismiss();
            }
        }
    }


}
