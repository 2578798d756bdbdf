package com.jalvirex.fxc.anychat;

/**
 * What a video-witness screen hears of AnychatVideoHelper's way into the room: connect, log in,
 * enter, wait for the agent's seat (the seconds left), the seat's arrival or leaving, and the
 * agent's text and transparent-channel messages. The messages and the seat's leaving are heard
 * only by the screens that take them.
 */
public interface EnterRoomEventListener {

    void onLoginFailed();

    void onConnectFailed();

    void onConnectClose(int errorCode);

    void onEnterRoomSuccess(int seatId);

    void onEnterRoomFailed();

    void onWaitingSeatTimeout();

    /** The seat has not come yet; seconds left before the wait times out. */
    default void onWaitingSeatEnterRoom(int secondsLeft) {
        onWaitingSeatEnterRoom();
    }

    /** The seat has not come yet (for screens that show no count down). */
    default void onWaitingSeatEnterRoom() {
    }

    default void onUserLeaveRoom(boolean seatLeave) {
    }

    default void onTextMessage(String message) {
    }

    default void onTransMessage(String message) {
    }
}
