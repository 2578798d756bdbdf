/*
 * Shows a bottom-anchored dialog with one button per title and a cancel button below them. A
 * Builder fills a new sheet's fields, copies them into the fragment arguments and shows the sheet.
 * onCreateDialog reads the arguments back and builds the buttons. When the sheet closes, the
 * listener hears whether it was cancelled, and it hears the index of any other button pressed. The
 * isCancel flag carries that outcome from the click handlers to onDismiss.
 */
package com.velrodor.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Sheet of buttons at the bottom of the screen (take photo / choose from album ...) with a
 * cancel button; the listener hears which button was pressed and when the sheet goes away.
 */
public class ActionSheet extends DialogFragment {

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    private String cancelTitle;
    /**
     * Starts as an empty array, so a sheet built without titles shows only the cancel button.
     */
    private String[] otherTitles = new String[0];
    private boolean cancelableOnTouchOutside;
    private ActionSheetListener listener;
    /**
     * Stays true unless an other button is pressed. Closing with the cancel button or by touching
     * outside reports a cancel.
     */
    private boolean isCancel = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The values come back from the arguments rather than the fields, because a recreated
        // fragment only has its arguments. The Builder writes both.
        Bundle args = getArguments();
        if (args != null) {
            cancelTitle = args.getString("cancel_title");
            otherTitles = args.getStringArray("other_titles");
            cancelableOnTouchOutside = args.getBoolean("cancelable_on_touch_outside");
        }
        Dialog dialog = new Dialog(requireContext());
        LinearLayout panel = new LinearLayout(requireContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        // Buttons are added in array order, so the index given to the listener is the title's
        // position in the array passed to setOtherButtonTitles.
        for (int i = 0; i < otherTitles.length; i++) {
            final int index = i;
            Button button = new Button(requireContext());
            button.setText(otherTitles[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is cleared before dismiss(), so the onDismiss callback reports
                    // false for this close.
                    isCancel = false;
                    dismiss();
                    if (listener != null) {
                        listener.onOtherButtonClick(ActionSheet.this, index);
                    }
                }
            });
            panel.addView(button);
        }
        Button cancel = new Button(requireContext());
        cancel.setText(cancelTitle);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves isCancel true, so the listener's onDismiss gets true.
                dismiss();
            }
        });
        panel.addView(cancel);
        dialog.setContentView(panel);
        // Taken from the arguments; it decides whether a touch outside the panel closes the sheet.
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            // Places the dialog at the bottom of the screen instead of the centre.
            window.setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for every way the dialog closes, so the listener hears about each dismissal exactly
        // as isCancel stands at that moment.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss(this, isCancel);
        }
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        /**
         * The Builder fills this single instance directly, so each Builder is meant to show one
         * sheet.
         */
        private final ActionSheet sheet = new ActionSheet();

        Builder(Context context, FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            sheet.cancelTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            sheet.otherTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            sheet.cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            sheet.listener = listener;
            return this;
        }

        /**
         * Copies the fields into a Bundle before showing, so that onCreateDialog finds them in the
         * arguments. The sheet is added under the tag "actionSheet" and is returned so the caller
         * can dismiss it.
         */
        public ActionSheet show() {
            Bundle args = new Bundle();
            args.putString("cancel_title", sheet.cancelTitle);
            args.putStringArray("other_titles", sheet.otherTitles);
            args.putBoolean("cancelable_on_touch_outside", sheet.cancelableOnTouchOutside);
            sheet.setArguments(args);
            sheet.show(fragmentManager, "actionSheet");
            return sheet;
        }
    }
}
