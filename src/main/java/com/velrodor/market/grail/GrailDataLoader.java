/*
 * Fetches four kinds of market data over RPC and hands each back as a GrailResult on the main
 * thread. Every static load method goes through one lazily built RequestManager, which holds one
 * requester per service and a Handler bound to the main looper. Each request method builds its
 * request object and enqueues it. Its response callback copies the return code and message, turns
 * the payload into chart-ready objects or lists, and passes the result to postResult. When the
 * response is unsuccessful or has no body, only a fixed negative retCode is set, so isSuccess is
 * false and no payload is attached.
 */
package com.velrodor.market.grail;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.velrodor.taf.protocol.DataCenter.DPFXReq;
import com.velrodor.taf.protocol.DataCenter.DpfxRequester;
import com.velrodor.taf.protocol.DataCenter.DpfxRequester.DpfxResult;
import com.velrodor.taf.protocol.DataCenter.GetJjzlListReq;
import com.velrodor.taf.protocol.DataCenter.Jjzl;
import com.velrodor.taf.protocol.DataCenter.JjzlRequester;
import com.velrodor.taf.protocol.DataCenter.JjzlRequester.JjzlResult;
import com.velrodor.taf.protocol.DataCenter.SSHKMoneyFlow;
import com.velrodor.taf.protocol.DataCenter.SSHKMoneyFlowReq;
import com.velrodor.taf.protocol.DataCenter.SshkMoneyFlowRequester;
import com.velrodor.taf.protocol.DataCenter.SshkMoneyFlowRequester.SshkMoneyFlowResult;
import com.velrodor.taf.protocol.DataCenterRzrq.RzrqSummaryFactory;
import com.velrodor.taf.protocol.DataCenterRzrq.RzrqSummaryFactory.SummaryResult;
import com.velrodor.taf.protocol.DataCenterRzrq.RzrqSummaryInfo;
import com.velrodor.taf.protocol.DataCenterRzrq.RzrqSummaryInfoReq;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.quote.util.ChartFormat;
import data.ChartPoint;
import dpfx.DpfxInfo;
import grailmodel.JjzlItem;
import app.chart.data.MoneyFlowPoint;
import wupcall.Call2;
import rpc.Response2;
import rpc.ResponseCallback;
import format.DateFormats;

public class GrailDataLoader {

    /**
     * Each load method only forwards to the shared RequestManager and returns at once; the result
     * reaches the callback later, through postResult.
     */
    public static void loadDpfx(Context context, ResultCallback callback) {
        RequestManager.getInstance(context).requestDpfx(callback);
    }

    public static void loadSshkMoneyFlow(Context context, ResultCallback callback) {
        RequestManager.getInstance(context).requestSshkMoneyFlow(callback);
    }

    public static void loadRzrqSummary(Context context, ResultCallback callback) {
        RequestManager.getInstance(context).requestRzrqSummary(callback);
    }

    public static void loadJjzlList(Context context, ResultCallback callback) {
        RequestManager.getInstance(context).requestJjzlList(callback);
    }

    /**
     * Called from a Runnable posted to the main looper, so implementations may touch views
     * directly. The same type arrives on both the success path and the failure path, so callers
     * must check isSuccess before reading any payload.
     */
    public interface ResultCallback {
        void onResult(GrailResult grailResult);
    }

    private static class RequestManager {
        private DpfxRequester dpfxClient;
        private SshkMoneyFlowRequester sshkClient;
        private RzrqSummaryFactory rzrqClient;
        private JjzlRequester jjzlClient;
        private Handler mainHandler;
        /**
         * volatile lets the double-checked locking in getInstance publish a fully constructed
         * manager to threads that skip the synchronized block.
         */
        private static volatile RequestManager instance;

        /**
         * Runs at most once per process, so only the Context from the first getInstance call is
         * used; contexts passed on later calls are ignored.
         */
        private RequestManager(Context context) {
            this.dpfxClient = new DpfxRequester(context, "pStockDaily");
            this.rzrqClient = new RzrqSummaryFactory(context, "rzrq");
            this.sshkClient = new SshkMoneyFlowRequester(context, "sshk_connect");
            this.jjzlClient = new JjzlRequester(context, "xsjj_server");
            this.mainHandler = new Handler(Looper.getMainLooper());
        }

