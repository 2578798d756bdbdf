/*
 * Runs ID-card recognition over an IDCardScanSDK instance with the same lifecycle as the bank-card
 * scanner: background init with the intent's app key, a blocking error dialog on a nonzero status,
 * and release in onDestroy. An optional image folder named in the intent is created if missing and
 * is passed to every recognize call. A result is accepted only when its side matches the inherited
 * orientation field. Otherwise a toast asks for the other side and a negative code is returned.
 */
package com.jalvirex.mobile.account.idscaner;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelrofen.idcardscan.sdk.IDCardScanSDK;
import com.pelrofen.idcardscan.sdk.ResultData;
import com.jalvirex.fxc.open.base.util.OpenLogger;

import java.io.File;

/**
 * 身份证识别界面，基于IDCardScanSDK
 */
public class TkIDScannerActivity extends TkIDScannerBaseActivity{
    private IDCardScanSDK mIDCardScanSDK;

	public static final String EXTRA_KEY_RESULT_DATA = "EXTRA_KEY_RESULT";
    public static final String EXTRA_KEY_IMAGE_FOLDER = "EXTRA_KEY_IMAGE_FOLDER";
	/**
	 * This is null or empty when the extra is absent, and it is still passed unchanged to
	 * recognize.
	 */
	private String mImageFolder;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIDCardScanSDK = new IDCardScanSDK();
        Intent myIntent = getIntent();
        mImageFolder = myIntent.getStringExtra(EXTRA_KEY_IMAGE_FOLDER);
        // mkdirs also creates any missing parent directories.
        if (!TextUtils.isEmpty(mImageFolder)) {
            File imgFile = new File(mImageFolder);
            if (!imgFile.exists())
                imgFile.mkdirs();
        }
        checkMyAppKey(myIntent.getStringExtra("EXTRA_KEY_APP_KEY"));
    }


    private void checkMyAppKey(final String appKey) {
        new AsyncTask<Void, Void, Integer>(){
            @Override
            protected Integer doInBackground(Void... params) {
                return  mIDCardScanSDK.initIDCardScan(TkIDScannerActivity.this, appKey);
            }

            @Override
            protected void onPostExecute(Integer result) {
                // 0 表示初始化成功
                if (result != 0 && !TkIDScannerActivity.this.isFinishing()) {
                    new AlertDialog.Builder(TkIDScannerActivity.this).setMessage("Error "+result)
                    .setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            finish();
                        }
                    }).setCancelable(false).create().show();                  
                }
            }

        }.execute();
    }

    @Override
    protected void onDestroy() {
        if (mIDCardScanSDK != null) {
        	mIDCardScanSDK.release();
        }
        super.onDestroy();
    }

    private byte showResult(final ResultData result) {
    	OpenLogger.e("asos", "showResult orientation imgType == "+orientation+result.isComplete());

    	result.isComplete();

    	// 识别到的面与当前要求拍摄的面不一致时提示用户并继续识别
    	if(result.isFront() && !orientation.equals("4")){
    		
    		// runOnUiThread posts the toast to the UI thread, whichever thread showResult runs on.
    		this.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					String attachmentIdBackTips = "请识别身份证反面照";
			        showMyToastTips(attachmentIdBackTips);
				}
			});
            
            
            // -1 means a front was seen when the back was wanted; the activity stays open.
            return -1;
            
    	}else if(!result.isFront() && !orientation.equals("5")){
    		this.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					String attachmentIdFrontTips ="请识别身份证正面照";
			        showMyToastTips(attachmentIdFrontTips);
				}
			});
            return -2;
    	}


        // This is reached only when the side matches, and the result is set before finish so the
        // caller gets it.
        Intent intent=new Intent();
        intent.putExtra(EXTRA_KEY_RESULT_DATA, result);
        setResult(RESULT_OK, intent);
        TkIDScannerActivity.this.finish();
        return 1;
    }

    @Override
    public int[] detectBorder(byte[] yuv, int width, int height,
            int mask_x, int mask_y, int mask_w, int mask_h) {
        return mIDCardScanSDK.detectBorder(yuv, width, height, mask_x, mask_y, mask_w, mask_h);
    }

    @Override
    public int recognizeCard(byte[] yuv, int width, int height) {
    	// A null result leaves -1. A non-null one goes through showResult, whose -1, -2 or 1
    	// becomes the return value.
    	ResultData result = mIDCardScanSDK.recognize(yuv, width, height , mImageFolder);
        byte isrecog=-1;
        if(result != null){
            OpenLogger.e("asos", "匹配识别到result ");
            isrecog=showResult(result);
        }
        return isrecog;
    }
    
    /**
     * Maps completeness status codes 0 to -4 to user tips, and any other code, positive ones
     * included, gets the generic tip not to cover the card.
     */
    private String getComoleteTips(int compStatus){
    	
    	if(compStatus == 0){        // 不支持完整性判断
    		
    		return "不支持完整性判断";
    		
        }else if(compStatus == -1){ // 图像有遮挡
        	
        	return "图像有遮挡";
        	
        }else if(compStatus == -2){ // 头像有反光
        	
        	return "头像有反光";
        	
        }else if(compStatus == -3){ // 国徽有遮挡
        	
        	return "国徽有遮挡";
        	
        }else if(compStatus == -4){ // 头像有遮挡
        	
        	return "头像有遮挡";
        	
        }else{
        	
        	return "请不要遮挡身份证";
        	
        }
    	
    }

}
