/*
 * Runs a portrait bank-card scan with a custom overlay and sends the recognized card number to
 * another module as an app message. onCreate reads an optional key from system config, inflates
 * the overlay and wires its buttons to the shared BankManager singleton. It then hands the overlay
 * to the manager before openDetecte starts recognition. The manager calls back into this activity:
 * getRectByOrientation and invalideView delegate to the overlay view, onBankCardDetected either
 * posts the result and closes or pauses and offers a retry dialog, and onTimeOut offers the same
 * retry.
 */
package com.jalvirex.android.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.jalvirex.android.widget.BankCardCustomView;
import com.jalvirex.fxc.open.base.common.OpenModuleNames;
import com.jalvirex.fxc.open.base.common.TipsUtil;
import com.jalvirex.fxc.open.base.util.OpenLogger;
import com.jalvirex.mobile.accountdyqh.R;

import exocr.bankcard.BankManager;
import exocr.bankcard.EXBankCardInfo;
import exocr.bankcard.k;

import org.json.JSONObject;

public class TKBankScannerMainActivity2 extends Activity implements k {
    /**
     * Default key, replaced in onCreate when system config supplies a non-empty "ocrAppKey"; being
     * static, a replaced value stays for later instances in the same process.
     */
    private static String ocrAppKey = "YOUR_OCR_APP_KEY";
    private BankCardCustomView custom_id;
    private View customView;
    private Button flash;
    private Button photo;
    private Button back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup runs on every creation, including recreation from saved state, so the new
        // instance inflates its view and starts recognition again.
        String ocrKey = ConfigManager.getInstance(this).getSystemConfigValue("ocrAppKey");
        // An empty or missing config value keeps the current key, so a blank setting never
        // overwrites it.
        if (!TextUtils.isEmpty(ocrKey)) {
            ocrAppKey = ocrKey;
        }
        // Inflated with no parent because the view is given to BankManager through setView below,
        // not set as this activity's content view.
        customView = getLayoutInflater().inflate(R.layout.fxc_kh_blank_card_view, null);
        // 扫描框区域
        custom_id = (BankCardCustomView) customView.findViewById(R.id.custom_id);
        // 返回按钮
        back = (Button) customView.findViewById(R.id.btn_back_id);
        //闪光灯
        flash = (Button) customView.findViewById(R.id.btn_flash_id);

        photo = (Button) customView.findViewById(R.id.btn_photo_id);

        // Recognition is stopped on the manager before the screen closes.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 停止识别
                BankManager.getInstance().stopRecognize();
                finish();
            }
        });

        // This button pauses recognition, passing true for stopping the stream, while the photo
        // button's handler below resumes it with continueRecognize.
        flash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //暂停识别
                BankManager.getInstance().pauseRecognizeWithStopStream(true);
            }
        });

        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BankManager.getInstance().continueRecognize();
            }
        });

        // 自定义view布局
        BankManager.getInstance().setView(customView);
        // 打开识别。
        openDetecte(customView);
    }

    /**
     * Camera permission is only checked, never requested; without it the screen shows a tip and
     * closes. All settings are applied to the manager before recognize is called.
     */
    public void openDetecte(View v) {

        boolean systemHasCameraPermission = (getPackageManager().checkPermission(Manifest.permission.CAMERA,
                getPackageName()) == PackageManager.PERMISSION_GRANTED);
        if (systemHasCameraPermission) {

            // 关闭日志
            BankManager.getInstance().setUseLog(false);
            // 设置applicationId为包名
            BankManager.getInstance().setPackageName("com.jalvirex.mobile.accountdyqh");
            // 仅支持竖屏识别
            BankManager.getInstance().setRecoSupportOrientation(BankManager.supportOrientations.onlyPortrait);
            // 自动闪光灯
            BankManager.getInstance().setAutoFlash(true);
            // This activity is passed as both arguments, as context and as the listener for the
            // callbacks below.
            BankManager.getInstance().recognize(this, this);
        } else {
            TipsUtil.tips(TKBankScannerMainActivity2.this, "暂未打开相机权限，请设置允许访问相机");
            finish();
        }
    }

    public void back(View v) {
        finish();
    }

    @Override
    public void onBankCardDetected(Parcelable parcelable) {
        // A non-null result counts as a successful scan; null means recognition failed and leads
        // to the retry dialog.
        if (parcelable != null) {
            EXBankCardInfo cardinfo = (EXBankCardInfo) parcelable;
            try {
                String bankInfo = cardinfo.h;
                // 日志中只保留卡号后四位
                String digits = bankInfo.replace(" ", "");
                // Spaces are stripped before masking, so "1111 2222 3333 4444" logs as "****4444";
                // a number of four or fewer digits logs only the mask.
                OpenLogger.e("asos", "卡号 : ****" + (digits.length() > 4 ? digits.substring(digits.length() - 4) : ""));
                final JSONObject cardJson = new JSONObject();
                cardJson.put("cardNumber", bankInfo.replace(" " , ""));

                // The send is posted to the framework handler, so it runs later on that handler
                // instead of inside this callback; cardJson is final so the Runnable can capture
                // it.
                JalvirexInitializer.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        AppMessage message = new AppMessage(OpenModuleNames.TARGET_MODULE, 60052, cardJson);
                        MessageManager.getInstance(TKBankScannerMainActivity2.this).sendMessage(message);
                    }
                });

            } catch (Exception e) {
                // A failure while building or posting the JSON is only printed, so no message is
                // sent, but the screen still stops and closes below.
                e.printStackTrace();
            }
            // Pausing then stopping runs whether or not the try block succeeded.
            BankManager.getInstance().pauseRecognizeWithStopStream(false);
            BankManager.getInstance().stopRecognize();
            finish();
        } else {
            //暂停识别，弹出提示框
            BankManager.getInstance().pauseRecognizeWithStopStream(false);
            // The dialog uses the activity reported by BankManager as its context.
            Activity activity = BankManager.getInstance().getActivity();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("识别失败\n");
            builder.setMessage("点击继续识别");
            // Not cancelable, so the only way out is the button, which resumes recognition.
            builder.setCancelable(false);

            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //恢复识别
                    BankManager.getInstance().continueRecognize();
                }
            });

            builder.create().show();
        }
    }

    /**
     * Left empty; this screen handles results in onBankCardDetected.
     */
    public void onRecSuccess(int i, EXBankCardInfo exBankCardInfo) {

    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    public Rect getRectByOrientation(int i) {
        // The orientation argument is ignored; the scan rectangle always comes from the overlay's
        // guide.
        return custom_id.getGuide();
    }

    @Override
    public void invalideView(int i) {
        // Redraw requests from the manager are forwarded to the overlay.
        custom_id.invalideView(i);
    }

    /**
     * Left empty; this screen checks permission itself in openDetecte.
     */
    @Override
    public void onCameraDenied() {

    }

    /**
     * Same pause-and-retry dialog as the failure branch of onBankCardDetected; the bitmap argument
     * is unused.
     */
    @Override
    public void onTimeOut(Bitmap bitmap) {
        //暂停识别，弹出提示框
        BankManager.getInstance().pauseRecognizeWithStopStream(false);
        Activity activity = BankManager.getInstance().getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("识别超时\n");
        builder.setMessage("点击继续识别");
        builder.setCancelable(false);


        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //恢复识别
                BankManager.getInstance().continueRecognize();
            }
        });

        builder.create().show();

    }

    /**
     * Light changes are ignored; flash is left to setAutoFlash.
     */
    @Override
    public void onLightChanged(float v) {

    }
}
