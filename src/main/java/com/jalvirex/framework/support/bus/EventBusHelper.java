/*
 * Holds one plain and one sticky listener and forwards each incoming TkBusEvent to the matching
 * one; get() builds a fresh helper on every call, so no listeners are shared between callers.
 */
package com.jalvirex.framework.support.bus;

class EventBusHelper {

    interface OnEventBusListener{
        void onMessageEvent(TkBusEvent event);
    }

    public static EventBusHelper get(){
        return new EventBusHelper();
    }

    private OnEventBusListener eventBusListener;

    private OnEventBusListener eventBusStickyListener;

    /**
     * Does nothing while no plain listener is registered, and the event is not kept for later.
     */
    public void onMessageEventAsyncThread(TkBusEvent event) {
        if (eventBusListener != null) eventBusListener.onMessageEvent(event);
    }

    public void onMessageEventStickyAsyncThread(TkBusEvent event) {
        if (eventBusStickyListener != null) eventBusStickyListener.onMessageEvent(event);
    }

    void register(OnEventBusListener listener){
        register(false, listener);
    }
    void registerSticky(OnEventBusListener listener){
        register(true, listener);
    }

    /**
     * Clears only the plain listener; a sticky listener stays set.
     */
    void unRegister(){
        eventBusListener = null;
    }

    /**
     * Each slot holds a single listener, so registering again replaces the previous one.
     */
    void register(boolean sticky, OnEventBusListener listener){
        if (sticky) {
            eventBusStickyListener = listener;
        } else {
            eventBusListener = listener;
        }
    }
}
