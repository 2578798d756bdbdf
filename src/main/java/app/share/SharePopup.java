/*
 * Full-screen popup of share targets. Tapping a target opens a confirmation dialog, and only that
 * dialog's continue button reports the chosen share type (0, 1 or 2) to the ItemClickListener
 * given to show(). Tapping cancel or the outside area dismisses the popup. dismiss() also drops
 * the listener, so a confirmation answered after dismissal reports nothing.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.base.ui.widget.SafePopupWindow;
import com.velrodor.common.DialogStyleIds;
import com.velrodor.common.LayoutRes2;
import com.velrodor.common.UPResourceIds;

public class SharePopup extends SafePopupWindow implements View.OnClickListener {
    public interface ItemClickListener {
        void onItemClick(SharePopup window, int shareType);
    }

    private View contentView;
    private ItemClickListener listener;

    /**
     * Width and height are MATCH_PARENT, so the shareOutside view inside the layout takes taps
     * around the buttons and dismisses through onClick.
     */
    public SharePopup(Context ctx) {
        contentView = LayoutInflater.from(ctx).inflate(LayoutRes2.sharePopup, null);
        contentView.findViewById(UPResourceIds.shareOutside).setOnClickListener(this);
        contentView.findViewById(UPResourceIds.shareCancel).setOnClickListener(this);
        contentView.findViewById(UPResourceIds.shareWechatFriend).setOnClickListener(this);
        contentView.findViewById(UPResourceIds.shareWechatMoments).setOnClickListener(this);
        contentView.findViewById(UPResourceIds.shareQq).setOnClickListener(this);
        setContentView(contentView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(DialogStyleIds.shareAnimation);
    }

    /**
     * The dialog is not cancelable. 继续 is set as the negative button and is the one that calls the
     * listener, while 取消, set as the positive button, has no handler. The popup itself stays open
     * after confirming.
     */
    private void showShareConfirm(Context ctx, final int shareType) {
        // 0 is QQ, every other type opens WeChat
        String appName = shareType == 0 ? "QQ" : "微信";

        MessageDialog confirmDialog = new MessageDialog(ctx);
        confirmDialog.setCancelable(false);
        confirmDialog.setTitle("提示");
        confirmDialog.setMessage("即将打开" + appName + "进行分享，是否允许？");
        confirmDialog.setNegativeButton("继续", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(SharePopup.this, shareType);
                }
            }
        });
        confirmDialog.setPositiveButton("取消", null);
        confirmDialog.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        listener = null;
    }

    /**
     * Replaces the listener even when the popup is already showing, so a second call while it is
     * visible only swaps the callback.
     */
    public void show(Activity act, ItemClickListener clickListener) {
        listener = clickListener;
        if (!isShowing()) {
            showAtActivity(act);
        }
    }

    @Override
    public void onClick(View view) {
        // WeChat friend maps to 1, moments to 2 and QQ to 0; an unmatched id does nothing.
        int vid = view.getId();
        Context ctx = view.getContext();
        if (vid == UPResourceIds.shareCancel || vid == UPResourceIds.shareOutside) {
            this.dismiss();
            return;
        } else if (vid == UPResourceIds.shareWechatFriend) {
            showShareConfirm(ctx, 1);
            return;
        } else if (vid == UPResourceIds.shareWechatMoments) {
            showShareConfirm(ctx, 2);
            return;
        } else {
            if (vid == UPResourceIds.shareQq) {
                showShareConfirm(ctx, 0);
            }
            return;
        }
    }
}
