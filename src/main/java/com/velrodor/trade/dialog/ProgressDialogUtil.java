/*
 * Keeps one shared loading dialog tied to the context most recently passed to getInstance. Passing
 * a different context dismisses the old dialog and forgets it, and showDialog then builds a new
 * spinner dialog for the new context when needed. Both the context and the dialog are held through
 * weak references, so this class alone does not keep a page alive.
 */
package com.velrodor.trade.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;

/**
 * 全局加载框：getInstance(context) 绑定当前页面，showDialog/dismissDialog 显示与关闭
 */
public class ProgressDialogUtil {
	private static ProgressDialogUtil instance;
	private WeakReference<Context> context;
	private WeakReference<Dialog> dialog;

	public static synchronized ProgressDialogUtil getInstance(Context context) {
		if (instance == null) {
			instance = new ProgressDialogUtil();
		}
		if (instance.context == null || instance.context.get() != context) {
			instance.dismissDialog();
			instance.context = new WeakReference<Context>(context);
			instance.dialog = null;
		}
		return instance;
	}

	public void showDialog() {
		// The dialog may already have been collected, or never built; in either case a new one is
		// created for the current context.
		Dialog d = dialog == null ? null : dialog.get();
		if (d == null) {
			Context c = context.get();
			d = new Dialog(c);
			d.setContentView(new ProgressBar(c));
			d.setCanceledOnTouchOutside(false);
			dialog = new WeakReference<Dialog>(d);
		}
		if (!d.isShowing()) {
			d.show();
		}
	}

	public void dismissDialog() {
		Dialog d = dialog == null ? null : dialog.get();
		if (d != null && d.isShowing()) {
			d.dismiss();
		}
	}
}
