package server;

import com.velrodor.taf.protocol.HQSys.HBatchDelSubReq;
import com.velrodor.taf.protocol.HQSys.HBatchDelSubRsp;
import com.velrodor.taf.protocol.HQSys.HGetUserStockSubReq;
import com.velrodor.taf.protocol.HQSys.HGetUserStockSubRsp;
import com.velrodor.taf.protocol.HQSys.HGetUserSubReq;
import com.velrodor.taf.protocol.HQSys.HGetUserSubRsp;
import com.velrodor.taf.protocol.HQSys.HStockInfo;
import com.velrodor.taf.protocol.HQSys.HSubAlarmExReq;
import com.velrodor.taf.protocol.HQSys.HSubAlarmExRsp;
import com.velrodor.taf.protocol.HQSys.HSubAlarmValue;
import com.velrodor.taf.protocol.HQSys.HSubInfoEx;
import com.velrodor.taf.protocol.PStock.AddRemarkReq;
import com.velrodor.taf.protocol.PStock.AddRemarkRsp;
import com.velrodor.taf.protocol.PStock.DelRemarkReq;
import com.velrodor.taf.protocol.PStock.DelRemarkRsp;
import com.velrodor.taf.protocol.PStock.GetAllRemarkReq;
import com.velrodor.taf.protocol.PStock.GetAllRemarkRsp;
import com.velrodor.taf.protocol.PStock.GetRemarkByScodeReq;
import com.velrodor.taf.protocol.PStock.GetRemarkByScodeRsp;
import com.velrodor.taf.protocol.PStock.ModifyRemarkReq;
import com.velrodor.taf.protocol.PStock.ModifyRemarkRsp;
import com.velrodor.taf.protocol.PStock.Remark;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement TAF server for tests and the start (not part of the app): what users write and read
 * back, kept while the server runs: the remarks on stocks (pstockETag, code 1 for an unknown
 * remark) and the price alarms (hq_pricealarm), both per user.
 */
final class UserHandlers {
    private final List<Remark> remarks = new ArrayList<>();
    /** uid to "market:code" to the alarm values by alarm type, in the order set. */
    private final Map<String, Map<String, Map<Integer, HSubAlarmValue>>> alarms = new HashMap<>();
    private final ServerData data;
    private int nextRemark = 1;

    private UserHandlers(ServerData data) {
        this.data = data;
    }

    static void register(TafServer server) {
        UserHandlers h = new UserHandlers(server.data);
        server.on("addRemarkInfo", h::addRemark);
        server.on("modifyRemarkInfo", h::modifyRemark);
        server.on("delRemarkInfo", h::deleteRemark);
        server.on("getRemarkByScodeInfo", h::remarkOfStock);
        server.on("getAllRemarkInfo", h::allRemarks);
        server.on("subAlarmEx", h::setAlarm);
        server.on("getUserSub", h::userAlarms);
        server.on("getUserStockSub", h::stockAlarms);
        server.on("batchDelSub", h::deleteAlarms);
    }

    // ---- remarks ----

    /** The user of a request: the name sent, else the first part of the access token's "user|time". */
    private static String user(String username, String accessToken) {
        if (username != null && !username.isEmpty()) {
            return username;
        }
        String plain = new crypto.KeyedEncryptor("PSTOCK_KEY_PLACEHOLDER").decrypt(accessToken);
        return plain != null ? plain.split("\\|")[0] : "";
    }

    private Remark find(String user, int market, String code) {
        for (Remark r : remarks) {
            if (r.deleted == 0 && r.username.equals(user) && r.marketid == market && r.scode.equals(code)) {
                return r;
            }
        }
        return null;
    }

    private Remark find(String id) {
        for (Remark r : remarks) {
            if (r.deleted == 0 && r.remarkid.equals(id)) {
                return r;
            }
        }
        return null;
    }

    /** A stock's remark: a new one, or the user's one on the stock with the new text. */
    private synchronized void addRemark(TafServer.Call c) {
        AddRemarkReq req = c.req(new AddRemarkReq());
        String user = user(req.username, req.accessToken);
        Remark r = find(user, req.marketid, req.scode);
        if (r == null) {
            r = new Remark();
            r.remarkid = "r" + nextRemark++;
            r.username = user;
            r.marketid = req.marketid;
            r.scode = req.scode;
            r.createtime = System.currentTimeMillis();
            remarks.add(r);
        }
        r.remarkInfo = req.remarkInfo;
        r.updatetime = System.currentTimeMillis();
        AddRemarkRsp rsp = new AddRemarkRsp();
        rsp.remark = r;
        c.rsp(rsp);
    }

