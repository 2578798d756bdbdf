/*
 * Builds a dialog from one layout with an optional title, a message and a single button. The
 * message and button text are set at construction, and the title, message size and click behaviour
 * can be changed afterwards.
 */
package lthj.exchangestock.trade.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import lthj.exchangestock.trade.R;

/**
 * One-button message dialog. show(context, message, button) builds it; the caller shows it. The
 * button closes the dialog unless a click listener was set, which then decides.
 */
public class ConfirmDialog extends Dialog {
    private final TextView titleView;
    private final TextView messageView;
    private final Button button;
    /**
     * Read on every click rather than at construction, so a listener set after the dialog is built
     * still takes effect.
     */
    private View.OnClickListener clickListener;

    private ConfirmDialog(Context context, String message, String buttonText) {
        super(context);
        setContentView(R.layout.xct_lthj_confirm_dialog);
        titleView = (TextView) findViewById(R.id.dialog_title);
        messageView = (TextView) findViewById(R.id.dialog_message);
        button = (Button) findViewById(R.id.dialog_button1);
        messageView.setText(message);
        button.setText(buttonText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A set listener replaces the default close entirely, so if the dialog should
                // close, the listener must call dismiss itself.
                if (clickListener != null) {
                    clickListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }

    public static ConfirmDialog show(Context context, String message, String buttonText) {
        return new ConfirmDialog(context, message, buttonText);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Any title, even an empty one, makes the title view visible, and nothing here hides it
        // again.
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setMessageTextSize(int unit, float size) {
        messageView.setTextSize(unit, size);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }
}
