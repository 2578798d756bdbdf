/*
 * Runs Android runtime permission requests from a fluent Builder: an interceptor check, then an
 * optional explanatory tip dialog, then the system request through a headless PermissionFragment.
 * request() asks TkPermissionsIntercepter first; if nothing intercepts, requestPermissions() hops
 * to the UI thread and requestPermissions1() works out the denied permissions and their tips.
 * startRequest() performs the actual request and may show a TkTopGrandDialog with a description at
 * the top of the screen. Static tip maps, a tag-name prefix and a global custom dialog are shared
 * by every Builder, and each Builder keeps its own state between its steps.
 */
package com.jalvirex.framework.support.grand;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.FragmentActivity;

import com.android.thinkive.framework.util.PreferencesUtil;
import com.jalvirex.framework.support.dialog.TkNormalDialog;
import com.jalvirex.framework.support.dialog.TkScrollDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class TKPermission {

    /**
     * Fallback tip text keyed by permission name, used when a request gives no tip of its own at
     * that index.
     */
    private static HashMap<String, String> mPermissonTips;
    /**
     * Prefix put in front of the combined tip text in the built-in tip dialog; it is only added
     * when some tip text exists.
     */
    private static String mTagName = "";
    /**
     * Fragment tag used to find or add the headless PermissionFragment, so repeated requests in
     * one activity reuse a single fragment.
     */
    private static final String TAG = "TKSupportPermission";
    /**
     * Process-wide custom tip dialog, consulted after a Builder's own custom dialog.
     */
    private static IUserDefineDialog mUserDefineDialog;

    /**
     * 检测权限
     */
    public static boolean isGranted(String permission, Context context) {
        //6.0以下系统默认为有权限
        if(Build.VERSION.SDK_INT < 23){
            return true;
        }

        //targetSdk >= 23，则需使用ContextCompat.checkSelfPermission()
        if (context.getApplicationInfo().targetSdkVersion >= 23) {
            //具有该权限 返回PackageManager.PERMISSION_GRANTED 其值为0
            //没有改权限  返回 PackageManager.PERMISSION_DENIED 其值为-1
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }

        //targetSdk < 23 则需使用PermissionChecker
        return PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
    }

    public static void setGlobalPermissonTips(HashMap<String, String> permissonTips) {
        // Clears any prefix set by the two-argument overload, so an old tag name does not stay on
        // new tips.
        mTagName = "";
        mPermissonTips = permissonTips;
    }

    public static void setGlobalPermissonTips(String tagName, HashMap<String, String> permissonTips) {
        mTagName = tagName;
        mPermissonTips = permissonTips;
    }

    /**
     * Handed to interceptors and custom dialogs so they can resume a paused request later by
     * calling requestPermissions().
     */
    public interface Requester {
        void requestPermissions();
    }


    public static Builder with(@NonNull Activity activity) {
        return new Builder(activity);
    }


    /**
     * 设置用户根据模块自定义弹框，主要的目的是拦截系统弹框，以达到自定义的目的
     *
     * @param userDefineDialog
     */
    public static void setUserDefineTipDialog(IUserDefineDialog userDefineDialog) {
        // Once a dialog is stored, later calls are ignored, so the first non-null registration
        // wins for the process.
        if (null == mUserDefineDialog) {
            mUserDefineDialog = userDefineDialog;
        }
    }

    /**
     * 定义builder
     */
    public static class Builder implements IBuilder, Requester {

        private Activity mActivity;
        /**
         * Defaults to an empty array, so a request with no permissions set finds nothing denied
         * and shows no tip.
         */
        private String[] permissions = new String[0];
        private IPermissionCallback callback = null;
        /**
         * Set in requestPermissions1() and read in startRequest(), so startRequest() relies on the
         * first method having run on this builder.
         */
        private List<String> mDeniedPermissions;
        private PermissionFragment mPermissionFragment;
        private ConcurrentHashMap<String, Object> params;
        private String eventTag;
        /**
         * Matched to permissions by index, so dialogTips[i] describes permissions[i].
         */
        private String[] dialogTips;
        private String[] permissionsDesc;//文字描述  用户可以根据手机的具体型号显示相应的权限描述，由底层保留原来的逻辑，提供相应接口
        /**
         * Checked before the global dialog; leaving it null skips straight to the global or
         * built-in dialog.
         */
        private IUserDefineDialog userDefineDialog; //代表当前可以使用单次的自定义弹框

        public Builder(@NonNull Activity mActivity) {
            this.mActivity = mActivity;
        }

        /**
         * 给权限设置相关的 Tips
         *
         * @param permissions
         * @param dialogTips
         * @return
         */
        public Builder permissions(String[] permissions, String[] dialogTips) {
            this.dialogTips = dialogTips;
            return permissions(permissions);
        }

        /**
         * 给权限设置相关的描述  不在于上面的dialogTips 意思是一样的  只要有一个设置了就可以
         * 这个文字描述是   用户可以根据手机的具体型号显示相应的权限描述，由底层保留原来的逻辑，提供相应接口
         *
         * @param permissionsDesc
         * @return
         */
        public Builder permissionsDesc(String[] permissionsDesc) {
            this.permissionsDesc = permissionsDesc;
            return this;
        }


        /**
         * Filled by getDeniedPermissions() and never cleared, so tips from earlier runs on the
         * same builder stay in it.
         */
        private HashMap<String, String> dialogTipMaps = new HashMap<>();

        /**
         * Keeps only the permissions isGranted() reports as missing and records a tip for each of
         * them, taking the same index in tipAry first and the global map second. For example, with
         * [CAMERA, RECORD_AUDIO] both denied and tips ["cam"], CAMERA maps to "cam" and
         * RECORD_AUDIO gets the global tip, or no entry if that tip is empty.
         */
        private List<String> getDeniedPermissions(@NonNull String[] permissionAry, String[] tipAry) {
            List<String> deniedPermissions = new ArrayList();
            for (int i = 0; i < permissionAry.length; i++) {
                if (!isGranted(permissionAry[i], mActivity)) {
                    deniedPermissions.add(permissionAry[i]);
                    if (null != tipAry && tipAry.length > i && !TextUtils.isEmpty(tipAry[i])) {
                        dialogTipMaps.put(permissionAry[i], tipAry[i]);
                    } else if (null != mPermissonTips && !TextUtils.isEmpty(mPermissonTips.get(permissionAry[i]))) {
                        dialogTipMaps.put(permissionAry[i], mPermissonTips.get(permissionAry[i]));
                    }
                }
            }
            return deniedPermissions;
        }

        private PermissionFragment getPermissionFragment(Activity mActivity) {
            PermissionFragment permissionFragment;
            FragmentManager fragmentManager = mActivity.getFragmentManager();
            permissionFragment = (PermissionFragment) fragmentManager.findFragmentByTag(TAG);
            if (permissionFragment == null) {
                permissionFragment = new PermissionFragment();
                // commitAllowingStateLoss lets the fragment be added even after the activity saved
                // its state.
                fragmentManager.beginTransaction().add(permissionFragment, TAG).commitAllowingStateLoss();
                // Runs the add at once, so the returned fragment is attached before
                // shouldShowRequestPermissionRationale or requestPermissions is called on it.
                fragmentManager.executePendingTransactions();
            }
            return permissionFragment;

        }


        private void requestPermissions1() {
            mPermissionFragment = getPermissionFragment(mActivity); //申请动态权限的 界面
            mDeniedPermissions = getDeniedPermissions(permissions, dialogTips);//需要申请的权限

            // Stays empty below API 23, so on those versions no tip dialog is shown and the flow
            // goes straight to startRequest().
            List<String> accessPermission = new ArrayList<>(); //需要先弹出提示框的权限
            if (Build.VERSION.SDK_INT >= 23 && null != mDeniedPermissions && !mDeniedPermissions.isEmpty()) {
                for (String str : mDeniedPermissions) {
                    // When the stored flag for this permission is true, a tip is shown only if the
                    // system currently says a rationale should be shown. When the flag is false or
                    // missing, a tip is always shown.
                    if (PreferencesUtil.getBoolean(mActivity, "needShowRationale_" + str, false)) { //上次交互是否为不再提醒
                        if (mPermissionFragment.shouldShowRequestPermissionRationale(str)) {
                            accessPermission.add(str);
                        }

                    } else {
                        accessPermission.add(str);
                    }
                }
            }

            // Joins the tips with no separator, in denied-permission order; permissions without a
            // tip add nothing.
            StringBuilder stringBuilder = new StringBuilder();
            if (!accessPermission.isEmpty()) {
                for (String permission : accessPermission) {
                    String content = dialogTipMaps.get(permission);
                    if (!TextUtils.isEmpty(content)) {
                        stringBuilder.append(content);
                    }
                }
            }

            String tipsStr = stringBuilder.toString();
            String msgTip = "";
            if (!TextUtils.isEmpty(tipsStr)) {
                msgTip = mTagName + tipsStr;
            }

            // A tip dialog needs non-empty text and a FragmentActivity for its support
            // FragmentManager; otherwise the request starts at once.
            if (!TextUtils.isEmpty(msgTip) && mActivity instanceof FragmentActivity) {
                if (null != userDefineDialog) {
                    // A false return stops the flow here, and the dialog gets the builder so it
                    // can continue the request itself. A true return falls through to the global
                    // dialog and then the built-in one.
                    if (!userDefineDialog.showMyTipDialog(mDeniedPermissions, tipsStr, this)) {
                        return;
                    }
                }
                if (null != mUserDefineDialog && !TextUtils.isEmpty(tipsStr)) {
                    if (!mUserDefineDialog.showMyTipDialog(mDeniedPermissions, tipsStr, Builder.this)) {
                        return;
                    }
                }

                // Only the right button calls startRequest(); the left listener is empty, so
                // choosing it makes no request from here.
                if (!TextUtils.isEmpty(tipsStr)) {
                    TkScrollDialog.with()
                            .setTitleText("温馨提示")
                            .setContentText(msgTip)
                            .setLeftBtnTextOrColor("不允许", Color.parseColor("#FF000000"))
                            .setRightBtnTextOrColor("允许", Color.parseColor("#FFE14F3C"))
                            .setButtonMode(TkNormalDialog.ButtonMode.DOUBLE)
                            .setOnLeftBtnClickListener(new TkNormalDialog.OnLeftBtnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            })
                            .setOnRightBtnClickListener(new TkNormalDialog.OnRightBtnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startRequest();
                                }
                            })
                            .show(((FragmentActivity) mActivity).getSupportFragmentManager());
                    // Returns so the request waits for the user's choice in the dialog instead of
                    // also starting now.
                    return;
                }
            }
            startRequest();
        }


        /**
         * 添加事件标志位  ，拦截时会用到这个字段
         *
         * @param eventTag
         */
        public TKPermission.Builder addEventTag(String eventTag) {
            this.eventTag = eventTag;
            return this;
        }

        /**
         * 添加拦截事件的key 如果被拦截则干预权限申请
         *
         * @param eventKey
         * @return
         * @deprecated 更改为addEventTag, 请使用其来替换
         */
        @Deprecated
        public TKPermission.Builder addInterceptEventKey(String eventKey) {
            return addEventTag(eventKey);
        }

        /**
         * 添加拦截事件的相关参数 如果被拦截则干预权限申请
         *
         * @param params
         * @return
         */
        public TKPermission.Builder addParams(ConcurrentHashMap<String, Object> params) {
            this.params = params;
            return this;
        }


        public TKPermission.Builder callback(IPermissionCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * V2 interceptors are asked before the legacy ones, and either one returning true ends the
         * request here. The interceptor keeps this builder as a Requester and may call
         * requestPermissions() later.
         */
        public void request() {
            //1.判断是否拦截到，如果拦截到则不走申请流程
            boolean isIntercept = TkPermissionsIntercepter.getInstance().onNotifyInterceptV2(mActivity, eventTag, permissions, this, params);
            if (isIntercept) {
                return;
            }
            isIntercept = TkPermissionsIntercepter.getInstance().onNotifyIntercept(eventTag, permissions, this);
            if (isIntercept) {
                return;
            }
            //2.真正走申请流程
            requestPermissions();
        }

        @Override
        public void requestPermissions() {
            // Dialogs and fragment transactions must run on the main thread, so calls from other
            // threads are posted to the activity's UI thread.
            if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        requestPermissions1();
                    }
                });

            } else {
                requestPermissions1();
            }
        }

        /**
         * 用户根据具体的界面模块，定制模块化的提示弹框，设置为null 或者不设置都走正常的显示逻辑
         *
         * @param userDefineDialog
         * @return
         */
        public Builder setUserDefineTipDialog(IUserDefineDialog userDefineDialog) {
            this.userDefineDialog = userDefineDialog;
            return this;
        }

        public Builder permissions(String[] permissions) {
            this.permissions = permissions;
            return this;
        }


        /**
         * 请求接口
         *
         * @param callback
         */
        public void request(IPermissionCallback callback) {
            callback(callback);
            request();
        }

        /**
         * Joins permissionsDesc with newlines and no trailing newline, so ["A","B"] becomes
         * "A\nB". With any description text, the top dialog is given to the fragment before the
         * request is made; without it, only the request is made.
         */
        @Override
        public void startRequest() {
            StringBuilder stringBuilder = new StringBuilder();
            if (null != permissionsDesc && permissionsDesc.length > 0) {
                for (int i = 0; i < permissionsDesc.length; i++) {
                    if (i == permissionsDesc.length - 1) {
                        stringBuilder.append(permissionsDesc[i]);
                    } else {
                        stringBuilder.append(permissionsDesc[i]).append("\n");
                    }
                }
            }
            String permStr = stringBuilder.toString();
            if (!TextUtils.isEmpty(permStr)) {
                TkTopGrandDialog tkNormalDialog = TkTopGrandDialog.with();
                if (null != mPermissionFragment) {
                    mPermissionFragment.setTopGrandDialog(tkNormalDialog);
                    //真正走申请流程
                    mPermissionFragment.requestPermissions(mDeniedPermissions, callback);
                }
                //有权限未授予时，显示顶部的权限描述弹框
                if (null != permissions) {
                    // Starts true and stops at the first denied permission, so the top dialog is
                    // shown only if at least one permission is still missing; an empty array
                    // leaves it true.
                    boolean granted = true;
                    for (String value : permissions) {
                        granted = isGranted(value, mActivity);
                        if (!granted) {
                            break;
                        }
                    }
                    if (!granted && mActivity instanceof FragmentActivity) {
                        tkNormalDialog.setContentText(stringBuilder.toString())
                                .show(((FragmentActivity) mActivity).getSupportFragmentManager());
                    }
                }
            } else {
                if (null != mPermissionFragment) {
                    //真正走申请流程
                    mPermissionFragment.requestPermissions(mDeniedPermissions, callback);
                }
            }
        }
    }

    /**
     * Lets tip dialogs start the actual request once the user has read the tips.
     */
    public interface IBuilder {
        void startRequest();
    }

}
