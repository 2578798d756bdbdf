/*
 * Stand-in for the HeyTap (OPPO) push SDK's DataMessage: a pushed message. None arrives here.
 */
package com.heytap.msp.push.mode;

public class DataMessage {
}
