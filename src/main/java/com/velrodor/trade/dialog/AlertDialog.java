/*
 * Builds a simple dialog in code: a vertical layout with a title, a message, an input box and a
 * row of two equal-width buttons, each hidden until a setter shows it. builder() must be called
 * before any setter or show(), because it creates every view and the Dialog that those methods
 * use. Each button click runs the caller's listener and then dismisses the dialog.
 */
package com.velrodor.trade.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框：标题、内容（或输入框）、确定/取消按钮；按钮点击后先关闭对话框再回调
 */
public class AlertDialog {
	private final Context context;
	private Dialog dialog;
	private TextView txtTitle;
	private TextView txtMsg;
	private EditText editTxt;
	private Button btnNeg;
	private Button btnPos;

	public AlertDialog(Context context) {
		this.context = context;
	}

	/**
	 * Creates the views and the Dialog afresh on every call, so calling it again discards anything
	 * set before.
	 */
	public AlertDialog builder() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		// Converts 16dp to pixels; at a density of 3.0 this gives 48px of padding on each side.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		root.setPadding(pad, pad, pad, pad);
		txtTitle = new TextView(context);
		txtTitle.setGravity(Gravity.CENTER);
		txtTitle.setVisibility(View.GONE);
		txtMsg = new TextView(context);
		txtMsg.setGravity(Gravity.CENTER);
		txtMsg.setVisibility(View.GONE);
		editTxt = new EditText(context);
		editTxt.setVisibility(View.GONE);
		LinearLayout buttons = new LinearLayout(context);
		btnNeg = new Button(context);
		btnNeg.setVisibility(View.GONE);
		btnPos = new Button(context);
		btnPos.setVisibility(View.GONE);
		// Width 0 with weight 1 makes the two buttons share the row equally. If only one button is
		// visible, it takes the whole row, because LinearLayout leaves gone children out of the
		// weight split.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		buttons.addView(btnNeg, lp);
		buttons.addView(btnPos, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(txtTitle);
		root.addView(txtMsg);
		root.addView(editTxt);
		root.addView(buttons);
		dialog = new Dialog(context);
		dialog.setContentView(root);
		return this;
	}

	public AlertDialog setTitle(String title) {
		txtTitle.setVisibility(View.VISIBLE);
		// A null or empty title falls back to a fixed default title text.
		txtTitle.setText(title == null || title.length() == 0 ? "标题" : title);
		return this;
	}

	public AlertDialog setMsg(CharSequence msg) {
		txtMsg.setVisibility(View.VISIBLE);
		txtMsg.setText(msg == null ? "" : msg);
		return this;
	}

	/**
	 * The padding is in raw pixels, not dp, and is applied to all four sides.
	 */
	public AlertDialog setMsgPadding(int padding) {
		txtMsg.setPadding(padding, padding, padding, padding);
		return this;
	}

	/** 内容文字左对齐 */
	public AlertDialog setMsgTxtGravity() {
		txtMsg.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		return this;
	}

	/** 内容中的网址、电话可点击 */
	public AlertDialog setAutoLink() {
		txtMsg.setAutoLinkMask(Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
		return this;
	}

	/** 以输入框代替内容 */
	public AlertDialog setEditTxt() {
		editTxt.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * Reads the input box even while it is hidden, so without setEditTxt this returns whatever
	 * text the hidden box holds.
	 */
	public String getEditTextValue() {
		return editTxt.getText().toString();
	}

	public AlertDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public AlertDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
		btnPos.setVisibility(View.VISIBLE);
		btnPos.setText(text == null || text.length() == 0 ? "确定" : text);
		btnPos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before dismiss, so it can still read getEditTextValue. A null
				// listener just closes the dialog.
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		return this;
	}

	public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
		btnNeg.setVisibility(View.VISIBLE);
		// Falls back to a fixed cancel label when the text is null or empty, in the same way as
		// the positive button.
		btnNeg.setText(text == null || text.length() == 0 ? "取消" : text);
		btnNeg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		return this;
	}

	public void show() {
		dialog.show();
	}
}
