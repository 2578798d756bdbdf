/*
 * Handles the confirm button of the unbind dialog: it shows a second confirmation naming the
 * channel, and on acceptance UnbindResultCallback starts authorization in unbind mode.
 */
package com.velrodor.user.activity;

import android.view.View;

import app.util.DialogUtil;

class UnbindClickListener implements View.OnClickListener {

    final UserInfoActivity activity;
    final int channel;

    UnbindClickListener(UserInfoActivity activity, int channel) {
        this.activity = activity;
        this.channel = channel;
    }

    @Override
    public void onClick(View view) {
        DialogUtil.showConfirmDialog(this.activity, "即将前往" + DialogUtil.getChannelName(this.channel) + "解除绑定，是否允许？", new UnbindResultCallback(this));
    }
}
