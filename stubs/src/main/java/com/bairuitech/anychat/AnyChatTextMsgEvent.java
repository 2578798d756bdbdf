/*
 * Stand-in for the AnyChat video SDK's AnyChatTextMsgEvent: a text message from a room user.
 */
package com.bairuitech.anychat;

public interface AnyChatTextMsgEvent {
    void OnAnyChatTextMessage(int dwFromUserId, int dwToUserId, boolean bSecret, String message);
}
