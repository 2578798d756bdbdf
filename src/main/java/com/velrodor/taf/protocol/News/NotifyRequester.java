package com.velrodor.taf.protocol.News;

import android.content.Context;

import com.velrodor.taf.protocol.HQSys.HqTask;
import com.velrodor.taf.wup.WupDataMap;

/**
 * Calls of the news notification servant: asks to be told of a stock's news. The answer carries
 * only a return code, the task's result.
 */
public final class NotifyRequester {
    private final Context context;
    private final String servant;

    public NotifyRequester(Context context, String servant) {
        this.context = context;
        this.servant = servant;
    }

    public NotifyResult createNotifyTask(NotifyOpReq req) {
        return new NotifyResult(context, servant, req);
    }

    public static final class NotifyResult extends HqTask<Integer> {
        NotifyResult(Context context, String servant, NotifyOpReq req) {
            super(context, servant, "notifyOp", req);
        }

        @Override
        public Integer readResponse(WupDataMap map) {
            return code(map);
        }
    }
}
