/*
 * Empty final class that declares no fields, constructors or methods.
 */
package com.android.thinkive.framework.message.handler;

public final class MessageHandlerMarker {
}
