/*
 * Stand-in for the Tencent LiteAV SDK's live-player settings (the code keeps the defaults).
 */
package com.tencent.rtmp;

public class TXLivePlayConfig {
}
