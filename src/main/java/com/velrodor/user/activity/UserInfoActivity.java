/*
 * Shows the signed-in user's profile and lets the user change avatar, nickname, password and phone
 * binding, bind or unbind Weixin and QQ, dial a service number and open the official-account page.
 * initView wires each item to onClick, registers a receiver for USER_INFO_CHANGE_ACTION and fills
 * the views from UserApi.getAccountInfo. That receiver refreshes the data later, and onResume
 * refreshes the follow state. updateUserInfo sets the three bind flags that onClick, thirdBind and
 * bindPhone read to choose between the bind and unbind paths. Third-party binding runs in steps: a
 * confirmation, then thirdBindAuth getting authorization through PayLauncher, then thirdBind or
 * thirdUnbind passing the returned PayResponse to UserApi.
 */
package com.velrodor.user.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import app.account.Result2;
import app.account.ResultCallback;
import app.account.UserApi;
import app.account2.AccountInfo;
import app.account2.RightsInfo;
import app.error.ErrorMessages;
import app.error.ResultConverter;
import app.pay.PayLauncher;
import app.util.DialogUtil;
import app.util.PermissionUtil;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.ServerUrls;
import com.velrodor.common.UrlRouter;
import com.velrodor.common.image.ImagePicker;
import pushmodel.PayResponse;
import resources2.DrawableRes;
import resources2.LayoutIds;
import resources2.MiscRes;
import resources2.StringRes;
import resources2.ViewIds;
import image.ImageLoader;

/**
 * 用户信息界面
 *
 */
public class UserInfoActivity extends UserBaseActivity implements View.OnClickListener {

    /**
     * The camera and gallery pickers share this request code, so onActivityResult handles both
     * sources in one branch.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 1001;

    private TextView mNicknameView;
    private TextView mUsernameView;
    private TextView mPhoneNumberView;
    private TextView mWeixinView;
    private TextView mQQView;
    private TextView mWechatPublicView;
    /**
     * Created on the first tap of the service hotline item by showChooseNumberDialog and reused
     * afterwards; null before that.
     */
    private Dialog mChooseDialog;
    private ImageView mHeadPhotoView;

    /**
     * Created by the first registerBroadcastReceiver call, then unregistered and cleared in
     * onDestroy.
     */
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * These flags are set only by updateUserInfo and stay false until account info has been loaded
     * once.
     */
    private boolean mHasAlreadyBindPhone;
    private boolean mHasAlreadyBindWeixin;
    private boolean mHasAlreadyBindQQ;

