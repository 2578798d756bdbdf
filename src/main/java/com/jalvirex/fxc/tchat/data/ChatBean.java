package com.jalvirex.fxc.tchat.data;

/** A text message of the video room (from the agent), as the witness screens list it. */
public class ChatBean {

    private final int fromUserId;
    private final String content;

    public ChatBean(int fromUserId, String content) {
        this.fromUserId = fromUserId;
        this.content = content;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public String getContent() {
        return content;
    }
}
