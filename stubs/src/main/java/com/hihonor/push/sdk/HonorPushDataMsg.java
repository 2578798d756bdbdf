/*
 * Stand-in for the Honor push SDK's HonorPushDataMsg: a pushed message. None arrives here.
 */
package com.hihonor.push.sdk;

public class HonorPushDataMsg {
}
