/*
 * Stand-in for the Tencent LiteAV SDK's global player settings: the video cache folder and size.
 * Nothing is played here, so nothing is cached.
 */
package com.tencent.rtmp;

public class TXPlayerGlobalSetting {
    public static void setCacheFolderPath(String path) {
    }

    public static void setMaxCacheSize(int sizeMB) {
    }
}
