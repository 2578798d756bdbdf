/*
 * Runs a bank-card scan through BankManager and delivers the result either to the H5 layer as an
 * app message or to the calling activity as a BankCardInfo result. onCreate reads the return mode
 * from the RETURN_TYPE extra and, on a fresh start, checks the camera permission and starts
 * recognition with this activity as the DataCallBack. The recognizer then calls onRecSuccess,
 * onRecFailed or onRecCanceled. The last two always finish, and onRecSuccess finishes when it
 * receives a card. Without camera permission a dialog is shown, and cancelling it closes the
 * screen.
 */
package com.jalvirex.mobile.account.idscaner.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.android.thinkive.framework.util.Log;
import com.jalvirex.fxc.open.base.common.BaseConstant;
import com.jalvirex.fxc.open.base.common.Common;
import com.jalvirex.fxc.open.base.grand.PermissionsUtil;
import com.jalvirex.fxc.open.base.tools.BitmapUtils;
import com.jalvirex.mobile.account.idscaner.R;
import com.jalvirex.mobile.account.idscaner.data.BankCardInfo;

import exocr.bankcard.BankManager;
import exocr.bankcard.DataCallBack;
import exocr.bankcard.EXBankCardInfo;

import org.json.JSONObject;

public class TKBankScannerMainActivity extends Activity implements DataCallBack{

    /**
     * Extra key under which the BankCardInfo is returned in RETURN_NATIVE mode.
     */
    public static String RESULT_NAME = "BankCardInfo";
    public static String RETURN_TYPE = "return_type";
    /**
     * Values for the RETURN_TYPE extra: "0" sends results to H5 and "1" returns them to the
     * caller.
     */
    public static String RETURN_H5 = "0";
    public static String RETURN_NATIVE = "1";
    private String returnType = RETURN_H5;

    public void back(View view){
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 removes the closing animation.
        overridePendingTransition(0, 0);
    }

    public void onCameraDenied() {
        PermissionsUtil.alertNotCameraPermissions(TKBankScannerMainActivity.this,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recognition starts only on a fresh creation; a recreated activity, which has no layout,
        // closes. Without the extra, results go to H5.
        if (savedInstanceState == null) {
            if(getIntent().hasExtra(RETURN_TYPE)){
                returnType = getIntent().getStringExtra(RETURN_TYPE);
            }
            BankManager.getInstance().setView(null);
            openDetecte();// 打开拍照识别功能
        } else {
            finish();
        }
    }

    @Override
    public void onRecCanceled(int processstatus) {
        finish();
    }

    @Override
    public void onRecFailed(int arg0, Bitmap arg1) {
        Common.tips(TKBankScannerMainActivity.this,"识别失败");
        finish();
    }

    public void onRecSuccess(int arg0, EXBankCardInfo info) {

        if (info != null) {
            // H5 mode: the card fields and the card image, as a base64 data URI, are packed into
            // JSON and sent as message 60052 to the open module.
            if(RETURN_H5.equals(returnType)) {
                try {
                    final JSONObject bankJsonObj = new JSONObject();
                    String number = info.strNumbers;
                    String strBankName = info.strBankName;
                    String strCardName = info.strCardName;
                    // Only the last four characters are logged; for example "6222 0000 1234" logs
                    // "****1234". Four or fewer characters, or null, log just "****".
                    String maskedNumber = number != null && number.length() > 4
                            ? "****" + number.substring(number.length() - 4) : "****";
                    Log.e("卡号 : " + maskedNumber);
                    bankJsonObj.put("cardNumber", number.replace(" ", ""));
                    bankJsonObj.put("bankName", strBankName);
                    bankJsonObj.put("cardName", strCardName);
                    bankJsonObj.put("cardType", info.strCardType);
                    bankJsonObj.put("validDate", info.strValid);

                    bankJsonObj.put("bankImage", "data:image/jpg;base64," + BitmapUtils.bitmapToBase64(info.bitmap));


                    // Sending is posted to the framework's Handler, so it runs on that Handler's
                    // thread after this method has returned.
                    JalvirexInitializer.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            AppMessage appMessage = new AppMessage(BaseConstant.OPEN_MODEL_NAME, 60052, bankJsonObj);
                            MessageManager.getInstance(TKBankScannerMainActivity.this).sendMessage(appMessage);
                        }
                    });

                }catch (Exception e){
                    e.printStackTrace();
                }
            }else{
                // Native mode: the raw number, spaces kept, and the card bitmap go into a
                // BankCardInfo returned with RESULT_OK under RESULT_NAME.
                BankCardInfo bankCardInfo = new BankCardInfo();
                bankCardInfo.setCardNumber(info.strNumbers);
                bankCardInfo.setBankName(info.strBankName);
                bankCardInfo.setCardName(info.strCardName);
                bankCardInfo.setCardType(info.strCardType);
                bankCardInfo.setValidDate(info.strValid);
                bankCardInfo.setBankImage(info.bitmap);
                Intent datas = new Intent();
                datas.putExtra(RESULT_NAME, bankCardInfo);
                setResult(Activity.RESULT_OK, datas);
            }

            // Recognition is stopped before closing in both return modes.
            BankManager.getInstance().pauseRecognizeWithStopStream(false);
            BankManager.getInstance().stopRecognize();
            finish();
        }
    }

    public void openDetecte() {
        PackageManager pkgManager = getPackageManager();
        // 检查相机权限
        boolean cameraPermission = pkgManager.checkPermission(Manifest.permission.CAMERA, getPackageName()) == PackageManager.PERMISSION_GRANTED;
        if (cameraPermission) {
            BankManager.getInstance().showLogo(false);
            BankManager.getInstance().setShowPhoto(false);
            // 传入包名
            BankManager.getInstance().setPackageName("com.jalvirex.mobile.account.idscaner");
            // 指定横屏与否
            BankManager.getInstance().setRecoSupportOrientation(BankManager.supportOrientations.onlyLandscapeLeft);// 横屏
            BankManager.getInstance().setScanFrameColor(getResources().getColor(R.color.fxc_kh_idscaner_pink));
            BankManager.getInstance().setScanTipColor(getResources().getColor(R.color.fxc_kh_idscaner_pink));
            BankManager.getInstance().setLaserColor(getResources().getColor(R.color.fxc_kh_idscaner_pink));
            // 开始识别
            BankManager.getInstance().recognize(TKBankScannerMainActivity.this, TKBankScannerMainActivity.this);
        }else {
            onCameraDenied();
        }
    }




}