    private synchronized void modifyRemark(TafServer.Call c) {
        ModifyRemarkReq req = c.req(new ModifyRemarkReq());
        Remark r = find(req.remarkid);
        ModifyRemarkRsp rsp = new ModifyRemarkRsp();
        if (r == null) {
            rsp.code = 1;
        } else {
            r.remarkInfo = req.remarkInfo;
            r.updatetime = System.currentTimeMillis();
        }
        c.rsp(rsp);
    }

    private synchronized void deleteRemark(TafServer.Call c) {
        DelRemarkReq req = c.req(new DelRemarkReq());
        Remark r = find(req.remarkid);
        DelRemarkRsp rsp = new DelRemarkRsp();
        if (r == null) {
            rsp.code = 1;
        } else {
            r.deleted = 1;
        }
        c.rsp(rsp);
    }

    private synchronized void remarkOfStock(TafServer.Call c) {
        GetRemarkByScodeReq req = c.req(new GetRemarkByScodeReq());
        GetRemarkByScodeRsp rsp = new GetRemarkByScodeRsp();
        rsp.remark = find(user(req.username, req.accessToken), req.marketid, req.scode);
        c.rsp(rsp);
    }

    /** The user's remarks, the last changed first, size of them from offset. */
    private synchronized void allRemarks(TafServer.Call c) {
        GetAllRemarkReq req = c.req(new GetAllRemarkReq());
        String user = user(req.username, req.accessToken);
        List<Remark> mine = new ArrayList<>();
        for (Remark r : remarks) {
            if (r.deleted == 0 && r.username.equals(user)) {
                mine.add(r);
            }
        }
        mine.sort((a, b) -> Long.compare(b.updatetime, a.updatetime));
        int from = Math.min(Math.max(0, req.offset), mine.size());
        int to = req.size > 0 ? Math.min(mine.size(), from + req.size) : mine.size();
        GetAllRemarkRsp rsp = new GetAllRemarkRsp();
        rsp.total = mine.size();
        rsp.list = mine.subList(from, to).toArray(new Remark[0]);
        c.rsp(rsp);
    }

    // ---- price alarms ----

    private Map<String, Map<Integer, HSubAlarmValue>> alarms(String uid) {
        return alarms.computeIfAbsent(uid == null ? "" : uid, u -> new LinkedHashMap<>());
    }

    /** Sets the alarm values of a stock; a value with eSub 0 clears that alarm. */
    private synchronized void setAlarm(TafServer.Call c) {
        HSubAlarmExReq req = c.req(new HSubAlarmExReq());
        Map<Integer, HSubAlarmValue> values = alarms(req.sUid).computeIfAbsent(req.shtMarket + ":" + req.sCode, k -> new HashMap<>());
        for (Map.Entry<Integer, HSubAlarmValue> e : (req.mParam != null ? req.mParam : new HashMap<Integer, HSubAlarmValue>()).entrySet()) {
            if (e.getValue().eSub == 0) {
                values.remove(e.getKey());
            } else {
                values.put(e.getKey(), e.getValue());
            }
        }
        if (values.isEmpty()) {
            alarms(req.sUid).remove(req.shtMarket + ":" + req.sCode);
        }
        c.rsp(new HSubAlarmExRsp());
    }

    /** Every stock the user has alarms on, with its name and values. */
    private synchronized void userAlarms(TafServer.Call c) {
        HGetUserSubReq req = c.req(new HGetUserSubReq());
        List<HSubInfoEx> out = new ArrayList<>();
        for (Map.Entry<String, Map<Integer, HSubAlarmValue>> e : alarms(req.sUid).entrySet()) {
            HSubInfoEx info = new HSubInfoEx();
            info.stStock = new HStockInfo();
            info.stStock.shtMarket = Short.parseShort(e.getKey().split(":")[0]);
            info.stStock.sCode = e.getKey().split(":")[1];
            ServerData.Stock s = data.find(info.stStock.shtMarket, info.stStock.sCode);
            info.sStockname = s != null ? s.name : "";
            info.mValue = e.getValue();
            out.add(info);
        }
        HGetUserSubRsp rsp = new HGetUserSubRsp();
        rsp.vData = out.toArray(new HSubInfoEx[0]);
        c.rsp(rsp);
    }

    private synchronized void stockAlarms(TafServer.Call c) {
        HGetUserStockSubReq req = c.req(new HGetUserStockSubReq());
        HGetUserStockSubRsp rsp = new HGetUserStockSubRsp();
        rsp.mValue = req.stStock != null ? alarms(req.sUid).get(req.stStock.shtMarket + ":" + req.stStock.sCode) : null;
        c.rsp(rsp);
    }

    private synchronized void deleteAlarms(TafServer.Call c) {
        HBatchDelSubReq req = c.req(new HBatchDelSubReq());
        for (HStockInfo stock : req.vStocks != null ? req.vStocks : new HStockInfo[0]) {
            alarms(req.sUid).remove(stock.shtMarket + ":" + stock.sCode);
        }
        c.rsp(new HBatchDelSubRsp());
    }
}
