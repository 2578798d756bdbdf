/*
 * Shows a full-width popup with one edit action for a PayOrder and closes it by itself three
 * seconds after it appears. toggle hides the popup if it is showing; otherwise it shows it at the
 * anchor with the given gravity and y offset. Showing also posts a delayed message 0 to a
 * main-looper Handler, and that message calls dismiss when it arrives. Tapping the edit view
 * passes the stored order to EditGroupListener.
 */
package com.velrodor.common.optional.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrodor.base.ui.widget.SafePopupWindow;
import com.velrodor.common.UPResourceIds;
import com.velrodor.common.LayoutRes2;
import com.velrodor.common.DialogStyleIds;

import app.market.PayOrder;

public class OptionalGroupPopup extends SafePopupWindow implements View.OnClickListener {

    private PayOrder stock;
    private EditGroupListener listener;

    // Popup框消失时的Handler
    private final Handler dismissHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 延时消息到达后，进行弹框的消失
                    OptionalGroupPopup.this.dismiss();
                    break;
            }
        }
    };
    public OptionalGroupPopup(Context context, PayOrder stock, EditGroupListener listener) {
        this.stock = stock;
        this.listener = listener;
        View contentView = LayoutInflater.from(context).inflate(LayoutRes2.groupEditPopup, null);
        contentView.findViewById(UPResourceIds.groupPopupEdit).setOnClickListener(this);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Setting a background together with outside-touchable lets a touch outside the window
        // close it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setAnimationStyle(DialogStyleIds.alternateStyleC);
    }

    public void toggle(View anchorView, int gravity, int yScroll) {
        if (isShowing()) {
            dismiss();
        } else {
            showAtLocation(anchorView, gravity, 0, yScroll);
            // 3 * 1000 ms is three seconds. The 0 must match the case in dismissHandler and the
            // removeMessages call in dismiss.
            dismissHandler.sendEmptyMessageDelayed(0, 3 * 1000);
        }
    }

    @Override
    public void dismiss() {
        // Clearing message 0 first cancels the timer on a manual close. Otherwise, if toggle
        // showed the popup again within three seconds, the old message could close the new showing
        // early.
        dismissHandler.removeMessages(0);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == UPResourceIds.groupPopupEdit) {
            // With a null listener the tap does nothing and the popup stays open.
            if (listener != null) {
                listener.onClickEditGroup(stock);
            }
        }
    }

    public interface EditGroupListener {
        void onClickEditGroup(PayOrder stock);
    }
}
