package com.velrodor.trade.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 全局加载框：getInstance(context) 绑定当前页面，showDialog/dismissDialog 显示与关闭
 */
public class ProgressDialogUtil {
	private static ProgressDialogUtil instance;
	private Context context;
	private Dialog dialog;

	public static synchronized ProgressDialogUtil getInstance(Context context) {
		if (instance == null) {
			instance = new ProgressDialogUtil();
		}
		if (instance.context != context) {
			instance.dismissDialog();
			instance.context = context;
			instance.dialog = null;
		}
		return instance;
	}

	public void showDialog() {
		if (dialog == null) {
			dialog = new Dialog(context);
			dialog.setContentView(new ProgressBar(context));
			dialog.setCanceledOnTouchOutside(false);
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
