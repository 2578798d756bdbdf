package com.velrodor.taf.push.internal.model;

import com.velrodor.taf.protocol.Push.ReportTokenReq;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The tokens the vendor push SDKs gave this device, by vendor type, with the SDK version each came
 * with (the extend of the report).
 */
public final class ThirdTokenInfo extends JceStruct {
    private static final Map<Integer, String> cache_map = new HashMap<>();

    static {
        cache_map.put(0, "");
    }

    public Map<Integer, String> tokens = new HashMap<>();
    public Map<Integer, String> versions = new HashMap<>();

    /**
     * Keeps the token of a vendor; true when it is new or changed. A negative type or an empty
     * token is ignored.
     */
    public boolean addToken(int type, String extend, String token) {
        if (type < 0 || token == null || token.isEmpty()) {
            return false;
        }
        String version = extend != null ? extend : "";
        if (token.equals(tokens.get(type)) && version.equals(versions.get(type))) {
            return false;
        }
        tokens.put(type, token);
        versions.put(type, version);
        return true;
    }

    /**
     * One report per vendor token, with whether the user allows notifications. The app, guid and
     * xua travel in the request's header.
     */
    public List<ReportTokenReq> toTokenReportList(String appId, byte[] guid, String xua, boolean notifyOn) {
        List<ReportTokenReq> list = new ArrayList<>(tokens.size());
        for (Map.Entry<Integer, String> e : tokens.entrySet()) {
            ReportTokenReq req = new ReportTokenReq();
            req.eCType = e.getKey();
            req.sToken = e.getValue();
            req.bOnOff = notifyOn;
            req.sSDKVer = versions.get(e.getKey());
            list.add(req);
        }
        return list;
    }

    @Override
    public void readFrom(JceInput is) {
        is.startRead();
        Map<Integer, String> t = is.readMap(cache_map, 0, false);
        Map<Integer, String> v = is.readMap(cache_map, 1, false);
        tokens = t != null ? new HashMap<>(t) : new HashMap<Integer, String>();
        versions = v != null ? new HashMap<>(v) : new HashMap<Integer, String>();
        _jce_double_precision_ = is.endRead();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.startWrite(_jce_double_precision_);
        os.write(tokens, 0);
        os.write(versions, 1);
        os.endWrite();
    }
}
