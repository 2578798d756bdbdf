/*
 * Stand-in for the zxjt108 video-witness SDK's queue entry: a place in the queue for a witness
 * agent. No queue is ever joined here, so quitting has nothing to leave.
 */
package com.example.zxjt108.ui.activity.queue;

public class AnychatQueueEntry {
    public void quitQueue() {
    }
}
