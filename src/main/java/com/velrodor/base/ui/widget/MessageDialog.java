/*
 * Builds its whole layout in code: a rounded card holding a title that stays hidden until set, a
 * message, a one-pixel rule and a row of two equally weighted buttons split by a one-pixel
 * divider. Each setter fills one view. bindButton makes a button visible with its text and click
 * handler, and updateButtons then shows the divider only when both buttons are visible. The window
 * background is made transparent so the card's rounded corners show.
 */
package com.velrodor.base.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velrodor.base.ui.R;

/**
 * A message dialog: an optional title, a message and one or two buttons. The positive button
 * sits on the left and the negative one on the right; a confirm button replaces both. Every button
 * runs its listener (if any) and then closes the dialog. A button given no text shows its side's own
 * word: 取消 on the left, 确定 on the right.
 */
public class MessageDialog extends Dialog {
    private final TextView titleView;
    private final TextView messageView;
    private final TextView positiveView;
    private final TextView negativeView;
    private final View buttonDivider;

    public MessageDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(context, 20);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        // The corner radius and minimum width are converted from dp so the card keeps its
        // proportions across screen densities.
        bg.setColor(ContextCompat.getColor(context, R.color.item_background));
        bg.setCornerRadius(dp(context, 8));
        root.setBackground(bg);
        root.setMinimumWidth(dp(context, 280));

        titleView = new TextView(context);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(pad, pad, pad, 0);
        titleView.setVisibility(View.GONE);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        messageView = new TextView(context);
        messageView.setTextColor(ContextCompat.getColor(context, R.color.text_color_secondary));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(pad, pad, pad, pad);
        // Weight 1 lets the message take any spare height in the vertical layout.
        root.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        View line = new View(context);
        line.setBackgroundResource(R.color.divider_color);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        positiveView = createButton(context, ContextCompat.getColor(context, R.color.text_color_secondary));
        buttonDivider = new View(context);
        buttonDivider.setBackgroundResource(R.color.divider_color);
        negativeView = createButton(context, 0xFFE63535);
        // Both buttons have width 0 and weight 1, so they split the row equally; when one is gone
        // the other fills it.
        buttons.addView(positiveView, new LinearLayout.LayoutParams(0, dp(context, 48), 1));
        buttons.addView(buttonDivider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(negativeView, new LinearLayout.LayoutParams(0, dp(context, 48), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Both buttons start gone, so this first call hides the divider.
        updateButtons();
    }

    private static int dp(Context context, int value) {
        // Rounds to the nearest pixel: 20dp at density 2.625 gives 52.5 + 0.5, truncated to 53.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static TextView createButton(Context context, int color) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setVisibility(View.GONE);
        return button;
    }

    private void bindButton(TextView button, CharSequence text, final View.OnClickListener listener) {
        // The fallback text is chosen by identity: positiveView falls back to R.string.cancel,
        // while the negative and confirm buttons both fall back to R.string.confirm.
        button.setText(TextUtils.isEmpty(text) ? getContext().getText(button == positiveView ? R.string.cancel : R.string.confirm) : text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the dialog is dismissed after the listener runs, and
                // also when there is none.
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        // Rechecked on every bind because a button becoming visible may complete the pair.
        updateButtons();
    }

    private void updateButtons() {
        boolean both = positiveView.getVisibility() == View.VISIBLE && negativeView.getVisibility() == View.VISIBLE;
        buttonDivider.setVisibility(both ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        // Null or empty text hides the title row, so its top padding does not leave a gap above
        // the message.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(int titleId) {
        // getText keeps any styling in the resource string.
        setTitle(getContext().getText(titleId));
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public TextView getMessageView() {
        return messageView;
    }

    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        bindButton(positiveView, text, listener);
    }

    public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
        bindButton(negativeView, text, listener);
    }

    /**
     * A single button across the whole width.
     */
    public void setConfirmButton(CharSequence text, View.OnClickListener listener) {
        // The positive button is hidden before binding, so updateButtons sees one visible button
        // and hides the divider; a later setPositiveButton shows it again.
        positiveView.setVisibility(View.GONE);
        bindButton(negativeView, text, listener);
    }
}
