/*
 * Stand-in for the AnyChat video SDK's AnyChatCoreSDK (a native video-call engine): there is no
 * AnyChat server or native engine here, so Connect reports failure, Login and EnterRoom report an
 * error, the room has no users, no camera is found and nothing is sent. Events are posted to the
 * main thread, as the engine delivers them. Integer options set are kept and read back.
 */
package com.bairuitech.anychat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.HashMap;
import java.util.Map;

public class AnyChatCoreSDK {
    /** error code of every call that needs a connection */
    private static final int ERROR_NOT_CONNECTED = 2;

    /** The Java camera capture the local preview surface hands its callbacks to. */
    public static class CameraHelper implements SurfaceHolder.Callback {
        public final int CAMERA_FACING_FRONT = 1;

        public int GetCameraNumber() {
            return 0;
        }

        public void SelectVideoCapture(int facing) {
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    }

    /** The orientation sensor the engine reads for the capture rotation. */
    public static class SensorHelper {
        public void InitSensor(Context context) {
        }
    }

    /** Binds surfaces for remote video drawn in Java. */
    public static class VideoHelper {
        private int bound;

        public int bindVideo(SurfaceHolder holder) {
            // Only counts calls, returning 0, 1, 2 and so on. The surface is never attached, so no
            // remote video is drawn, unlike the AnyChat helper, which renders into the bound
            // surface.
            return bound++;
        }

        public void SetVideoUser(int index, int userId) {
        }
    }

    public static final CameraHelper mCameraHelper = new CameraHelper();
    private static final Map<Integer, Integer> intOptions = new HashMap<Integer, Integer>();
    private static AnyChatCoreSDK instance;

    public final SensorHelper mSensorHelper = new SensorHelper();
    public final VideoHelper mVideoHelper = new VideoHelper();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AnyChatBaseEvent baseEvent;
    private AnyChatTextMsgEvent textMsgEvent;
    private AnyChatTransDataEvent transDataEvent;

    private AnyChatCoreSDK() {
    }

    public static synchronized AnyChatCoreSDK getInstance(Context context) {
        if (instance == null) {
            instance = new AnyChatCoreSDK();
        }
        return instance;
    }

    public static synchronized int GetSDKOptionInt(int option) {
        Integer value = intOptions.get(option);
        return value == null ? 0 : value;
    }

    public static synchronized int SetSDKOptionInt(int option, int value) {
        intOptions.put(option, value);
        return 0;
    }

    /**
     * The string value is dropped and never read back, unlike the int options above, whereas the
     * AnyChat engine applies string options.
     */
    public static int SetSDKOptionString(int option, String value) {
        return 0;
    }

    public void SetBaseEvent(AnyChatBaseEvent event) {
        baseEvent = event;
    }

    public void SetTextMessageEvent(AnyChatTextMsgEvent event) {
        textMsgEvent = event;
    }

    public void SetTransDataEvent(AnyChatTransDataEvent event) {
        transDataEvent = event;
    }

    public void removeEvent(Object event) {
        if (baseEvent == event) {
            baseEvent = null;
        }
        if (textMsgEvent == event) {
            textMsgEvent = null;
        }
        if (transDataEvent == event) {
            transDataEvent = null;
        }
    }

    public int InitSDK(int osVersion, int flags) {
        return 0;
    }

    public int Connect(String address, int port) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (baseEvent != null) {
                    baseEvent.OnAnyChatConnectMessage(false);
                }
            }
        });
        return 0;
    }

    public int Login(String userName, String password) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (baseEvent != null) {
                    baseEvent.OnAnyChatLoginMessage(0, ERROR_NOT_CONNECTED);
                }
            }
        });
        return ERROR_NOT_CONNECTED;
    }

    public int EnterRoom(final int roomId, String password) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (baseEvent != null) {
                    baseEvent.OnAnyChatEnterRoomMessage(roomId, ERROR_NOT_CONNECTED);
                }
            }
        });
        return ERROR_NOT_CONNECTED;
    }

    public int EnterRoomEx(String roomName, String password) {
        // The room name is ignored and the error event names room 0, whereas the AnyChat engine
        // enters the room by that name.
        return EnterRoom(0, password);
    }

    public int LeaveRoom(int roomId) {
        return 0;
    }

    public int Logout() {
        return 0;
    }

    public int Release() {
        // Only drops events still queued for the main thread, whereas the real call also shuts
        // down the native engine. The singleton and its kept options stay as they were.
        handler.removeCallbacksAndMessages(null);
        return 0;
    }

    public int UserCameraControl(int userId, int open) {
        return ERROR_NOT_CONNECTED;
    }

    public int UserSpeakControl(int userId, int open) {
        return ERROR_NOT_CONNECTED;
    }

    public int SetVideoPos(int userId, Surface surface, int left, int top, int right, int bottom) {
        return 0;
    }

    public int GetCameraState(int userId) {
        return 0;
    }

    public int GetUserVideoWidth(int userId) {
        return 0;
    }

    public int GetUserVideoHeight(int userId) {
        return 0;
    }

    public int[] GetOnlineUser() {
        return new int[0];
    }

    public int QueryUserStateInt(int userId, int infoName) {
        return 0;
    }

    public String GetUserName(int userId) {
        return "";
    }

    public String[] EnumVideoCapture() {
        return new String[0];
    }

    public int SelectVideoCapture(String captureName) {
        return 0;
    }

    public int TransBuffer(int userId, byte[] buf, int len) {
        return ERROR_NOT_CONNECTED;
    }

    public int SendTextMessage(int userId, int secret, String message) {
        return ERROR_NOT_CONNECTED;
    }
}
