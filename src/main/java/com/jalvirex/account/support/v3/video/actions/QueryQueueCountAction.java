/*
 * Builds a message callback that turns queue-position results into changes on the shared
 * ApplyVideoActivityNew singleton's views. On success (action 0), the "count" string picks one of
 * three outcomes: "0" shows the waiting-for-agent state, "-1" ends the video session, and anything
 * else shows the queue position. On a network error (action 2), polling is cancelled, state is
 * reset and the waiting thread is notified. The ifQueryQueueShow flag is shared by both actions,
 * so whichever sets it first suppresses the other's toast.
 */
package com.jalvirex.account.support.v3.video.actions;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.thinkive.framework.compatible.CallBack;
import com.android.thinkive.framework.storage.MemoryStorage;
import com.jalvirex.account.support.v3.video.activities.ApplyVideoActivityNew;
import com.jalvirex.account.support.v3.video.constants.ActionConstant;

// 排队信息查询
public class QueryQueueCountAction implements ActionConstant {
    private MemoryStorage mCache = new MemoryStorage();

    public CallBack.MessageCallBack update() {
        return new CallBack.MessageCallBack() {

            public void handler(Context context, int action, Bundle bundle) {
                final ApplyVideoActivityNew instance = ApplyVideoActivityNew
                        .getInstance();
                switch (action) {
                    case 0:
                        // 查询成功
                        try {
                            String countString = bundle.getString("count");
                            // Position zero hides both count views and shows the seats icon
                            // instead of a number.
                            if ("0".equals(countString)) {
                                instance.mQueueCount.setVisibility(View.GONE);
                                instance.tvLoadingCount.setVisibility(View.GONE);
                                instance.loadingSeatsIcon.setVisibility(View.VISIBLE);
                                instance.witnessingHint.setText("等待客服进入…");
                            } else if ("-1".equals(countString)) {
                                // The exit only happens while isQueryQueue() is true. Setting
                                // ifQueryQueueShow here also stops a later network error from
                                // showing its own toast and teardown.
                                if (instance.isQueryQueue()) {
                                    instance.finishWithVideo(true, true, "客户端网络异常");
                                    Toast.makeText(instance, "您的网络异常，请重新排队！", Toast.LENGTH_SHORT).show();
                                    instance.ifQueryQueueShow = true;
                                }
                            } else {
                                int count;
                                try {
                                    // Integer.valueOf throws NumberFormatException on null or
                                    // non-numeric text, so a missing or malformed count is
                                    // displayed as position 0 rather than aborting the update.
                                    count = Integer.valueOf(countString);
                                } catch (NumberFormatException e) {
                                    count = 0;
                                }
                                instance.witnessingHint.setText("正在排队中…");
                                instance.mQueueCount.setVisibility(View.VISIBLE);
                                instance.tvLoadingCount.setVisibility(View.VISIBLE);
                                instance.loadingSeatsIcon.setVisibility(View.GONE);
                                instance.tvLoadingCount.setText(count + "");
                                // A server-supplied template takes priority. For example, a
                                // template "第{queue_location}位" with count 5 becomes "第5位".
                                // Without a template, count 3 gives "您当前排在第3位".
                                if (!TextUtils.isEmpty(instance.queueLocationMsg)) {
                                    String temp = instance.queueLocationMsg.replace("{queue_location}", String.valueOf(count));
                                    instance.mQueueCount.setText(temp);
                                } else {
                                    instance.mQueueCount.setText("您当前排在第" + count + "位");
                                }
                            }
                        } catch (Exception e) {
                            // Any other failure, such as a null bundle or an unset view, is only
                            // logged, and the views keep their previous state.
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        // 网络错误
                        if (!instance.ifQueryQueueShow) {
                            // This runs once per flag lifetime. It is skipped entirely if the "-1"
                            // branch already set ifQueryQueueShow.
                            Toast.makeText(instance, "网络不给力，请重试！",
                                    Toast.LENGTH_LONG).show();
                            // 结束轮询
                            instance.timerCancel();
                            instance.resetStatus();
                            instance.notifyThread();
                            instance.ifQueryQueueShow = true;
                        }
                        break;
                }
            }
        };
    }
}