    @Override
    public int getLayoutId() {
        return LayoutIds.userInfoActivity;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setActionBarTitle(StringRes.userInfoTitle);
        findViewById(ViewIds.serviceHotlineItem).setOnClickListener(this);
        findViewById(ViewIds.logoutButton).setOnClickListener(this);
        findViewById(ViewIds.headPhotoItem).setOnClickListener(this);
        findViewById(ViewIds.changePasswordItem).setOnClickListener(this);
        findViewById(ViewIds.nicknameItem).setOnClickListener(this);
        findViewById(ViewIds.bindPhoneItem).setOnClickListener(this);
        findViewById(ViewIds.bindWeixinItem).setOnClickListener(this);
        findViewById(ViewIds.bindQQItem).setOnClickListener(this);
        findViewById(ViewIds.wechatPublicItem).setOnClickListener(this);

        mNicknameView = (TextView) findViewById(ViewIds.nicknameText);
        mHeadPhotoView = (ImageView) findViewById(ViewIds.headPhotoImage);
        mUsernameView = (TextView) findViewById(ViewIds.usernameText);
        mPhoneNumberView = (TextView) findViewById(ViewIds.phoneNumberText);
        mWeixinView = (TextView) findViewById(ViewIds.weixinText);
        mQQView = (TextView) findViewById(ViewIds.qqText);
        mWechatPublicView = (TextView) findViewById(ViewIds.wechatPublicText);

        // The receiver is registered before the first fill, so a change broadcast that arrives
        // later refreshes these views.
        registerBroadcastReceiver();

        // With no stored account info the views keep their layout defaults until a change
        // broadcast brings data.
        AccountInfo info = UserApi.getAccountInfo(this);
        if (info != null) {
            updateUserInfo(info);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results of the avatar pickers are handled here; any other request code is passed to
        // super alone.
        if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            if (resultCode == RESULT_OK) {
                showProgress();
                // The picked and cropped file is sent by absolute path to UserApi.createOrder; the
                // progress shown just above is hidden inside the callback.
                File imageFile = ImagePicker.getResultFile(data);
                UserApi.createOrder(this, imageFile.getAbsolutePath(), new ResultCallback<String>() {
                    @Override
                    public void onResult(Result2<String> result) {
                        // The callback can arrive after the activity is gone, so it returns before
                        // touching the progress indicator or showing any message.
                        if (isDestroy) {
                            return;
                        }
                        hideProgress();
                        if (result.isSuccess()) {
                            showToast(StringRes.uploadHeadPhotoSuccess);
                        } else {
                            showAlert(ErrorMessages.getMessage(UserInfoActivity.this, result.getCode()));
                        }
                    }
                });
            } else {
                // On a non-OK result the picker's error code chooses the alert: 1 shows the
                // pick-failed text, 2 the crop-failed text, and any other value shows nothing.
                int error = ImagePicker.getError(data);
                if (error == 1) {
                    showAlert(StringRes.imagePickFailed);
                } else if (error == 2) {
                    showAlert(StringRes.imageCropFailed);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // One handler serves both the page items and the buttons inside the choose-number dialog,
        // dispatching on the view id.
        int id = view.getId();
        if (id == ViewIds.serviceHotlineItem) {
            showChooseNumberDialog();
        } else if (id == ViewIds.logoutButton) {
            logout();
        } else if (id == ViewIds.headPhotoItem) {
            showChangePhotoDialog();
        } else if (id == ViewIds.changePasswordItem) {
            startActivity(new Intent(this, UserChangePasswordActivity.class));
        } else if (id == ViewIds.nicknameItem) {
            Intent intent = new Intent(this, UserChangeNicknameActivity.class);
            // Passes the nickname currently shown so the edit page receives it under key_nickname.
            intent.putExtra("key_nickname", mNicknameView.getText());
            startActivity(intent);
        } else if (id == ViewIds.bindPhoneItem) {
            // When the phone is bound and neither Weixin nor QQ is, the unbind-phone hint is shown
            // first; otherwise the phone page opens at once. Both paths end in bindPhone.
            if (mHasAlreadyBindPhone && !mHasAlreadyBindWeixin && !mHasAlreadyBindQQ) {
                showUnbindPhoneDialog();
            } else {
                bindPhone();
            }
        } else if (id == ViewIds.bindWeixinItem) {
            // The Weixin item passes channel 1 and the QQ item channel 0; thirdBindAuth later
            // forwards the same number to PayLauncher.
            thirdBind(1, mHasAlreadyBindWeixin);
        } else if (id == ViewIds.bindQQItem) {
            thirdBind(0, mHasAlreadyBindQQ);
        } else if (id == ViewIds.wechatPublicItem) {
            Uri uri = Uri.parse(ServerUrls.wxPushUrl);
            UrlRouter.openUri(this, uri);
        } else if (id == ViewIds.phoneNumberFirst) {
            final View phoneView = view;
            // The text of the tapped number view is what gets dialed; a view with this id that is
            // not a TextView does nothing and leaves the dialog open.
            if (phoneView instanceof TextView) {
                callcustomerPhone("" + ((TextView) phoneView).getText());
                dismissChooseDialog();
            }
        } else if (id == ViewIds.phoneNumberSecond) {
            final View phoneView = view;
            if (phoneView instanceof TextView) {
                callcustomerPhone("" + ((TextView) phoneView).getText());
                dismissChooseDialog();
            }
        } else if (id == ViewIds.chooseNumberCancel) {
            dismissChooseDialog();
        }
    }

    /**
     * 取消选择拨打电话窗口
     */
    private void dismissChooseDialog() {
        // Exceptions from dismiss are caught and dropped, so a failed dismiss never reaches the
        // click handler.
        try {
            if (mChooseDialog != null && mChooseDialog.isShowing()) {
                mChooseDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check skips unregistering when no receiver is held; clearing the field prevents
        // a second unregister of the same receiver.
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    @Override
    public void onLogout() {
        // Overrides the base activity's logout hook; this page reacts by closing.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The follow state is checked again on every resume, so coming back to this page refreshes
        // the official-account label.
        checkFollowWeChatState();
    }

    /**
     * 拨打客服电话
     *
     * @param phone 客服电话号码
     */
    private void callcustomerPhone(final String phone) {
        try {
            // ACTION_DIAL opens the dialer with a tel: URI built from the number rather than
            // placing the call; if starting it throws, a dial-failed toast is shown instead.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        } catch (Exception e) {
            ToastUtils.makeText(this, StringRes.dialFailed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 检测是否关注公众号
     */
    private void checkFollowWeChatState() {
        AccountInfo info = UserApi.getAccountInfo(this);
        // Without account info, or with an empty extraInfo, the label is set to not followed at
        // once and no UserApi call is made.
        if (info == null || TextUtils.isEmpty(info.extraInfo)) {
            updateFollowWeChatState(false);
        } else {
            // The label shows followed only when the call succeeds and its Boolean data is true; a
            // failed call counts as not followed.
            UserApi.sendOtp(this, info.extraInfo, "YOUR_WECHAT_APP_ID", new ResultCallback<Boolean>() {
                @Override
                public void onResult(Result2<Boolean> result) {
                    updateFollowWeChatState(result.isSuccess() && result.getData());
                }
            });
        }
    }

    /**
     * 更新关注公众号的状态
     */
    private void updateFollowWeChatState(boolean followed) {
        if (followed) {
            mWechatPublicView.setText(StringRes.wechatPublicFollowed);
        } else {
            mWechatPublicView.setText(StringRes.wechatPublicNotFollowed);
        }
    }

    /**
     * 更新用户信息
     *
     * @param info 用户信息
     */
    private void updateUserInfo(AccountInfo info) {
        // A null info leaves every view and every bind flag unchanged.
        if (info == null) {
            return;
        }
        mNicknameView.setText(info.nickName);
        // The username line shows extraInfo, the same value that checkFollowWeChatState and the
        // bind calls send to UserApi.
        mUsernameView.setText(info.extraInfo);
        // The head image URL is read from loginTime. When it is empty the image view is left as it
        // is; otherwise the default head drawable is shown both while loading and on failure.
        String headUrl = info.loginTime;
        if (!TextUtils.isEmpty(headUrl)) {
            int size = DrawableRes.defaultHeadPhoto;
            ImageLoader.load(this, headUrl).placeholder(size).error(size).into(mHeadPhotoView);
        }
        // TextUtils.isEmpty treats null and empty alike, so either value marks the phone unbound
        // and shows the not-bound text.
        if (!TextUtils.isEmpty(info.phone)) {
            mHasAlreadyBindPhone = true;
            mPhoneNumberView.setText(info.phone);
        } else {
            mHasAlreadyBindPhone = false;
            mPhoneNumberView.setText(StringRes.notBound);
        }

        // Weixin and QQ count as bound whenever their account objects are non-null; thirdBind
        // reads these flags to choose between binding and unbinding.
        mHasAlreadyBindWeixin = info.getWxAccount() != null;
        mHasAlreadyBindQQ = info.getQqAccount() != null;

        mWeixinView.setText(mHasAlreadyBindWeixin ? StringRes.bound : StringRes.notBound);
        mQQView.setText(mHasAlreadyBindQQ ? StringRes.bound : StringRes.notBound);
    }

    /**
     * 显示退出登录确认对话框
     */
    private void logout() {
        // Cancel goes on the positive button with no listener, and confirm goes on the negative
        // button with LogoutClickListener. That listener also receives the dialog, so it can
        // dismiss it once logout returns.
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setMessage(getString(StringRes.logoutConfirmMessage));
        messageDialog.setPositiveButton(getString(StringRes.cancel), null);
        messageDialog.setNegativeButton(getString(StringRes.confirm), new LogoutClickListener(this, messageDialog));
        messageDialog.show();
    }

    /**
     * 显示更换头像对话框
     */
    private void showChangePhotoDialog() {
        // Both buttons start a 1:1 picker with a 150 by 150 output under REQUEST_CODE_PICK_IMAGE
        // and dismiss this dialog only after launching.
        final Dialog dialog = showAlertDialog(LayoutIds.changePhotoDialog);
        View view = dialog.findViewById(ViewIds.takePhotoButton);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] permissions = {Manifest.permission.CAMERA};
                // Without camera permission an explanation dialog listing the permission is shown
                // instead, and the photo dialog stays open for another tap.
                if (!PermissionUtil.hasPermissions(UserInfoActivity.this, permissions)) {
                    PermissionUtil.showPermissionDialog(UserInfoActivity.this, "权限申请说明", "　　为了您可以拍照上传图片，需要访问相机权限,您可在后面出现的权限设置中进行相关设置，也可以在设置页隐私设置中进行设置。", permissions);
                } else {
                    ImagePicker.camera().aspectRatio(1, 1).outputSize(150, 150).start(UserInfoActivity.this, REQUEST_CODE_PICK_IMAGE);
                    dialog.dismiss();
                }
            }
        });
        view = dialog.findViewById(ViewIds.pickPhotoButton);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImagePicker.gallery().aspectRatio(1, 1).outputSize(150, 150).start(UserInfoActivity.this, REQUEST_CODE_PICK_IMAGE);
                dialog.dismiss();
            }
        });
    }

    /**
     * 显示绑定手机对话框
     */
    private void showBindPhoneDialog() {
        // thirdBind shows this when Weixin or QQ is bound but no phone is; confirming opens the
        // phone page.
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setMessage(getString(StringRes.bindPhoneFirstHint));
        messageDialog.setPositiveButton(getString(StringRes.cancel), null);
        messageDialog.setNegativeButton(getString(StringRes.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bindPhone();
            }
        });
        messageDialog.show();
    }

    /**
     * 显示解绑手机对话框
     */
    private void showUnbindPhoneDialog() {
        // Confirming opens the phone page through bindPhone, which passes the bound flag, here
        // true.
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setMessage(getString(StringRes.unbindPhoneHint));
        messageDialog.setPositiveButton(getString(StringRes.cancel), null);
        messageDialog.setNegativeButton(getString(StringRes.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bindPhone();
            }
        });
        messageDialog.show();
    }

