/*
 * Stand-in for the RongCloud IM SDK's AnnotationNotFoundException: thrown by
 * RongIMClient.registerMessageType for a message class it cannot register.
 */
package io.rong.imlib;

public class AnnotationNotFoundException extends Exception {
    public AnnotationNotFoundException(String message) {
        super(message);
    }
}