        /**
         * The first null check avoids locking once the instance exists. The second check, inside
         * the lock, stops two threads that both saw null from each building a manager.
         */
        static RequestManager getInstance(Context context) {
            if (instance == null) {
                synchronized (RequestManager.class) {
                    if (instance == null) {
                        instance = new RequestManager(context);
                    }
                }
            }
            return instance;
        }

        private void requestDpfx(final ResultCallback callback) {
            DPFXReq req = new DPFXReq();
            req.sBusId = "UPApp";
            dpfxClient.createDpfxTask(req).enqueue(new ResponseCallback<DpfxResult>() {
                @Override
                public void onResponse(Call2<DpfxResult> call2, Response2<DpfxResult> response2) {
                    final GrailResult result = new GrailResult();
                    // retCode is first taken from the transport-level body code, then replaced by
                    // rsp.iRet whenever rsp is present, so the server's own code wins.
                    if (response2.isSuccess() && response2.body != null) {
                        result.retCode = response2.body.code;
                        if (response2.body.rsp != null) {
                            result.retCode = response2.body.rsp.iRet;
                            result.message = response2.body.rsp.sMsg;
                            // The DpfxInfo is attached only when the server code is 0, so a
                            // nonzero iRet leaves getDpfxInfo null even if stDPFXInfo was sent.
                            if (result.retCode == 0 && response2.body.rsp.stDPFXInfo != null) {
                                result.setDpfxInfo(new DpfxInfo(response2.body.rsp.stDPFXInfo));
                            }
                        }
                    } else {
                        // request failed
                        result.retCode = -20180525;
                    }
                    postResult(callback, result);
                }
            });
        }