    /**
     * 解绑微信/QQ的对话框
     *
     * @param channel     获取授权信息渠道
     */
    private void showUnbindDialog(final int channel) {
        // Reached only from thirdBind when the channel and a phone are both bound. Confirm hands
        // the channel to UnbindClickListener, which asks once more before thirdBindAuth runs with
        // unbind true.
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setTitle(getString(StringRes.unbindTitle));
        messageDialog.setMessage(getString(StringRes.unbindMessage));
        messageDialog.setPositiveButton(getString(StringRes.cancel), null);
        messageDialog.setNegativeButton(getString(StringRes.confirm), new UnbindClickListener(this, channel));
        messageDialog.show();
    }

    private void showChooseNumberDialog() {
        // The dialog and its content view are built once and reused. MiscRes.miscId is passed as
        // the dialog theme, and the three buttons route back to this activity's onClick.
        if (mChooseDialog == null) {
            mChooseDialog = new Dialog(this, MiscRes.miscId);
            final View view = View.inflate(this, LayoutIds.chooseNumberDialog, null);
            view.findViewById(ViewIds.phoneNumberFirst).setOnClickListener(this);
            view.findViewById(ViewIds.phoneNumberSecond).setOnClickListener(this);
            view.findViewById(ViewIds.chooseNumberCancel).setOnClickListener(this);
            mChooseDialog.setContentView(view);
        }
        // If showing throws, the exception is caught and the tap has no visible effect.
        try {
            mChooseDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * 第三方绑定操作
     *
     * @param channel     获取授权信息渠道
     * @param hasBound    绑定的状态
     */
    private void thirdBind(final int channel, boolean hasBound) {
        // If the channel is already bound, a bound phone leads to the unbind dialog and no phone
        // leads to the bind-phone hint. If it is not bound, a confirmation naming the channel
        // leads to thirdBindAuth with unbind false.
        if (hasBound) {
            if (mHasAlreadyBindPhone) {
                showUnbindDialog(channel);
            } else {
                showBindPhoneDialog();
            }
        } else {
            DialogUtil.showConfirmDialog(this, "即将前往" + DialogUtil.getChannelName(channel) + "进行绑定，是否允许？", new com.velrodor.common.widget.ResultCallback<Void>() {
                @Override
                public void onResult(Void result) {
                    thirdBindAuth(channel, false);
                }
            });
        }
    }

    /**
     * 第三方授权操作，如果授权成功，则调用三方绑定或解绑的接口。(unbind:false为绑定 true为解绑)
     *
     * @param channel 获取授权信息渠道
     * @param unbind  是否解绑
     */
    final void thirdBindAuth(final int channel, final boolean unbind) {
        // onStart or onError hides this progress. On the result path it is also hidden by the
        // UserApi callbacks in thirdBind or thirdUnbind.
        showProgress();
        PayLauncher.registerPayStatusListener(this, channel, new PayLauncher.PayStatusListener() {
            @Override
            public void onStart(int payChannel) {
                hideProgress();
            }

            @Override
            public void onResult(int payChannel, PayResponse payResponse) {
                // The unbind flag captured from the caller picks the next step, and both steps
                // take their type, openId and token from this PayResponse.
                if (unbind) {
                    thirdUnbind(payResponse);
                } else {
                    thirdBind(payResponse);
                }
            }

            @Override
            public void onError(int payChannel) {
                hideProgress();
                // For channel 1, a false checkPayChannel result shows the Weixin-not-installed
                // alert; every other failure shows the generic auth-failed alert.
                if (payChannel == 1 && !PayLauncher.checkPayChannel(UserInfoActivity.this, payChannel)) {
                    showAlert(StringRes.weixinNotInstalled);
                } else {
                    showAlert(StringRes.authFailed);
                }
            }
        });
    }

    private void thirdBind(final PayResponse payResponse) {
        AccountInfo info = UserApi.getAccountInfo(this);
        // With no stored account info an empty string is sent in place of extraInfo.
        String machineNum = info == null ? "" : info.extraInfo;
        // Binding calls UserApi.loginUser with the authorization fields plus
        // ResultConverter.convert(payResponse). On failure the error text is built from the result
        // code, the bind-failed fallback and the response type.
        UserApi.loginUser(this, payResponse.type, machineNum, payResponse.openId, payResponse.token, ResultConverter.convert(payResponse),
                new ResultCallback<RightsInfo>() {
                    @Override
                    public void onResult(Result2<RightsInfo> result) {
                        if (result.isSuccess()) {
                            hideProgress();
                            showToast(StringRes.bindSuccess);
                        } else {
                            hideProgress();
                            showAlert(ErrorMessages.getErrorMessage(UserInfoActivity.this, result.getCode(), StringRes.bindFailed, payResponse.type));
                        }
                    }
                });
    }

    private void thirdUnbind(final PayResponse payResponse) {
        AccountInfo info = UserApi.getAccountInfo(this);
        String machineNum = info == null ? "" : info.extraInfo;
        // Works like thirdBind but calls UserApi.loginWithToken without the converted response,
        // and uses the unbind success and failure texts.
        UserApi.loginWithToken(this, payResponse.type, machineNum, payResponse.openId, payResponse.token, new ResultCallback<RightsInfo>() {
            @Override
            public void onResult(Result2<RightsInfo> result) {
                if (result.isSuccess()) {
                    hideProgress();
                    showToast(StringRes.unbindSuccess);
                } else {
                    hideProgress();
                    showAlert(ErrorMessages.getErrorMessage(UserInfoActivity.this, result.getCode(), StringRes.unbindFailed, payResponse.type));
                }
            }
        });
    }

    /**
     * 跳转绑定手机页面
     */
    private void bindPhone() {
        // Passes the current phone-bound flag under key_has_bind_phone, so the same page opens for
        // both the bind and the unbind paths.
        Intent intent = new Intent(this, UserChangeBindPhoneActivity.class);
        intent.putExtra("key_has_bind_phone", mHasAlreadyBindPhone);
        startActivity(intent);
    }

    /**
     * 注册更新用户信息广播
     */
    public void registerBroadcastReceiver() {
        // The receiver object is created only when none is held, but the filter and the
        // registerReceiver call run on every invocation.
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A null intent is ignored. For USER_INFO_CHANGE_ACTION the views are refilled
                    // from fresh account info and the follow state is checked again; any other
                    // action does nothing.
                    if (intent == null) {
                        return;
                    }

                    final String action = intent.getAction();
                    if ("USER_INFO_CHANGE_ACTION".equals(action)) {
                        AccountInfo info = UserApi.getAccountInfo(UserInfoActivity.this);
                        if (info != null) {
                            updateUserInfo(info);
                        }
                        checkFollowWeChatState();
                    }
                }
            };
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("USER_INFO_CHANGE_ACTION");

        registerReceiver(mBroadcastReceiver, intentFilter);
    }
}
