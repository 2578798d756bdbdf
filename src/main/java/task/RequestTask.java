package task;

/**
 * One screen request that may be retried: start always runs it, retry runs it again only when
 * its last run failed and none is under way. The subclass runs the request in run(type) and
 * reports through onComplete.
 */
public abstract class RequestTask {
    private final int type;
    private boolean running;
    private boolean succeeded;

    public RequestTask(int type) {
        this.type = type;
    }

    public abstract void run(int type);

    public void start() {
        running = true;
        run(type);
    }

    public void retry() {
        if (!running && !succeeded) {
            start();
        }
    }

    public void onComplete(boolean success) {
        running = false;
        succeeded = success;
    }
}
