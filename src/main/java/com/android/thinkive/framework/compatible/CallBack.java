package com.android.thinkive.framework.compatible;

import android.content.Context;
import android.os.Bundle;

/** Callbacks of the framework's compatible task layer. */
public class CallBack {

    /** A task the framework's scheduler runs in the background. */
    public interface SchedulerCallBack {
        void handler(MessageAction action);
    }

    /** Hears the result (action code and data) of a task, on behalf of a screen. */
    public interface MessageCallBack {
        void handler(Context context, int action, Bundle bundle);
    }
}
