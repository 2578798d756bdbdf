/*
 * A Dialog whose only content is a ProgressBar, with the theme given by the caller; touching
 * outside it does not close it.
 */
package com.velrodor.trade.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 加载中对话框：居中的转圈进度条，主题由调用方给出
 */
public class UPProgressDialog extends Dialog {

	public UPProgressDialog(Context context, int theme) {
		super(context, theme);
		setContentView(new ProgressBar(context));
		setCanceledOnTouchOutside(false);
	}
}