        private void requestSshkMoneyFlow(final ResultCallback callback) {
            SSHKMoneyFlowReq req = new SSHKMoneyFlowReq();
            req.E_MktTypes = new int[]{1, 3};
            req.sBusId = "UPApp";
            sshkClient.createSshkMoneyFlowTask(req).enqueue(new ResponseCallback<SshkMoneyFlowResult>() {
                @Override
                public void onResponse(Call2<SshkMoneyFlowResult> call2, Response2<SshkMoneyFlowResult> response2) {
                    GrailResult result = new GrailResult();
                    if (response2.isSuccess() && response2.body != null) {
                        result.retCode = response2.body.code;
                        if (response2.body.rsp != null) {
                            result.retCode = response2.body.rsp.iRet;
                            result.message = response2.body.rsp.sMsg;
                            if (response2.body.rsp.vSSHKMoneyFlow != null) {
                                List<MoneyFlowPoint> flowList = new ArrayList<>();
                                // Points are keyed by minute of day, so an SH item and an SZ item
                                // with the same minute fill the two slots of one MoneyFlowPoint.
                                // flowList keeps the order in which minutes are first seen and is
                                // never sorted, so it relies on the server's ordering.
                                SparseArray<MoneyFlowPoint> pointMap = new SparseArray<>();
                                Calendar calendar = Calendar.getInstance();
                                SSHKMoneyFlow shItem = null;
                                SSHKMoneyFlow szItem = null;
                                for (SSHKMoneyFlow flowItem : response2.body.rsp.vSSHKMoneyFlow) {
                                    // Items for any market type other than 1 or 3 are skipped,
                                    // even though only those two were requested.
                                    if (flowItem.iMktType == 1 || flowItem.iMktType == 3) {
                                        // iPubTime is in seconds and is cast to long before
                                        // multiplying; in int arithmetic, seconds times 1000 would
                                        // overflow for present-day timestamps. The hour and minute
                                        // come from the device's default time zone.
                                        calendar.setTimeInMillis((long) flowItem.iPubTime * 1000);
                                        // minutes since midnight: 570 = 9:30, 690 = 11:30, 780 = 13:00, 900 = 15:00
                                        int time = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
                                        // For items before 9:30, only the last one met in
                                        // iteration order per market is kept; it is used later to
                                        // seed the 9:30 point.
                                        if (time < 570) {
                                            if (flowItem.iMktType == 1) {
                                                shItem = flowItem;
                                            } else if (flowItem.iMktType == 3) {
                                                szItem = flowItem;
                                            }
                                        } else if (time <= 690 || time >= 780) {
                                            // Reached for 9:30 to 11:30 and for 13:00 onward.
                                            // Items with 690 < time < 780 match neither branch and
                                            // are dropped, which leaves a gap in the list.
                                            MoneyFlowPoint point;
                                            // Several after-close items share one slot, so the
                                            // later one overwrites the earlier. For example, SH
                                            // items at 15:01 (value 4) and 15:05 (value 6) leave a
                                            // 900 point whose first is 6.
                                            if (time > 900) {
                                                // everything after the close goes into the 15:00 point
                                                point = pointMap.get(900);
                                                if (point == null) {
                                                    point = new MoneyFlowPoint();
                                                    point.time = 900;
                                                    flowList.add(point);
                                                    pointMap.put(900, point);
                                                }
                                                if (flowItem.iMktType == 1) {
                                                    point.first = flowItem.fMoneyFlow;
                                                } else if (flowItem.iMktType == 3) {
                                                    point.second = flowItem.fMoneyFlow;
                                                }
                                            } else {
                                                // A repeated minute for the same market overwrites
                                                // the earlier value instead of adding a new point.
                                                point = pointMap.get(time);
                                                if (point == null) {
                                                    point = new MoneyFlowPoint();
                                                    point.time = time;
                                                    pointMap.put(time, point);
                                                    flowList.add(point);
                                                }
                                                if (flowItem.iMktType == 1) {
                                                    point.first = flowItem.fMoneyFlow;
                                                } else if (flowItem.iMktType == 3) {
                                                    point.second = flowItem.fMoneyFlow;
                                                }
                                            }
                                        }
                                    }
                                }
                                // Worked case: an SH item at 9:25 (value 5), then SH 7 and SZ 3 at
                                // 9:31, gives flowList [571]. 571 > 570, so a new 570 point is
                                // inserted; its first slot is still unset and becomes 5. Its
                                // second slot stays unset because szItem is null.
                                if (!flowList.isEmpty()) {
                                    // make sure the list starts at 9:30 and fill it with the pre-open values
                                    MoneyFlowPoint point = flowList.get(0);
                                    if (point.time > 570) {
                                        point = new MoneyFlowPoint();
                                        point.time = 570;
                                        flowList.add(0, point);
                                    }
                                    // -Double.MAX_VALUE is treated as an empty slot, so pre-open
                                    // values never overwrite a real 9:30 value from the server.
                                    if (shItem != null && point.first == -Double.MAX_VALUE) {
                                        point.first = shItem.fMoneyFlow;
                                    }
                                    if (szItem != null && point.second == -Double.MAX_VALUE) {
                                        point.second = szItem.fMoneyFlow;
                                    }
                                }
                                // Set whenever vSSHKMoneyFlow is non-null, so a response with no
                                // usable items yields an empty list rather than null. Unlike DPFX,
                                // this happens regardless of the retCode value.
                                result.setFlowList(flowList);
                            }
                        }
                    } else {
                        // request failed
                        result.retCode = -20180525;
                    }
                    postResult(callback, result);
                }
            });
        }

