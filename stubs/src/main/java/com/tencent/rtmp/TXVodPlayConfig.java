/*
 * Stand-in for the Tencent LiteAV SDK's on-demand player settings (the code keeps the defaults).
 */
package com.tencent.rtmp;

public class TXVodPlayConfig {
}
