/*
 * Single-choice list dialog over an AlertDialog.Builder. Tapping a row only records its position,
 * and the confirm button marks that position as confirmed when it lies within the options. On
 * dismissal the listener receives the outcome and, when confirmed, the text of the chosen option.
 */
package lthj.exchangestock.trade.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

/**
 * Pick one of a list of options ("确定" confirms the checked one); the listener is told whether it
 * was confirmed, and the position and text picked.
 */
public class OptionPickerDialog {
    public interface OnOptionSelectedListener {
        void onDismiss(OptionPickerDialog dialog, boolean confirmed, int position, String value);
    }

    private final AlertDialog.Builder builder;
    private final List<String> options;
    private OnOptionSelectedListener listener;
    private int position;
    private boolean confirmed;

    private OptionPickerDialog(Context context, List<String> options, int selection) {
        this.options = options;
        // Starting from the preselected index means that confirming without tapping anything
        // confirms that option, while a selection of -1 checks no row.
        this.position = selection;
        builder = new AlertDialog.Builder(context)
                .setSingleChoiceItems(options.toArray(new String[0]), selection, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        position = which;
                    }
                })
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The range check stops an unpicked dialog from confirming: with selection
                        // -1 and no tap, position stays -1 and confirmed is false.
                        confirmed = position >= 0 && position < OptionPickerDialog.this.options.size();
                    }
                });
    }

    public static OptionPickerDialog create(Context context, List<String> options, int selection) {
        return new OptionPickerDialog(context, options, selection);
    }

    public void setOnDismissListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    public void show() {
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    // The cancel button does not touch confirmed, so on a first showing it stays
                    // false there and the value passed is null.
                    listener.onDismiss(OptionPickerDialog.this, confirmed, position,
                            confirmed ? options.get(position) : null);
                }
            }
        });
        builder.show();
    }
}
