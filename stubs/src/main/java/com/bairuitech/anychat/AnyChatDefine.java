/*
 * Stand-in for the AnyChat video SDK's AnyChatDefine: the option numbers the code reads.
 */
package com.bairuitech.anychat;

public final class AnyChatDefine {
    public static final int BRAC_SO_LOCALVIDEO_WIDTHCTRL = 38;
    public static final int BRAC_SO_LOCALVIDEO_HEIGHTCTRL = 39;

    private AnyChatDefine() {
    }
}
