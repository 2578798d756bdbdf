/*
 * Wraps a remote "getData" call on a named servant. The client keeps the application context and
 * servant name, and createTask builds a SearchTask from them and a SearchRequest. The task's
 * fillParams puts the request under key "req", and its parseResponse turns the reply map into a
 * SearchResult that pairs an int code with the "rsp" SearchResponse.
 */
package com.velrodor.taf.protocol.FCS;

import android.content.Context;

import com.velrodor.taf.wup.WupDataMap;

import request.WupRequest;

public final class SearchClient {

    private final Context appContext;

    private final String servantName;

    public SearchClient(Context context, String servantName) {
        // Keeps the application context rather than the one passed in, so the client does not hold
        // on to a shorter-lived context such as an activity.
        appContext = context.getApplicationContext();
        this.servantName = servantName;
    }

    public SearchTask createTask(SearchRequest req) {
        return new SearchTask(appContext, servantName, req);
    }

    public static final class SearchResult {

        public final int code;

        public final SearchResponse response;

        public SearchResult(int code, SearchResponse rsp) {
            this.code = code;
            this.response = rsp;
        }
    }

    public static final class SearchTask extends WupRequest<SearchResult> {

        private final SearchRequest request;

        public SearchTask(Context context, String servantName, SearchRequest request) {
            super(context, servantName, "getData");
            this.request = request;
        }

        @Override
        public void fillParams(WupDataMap params) {
            params.put("req", request);
        }

        @Override
        public SearchResult parseResponse(WupDataMap params) {
            return new SearchResult(params.getInt("", 0), params.get("rsp", new SearchResponse()));
        }
    }
}
