/*
 * Builds and shows TradeDialog pop-ups for a trading screen: a back-to-quotes prompt, a
 * verification-failure prompt that returns to login, single-button messages, and confirm dialogs
 * that are returned to the caller. Most helpers are static and make a fresh dialog per call. The
 * shared static dialog, used by getInstance, showVerifyErrorDialog and dissmissDialog, lets
 * repeated verification errors reuse one visible window instead of stacking new ones. Every helper
 * calls show() before setting text or visibility, because TradeDialog only finds its views when it
 * is first shown.
 */
package com.velrodor.trade.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.velrodor.R;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.trade.activity.LoginActivity;
import com.velrodor.trade.activity.TradeApplecation;

/*
 * 自定义Dialog DialogUtil.java
 */
public class DialogUtil {
	public static final String TAG = "DialogUtil";
	private static DialogUtil INSTANCE;
	/**
	 * Shared dialog for the instance methods. It holds whichever Context or Activity created it
	 * last.
	 */
	private static TradeDialog dialog;

	
	/**
	 * Creates the singleton and the shared dialog only when each is null. A later call with a
	 * different Context keeps the earlier dialog.
	 */
	public static DialogUtil getInstance(Context mContext){
		if(INSTANCE==null)
			INSTANCE =  new DialogUtil();
		
		if(dialog==null)
			dialog = new TradeDialog(mContext,R.style.MyDialog);
		
		return INSTANCE ;
	}
	

	public static void showBackDialog(final Context mContext){
		// A local dialog that hides the shared field; dissmissDialog cannot close it.
		final TradeDialog dialog = new TradeDialog(mContext,R.style.MyDialog);
		
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
		
		dialog.setContent(mContext.getResources().getText(R.string.back_content));			
		
		dialog.setDialogStyleShow();
				
		dialog.setDialogListener(new TradeDialog.TradeDialogListener() {
			
			@Override
			public void onClick(View view) {
				// Any button closes the dialog first; only OK goes on to open the quote screen.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				
				switch (view.getId()) {
				case R.id.dialog_button_ok:
						
						if(TradeApplecation.getCO_I()==null){
							StockUtils.startStockSingle(mContext, "", String.valueOf(7), 1);//行情-dzh1
						}else{
							// Drops the first two characters of the stored commodity code, e.g.
							// "99ABC" becomes "ABC", and passes it with "7" and 1 to the stock
							// screen.
							StockUtils.startStockSingle(mContext, TradeApplecation.getCO_I().substring("99".length()), String.valueOf(7), 1);//行情-dzh1
						}
						
						// Clears the selected commodity after leaving, so a new selection starts
						// from null.
						TradeApplecation.setCOMMODITY_INFO(null);
						break;

				default:
					break;
				}
				
			}
		});
	}
	
	public void showVerifyErrorDialog(final Activity mActivity,String errorMsg){
		try {
			// Reuses the shared dialog while it is showing and only replaces its text and
			// listener. Otherwise it creates a new dialog on this Activity, so a stale dialog from
			// a finished Activity is not reused.
			if(dialog==null || !dialog.isShowing())
				dialog = new TradeDialog(mActivity,R.style.MyDialog);
			
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
			
			if (dialog != null) {				
				dialog.setContent(errorMsg);			
				dialog.setDialogStyleHide();
			}
			
			dialog.setDialogListener(new TradeDialog.TradeDialogListener() {

				@Override
				public void onClick(View view) {
					switch (view.getId()) {
					case R.id.dialog_button_ok:
						
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
							
							// 跳转到 登录页面
							Intent mIntent = new Intent(mActivity,LoginActivity.class);
							mActivity.startActivity(mIntent);
							TradeApplecation.setCOMMODITY_INFO(null);
														
							TradeApplecation.setONLINE(false);	
							mActivity.finish();
							
						break;
						
					default:
						break;
					}

				}
			});					
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Closes only the shared dialog, not the ones the static helpers create.
	 */
	public void dissmissDialog(){
		if(dialog!=null&& dialog.isShowing()){
			dialog.dismiss();
		}
	}
	
	/**
	 * Single-button dialog whose OK only dismisses it; showMsgDialog below behaves the same.
	 */
	public static void showErrorDialog(Activity mActivity,String errorMsg){
		final TradeDialog dialog = new TradeDialog(mActivity,R.style.MyDialog);
		
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
		
		dialog.setContent(errorMsg);			
		dialog.setDialogStyleHide();
					
		dialog.setDialogListener(new TradeDialog.TradeDialogListener() {
				
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.dialog_button_ok:
						
						if (dialog != null && dialog.isShowing()) {
							   dialog.dismiss();
							}
						
						break;
					default:
							break;
					}
					
				}
			});
		}
	
	public static void showMsgDialog(Activity mActivity,String errorMsg){
		final TradeDialog dialog = new TradeDialog(mActivity,R.style.MyDialog);
		
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
		
		dialog.setContent(errorMsg);			
		dialog.setDialogStyleHide();
					
		dialog.setDialogListener(new TradeDialog.TradeDialogListener() {
				
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.dialog_button_ok:
						
						if (dialog != null && dialog.isShowing()) {
							   dialog.dismiss();
							}
						
						break;
					default:
							break;
					}
					
				}
			});
		}

	
	/**
	 * Keeps the title and cancel button as the layout defines them and sets no listener. The
	 * caller must call setDialogListener before any button is pressed, because TradeDialog.onClick
	 * forwards to that listener.
	 */
	public static TradeDialog getComfirmSelectDialog(Activity mActivity,String msg){
		final TradeDialog dialog = new TradeDialog(mActivity,R.style.MyDialog);
		
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
		
		dialog.setContent(msg);
		
		return dialog;
	}
	
	/**
	 * Like getComfirmSelectDialog but with the title, cancel button and separator hidden; the
	 * caller still supplies the listener.
	 */
	public static TradeDialog getComfirmDialog(Activity mActivity,String msg){
		final TradeDialog dialog = new TradeDialog(mActivity,R.style.MyDialog);
		
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
		
		dialog.setDialogStyleHide();
		dialog.setContent(msg);
		
		return dialog;
	}
}