        private void requestRzrqSummary(final ResultCallback callback) {
            RzrqSummaryInfoReq req = new RzrqSummaryInfoReq();
            req.sBusId = "UPApp";
            req.iMktClsPar = 2;
            req.iPageSize = 30;
            rzrqClient.createSummaryRequest(req).enqueue(new ResponseCallback<SummaryResult>() {
                @Override
                public void onResponse(Call2<SummaryResult> call2, Response2<SummaryResult> response2) {
                    final GrailResult result = new GrailResult();
                    if (response2.isSuccess() && response2.body != null) {
                        result.retCode = response2.body.resultCode;
                        if (response2.body.summary != null) {
                            result.retCode = response2.body.summary.iRet;
                            result.message = response2.body.summary.sMsg;
                            // The list is built only when the server code is 0; otherwise
                            // getRzrqList stays null.
                            if (result.retCode == 0 && response2.body.summary.vRzrqSummaryList != null) {
                                final int count = response2.body.summary.vRzrqSummaryList.length;
                                List<ChartPoint> rzrqList = new ArrayList<>(count);
                                RzrqSummaryInfo info;
                                ChartPoint chartPoint;
                                // the server list is reversed into chronological order
                                for (int i = count - 1; i >= 0; i--) {
                                    // Walks the array from the last index down to 0. For example,
                                    // server order [d3, d2, d1] becomes rzrqList [d1, d2, d3].
                                    info = response2.body.summary.vRzrqSummaryList[i];
                                    chartPoint = new ChartPoint();
                                    chartPoint.label = ChartFormat.formatDate(info.iTradeDate);
                                    // A missing or non-numeric balance leaves firstValue at its
                                    // default while the rest of the point is still added.
                                    try {
                                        chartPoint.firstValue = Double.parseDouble(info.sBuyBalance);
                                    } catch (Exception e) {
                                    }
                                    // fClosePrice is copied without parsing, so the second series
                                    // is always set even when the first failed.
                                    chartPoint.secondValue = info.fClosePrice;
                                    rzrqList.add(chartPoint);
                                }
                                result.setRzrqList(rzrqList);
                            }
                        }
                    } else {
                        // request failed
                        result.retCode = -20180525;
                    }
                    postResult(callback, result);
                }
            });
        }

        private void requestJjzlList(final ResultCallback callback) {
            GetJjzlListReq req = new GetJjzlListReq();
            req.sBusId = "UPApp";
            req.iType = 0;
            jjzlClient.createJjzlListTask(req).enqueue(new ResponseCallback<JjzlResult>() {
                @Override
                public void onResponse(Call2<JjzlResult> call2, Response2<JjzlResult> response2) {
                    GrailResult result = new GrailResult();
                    if (response2.isSuccess() && response2.body != null) {
                        result.retCode = response2.body.code;
                        if (response2.body.rsp != null) {
                            result.retCode = response2.body.rsp.iRet;
                            result.message = response2.body.rsp.sMsg;
                            if (response2.body.rsp.vList != null) {
                                // Items keep the server's order; unlike the RZRQ list, this one is
                                // not reversed. The list is set whenever vList is non-null,
                                // whatever the retCode.
                                List<JjzlItem> flowList = new ArrayList<>();
                                for (int i = 0; i < response2.body.rsp.vList.length; i++) {
                                    Jjzl info = response2.body.rsp.vList[i];
                                    JjzlItem item = new JjzlItem();
                                    // Date and value share one try block: if the date parse
                                    // throws, the value is not parsed either. If the date parses
                                    // but sSumPrice does not, time is set and value keeps its
                                    // default. For example, sSumPrice "1.5" gives value 150000000.
                                    try {
                                        item.time = DateFormats.DAY_FORMAT.parse(info.sListDate).getTime();
                                        item.value = Double.parseDouble(info.sSumPrice) * 100000000d;
                                    } catch (Exception e) {
                                    }
                                    // the first item also carries the overall sum and ring ratio
                                    if (i == 0) {
                                        // name takes the raw sSumPrice string of the response, not
                                        // of the item. change is sRingRatio divided by 100, so
                                        // "12.5" becomes 0.125. If that parse fails, name has
                                        // already been set.
                                        try {
                                            item.name = response2.body.rsp.sSumPrice;
                                            item.change = Double.parseDouble(response2.body.rsp.sRingRatio) / 100.0d;
                                        } catch (Exception e) {
                                        }
                                    }
                                    // Added even when parsing failed, so the list length always
                                    // equals vList.length.
                                    flowList.add(item);
                                }
                                result.setJjzlList(flowList);
                            }
                        }
                    } else {
                        // request failed
                        result.retCode = -20180525;
                    }
                    postResult(callback, result);
                }
            });
        }

        /**
         * Posting to the main Handler runs the callback on the UI thread whatever thread delivered
         * the response. With a null callback, the request still runs but its result is dropped.
         */
        private void postResult(final ResultCallback callback, final GrailResult result) {
            if (callback != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        }
    }

}
