package com.velrodor.user.entity;

/**
 * One request of a user screen: run() starts it unless one is under way, onNetworkAvailable()
 * starts it again only when its last run failed. The subclass does the request in doAction and
 * reports through onCompleted.
 */
public abstract class RequestTask {
    private final int taskId;
    private boolean running;
    private boolean succeeded;

    public RequestTask(int taskId) {
        this.taskId = taskId;
    }

    public abstract void doAction(int taskId);

    public void run() {
        if (running) {
            return;
        }
        running = true;
        doAction(taskId);
    }

    public void onNetworkAvailable() {
        if (!succeeded) {
            run();
        }
    }

    public void onCompleted(boolean success) {
        running = false;
        succeeded = success;
    }
}
