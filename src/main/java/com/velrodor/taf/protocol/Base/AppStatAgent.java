/*
 * Wraps the statistics servant's two report functions as HqTask calls built from the context and
 * servant given at construction. Each answer is reduced to the code read by code(map); no body
 * struct is decoded, so anything else in the answer map is dropped.
 */
package com.velrodor.taf.protocol.Base;

import android.content.Context;

import com.velrodor.taf.protocol.HQSys.HqTask;
import com.velrodor.taf.wup.WupDataMap;

import wupcall.Call2;

/**
 * Calls of the statistics servant: event lists and event streams; the answer carries only a code.
 */
public final class AppStatAgent {
    private final Context context;
    private final String servant;

    public AppStatAgent(Context context, String servant) {
        this.context = context;
        this.servant = servant;
    }

    /**
     * The Java method name and the remote name "reportStatEventList" differ, so search by the
     * string when matching this call to the servant.
     */
    public Call2<AppStatAgent.StatEventListResponse> newStatEventListRequest(StatEventList req) {
        return new HqTask<AppStatAgent.StatEventListResponse>(context, servant, "reportStatEventList", req) {
            @Override
            public AppStatAgent.StatEventListResponse readResponse(WupDataMap map) {
                return new AppStatAgent.StatEventListResponse(code(map));
            }
        };
    }

    public Call2<AppStatAgent.EventStreamResponse> newEventStreamRequest(EventStreamReq req) {
        return new HqTask<AppStatAgent.EventStreamResponse>(context, servant, "reportEventStream", req) {
            @Override
            public AppStatAgent.EventStreamResponse readResponse(WupDataMap map) {
                return new AppStatAgent.EventStreamResponse(code(map));
            }
        };
    }

    /**
     * Holds only the code, so callers can learn success or failure from it but nothing more.
     */
    public static final class StatEventListResponse {
        public final int ret;

        public StatEventListResponse(int ret) {
            this.ret = ret;
        }
    }

    public static final class EventStreamResponse {
        public final int ret;

        public EventStreamResponse(int ret) {
            this.ret = ret;
        }
    }
}
