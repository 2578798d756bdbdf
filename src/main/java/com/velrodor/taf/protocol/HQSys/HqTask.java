package com.velrodor.taf.protocol.HQSys;

import android.content.Context;

import com.velrodor.taf.wup.WupDataMap;
import com.velrodor.taf.wup.jce.JceStruct;

import wupcall.Call2;

/**
 * A call of the quote servants: the request struct goes under "req"; the answer carries the
 * return code under "" and the body under "rsp", which {@link #readResponse} turns into the
 * call's result.
 */
public abstract class HqTask<T> extends Call2<T> {
    private final JceStruct req;

    public HqTask(Context context, String servantName, String funcName, JceStruct req) {
        super(context, servantName, funcName);
        this.req = req;
    }

    @Override
    public void fillRequest(WupDataMap map) {
        if (req != null) {
            map.put("req", req);
        }
    }

    @Override
    public abstract T readResponse(WupDataMap map);

    /**
     * The return code of the answer, 0 when it has none.
     */
    protected static int code(WupDataMap map) {
        return map.getInt("", 0);
    }

    /**
     * The body of the answer read as a new struct of the prototype's class, or null when the
     * answer has no body.
     */
    protected static <B extends JceStruct> B body(WupDataMap map, B proto) {
        B body = map.get("rsp", proto);
        return body == proto ? null : body;
    }
}
