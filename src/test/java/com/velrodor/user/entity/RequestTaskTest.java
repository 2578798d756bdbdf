package com.velrodor.user.entity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The Mine page's requests: a run under way is not started twice, and a network coming back
 * repeats only a request whose last run failed.
 */
public class RequestTaskTest {

    private static class CountingTask extends RequestTask {
        int runs;

        CountingTask() {
            super(7);
        }

        @Override
        public void doAction(int taskId) {
            assertEquals(7, taskId);
            runs++;
        }
    }

    @Test
    public void repeatsOnlyFailedRequests() {
        CountingTask task = new CountingTask();
        task.run();
        task.run();
        assertEquals(1, task.runs);

        task.onCompleted(false);
        task.onNetworkAvailable();
        assertEquals(2, task.runs);

        task.onCompleted(true);
        task.onNetworkAvailable();
        assertEquals(2, task.runs);
        task.run();
        assertEquals(3, task.runs);
    }
}
