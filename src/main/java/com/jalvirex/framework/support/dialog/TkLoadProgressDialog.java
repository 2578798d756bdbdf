/*
 * Shows a loading dialog that cannot be cancelled, whose layout, close button, spinner style and
 * text are chosen through chained setters before its view is created. onCreateView picks one of
 * three progress layouts by type, or a default layout when the bar is hidden or the type is
 * unknown. It then wires up whichever of the close icon, rotating views, progress bar and text
 * that layout contains. The dialog can be shown through a FragmentManager or a caller's
 * transaction, and after the transaction route dismiss allows state loss.
 */
package com.jalvirex.framework.support.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalvirex.framework.support.R;

/**
 * 加载用dialog
 */

public class TkLoadProgressDialog extends DialogFragment {

	private String loadingText = "加载中...";
	private int closeBtnVisibility = View.GONE;
	/**
	 * One of the PROGRESS_BAR_TYPE_ constants; any other value falls back to the default layout.
	 */
	private int progressBarType = 0;
	public static final int PROGRESS_BAR_TYPE_0 = 0;
	public static final int PROGRESS_BAR_TYPE_1 = 1;
	public static final int PROGRESS_BAR_TYPE_2 = 2;

	private int progressBarVisibility = View.VISIBLE;

	public TkLoadProgressDialog(){
	}

	/**
	 * Set by the transaction-based show so that dismiss uses dismissAllowingStateLoss.
	 */
	private boolean mShowWithTransaction;

	private View.OnClickListener clickCloseBtnListener;

	/**
	 * Errors during dismissal, such as after state has been saved, are printed instead of thrown.
	 */
	@Override public void dismiss() {
		try {
			if (mShowWithTransaction){
				dismissAllowingStateLoss();
			}else{
				super.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Nullable @Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		//去掉Dialog的标题
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		//设置Dialog的背景透明
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// Back presses and outside touches cannot cancel the dialog; only dismiss or the close
		// icon close it.
		getDialog().setCancelable(false);
		getDialog().setCanceledOnTouchOutside(false);

		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Consumes the back key on key down; key up falls through, but the dialog is
				// already not cancelable.
				return (keyCode == KeyEvent.KEYCODE_BACK &&                    //屏蔽返回键
						event.getAction() == KeyEvent.ACTION_DOWN);    //这里由于Key有两个Action，一个是Down，另一个是Up，所以必须要判断一下，否则会走两次
			}
		});

		View loadView = null;
		// A hidden bar or an unmatched type leaves loadView null, so the default layout below is
		// used.
		if (progressBarVisibility == View.VISIBLE) {
			if (progressBarType == PROGRESS_BAR_TYPE_0) {
				loadView = inflater.inflate(R.layout.tk_framework_support_load_dialog_loading1, null);
			} else if (progressBarType == PROGRESS_BAR_TYPE_1) {
				loadView = inflater.inflate(R.layout.tk_framework_support_load_dialog_loading2, null);
			} else if (progressBarType == PROGRESS_BAR_TYPE_2) {
				loadView = inflater.inflate(R.layout.tk_framework_support_load_dialog_loading3, null);
			}
		}

		if (loadView == null) {
			loadView = inflater.inflate(R.layout.tk_framework_support_load_dialog_loading, null);//初始化对话框view

		}
		if (loadView != null) {
			mCloseIcon = (ImageView)loadView.findViewById(R.id.iv_close_icon);
			if (mCloseIcon != null) {
				if (closeBtnVisibility == View.VISIBLE) {
					mCloseIcon.setVisibility(View.VISIBLE);
					// Without a listener the icon still shows, but tapping it does nothing.
					if (clickCloseBtnListener != null) {
						mCloseIcon.setOnClickListener(new View.OnClickListener() {
							@Override public void onClick(View v) {
								// Dismiss runs before the listener.
								dismiss();//关闭加载框
								clickCloseBtnListener.onClick(v);
							}
						});
					}
				} else {
					mCloseIcon.setVisibility(View.GONE);
				}
			}
			// Type 1 spins two views about their centers, one turn every 15 s and one every 0.5 s,
			// repeating without end (repeat count -1); the other layouts get the progress bar
			// visibility instead.
			if (PROGRESS_BAR_TYPE_1 == progressBarType && progressBarVisibility == View.VISIBLE) {
				View loading_view = loadView.findViewById(R.id.loading_view1);
				if (loading_view != null) {
					Animation rotate = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					rotate.setInterpolator(new LinearInterpolator());
					rotate.setDuration(15000);
					rotate.setRepeatCount(-1);
					loading_view.setAnimation(rotate);
				}
				loading_view = loadView.findViewById(R.id.loading_view2);
				if (loading_view != null) {
					Animation rotate = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					rotate.setInterpolator(new LinearInterpolator());
					rotate.setDuration(500);
					rotate.setRepeatCount(-1);
					loading_view.setAnimation(rotate);
				}
			} else {
				mProgressBar = (ProgressBar)loadView.findViewById(R.id.loading_ProgressBar);
				if (mProgressBar != null) {
					mProgressBar.setVisibility(progressBarVisibility);
				}
			}

			// Layouts without these ids skip the matching step.
			mTextView = (TextView)loadView.findViewById(R.id.loading_text);
			if (mTextView != null) {
				mTextView.setText(loadingText);
			}
		}

		return loadView;
	}

	private TextView mTextView;
	private ImageView mCloseIcon;

	private ProgressBar mProgressBar;//进度条

	// 去除Dialog背景变暗
	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null) {
			Window window = dialog.getWindow();
			if (window != null) {
				WindowManager.LayoutParams params = window.getAttributes();
				// A dim amount of zero leaves the content behind the dialog at full brightness.
				params.dimAmount = 0f;
				window.setAttributes(params);
			}
		}
	}

	/**
	 * The setters take effect only if called before onCreateView, since nothing updates views that
	 * already exist.
	 */
	public TkLoadProgressDialog setLoadingText(String loadingText) {
		this.loadingText = loadingText;
		return this;
	}

	public TkLoadProgressDialog setProgressBarVisibility(int visibility) {
		this.progressBarVisibility = visibility;
		return this;
	}

	public TkLoadProgressDialog setProgressBarType(int progressBarType) {
		this.progressBarType = progressBarType;
		return this;
	}

	public TkLoadProgressDialog setOnClickCloseBtnListener(View.OnClickListener clickCloseBtnListener) {
		this.clickCloseBtnListener = clickCloseBtnListener;
		return this;
	}

	public TkLoadProgressDialog setCloseBtnVisibility(int visibility) {
		this.closeBtnVisibility = visibility;
		return this;
	}

	@Override public void show(FragmentManager manager, String tag) {
		try {
			// executePendingTransactions makes isAdded true at once, so a quick second show is
			// ignored instead of adding the fragment twice.
			if (!isAdded()){
				super.show(manager, tag);
				manager.executePendingTransactions();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void show(String tag, FragmentTransaction fragmentTransaction){
		// Commits with state loss allowed, so it can run after the host has saved its state; the
		// caller supplies the transaction.
		if (!isAdded()){
			mShowWithTransaction = true;
			fragmentTransaction.add(this, tag).commitAllowingStateLoss();
		}
	}
}
