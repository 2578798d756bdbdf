/*
 * Defines a themed modal Dialog built from the pop_dialog layout, with a title, message text, OK
 * and cancel buttons and a separator line. Its views are looked up in onCreate, which Android runs
 * on the first show(). Each setter that touches a view therefore needs show() to have been called
 * first. Both buttons route their clicks through the single TradeDialogListener, so the owner
 * decides what each button does by view id.
 */
package com.velrodor.trade.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.fragment.util.StockUtils;

/*
 * 自定义模式对话框窗口 TradeDialog.java
 */
public class TradeDialog extends Dialog implements android.view.View.OnClickListener {

	private Context mContext;
	private Resources resources;
	private LinearLayout mDialogLayout;
	private TextView dialogContent, dialogTitle, okBtn, cancelBtn,line;
	/**
	 * Receives every OK and cancel click; onClick forwards to it without a null check.
	 */
	private TradeDialogListener mTradeDialogListener;
	private static final int WIDTH = 500 ; 
	private static final int HEIGHT = 750; 
	/**
	 * Pixel sizes applied by setDialogDefaultSize.
	 */
	private static final int DEFAULT_WIDTH = 500;
	private static final int DEFAULT_HEIGHT = 350 ; 
	
	
	public TradeDialog(Context context) {
		super(context);
		mContext = context;
		
	}
	
	public TradeDialog(Context context, int theme){
		super(context, theme);
		mContext = context;
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.pop_dialog);
		
		resources = mContext.getResources();
		
		mDialogLayout = (LinearLayout)findViewById(R.id.dialog_layout);
		dialogContent = (TextView)findViewById(R.id.dialog_content);
		dialogTitle = (TextView)findViewById(R.id.dialog_title);
		
		cancelBtn = (TextView) findViewById(R.id.dialog_button_cancel);
		cancelBtn.setOnClickListener(this);
		
		okBtn = (TextView) findViewById(R.id.dialog_button_ok);
		okBtn.setOnClickListener(this);
		
		line = (TextView) findViewById(R.id.line);
		
		// Touching outside the window does not close it; only the button handlers do.
		setCanceledOnTouchOutside(false);
	}
	
	
	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// dialogTitle is assigned in onCreate, so calling this before the dialog is first shown
		// reaches a null view.
		dialogTitle.setText(title);
	}
	
	public void setContent(CharSequence content){
		dialogContent.setText(content);
	}

	@Override
	public void onClick(View view) {		
		mTradeDialogListener.onClick(view) ;
	}
	
	
	
	/**
	 * 设置按钮监听
	 * @param listener
	 * 
	 */
	public void setDialogListener(TradeDialogListener listener){
		mTradeDialogListener = listener ;
	}
	
	/**
	 * Turns the dialog into a single-button message by removing the title, cancel button and
	 * separator from layout.
	 */
	public void setDialogStyleHide(){
		dialogTitle.setVisibility(View.GONE);
		cancelBtn.setVisibility(View.GONE);
		line.setVisibility(View.GONE);
	}
	
	public void setDialogStyleShow(){
		dialogTitle.setVisibility(View.VISIBLE);
		cancelBtn.setVisibility(View.VISIBLE);
		line.setVisibility(View.VISIBLE);
	}
	
	public void setDialogTitleHide(){
		dialogTitle.setVisibility(View.GONE);
	}
	
	public void setDialogTitleShow(){
		dialogTitle.setVisibility(View.VISIBLE);
	}
	
	
	public void setOKBtnText(String text){
		okBtn.setText(text);
	}
	
	public void setCancelBtnText(String text){
		cancelBtn.setText(text);
	}
	
	public void setDialogDefaultSize(){
		if(mDialogLayout!=null){
			// FrameLayout params assume the dialog layout sits inside a FrameLayout parent.
			FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(DEFAULT_WIDTH, DEFAULT_HEIGHT);
			mDialogLayout.setLayoutParams(mParams);
		}
	}
	
	/**
	 * Scales sizes given for a 640x960 reference screen to the real screen. E.g. a 1080x1920
	 * screen with 500 and 750 gives 1080*500/640 = 843 and 1920*750/960 = 1500. If fewer than two
	 * screen values come back, both sizes stay 0.
	 */
	public void setDialogMaxSize(Activity mActivity, int windth,int height){
		int[] screenParam = StockUtils.getScreenParam(mActivity);
		int mWidth = 0, mHeight = 0;
		
		if(screenParam.length>1){
			mWidth = screenParam[0];
			mHeight = screenParam[1];
		}
		
		if(mDialogLayout!=null){
			FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(mWidth*windth/640, mHeight*height/960);
			mDialogLayout.setLayoutParams(mParams);
		}
	}
	
	
	public void setDialogSize(int width,int height){
		if(mDialogLayout!=null){
			
			// Zero means fill the parent's width and wrap the content's height; for example (0,
			// 300) gives MATCH_PARENT by 300.
			width = width==0?FrameLayout.LayoutParams.MATCH_PARENT:width;
			height = height==0?FrameLayout.LayoutParams.WRAP_CONTENT:height;
			
			FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(width, height);
			mDialogLayout.setLayoutParams(mParams);
		}
	}
	
	/**
	 * Single callback for both buttons; implementations switch on view.getId().
	 */
	public interface TradeDialogListener{
		public void onClick(View view);
	}
}
