package com.jalvirex.fxc.tchat.video.witness;

import com.jalvirex.fxc.tchat.data.ChatBean;

/** The two-way video room (TChatVideoWitnessCommonAct) and the presenter that runs its SDK. */
public interface VideoWitnessCommonContract {

    interface View {
        void connectFailure();

        void loginFailure();

        void enterRoomFailure();

        void enterRoomSuccess(int cUserID);

        /** Still waiting for the agent's seat; seconds left. */
        void onWaitingSeat(int seatIndex);

        void onWaitingTimeout();

        void linkClose(boolean fromUser);

        void userVideoReady(int videoId, int videoWidth, int videoHeight);

        void netBitrate(int recBitRate, int sendBitRate);

        void receiverTransbuff(String msg);

        void updateTextlist(ChatBean bean);

        void setPresenter(Presenter presenter);
    }

    interface Presenter {
        void start();

        void stop();

        boolean isConnected();
    }
}
