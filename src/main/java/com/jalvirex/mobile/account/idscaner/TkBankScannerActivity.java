/*
 * Runs bank-card recognition on top of a CCREngine instance. onCreate builds the engine and
 * initialises it on a background task with the app key from the launching intent; a nonzero status
 * shows a blocking error dialog that finishes the activity. detectBorder and recognizeCard pass
 * image buffers straight to the engine. A recognition with a positive code is put into the result
 * intent and the activity finishes, and the engine is released in onDestroy.
 */
package com.jalvirex.mobile.account.idscaner;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.pelrofen.ccrengine.CCREngine;
import com.jalvirex.fxc.open.base.util.OpenLogger;

/** 
 * 银行卡识别界面，基于CCREngine 
 */  
public class TkBankScannerActivity extends TkBankScannerBaseActivity {  
  
    /**
     * Created in onCreate and then shared by the init task, both overrides and onDestroy.
     */
    private CCREngine ccr;  
  
    public static final String EXTRA_KEY_RESULT = "EXTRA_KEY_RESULT";  
    public static final String EXTRA_KEY_GET_ORIGINAL_IMG = "EXTRA_KEY_GET_ORIGINAL_IMG";  
    public static final String EXTRA_KEY_GET_TRIMED_IMG = "EXTRA_KEY_GET_TRIMED_IMG";  
    public static final String EXTRA_KEY_GET_NUMBER_IMG = "EXTRA_KEY_GET_NUMBER_IMG";  
  
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        ccr = new CCREngine();  
        Intent myIntent = getIntent();  
        // The extra name is a literal rather than one of the constants above; if the extra is
        // absent, null is passed on to init unchanged.
        checkMyAppKey(myIntent.getStringExtra("EXTRA_KEY_APP_KEY"));  
    }  
  
    private void checkMyAppKey(final String appKey) {  
        new AsyncTask<Void, Void, Integer>(){  

            @Override  
            protected Integer doInBackground(Void... params) {  
                // Runs off the UI thread, and its status is delivered to onPostExecute on the UI
                // thread.
                return  ccr.init(TkBankScannerActivity.this, appKey);    
            }  
  
            @Override  
            protected void onPostExecute(Integer result) {  
                // 0 表示初始化成功
                if (result != 0 && !TkBankScannerActivity.this.isFinishing()) {  
                    // The dialog cannot be cancelled, so its OK button, which finishes the
                    // activity, is the only way out.
                    new AlertDialog.Builder(TkBankScannerActivity.this).setMessage("Error "+result)  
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
        if (ccr != null) {  
            ccr.release();  
        }  
        super.onDestroy();  
    }  
  
    /**
     * setResult comes before finish so the caller receives RESULT_OK with the data; the constant 1
     * becomes recognizeCard's success value.
     */
    private byte showResult(CCREngine.ResultData result){  
        Intent intent=new Intent();  
        intent.putExtra(EXTRA_KEY_RESULT, result);  
        setResult(RESULT_OK, intent);  
        TkBankScannerActivity.this.finish();  
        return 1;  
    }  
  
    @Override  
    public int[] detectBorder(byte[] yuv, int width, int height,  
            int mask_x, int mask_y, int mask_w, int mask_h) {  
          return ccr.detectBorder(yuv, width, height, mask_x, mask_y, mask_w, mask_h);  
    }  
  
    @Override  
    public int recognizeCard(byte[] yuv, int width, int height) {  
        CCREngine.ResultData result = ccr.recognize(yuv, width, height);  
        byte isrecog=-1;  
        // Only a positive code counts as a match: a code of 0 or -1 leaves isrecog at -1, so -1 is
        // returned and the activity stays open.
        if(result.getCode()>0){   
            OpenLogger.e("asos", "匹配识别到result "+result.toString());  
            isrecog=showResult(result);  
        }  
        return isrecog;  
    }  
  
}
