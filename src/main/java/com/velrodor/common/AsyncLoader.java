/*
 * Runs loadInBackground on a background thread through ThreadUtils, then hands the result to
 * onResult on the main thread. mCancelled is checked before loading and again before delivering.
 */
package com.velrodor.common;

import format.ThreadUtils;

/**
 * 异步加载器
 *
 */
public abstract class AsyncLoader<T> {
    private boolean mCancelled = false;

    private void loadAsync() {
        ThreadUtils.runOnBackground(new Runnable() {
            public void run() {
                if (!mCancelled) {
                    final T result = loadInBackground();

                    ThreadUtils.runOnMainThread(new Runnable() {
                        public void run() {
                            if (!mCancelled) {
                                onResult(result);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Each call starts a new, separate load, and calls are not merged.
     */
    public void execute() {
        loadAsync();
    }

    public abstract T loadInBackground();

    public abstract void onResult(T result);
}
