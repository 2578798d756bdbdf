/*
 * Sends numbered quote requests through the socket client shared from StockHelper. send stores the
 * caller's SocketReqCallBack in the client's back stack under the request code and draws a random
 * request id. It then starts a new thread that calls the client method tied to that code, with
 * arguments read from the param map. send returns without waiting and reports nothing to the
 * caller. The code fixes both the client method and the map keys it reads: "req" and "size" for
 * combined and search requests, "obj" for multi requests, and named fields for the K-chart and
 * L-chart requests.
 */
package com.velrodor.data;

import com.sina.weibo.sdk.utils.LogUtil;
import com.velrodor.activity.StockHelper;
import com.velrodor.data.req.MultiReq;

import java.util.Map;

public class SocketUtils implements Const{
    /**
     * Copied from StockHelper.client once, when this class is first initialized. If that field is
     * null then, or is replaced later, this copy does not change. So send does nothing while it is
     * null and keeps using the old client after a replacement.
     */
    private static SocClient client = StockHelper.client;

    /**
     * REQ picks the client method. param must hold the keys and exact boxed types that the chosen
     * case reads, and callBack is stored as given. No exception from the client call reaches the
     * caller, since the call happens on another thread.
     */
    public static void send(final int REQ, final Map<String,Object> param, SocketReqCallBack callBack) {
        // With no client, the callback is not stored and nothing is sent, without any error.
        if (client != null) {
            // Stored before the switch, so codes with no case, such as 160, still register the
            // callback though nothing is sent. Stored before the thread starts, so it is in place
            // before the request leaves.
            client.getBackStack().put(REQ, callBack);
            // Math.random() is in [0, 1), so the product plus 1000 lies in [1000, 10000) and the
            // cast truncates to 1000..9999; for example, 0.25 gives 2250 + 1000 = 3250. The id
            // does not depend on REQ or on earlier calls, so two calls can draw the same id.
            final int reqId = (int)(Math.random()*9000+1000);
            LogUtil.d("请求REQ=",String.valueOf(REQ));
            // Each listed case starts exactly one thread and passes its own case value as the
            // first argument. The map is read inside run(), not here, so the caller should not
            // change or reuse param after send returns, or the thread may see the later values.
            switch (REQ) {
                // 101 alone uses reqCombExpandJSON. "req" is cast to String and "size" to Short.
                // Because the Short cast is exact, a size stored as an Integer, for example
                // put("size", 20) without a (short) cast, throws ClassCastException on the worker
                // thread and the request is never sent.
                case 101:
                    // A fresh, unpooled thread is started for every request, so many quick calls
                    // mean many threads.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqCombExpandJSON(101, reqId, (String) param.get("req"), (Short) param.get("size"));
                        }
                    }).start();
                    break;
                // reqCombSimpleJSON with "req" and "size" serves 116, 117, 118, 124, 129, 133, 145
                // to 152, 155 to 159 and 162; these cases differ only in the code passed.
                case 116:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqCombSimpleJSON(116, reqId, (String) param.get("req"), (Short) param.get("size"));
                        }
                    }).start();
                    break;
                case 117:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqCombSimpleJSON(117, reqId, (String) param.get("req"), (Short) param.get("size"));
                        }
                    }).start();
                    break;
                case 118:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqCombSimpleJSON(118, reqId, (String) param.get("req"), (Short) param.get("size"));
                        }
                    }).start();
                    break;
                // reqNewSimpleMultiJSON takes the MultiReq under "obj" for 119 to 123, 125 to 128,
                // 130, 131, 134 to 138 and 140 to 144. A value of another type fails the cast on
                // the worker thread.
                case 119:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqNewSimpleMultiJSON(119, reqId, (MultiReq) param.get("obj"));
                        }
                    }).start();
                    break;
                case 120:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqNewSimpleMultiJSON(120, reqId, (MultiReq) param.get("obj"));
                        }
                    }).start();
                    break;
                case 121:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqNewSimpleMultiJSON(121, reqId, (MultiReq) param.get("obj"));
                        }
                    }).start();
                    break;
                case 122:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqNewSimpleMultiJSON(122, reqId, (MultiReq) param.get("obj"));
                        }
                    }).start();
                    break;
                case 123:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqNewSimpleMultiJSON(123, reqId, (MultiReq) param.get("obj"));
                        }
                    }).start();
                    break;
                // 124 sits among the multi codes but uses the combined simple request with "req"
                // and "size".
                case 124:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqCombSimpleJSON(124, reqId, (String) param.get("req"), (Short) param.get("size"));
                        }
                    }).start();
                    break;
                case 125:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqNewSimpleMultiJSON(125, reqId, (MultiReq) param.get("obj"));
                        }
                    }).start();
                    break;
                case 126:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqNewSimpleMultiJSON(126, reqId, (MultiReq) param.get("obj"));
                        }
                    }).start();
                    break;
                case 127:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqNewSimpleMultiJSON(127, reqId, (MultiReq) param.get("obj"));
                        }
                    }).start();
                    break;
                case 128:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqNewSimpleMultiJSON(128, reqId, (MultiReq) param.get("obj"));
                        }
                    }).start();
                    break;
                // 129 is again a combined simple request, not a multi request.
                case 129:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqCombSimpleJSON(129, reqId, (String) param.get("req"), (Short) param.get("size"));
                        }
                    }).start();
                    break;
                case 130:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqNewSimpleMultiJSON(130, reqId, (MultiReq) param.get("obj"));
                        }
                    }).start();
                    break;
                case 131:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqNewSimpleMultiJSON(131, reqId, (MultiReq) param.get("obj"));
                        }
                    }).start();
                    break;
                // 132 is the only code sent with reqAHMultiJSON. It still reads its MultiReq from
                // "obj", so a caller switching between 131 and 132 can keep the same map.
                case 132:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqAHMultiJSON(132, reqId, (MultiReq) param.get("obj"));
                        }
                    }).start();
                    break;
                // 133 uses the combined simple request.
                case 133:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqCombSimpleJSON(133, reqId, (String) param.get("req"), (Short) param.get("size"));
                        }
                    }).start();
                    break;
                case 134:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqNewSimpleMultiJSON(134, reqId, (MultiReq) param.get("obj"));
                        }
                    }).start();
                    break;
                case 135:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqNewSimpleMultiJSON(135, reqId, (MultiReq) param.get("obj"));
                        }
                    }).start();
                    break;
                case 136:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqNewSimpleMultiJSON(136, reqId, (MultiReq) param.get("obj"));
                        }
                    }).start();
                    break;
                case 137:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqNewSimpleMultiJSON(137, reqId, (MultiReq) param.get("obj"));
                        }
                    }).start();
                    break;
                case 138:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqNewSimpleMultiJSON(138, reqId, (MultiReq) param.get("obj"));
                        }
                    }).start();
                    break;
                // 139 uses reqMultiSimpleJSON, a different client method from the
                // reqNewSimpleMultiJSON of its neighbours, though the map key "obj" is the same;
                // 163 to 166 use it too.
                case 139:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqMultiSimpleJSON(139, reqId, (MultiReq) param.get("obj"));
                        }
                    }).start();
                    break;
                case 140:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqNewSimpleMultiJSON(140, reqId, (MultiReq) param.get("obj"));
                        }
                    }).start();
                    break;
                case 141:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqNewSimpleMultiJSON(141, reqId, (MultiReq) param.get("obj"));
                        }
                    }).start();
                    break;
                case 142:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqNewSimpleMultiJSON(142, reqId, (MultiReq) param.get("obj"));
                        }
                    }).start();
                    break;
                case 143:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqNewSimpleMultiJSON(143, reqId, (MultiReq) param.get("obj"));
                        }
                    }).start();
                    break;
                case 144:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqNewSimpleMultiJSON(144, reqId, (MultiReq) param.get("obj"));
                        }
                    }).start();
                    break;
                // 145 through 152 form a run of eight combined simple requests with identical
                // arguments apart from the code.
                case 145:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqCombSimpleJSON(145, reqId, (String) param.get("req"), (Short) param.get("size"));
                        }
                    }).start();
                    break;
                case 146:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqCombSimpleJSON(146, reqId, (String) param.get("req"), (Short) param.get("size"));
                        }
                    }).start();
                    break;
                case 147:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqCombSimpleJSON(147, reqId, (String) param.get("req"), (Short) param.get("size"));
                        }
                    }).start();
                    break;
                case 148:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqCombSimpleJSON(148, reqId, (String) param.get("req"), (Short) param.get("size"));
                        }
                    }).start();
                    break;
                case 149:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqCombSimpleJSON(149, reqId, (String) param.get("req"), (Short) param.get("size"));
                        }
                    }).start();
                    break;
                case 150:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqCombSimpleJSON(150, reqId, (String) param.get("req"), (Short) param.get("size"));
                        }
                    }).start();
                    break;
                case 151:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqCombSimpleJSON(151, reqId, (String) param.get("req"), (Short) param.get("size"));
                        }
                    }).start();
                    break;
                case 152:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqCombSimpleJSON(152, reqId, (String) param.get("req"), (Short) param.get("size"));
                        }
                    }).start();
                    break;
                // 153 is the only code sent with reqKChartJSON2, and it reads six keys: "code" and
                // "setcode" as String, "ktype", "startxh" and "reqnum" as Short, and "btg" as
                // Boolean. Each cast is exact, so numbers must be boxed as Short, for example
                // put("reqnum", (short) 100).
                case 153:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqKChartJSON2(153, reqId, (String) param.get("code"), (String) param.get("setcode"), (Short) param.get("ktype"), (Short) param.get("startxh"), (Short) param.get("reqnum"), (Boolean) param.get("btg"));
                        }
                    }).start();
                    break;
                // 154 reads the same "req" and "size" keys as the combined simple requests but
                // calls reqSearchJSON instead.
                case 154:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqSearchJSON(154, reqId, (String) param.get("req"), (Short) param.get("size"));
                        }
                    }).start();
                    break;
                case 155:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqCombSimpleJSON(155, reqId, (String) param.get("req"), (Short) param.get("size"));
                        }
                    }).start();
                    break;
                case 156:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqCombSimpleJSON(156, reqId, (String) param.get("req"), (Short) param.get("size"));
                        }
                    }).start();
                    break;
                case 157:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqCombSimpleJSON(157, reqId, (String) param.get("req"), (Short) param.get("size"));
                        }
                    }).start();
                    break;
                case 158:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqCombSimpleJSON(158, reqId, (String) param.get("req"), (Short) param.get("size"));
                        }
                    }).start();
                    break;
                // No case follows for 160, so that code lands in default.
                case 159:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqCombSimpleJSON(159, reqId, (String) param.get("req"), (Short) param.get("size"));
                        }
                    }).start();
                    break;
                // 161 calls reqLChartJSON and converts "code" and "setcode" with String.valueOf
                // instead of casting, so any value type works; for example, Integer 600000 becomes
                // "600000". A missing key becomes the four-letter text "null" rather than a null
                // argument.
                case 161:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqLChartJSON(161, reqId, String.valueOf(param.get("code")), String.valueOf(param.get("setcode")));
                        }
                    }).start();
                    break;
                // 162 is the last combined simple request.
                case 162:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqCombSimpleJSON(162, reqId, (String) param.get("req"), (Short) param.get("size"));
                        }
                    }).start();
                    break;
                // 163 to 166 close the switch with reqMultiSimpleJSON, reading the MultiReq from
                // "obj".
                case 163:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqMultiSimpleJSON(163, reqId, (MultiReq) param.get("obj"));
                        }
                    }).start();
                    break;
                case 164:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqMultiSimpleJSON(164, reqId, (MultiReq) param.get("obj"));
                        }
                    }).start();
                    break;
                case 165:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqMultiSimpleJSON(165, reqId, (MultiReq) param.get("obj"));
                        }
                    }).start();
                    break;
                case 166:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            client.reqMultiSimpleJSON(166, reqId, (MultiReq) param.get("obj"));
                        }
                    }).start();
                    break;
                // Codes without a case send nothing and start no thread. The callback stored above
                // is not removed here, and the caller gets no sign that the code was unknown.
                default:
                    break;
            }

        }
    }
}
