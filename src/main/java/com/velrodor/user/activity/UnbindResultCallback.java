/*
 * Runs when the user accepts the unbind confirmation and calls thirdBindAuth with the stored
 * channel and unbind set to true.
 */
package com.velrodor.user.activity;

import com.velrodor.common.widget.ResultCallback;

class UnbindResultCallback implements ResultCallback<Void> {

    final UnbindClickListener clickListener;

    UnbindResultCallback(UnbindClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResult(Void result) {
        this.clickListener.activity.thirdBindAuth(this.clickListener.channel, true);
    }
}
