/*
 * Shows a full-screen popup holding a UPPickView with cancel and confirm buttons and a dismiss
 * area. Every way of closing it goes through dismiss(), and the dismiss listener uses the
 * confirmed flag to decide whether to report a cancel. A confirm click sets that flag first, so
 * the same dismissal reports a selection instead.
 */
package app.picker;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.callback.CancelListener;
import app.callback.SelectListener;

import com.velrodor.sdk.hybrid.R;
import com.velrodor.sdk.hybrid.widget.pickview.UPPickView;

import java.util.List;

/**
 * 条目选择弹窗
 */
public class ItemPickerPopup extends PopupWindow implements View.OnClickListener {

    private UPPickView pickView;
    private CancelListener cancelListener;
    private SelectListener selectListener;

    /**
     * Set only by a confirm click that reached a select listener; it is cleared on every dismiss
     * so the next showing starts unconfirmed.
     */
    private boolean confirmed = false;

    public ItemPickerPopup(Context context) {
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(LayoutInflater.from(context).inflate(R.layout.pick_popup, null));
        setBackgroundDrawable(new ColorDrawable(0x99000000));
        setOutsideTouchable(true);
        setAnimationStyle(R.style.PickPopupAnimation);

        getContentView().findViewById(R.id.pick_dismiss_area).setOnClickListener(this);
        getContentView().findViewById(R.id.pick_cancel).setOnClickListener(this);
        getContentView().findViewById(R.id.pick_confirm).setOnClickListener(this);

        pickView = (UPPickView) getContentView().findViewById(R.id.pick_view);
        pickView.init();

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // A dismissal without confirmation ends here as a cancel, whether it came from the
                // dismiss area, the cancel button, an outside touch or a dismiss() call from other
                // code.
                if (!confirmed) {
                    if (cancelListener != null) {
                        cancelListener.onCancel();
                    }
                }
                confirmed = false;
            }
        });
    }

    public void setItems(List<String> items) {
        // Null or empty lists are ignored, so the picker keeps the items it had before.
        if (items != null && !items.isEmpty()) {
            pickView.setItems(items);
        }
    }

    public void setCancelListener(CancelListener l) {
        cancelListener = l;
    }

    public void setSelectListener(SelectListener l) {
        selectListener = l;
    }

    public void show(View root) {
        showAtLocation(root, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.pick_dismiss_area) {
            dismiss();
        } else if (id == R.id.pick_cancel) {
            dismiss();
        } else if (id == R.id.pick_confirm) {
            // confirmed is set only when a select listener exists, so confirming with none
            // registered is reported to the cancel listener.
            if (selectListener != null) {
                selectListener.onSelect(pickView.getSelectedItem());
                // This must happen before dismiss(), because PopupWindow.dismiss runs the dismiss
                // listener at once and that listener reads the flag.
                confirmed = true;
            }
            dismiss();
        }
    }
}
