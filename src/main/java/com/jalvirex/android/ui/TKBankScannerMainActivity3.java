/*
 * Runs a landscape-left bank-card scan without a custom overlay and sends the card number, bank
 * name and card name as an app message. onCreate clears any view set on the shared BankManager,
 * then openDetecte configures it and starts recognition with this activity as listener.
 * onRecSuccess posts the result and closes, failure and cancel simply close, and finish suppresses
 * the transition animation for every exit.
 */
package com.jalvirex.android.ui;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.jalvirex.fxc.open.base.common.OpenModuleNames;
import com.jalvirex.fxc.open.base.common.TipsUtil;
import com.jalvirex.fxc.open.base.util.OpenLogger;

import exocr.bankcard.BankManager;
import exocr.bankcard.EXBankCardInfo;
import exocr.bankcard.d;

import org.json.JSONObject;

public class TKBankScannerMainActivity3 extends Activity implements d {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recognition starts only on a fresh launch; a recreated instance closes at once, so
        // restoring never starts a second scan.
        if (savedInstanceState == null) {
            // Null clears any overlay a previous screen left on the singleton, such as the one
            // TKBankScannerMainActivity2 sets.
            BankManager.getInstance().setView(null);
            // 打开识别。
            openDetecte();
        } else {
            finish();
        }
    }

    public void openDetecte() {
        // Permission is only checked, not requested; a missing grant shows a tip and closes.
        boolean systemHasCameraPermission = (getPackageManager().checkPermission(Manifest.permission.CAMERA,
                getPackageName()) == PackageManager.PERMISSION_GRANTED);
        if (systemHasCameraPermission) {
            // 不显示logo
            BankManager.getInstance().showLogo(false);
            // 关闭日志
            BankManager.getInstance().setUseLog(false);
            // 设置applicationId为包名
            BankManager.getInstance().setPackageName("com.jalvirex.mobile.accountdyqh");
            // 仅支持横屏（左）识别
            BankManager.getInstance().setRecoSupportOrientation(BankManager.supportOrientations.onlyLandscapeLeft);
            // 自动闪光灯
            BankManager.getInstance().setAutoFlash(true);
            // This activity is passed twice, as context and as listener for the callbacks below.
            BankManager.getInstance().recognize(this, this);
        } else {
            TipsUtil.tips(TKBankScannerMainActivity3.this, "暂未打开相机权限，请设置允许访问相机");
            finish();
        }
    }

    public void back(View v) {
        finish();
    }

    @Override
    public void onRecSuccess(int rotation, EXBankCardInfo cardinfo) {
        // A null result is ignored: no message is sent and the screen stays open.
        if (cardinfo != null) {
            try {
                String bankInfo = cardinfo.h;
                String bankName = cardinfo.g;
                String cardName = cardinfo.i;
                // 日志中只保留卡号后四位
                String digits = bankInfo.replace(" ", "");
                // Spaces are stripped and only the last four digits kept, so "1111 2222 3333 4444"
                // logs as "****4444".
                OpenLogger.e("asos", "卡号 : ****" + (digits.length() > 4 ? digits.substring(digits.length() - 4) : ""));
                final JSONObject cardJson = new JSONObject();
                cardJson.put("cardNumber", bankInfo.replace(" " , ""));
                // JSONObject.put removes the key when the value is null, so a missing bank or card
                // name is left out of the message.
                cardJson.put("bankName", bankName);
                cardJson.put("cardName", cardName);
                // Posted to the framework handler, so the send runs after this callback returns.
                JalvirexInitializer.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        AppMessage message = new AppMessage(OpenModuleNames.TARGET_MODULE, 60052, cardJson);
                        MessageManager.getInstance(TKBankScannerMainActivity3.this).sendMessage(message);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Recognition is paused and stopped even when building the JSON threw.
            BankManager.getInstance().pauseRecognizeWithStopStream(false);
            BankManager.getInstance().stopRecognize();
            finish();
        }
    }

    @Override
    public void onCameraDenied() {

    }

    @Override
    public void onRecFailed(int errorcode, Bitmap bitmap) {
        //错误提示
        TipsUtil.tips(TKBankScannerMainActivity3.this, "识别失败");
        finish();
    }

    @Override
    public void onRecCanceled(int i) {
        finish();
    }


    @Override
    public void finish() {
        // Because every exit here goes through finish, the zero animations apply to success,
        // failure, cancel and restore alike.
        super.finish();
        // 关闭页面时不使用切换动画
        overridePendingTransition(0, 0);
    }
}
