package com.velrodor.news.recomm;

import api.ApiResponse;
import api.ResponseCallback;

class StateLoginCallback implements ResponseCallback<Void> {
    final StateStatusClickListener statusListener;

    StateLoginCallback(StateStatusClickListener listener) {
        this.statusListener = listener;
    }

    @Override
    public void onResponse(ApiResponse<Void> response) {
        // On success the item is marked followed (listStyle 2), and the button is redrawn if the
        // holder still shows that item. On failure nothing changes.
        if (response.isSuccess()) {
            statusListener.item.listStyle = 2;
            if (statusListener.holder.getTag() == statusListener.item) {
                statusListener.holder.setStatusView(statusListener.item);
            }
        }
    }
}
