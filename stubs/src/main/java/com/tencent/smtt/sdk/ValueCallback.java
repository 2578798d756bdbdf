/*
 * Stand-in for the Tencent TBS (X5) SDK's ValueCallback. The stand-in's X5 WebView is the system
 * WebView, so this is the system callback under the X5 name and goes wherever that one does.
 */
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
