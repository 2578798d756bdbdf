/*
 * Dialog shell that supplies a shared layout with a title, a content frame and four buttons, and
 * leaves the body to subclasses. The constructor installs the shell layout and sets the window
 * size. When the dialog is created, onCreate asks the subclass for its body through
 * createContentView, and the overridden setContentView places it in the frame. Every button click
 * goes through onClick, which runs the matching listener and then dismisses according to that
 * button's flag.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import ui.ViewUtils;

import res.IdRes2;
import res.LayoutRes2;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {

	private FrameLayout contentContainer;
	public TextView titleView;
	private LinearLayout titleLayout;
	private Button positiveButton;
	private Button negativeButton;
	private Button neutralButton;
	private Button extraButton;
	private View.OnClickListener positiveListener;
	private View.OnClickListener negativeListener;
	private View.OnClickListener neutralListener;
	private View.OnClickListener extraListener;

	private View dividerTop;
	private View dividerBottom;

	/**
	 * Each button dismisses the dialog after its listener by default.
	 */
	private boolean dismissOnPositive = true;
	private boolean dismissOnNegative = true;
	private boolean dismissOnNeutral = true;
	private boolean dismissOnExtra = true;

	public BaseDialog(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		getContext().setTheme(android.R.style.Theme_InputMethod);
		// Calls the superclass directly because the overridden setContentView adds into
		// contentContainer, which is not yet assigned at this point.
		super.setContentView(LayoutRes2.dialogBase);
		titleLayout = (LinearLayout) findViewById(IdRes2.titleLayout);
		titleView = (TextView) findViewById(IdRes2.titleText);
		contentContainer = (FrameLayout) findViewById(IdRes2.contentContainer);
		positiveButton = (Button) findViewById(IdRes2.positiveButton);
		negativeButton = (Button) findViewById(IdRes2.negativeButton);
		neutralButton = (Button) findViewById(IdRes2.neutralButton);
		extraButton = (Button) findViewById(IdRes2.extraButton);

		dividerTop = findViewById(IdRes2.dividerTop);
		dividerBottom = findViewById(IdRes2.dividerBottom);

		positiveButton.setOnClickListener(this);
		negativeButton.setOnClickListener(this);
		neutralButton.setOnClickListener(this);
		extraButton.setOnClickListener(this);

		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// The assignment replaces any existing flags in these params with dim-behind alone, and
		// the dim level is 0.4.
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.4f;
		// Width is 80% of the display width, for example 864 px on a 1080 px display; height wraps
		// the content.
		window.setLayout((int) (window.getWindowManager().getDefaultDisplay().getWidth() * 0.8f), LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	public void setPositiveListener(View.OnClickListener listener) {
		this.positiveListener = listener;
	}

	public void setPositiveText(String text) {
		positiveButton.setText(text);
	}

	public void setNegativeListener(View.OnClickListener listener) {
		this.negativeListener = listener;
	}

	public void setNegativeText(String text) {
		negativeButton.setText(text);
	}

	public void setTitleText(String text) {
		titleView.setText(text);
	}

	/**
	 * Shows or hides the title row and the title text together.
	 */
	public void setTitleVisible(boolean isVisible) {
		if (isVisible) {
			ViewUtils.setVisibility(titleLayout, View.VISIBLE);
			ViewUtils.setVisibility(titleView, View.VISIBLE);
		} else {
			ViewUtils.setVisibility(titleLayout, View.GONE);
			ViewUtils.setVisibility(titleView, View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// The listener runs before dismissal, so it sees the dialog still showing. Clicks whose
		// view id matches none of the four buttons are ignored.
		int id = v.getId();
		if (id == IdRes2.positiveButton) {
			if (positiveListener != null) {
				positiveListener.onClick(v);
			}
			if (dismissOnPositive) {
				dismiss();
			}
		} else if (id == IdRes2.negativeButton) {
			if (negativeListener != null) {
				negativeListener.onClick(v);
			}
			if (dismissOnNegative) {
				dismiss();
			}
		} else if (id == IdRes2.neutralButton) {
			if (neutralListener != null) {
				neutralListener.onClick(v);
			}
			if (dismissOnNeutral) {
				dismiss();
			}
		} else if (id == IdRes2.extraButton) {
			if (extraListener != null) {
				extraListener.onClick(v);
			}
			if (dismissOnExtra) {
				dismiss();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs at creation rather than in the constructor, so subclasses can build their body in
		// their own constructor after super returns.
		View contentView = createContentView();
		setContentView(contentView);
	}

	@Override
	public void setContentView(View view) {
		// Stretches the body to fill the frame and replaces whatever layout params it had. Each
		// call adds another child instead of replacing the previous one.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(lp);
		contentContainer.addView(view);
	}

	@Override
	public void setTitle(int titleId) {
		// Resolves the string resource and shows it in the custom title view instead of the window
		// title.
		setTitleText(getContext().getResources().getString(titleId));
	}

	public abstract View createContentView();
}
