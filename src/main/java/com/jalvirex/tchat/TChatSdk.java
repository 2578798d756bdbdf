/*
 * Wraps a native chat and media library as a process-wide singleton: the static block loads the
 * library, InitSDK stores a Context, registers a connectivity receiver and starts the native side,
 * and Release tears both down. Most calls go straight to native methods, while OnNotifyMessage and
 * the On...CallBack methods carry results back out by wrapping their arguments in event objects
 * and posting them on the default EventBus. SetSDKOptionInt and Release depend on the Context that
 * InitSDK stored, so InitSDK is expected first.
 */
package com.jalvirex.tchat;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Surface;

import com.jalvirex.tchat.event.AudioDataEvent;
import com.jalvirex.tchat.event.CallEvent;
import com.jalvirex.tchat.event.NotifyEvent;
import com.jalvirex.tchat.event.RecordEvent;
import com.jalvirex.tchat.event.SnapshotEvent;
import com.jalvirex.tchat.event.TextEvent;
import com.jalvirex.tchat.event.TransBufferEvent;
import com.jalvirex.tchat.event.VideoDataEvent;
import com.jalvirex.tchat.utils.SystemUtil;

import org.greenrobot.eventbus.EventBus;

public class TChatSdk {
    static {
        System.loadLibrary("tchatsdk");
    }
    /**
     * Consecutive codes 1224 through 1245; OnNotifyMessage compares notify_code against two of
     * them, BASE_ROOMONLINEUSER and BASE_LINKCLOSE, to choose how it posts.
     */
    public static final int BASE_MSG = 1224;
    public static final int BASE_CONNECT = 1225;
    public static final int BASE_LOGIN = 1226;
    public static final int BASE_ENTERROOM = 1227;
    public static final int BASE_ROOMONLINEUSER = 1228;
    public static final int BASE_USERENTERROOM = 1229;
    public static final int BASE_LEAVEROOM = 1230;
    public static final int BASE_LINKCLOSE = 1231;
    public static final int BASE_USERAUDIOCTL = 1232;
    public static final int BASE_USERVIDEOCTL = 1233;
    public static final int BASE_INITCHANNEL = 1234;
    public static final int BASE_LOGOUT = 1235;
    public static final int BASE_NETQUALITY = 1236;
    public static final int BASE_NETBITRATE = 1237;
    public static final int BASE_USERAUDIOSTATUSCHG = 1238;
    public static final int BASE_USERVIDEOSTATUSCHG = 1239;
    public static final int BASE_USERAUDIODATAREADY = 1240;
    public static final int BASE_USERVIDEODATAREADY = 1241;
    public static final int BASE_STEAMPLAYFINISHED = 1242;
    public static final int BASE_AUDIOINTERRUPT = 1243;
    public static final int BASE_VIDEOINTERRUPT = 1244;
    public static final int BASE_INITCHANNELEX = 1245;

    /**
     * Lazily filled by getInstance and never cleared in this class, so it lives for the rest of
     * the process.
     */
    private static TChatSdk instance;
    /**
     * Static and starts at 7; SetSDKOptionInt sets it to 1 when option 52 is written with value 0,
     * and nothing in this class sets it back.
     */
    public static int AUDIO_REC_SOURCE_STATUS = 7;
    /**
     * Null until InitSDK runs; SetSDKOptionInt and Release use it as the sign that initialization
     * happened.
     */
    private Context mContext = null;
    /**
     * Non-null exactly while a receiver is registered, which lets register and unregister each run
     * at most once per cycle.
     */
    private NetWorkStateReceiver mNetWorkStateReceiver;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static TChatSdk getInstance() {
        if (instance == null) {
            instance = new TChatSdk();
        }
        return instance;
    }

    /**
     * Lets callers check for an instance without creating one, as getInstance would.
     */
    public static boolean isInstanced() {
        return instance != null;
    }

    /**
     * The Context is kept before the native call so later option writes and Release can use it;
     * the OS version, device brand and model come from SystemUtil, and the native result is
     * returned unchanged.
     */
    public int InitSDK(Context context, int i) {
        this.mContext = context;
        OnRegNetWorkStateReceiver(context);
        return _InitSDK(context, SystemUtil.getSystemVersion(), SystemUtil.getDeviceBrand(), SystemUtil.getSystemModel());
    }

    /**
     * Returns -1 without reaching native code when InitSDK has not stored a Context. Example:
     * SetSDKOptionInt(52, 0) first changes AUDIO_REC_SOURCE_STATUS from 7 to 1, then forwards the
     * pair to _SetSDKOptionInt; SetSDKOptionInt(52, 1) only forwards.
     */
    public int SetSDKOptionInt(int i, int i2) {
        if (this.mContext != null) {
            if (i == 52 && i2 == 0) {
                AUDIO_REC_SOURCE_STATUS = 1;
            }
            return _SetSDKOptionInt(i, i2);
        }
        return -1;
    }

