/*
 * Maps a channel type code to a name and shows a non-cancelable confirm dialog whose negative
 * button reports back through a callback.
 */
package app.util;

import android.content.Context;
import android.view.View;

import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.common.widget.ResultCallback;

/**
 * 弹窗工具类
 */

public class DialogUtil {
    /**
     * 获取渠道名称
     */
    public static String getChannelName(int chType) {
        // Only chType 0 yields "QQ"; 1 and every other value return the same literal.
        if(chType == 1) {
            return "";
        } else if(chType == 0) {
            return "QQ";
        } else {
            return "";
        }
    }

    public static void showConfirmDialog(Context context, String message, final ResultCallback<Void> callback) {
        MessageDialog dialog = new MessageDialog(context);
        dialog.setCancelable(false);
        dialog.setTitle("");
        dialog.setMessage(message);
        // The callback fires only from the negative button, with null as its result; the positive
        // button has no listener.
        dialog.setNegativeButton("", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callback != null) {
                    callback.onResult(null);
                }
            }
        });
        dialog.setPositiveButton("", null);
        dialog.show();
    }
}
