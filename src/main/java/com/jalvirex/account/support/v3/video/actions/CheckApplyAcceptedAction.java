/*
 * Builds a message callback that reacts to the result of a polling request by acting on the shared
 * ApplyVideoActivityNew singleton. On success (action 0), a "true" flag signals the activity's
 * handler and marks polling as successful. On a network error (action 2), polling is stopped once.
 * Other action codes are ignored.
 */
package com.jalvirex.account.support.v3.video.actions;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.android.thinkive.framework.compatible.CallBack;
import com.jalvirex.account.support.v3.video.activities.ApplyVideoActivityNew;
import com.jalvirex.account.support.v3.video.constants.ActionConstant;

// 申请查询
public class CheckApplyAcceptedAction implements ActionConstant {

    public CallBack.MessageCallBack update() {
        return new CallBack.MessageCallBack() {

            public void handler(Context context, int action, Bundle bundle) {
                // The singleton is fetched on each message, so both branches act on whichever
                // instance is current when the message arrives.
                final ApplyVideoActivityNew instance = ApplyVideoActivityNew
                        .getInstance();
                switch (action) {
                    case 0:
                        // 排队成功
                        boolean isApply = ("true".equals(bundle.getString("flag")));
                        // Only the exact string "true" counts; a missing or different flag leaves
                        // polling running untouched.
                        if (isApply) {
                            instance.getmHandler().sendEmptyMessage(1);
                            instance.setPollingSuccess(true);
                        }
                        break;
                    case 2:
                        // 网络错误
                        if (!instance.ifCheckApplyShow) {
                            // ifCheckApplyShow makes this toast and teardown run once, since it is
                            // set at the end and later error messages are skipped while it stays
                            // true.
                            Toast.makeText(instance, "网络不给力，请重试！",
                                    Toast.LENGTH_LONG).show();
                            // 结束轮询
                            instance.timerCancel();
                            instance.resetStatus();
                            instance.notifyThread();
                            instance.ifCheckApplyShow = true;
                        }
                        break;
                }
            }
        };
    }
}
