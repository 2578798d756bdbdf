/*
 * Callbacks that LiveManager posts to the main thread, each reporting the result of one of its
 * calls: login, entering and leaving a room, or sending a command.
 */
package com.velrodor.sdk.live;

/**
 * 直播间状态回调, LiveManager 在登录、进出房间、收发消息和连麦时调用
 */
public interface LiveCallback {

    void onLoginSuccess();

    void onLoginFailed(int errCode, String errMsg);

    void enterRoomComplete();

    void enterRoomFailed(String errMsg);

    void quiteRoomComplete(String msg);

    void sendMessageFailed(int errCode);

    void forceQuitRoom(String reason);

    void onMultiInteractEnd();

    void refreshText(String text, String extInfo);

    void upMemberVideoSuccess();

    void memberJoin(String id, String name);

    void onMultiInteractCancel();
}
