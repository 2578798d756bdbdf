package com.jalvirex.fxc.tchat.video.base;

/**
 * Error codes of the video-witness event points (the statistics' errorNo). Each goes with the
 * result the room screen gives the page: user cancel and a lost own connection app:10001, a
 * failed connection or room app:10002, the agent's seat not coming app:10003, the agent's side
 * lost app:10004.
 */
public class VideoConstants {
    public static final int ERROR_CODE_USER_CANCEL = 10001;
    public static final int ERROR_CODE_LOCAL_CONNECT_ERROR = 10001;
    public static final int ERROR_CODE_CONNECT_SERVER_ERROR = 10002;
    public static final int ERROR_CODE_ENTERROOM_ERROR = 10002;
    public static final int ERROR_CODE_SERVICE_ENTERROOM_TIMEOUT = 10003;
    public static final int ERROR_CODE_SERVICE_CONNECT_ERROR = 10004;
}
