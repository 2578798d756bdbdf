/*
 * Queues search, hot-word and history-clear work as messages with codes 1, 2 and 3 on one
 * background HandlerThread, and handleMessage runs them there. A search waits 200 ms, and any
 * search still queued is dropped when a new one arrives, so only the latest query in a burst runs.
 * Each search goes to every registered provider that supports the request type, while hot-word and
 * clear results come back through mainHandler.
 */
package com.velrodor.search.manager;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

import search.callback.SearchCallback;
import search.SearchHistoryStore;
import app.util2.Logger2;
import app.search.SearchProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UPSearchManager implements Handler.Callback {
    private Handler workHandler;
    private Handler mainHandler;
    private List<SearchProvider> providers;
    private Context context;

    public UPSearchManager(Context ctx) {
        this.context = ctx;

        final HandlerThread bg = new HandlerThread("work_search");
        bg.start();
        workHandler = new Handler(bg.getLooper(), this);
        // The no-argument Handler binds to the constructing thread's looper, so build the manager
        // on the main thread if postResult should deliver there.
        mainHandler = new Handler();
        providers = new ArrayList<>();
    }

    /**
     * The request passed on is always null, and result is null after a clear. A null callback
     * skips the post entirely.
     */
    private void postResult(final SearchCallback cb, final UPSearchResult result) {
        if(null != cb)
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    cb.onSearchComplete(null, result);
                }
            });
    }

    public void clearCache(SearchCallback callback) {
        // Removing any queued clear first means back-to-back calls run once, and the callback of a
        // dropped message is never called. loadHotWords does the same with code 2.
        workHandler.removeMessages(3);
        Message.obtain(workHandler, 3, callback).sendToTarget();
    }

    public void loadHotWords(SearchCallback callback) {
        workHandler.removeMessages(2);
        Message.obtain(workHandler, 2, callback).sendToTarget();
    }

    public void shutdown() {
        if(workHandler != null) {
            // Quitting discards messages not yet handled and leaves workHandler null, so search,
            // loadHotWords and clearCache must not be called afterwards.
            workHandler.getLooper().quit();
            workHandler = null;
        }
    }

    public void search(@NonNull UPSearchRequest req, @NonNull SearchCallback callback) {
        // 丢弃尚未执行的搜索，只执行最新的查询
        workHandler.removeMessages(1);
        // sendMessageDelayed makes workHandler the message's target. During the 200 ms delay, a
        // newer call can still replace this search.
        workHandler.sendMessageDelayed(Message.obtain(null, 1, new PendingSearch(req, callback)), 200);
    }

    public void setProviders(@NonNull SearchProvider ... providers) {
        this.providers.clear();
        this.providers.addAll(Arrays.asList(providers));
    }

    @Override
    public boolean handleMessage(Message msg) {
        if(msg.what == 1) {
            final PendingSearch pending = (PendingSearch) msg.obj;
            Logger2.d(context, "UPSearch", "do search: " + pending.request);
            final UPSearchResult result = new UPSearchResult();

            for(int i = 0; i < providers.size(); i++) {
                final SearchProvider provider = providers.get(i);
                // Every matching provider merges into the same result and then calls the caller's
                // callback. The callback therefore fires once per provider, with a result that
                // grows each time, on whatever thread the provider completes on, not through
                // mainHandler.
                if(provider.supportsType(pending.request.reqType)) {
                    provider.search(pending.request, new SearchCallback() {
                        @Override
                        public void onSearchComplete(UPSearchRequest request, UPSearchResult r) {
                            result.mergeFrom(r);
                            result.addReqType(provider.getReqType());
                            pending.callback.onSearchComplete(pending.request, result);
                        }
                    });
                }
            }
        } else if(msg.what == 2) { // load hot words
            final UPSearchResult result = new UPSearchResult();
            result.hotWords = SearchHistoryStore.getInstance(context).getRecent(20);
            postResult((SearchCallback) msg.obj, result);
        } else if(msg.what == 3) { // clear cache
            SearchHistoryStore.getInstance(context).clearHistory();
            postResult((SearchCallback) msg.obj, null);
        }

        // Returning false lets Handler go on to its own handleMessage, which a plain Handler
        // leaves empty.
        return false;
    }

    private static class PendingSearch {
        UPSearchRequest request;
        SearchCallback callback;

        PendingSearch(@NonNull UPSearchRequest request, @NonNull SearchCallback callback) {
            this.request = request;
            this.callback  = callback;
        }
    }
}