    /**
     * Unregisters the receiver only if a Context is known, but calls _Release in either case and
     * returns its result.
     */
    public int Release() {
        if (this.mContext != null) {
            OnUnregNetWorkStateReceiver(this.mContext);
        }
        return _Release();
    }

    /**
     * The null check makes repeated InitSDK calls register just one receiver, which listens for
     * the CONNECTIVITY_ACTION broadcast.
     */
    private void OnRegNetWorkStateReceiver(Context context) {
        if (this.mNetWorkStateReceiver == null) {
            this.mNetWorkStateReceiver = new NetWorkStateReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(this.mNetWorkStateReceiver, intentFilter);
        }
    }

    /**
     * Clearing the field lets a later InitSDK register again, and the guard avoids unregistering
     * twice, which Android rejects with IllegalArgumentException.
     */
    private void OnUnregNetWorkStateReceiver(Context context) {
        if (this.mNetWorkStateReceiver != null) {
            context.unregisterReceiver(this.mNetWorkStateReceiver);
            this.mNetWorkStateReceiver = null;
        }
    }

    /**
     * True only when the mobile network entry exists and reports connected; a null Context or a
     * device without that entry gives false.
     */
    public boolean OnGetDataStatus(Context context) {
        if (context != null) {
            NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfo == null) {
                return false;
            }
            return networkInfo.isConnected();
        }
        return false;
    }

    /**
     * Same check as OnGetDataStatus, applied to the Wi-Fi entry.
     */
    public boolean OnGetWifiStatus(Context context) {
        if (context != null) {
            NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo == null) {
                return false;
            }
            return networkInfo.isConnected();
        }
        return false;
    }

    // native
    private native int _InitSDK(Context context, String osVersion, String deviceBrand, String deviceModel);

    /**
     * These natives are implemented by the tchatsdk library loaded in the static block.
     */
    private native int _Release();

    /**
     * Private, so integer option writes pass through SetSDKOptionInt and its Context check; the
     * getters and the string setter below are public and have no such check.
     */
    private native int _SetSDKOptionInt(int option, int value);

    public native int GetSDKOptionInt(int option);

    public native int SetSDKOptionString(int option, String value);

    public native String GetSDKOptionString(int option);

    /**
     * Takes the same two flags that OnGetWifiStatus and OnGetDataStatus produce.
     */
    public native int NetWorkChanged(boolean wifiConnected, boolean dataConnected);

    public native int SelectDevice(int dev_type, String dev_name);

    public native String GetCurDevice(int dev_type);

    public native int EnableSpeaker(boolean flag);

    public native int AudioGetVolume(int dev_type);

    public native int AudioSetVolume(int dev_type, int volume);

    public native int Connect(String serverIP, int serverPort);

    public native int Login(String LoginName, String Password);

    public native int Logout();

    public native int ActiveCallLog(boolean active);

    public native int SetServerAuthPass(String server_addr);

    public native int SetMediaServer(String server_list);

    public native int EnterRoom(int RoomID, String pass);

    public native int EnterRoomEx(String strRoomName, String strPass);

    public native int LeaveRoom();

    public native int CallControl(int iInviteID, int iEndType, int iEndIdx1, int iEndIdx2, int cmd, String strValue);

    public native int[] GetRoomOnlineUser();

    public native int GetNetQuality(boolean Local);

    public native int GetSendRate(boolean video);

    public native int GetRecvRate(boolean video);


    public native int GetRecordSendRate();

    public native int GetUserStateInt(int UserID, int state);

    public native String GetUserStateString(int UserID, int state);

    public native int UserAudioControl(int User, boolean flag);

    public native int UserVideoControl(int User, boolean flag);

    public native int GetDeviceNum(int dev_type);

    public native String GetDeviceName(int dev_type, int index);

    public native int ShowUserVideo(int User, Surface sView, boolean isSelf);

    public native int RotateUserVideo(int User, int rotate_angle);

    public native int StopUserVideo(int User);

    public native int InputAudioData(byte[] buffer, int dataSize, int timestamp);

    public native int SetInputAudioFormat(int sample_rate, int channels, int bits_per_sample, int codec_id);

    public native int InputVideoData(byte[] buffer, int dataSize, int timestamp);

    public native int SetInputVideoFormat(int src_width, int src_height, int pix_fmt, int fps, int bit_rate);


    public native int StartRecord(int users[], int record_format, int flags, int full_screen, String file_name);

    public native int StopRecord(int raw_id);

    public native int SnapShot(int User, int width, int height, String strFileName);

    public native String GetRoomName();

    public native int SendTextMessage(int iToUID, boolean IsPrivate, String content);

    public native int TransBuffer(int iToUID, byte[] buffer, int dataSize);

    public native int StreamPlayInit(int streamId, String source, int flags, String params);

    public native int StreamPlayControl(int streamId, int cmd, int param1, int param2, String strValue);

    public native String StreamPlayGetInfo(int streamId);

    public native int StreamPlayShow(int streamId, Surface sView);

    public native int StreamPlayHide(int streamId);

    public native int StreamPlayDestroy(int streamId);

    public native int StreamPlayInputAudioData(int streamId, int codec_id, int sample_rate, int channels, int bits_per_sample, int flags, byte[] buffer, int dataSize, int timestamp);

    public native int StreamPlayInputVideoData(int streamId, int codec_id, int width, int height, int fps, int flags, byte[] buffer, int dataSize, int timestamp);


    /**
     * Codes 1228 and 1231 are posted sticky, so EventBus keeps the latest one and hands it to
     * subscribers that register later; because sticky events are kept per event class, a newer
     * sticky NotifyEvent replaces the older one. Every other code, such as 1224, is a plain post
     * that only current subscribers see.
     */
    public void OnNotifyMessage(int notify_code, int param1, int param2) {
        if (notify_code != BASE_ROOMONLINEUSER && notify_code != BASE_LINKCLOSE) {
            EventBus.getDefault().post(new NotifyEvent(notify_code, param1, param2));
        } else {
            EventBus.getDefault().postSticky(new NotifyEvent(notify_code, param1, param2));
        }
    }

    /**
     * Each frame becomes a new non-sticky VideoDataEvent, so subscribers that register later miss
     * earlier frames.
     */
    public void OnVideoDataCallBack(int src_userid, byte[] data, int dataSize, int width, int height) {
        EventBus.getDefault().post(new VideoDataEvent(src_userid, data, dataSize, width, height));
    }

    public void OnAudioDataCallBack(int src_userid, byte[] data, int datasize, int sample_rate, int bits_per_channel, int channel) {
        EventBus.getDefault().post(new AudioDataEvent(src_userid, data, datasize, sample_rate, bits_per_channel, channel));
    }

    public void OnCallEventCallBack(int iInviteID, int iEndType, int iUserID, int iUserIdx, int message, String strValue) {
        EventBus.getDefault().post(new CallEvent(iInviteID, iEndType, iUserID, iUserIdx, message, strValue));
    }

    public void OnTextMessageCallBack(int iFromUserID, int iMSGType, boolean IsPrivate, String message) {
        EventBus.getDefault().post(new TextEvent(iFromUserID, iMSGType, IsPrivate, message));
    }

    public void OnTransBufferCallBack(int iSrcUID, byte[] byteBuffer, int dataSize) {
        EventBus.getDefault().post(new TransBufferEvent(iSrcUID, byteBuffer, dataSize));
    }

    /**
     * The leading 1 tags this RecordEvent as a start; the error and stop callbacks below use 2 and
     * 3, so subscribers tell the three apart by that value.
     */
    public void OnStartRecordCallBack(int raw_id, String raw_fileName, int raw_fileStatus, int begin_time, int duration, String server_fileName) {
        EventBus.getDefault().post(new RecordEvent(1, raw_id, raw_fileName, raw_fileStatus, 0, begin_time, duration, server_fileName));
    }

    /**
     * Unlike the start and error callbacks, this one also receives file_size and hands it to the
     * event.
     */
    public void OnStopRecordCallBack(int raw_id, String raw_fileName, int raw_fileStatus, int begin_time, int duration, int file_size, String server_fileName) {
        EventBus.getDefault().post(new RecordEvent(3, raw_id, raw_fileName, raw_fileStatus, begin_time, duration, file_size, server_fileName));
    }

    public void OnRecordErrorCallBack(int raw_id, String raw_fileName, int raw_fileStatus, int begin_time, int duration, String server_fileName) {
        EventBus.getDefault().post(new RecordEvent(2, raw_id, raw_fileName, raw_fileStatus, 0, begin_time, duration, server_fileName));
    }

    public void OnSnapshotCallBack(int UserID, String filePath, int snapshotStatus, int width, int height, String errDesc) {
        EventBus.getDefault().post(new SnapshotEvent(UserID, filePath, snapshotStatus, width, height, errDesc));
    }

}
