/*
 * Turns each typed request into a packet and exchanges it over one shared socket. A req method
 * fills a parameter map, buildJSONREQ puts the two-byte code before the map's JSON, getReqPack
 * adds the header, buildRequest writes the packet and reads exactly one answer, and deliver routes
 * that answer. The socket, its streams and the connected flag are shared between callers and the
 * keep-alive thread. A failed exchange lowers the flag, and the next request or the thread's next
 * tick reconnects. Requests block on socket I/O for up to the 5 s timeouts, so they belong on a
 * worker thread.
 */
package com.velrodor.data;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.velrodor.activity.StockHelper;
import com.velrodor.data.req.FundReq;
import com.velrodor.data.req.L2UserLoginReq;
import com.velrodor.data.req.MultiReq;
import com.velrodor.data.req.FlowsReq;
import com.velrodor.data.req.ReqHeader;
import com.velrodor.data.response.ResponseHeader;
import com.velrodor.entity.TradeListReq;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.stocktrade.data.TradeHandler;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Client of the socket quote server (the older quote screens). One connection for the process:
 * every request is a packet of a ReqHeader (main id = the caller's request tag, assistant id = its
 * random id) and a body of the two-byte request code (little-endian) and the parameters as JSON.
 * The answer (ResponseHeader + body, deflated when flagged) goes to the callback SocketUtils left
 * under the tag, else to StockHelper.mHandler (TradeHandler for the trade screens' tags 200 and 201)
 * with arg1 = main id and arg2 = assistant id, where the parsers of DataParse read it. A thread started by runMainThread keeps the link up and sends
 * a heartbeat when it has been idle.
 */
public class SocClient implements Const {
	private static final String TAG = "SocClient";
	/** Server in use; StockMainActivity sets it from the server list. */
	public static String host = "127.0.0.1";
	public static int port = 7709;
	public static String name = "";
	public static Socket mSocket;
	/**
	 * The keep-alive thread. Its loop runs only while this field still refers to it.
	 */
	public static Thread socThread;
	/**
	 * Passed to TradeHandler.getInstance when an answer belongs to trade tag 200 or 201.
	 */
	public static Context mContext;
	/** Set when the session times should be requested once the socket thread runs. */
	public static boolean timeflag = true;
	private static SocClient instance;
	/**
	 * Written into every request header by getReqPack.
	 */
	private static final byte REQ_DEFAULT_VERSION = 12;
	/**
	 * Idle time that triggers a heartbeat: 25 × 1000 = 25000 ms since perReqTime.
	 */
	private static final long LIVE_TIME = 25 * 1000;
	private DataOutputStream dos;
	private DataInputStream dis;
	/**
	 * True after a successful connect; false after a failed connect or a failed exchange.
	 * isConnected requires it on top of the socket's own state.
	 */
	private boolean cnnectResult = false;
	/**
	 * Time in ms of the last buildRequest call, set even when that call fails. It stays 0 until
	 * the first request, so no heartbeat is sent before any request.
	 */
	private long perReqTime;
	/**
	 * Concurrent, since it is reachable through getBackStack while deliver removes entries from
	 * whatever thread sends.
	 */
	private final Map<Integer, SocketReqCallBack> backStack = new ConcurrentHashMap<Integer, SocketReqCallBack>();
	private final Gson gson = new Gson();

	public static SocClient getInstance() {
		if (instance == null) {
			instance = new SocClient();
		}
		return instance;
	}

	/** Callbacks waiting for an answer, by request tag. */
	public Map<Integer, SocketReqCallBack> getBackStack() {
		return backStack;
	}

	/**
	 * Drops any earlier socket and streams first, then opens a fresh one. The connect waits at
	 * most 5 s, and so does each later read; a read that times out throws, which buildRequest
	 * treats as a broken link. The result is mirrored into StockHelper.CONNECT_RESULT.
	 */
	public synchronized boolean connect() {
		closeServer();
		try {
			mSocket = new Socket();
			mSocket.setTcpNoDelay(true);
			mSocket.setSoTimeout(5000);
			mSocket.connect(new InetSocketAddress(host, port), 5 * 1000);
			dos = SocketIO.getOutput(mSocket);
			dis = SocketIO.getInput(mSocket);
			cnnectResult = true;
			StockHelper.CONNECT_RESULT = true;
		} catch (Exception e) {
			Log.d(TAG, "connect " + host + ":" + port + " failed: " + e);
			cnnectResult = false;
			StockHelper.CONNECT_RESULT = false;
		}
		return cnnectResult;
	}

	/**
	 * Close errors are ignored. A closed socket then fails isConnected through isClosed, so the
	 * next use reconnects.
	 */
	public synchronized void closeServer() {
		try {
			if (dos != null) dos.close();
			if (dis != null) dis.close();
			if (mSocket != null) mSocket.close();
		} catch (Exception e) {
		}
	}

	/** Starts the thread that reconnects a lost link and keeps an idle one alive (once per process). */
	public void runMainThread() {
		// Once the field is set, later calls return without starting a second thread.
		if (socThread != null) {
			return;
		}
		socThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (socThread == Thread.currentThread()) {
					try {
						// Nothing is done while StockHelper.ISRUNNING is false, but the thread
						// keeps ticking once a second.
						if (StockHelper.ISRUNNING) {
							if (!isConnected()) {
								connect();
							} else if (perReqTime != 0 && new Date().getTime() - perReqTime >= LIVE_TIME) {
								reqTimeJSON(0, 0);
							}
						}
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		});
		socThread.start();
	}

	private boolean isConnected() {
		// Socket.isConnected stays true after the peer drops the link, so a dead link is noticed
		// through cnnectResult, which a failed exchange clears.
		return cnnectResult && mSocket != null && mSocket.isConnected() && !mSocket.isClosed()
				&& !mSocket.isInputShutdown() && !mSocket.isOutputShutdown();
	}

	/** Logs the saved Level-2 user in again on the quote link. */
	public void l2login() {
		StockHelper.mRunnable.setReqtag(StockHelper.REQ_L2_USER_LOGIN);
		new Thread(StockHelper.mRunnable).start();
	}

	public byte[] getReqPack(int mainID, int assID, byte[] body) {
		ReqHeader head = new ReqHeader();
		// Requests go out uncompressed, so raw and packet length are both the body length. A
		// 4-byte body gives 4 for both and a packet of the header's length plus 4.
		head.setRawLen((short) body.length);
		head.setPacketLen((short) body.length);
		head.setVersion(REQ_DEFAULT_VERSION);
		head.setMainID(mainID);
		head.setAssisID(assID);
		byte[] h = head.getTagReqHeader();
		byte[] packet = new byte[h.length + body.length];
		System.arraycopy(h, 0, packet, 0, h.length);
		System.arraycopy(body, 0, packet, h.length, body.length);
		return packet;
	}

	/** Sends one packet and reads its answer; null when there is no link or it broke. */
	public synchronized HQResultData buildRequest(byte[] reqbuf) {
		perReqTime = new Date().getTime();
		if (!isConnected() && !connect()) {
			return null;
		}
		try {
			dos.write(reqbuf);
			dos.flush();
			byte[] headBuf = new byte[ResponseHeader.LENGTH];
			dis.readFully(headBuf);
			ResponseHeader head = new ResponseHeader().Parse(headBuf);
			int length = head.getPacketLen();
			// A length outside 0 to 409800 means the stream is out of step. Throwing jumps to the
			// catch, which marks the link lost so it is reopened.
			if (length < 0 || length > 409800) {
				throw new IOException("invalid packet length: " + length);
			}
			byte[] body = new byte[length];
			dis.readFully(body);
			HQResultData data = new HQResultData();
			data.setMainID(head.getMainID());
			data.setAssID(head.getAssisID());
			// A compressed flag of 1 marks a deflated body, and the header's raw length gives its
			// inflated size.
			data.setAnsBuf(head.getCompressed() == 1 ? inflate(body, head.getRawLen()) : body);
			return data;
		} catch (Exception e) {
			Log.d(TAG, "request failed: " + e);
			cnnectResult = false;
			return null;
		}
	}

	/**
	 * Inflates in 4 KB steps until the stream ends. rawLen only sizes the buffer (at least 64
	 * bytes), so the result's length comes from the data itself.
	 */
	private static byte[] inflate(byte[] body, int rawLen) throws DataFormatException {
		Inflater inflater = new Inflater();
		inflater.setInput(body);
		ByteArrayOutputStream bos = new ByteArrayOutputStream(Math.max(rawLen, 64));
		byte[] chunk = new byte[4096];
		while (!inflater.finished()) {
			int n = inflater.inflate(chunk);
			// A zero-byte step that needs more input or a dictionary cannot progress. Stopping
			// returns what was inflated so far instead of looping forever.
			if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
				break;
			}
			bos.write(chunk, 0, n);
		}
		inflater.end();
		return bos.toByteArray();
	}

	/** Packs a JSON request (code + parameters), sends it and hands the answer on. */
	private HQResultData buildJSONREQ(int mainID, int assID, short req, Map<String, Object> param) {
		byte[] json = gson.toJson(param).getBytes(Charset.forName("UTF-8"));
		byte[] body = new byte[json.length + 2];
		// Low byte first: code 9519 is 0x252F, so body[0] is 0x2F and body[1] is 0x25, followed by
		// the JSON.
		body[0] = (byte) (req & 0xff);
		body[1] = (byte) ((req >> 8) & 0xff);
		System.arraycopy(json, 0, body, 2, json.length);
		HQResultData data = buildRequest(getReqPack(mainID, assID, body));
		// Delivery happens even when the exchange failed and data is null.
		deliver(mainID, assID, data);
		return data;
	}

	private void deliver(int mainID, int assID, final HQResultData data) {
		// remove makes each callback fire at most once. If the exchange failed, the callback is
		// dropped without being called.
		final SocketReqCallBack callBack = backStack.remove(mainID);
		if (callBack != null) {
			if (data != null) {
				// Posting to the main looper runs onSuccess on the main thread, whatever thread
				// sent the request.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						callBack.onSuccess(data);
					}
				});
			}
			return;
		}
		Handler handler = mainID == 200 || mainID == 201 ? TradeHandler.getInstance(mContext) : StockHelper.mHandler;
		if (handler != null) {
			Message msg = handler.obtainMessage();
			// what and arg1 both carry the main id, so handlers can switch on either.
			msg.what = mainID;
			msg.arg1 = mainID;
			msg.arg2 = assID;
			// Null when the exchange failed, so the handler's parsers must expect a null obj.
			msg.obj = data;
			handler.sendMessage(msg);
		}
	}

	/**
	 * The code-and-count requests: the map holds code and num, and the three methods differ only
	 * in the request code sent.
	 */
	public HQResultData reqCombSimpleJSON(int mainID, int assID, String req, short size) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("code", req);
		param.put("num", size);
		return buildJSONREQ(mainID, assID, (short) 9502, param);
	}

	public HQResultData reqCombExpandJSON(int mainID, int assID, String req, short size) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("code", req);
		param.put("num", size);
		return buildJSONREQ(mainID, assID, (short) 9503, param);
	}

	public HQResultData reqCombJSON(int mainID, int assID, String req, short size) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("code", req);
		param.put("num", size);
		return buildJSONREQ(mainID, assID, (short) 9501, param);
	}

	/**
	 * These requests wrap one request object under the key obj, which Gson writes out as a nested
	 * JSON object of its fields.
	 */
	public HQResultData reqNewSimpleMultiJSON(int mainID, int assID, MultiReq req) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("obj", req);
		return buildJSONREQ(mainID, assID, (short) 9504, param);
	}

	public HQResultData reqNewMultiJSON(int mainID, int assID, MultiReq req) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("obj", req);
		return buildJSONREQ(mainID, assID, (short) 9507, param);
	}

	public HQResultData reqMultiSimpleJSON(int mainID, int assID, MultiReq req) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("obj", req);
		return buildJSONREQ(mainID, assID, (short) 9508, param);
	}

	public HQResultData reqMultiJSON(int mainID, int assID, MultiReq req) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("obj", req);
		return buildJSONREQ(mainID, assID, (short) 9509, param);
	}

	public HQResultData reqAHMultiJSON(int mainID, int assID, MultiReq req) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("obj", req);
		return buildJSONREQ(mainID, assID, (short) 9510, param);
	}

	public HQResultData reqStallBSJSON(int mainID, int assID, MultiReq req) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("obj", req);
		return buildJSONREQ(mainID, assID, (short) 9514, param);
	}

	public HQResultData reqStallMultiJSON(int mainID, int assID, MultiReq req) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("obj", req);
		return buildJSONREQ(mainID, assID, (short) 9515, param);
	}

	public HQResultData reqTractorListJSON(int mainID, int assID, MultiReq req) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("obj", req);
		return buildJSONREQ(mainID, assID, (short) 9520, param);
	}

	public HQResultData reqTractorDetailJSON(int mainID, int assID, MultiReq req) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("obj", req);
		return buildJSONREQ(mainID, assID, (short) 9521, param);
	}

	public HQResultData reqTopBillListJSON(int mainID, int assID, MultiReq req) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("obj", req);
		return buildJSONREQ(mainID, assID, (short) 9522, param);
	}

	public HQResultData reqTopBillDetailJSON(int mainID, int assID, MultiReq req) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("obj", req);
		return buildJSONREQ(mainID, assID, (short) 9523, param);
	}

	public HQResultData reqCancelBillListJSON(int mainID, int assID, MultiReq req) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("obj", req);
		return buildJSONREQ(mainID, assID, (short) 9524, param);
	}

	public HQResultData reqCancelBillDetailJSON(int mainID, int assID, MultiReq req) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("obj", req);
		return buildJSONREQ(mainID, assID, (short) 9525, param);
	}

	public HQResultData reqFlowsJSON(int mainID, int assID, FlowsReq req) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("obj", req);
		return buildJSONREQ(mainID, assID, (short) 9530, param);
	}

	public HQResultData reqDicJSON(int mainID, int assID, FlowsReq req) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("obj", req);
		return buildJSONREQ(mainID, assID, (short) 9531, param);
	}

	public HQResultData reqOptionalDDEJSON(int mainID, int assID, FlowsReq req) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("obj", req);
		return buildJSONREQ(mainID, assID, (short) 9532, param);
	}

	public HQResultData reqOptionalFundJSON(int mainID, int assID, FlowsReq req) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("obj", req);
		return buildJSONREQ(mainID, assID, (short) 9533, param);
	}

	public HQResultData reqFundFlowJSON(int mainID, int assID, FlowsReq req, int type) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("obj", req);
		// Sends type next to obj, the only obj request here with an extra key.
		param.put("type", type);
		return buildJSONREQ(mainID, assID, (short) 9534, param);
	}

	public HQResultData reqHistoryDdeJSON(int mainID, int assID, FundReq req) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("obj", req);
		return buildJSONREQ(mainID, assID, (short) 9535, param);
	}

	public HQResultData reqHistoryDdeOtherJSON(int mainID, int assID, FundReq req) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("obj", req);
		return buildJSONREQ(mainID, assID, (short) 9536, param);
	}

	/**
	 * Uses the same code-and-num shape as the code-and-count requests, with its own request code.
	 */
	public HQResultData reqMultiDdeJSON(int mainID, int assID, String code, short num) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("code", code);
		param.put("num", num);
		return buildJSONREQ(mainID, assID, (short) 9537, param);
	}

	/**
	 * Unlike the code-and-count requests, num here is an int and the text goes under key.
	 */
	public HQResultData reqSearchJSON(int mainID, int assID, String key, int num) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("key", key);
		param.put("num", num);
		return buildJSONREQ(mainID, assID, (short) 9513, param);
	}

	/**
	 * The primitive arguments are boxed into the map and written as JSON numbers and a boolean.
	 */
	public HQResultData reqKChartJSON(int mainID, int assID, String code, String setcode, short type, short startxh, short num, boolean repair) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("code", code);
		param.put("setcode", setcode);
		param.put("type", type);
		param.put("startxh", startxh);
		param.put("num", num);
		param.put("repair", repair);
		return buildJSONREQ(mainID, assID, (short) 9506, param);
	}

	/**
	 * Same request code and keys as reqKChartJSON, but takes boxed values, so callers may pass
	 * null for any of them.
	 */
	public HQResultData reqKChartJSON2(int mainID, int assID, String code, String setcode, Short type, Short startxh, Short num, Boolean repair) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("code", code);
		param.put("setcode", setcode);
		param.put("type", type);
		param.put("startxh", startxh);
		param.put("num", num);
		param.put("repair", repair);
		return buildJSONREQ(mainID, assID, (short) 9506, param);
	}

	public HQResultData reqLChartJSON(int mainID, int assID, String code, String setcode) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("code", code);
		param.put("setcode", setcode);
		return buildJSONREQ(mainID, assID, (short) 9505, param);
	}

	/**
	 * setcode is a number here, while the chart requests send it as a string.
	 */
	public HQResultData reqTickJSON(int mainID, int assID, short setcode, String code, short startxh, short num) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("setcode", setcode);
		param.put("code", code);
		param.put("startxh", startxh);
		param.put("num", num);
		return buildJSONREQ(mainID, assID, (short) 9512, param);
	}

	public HQResultData reqTradeListJSON(int mainID, int assID, TradeListReq req) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("obj", req);
		return buildJSONREQ(mainID, assID, (short) 9516, param);
	}

	public HQResultData reqStallTenJSON(int mainID, int assID, String code, short setcode) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("code", code);
		param.put("setcode", setcode);
		return buildJSONREQ(mainID, assID, (short) 9517, param);
	}

	public HQResultData reqAreaJSON(int mainID, int assID, String code) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("code", code);
		return buildJSONREQ(mainID, assID, (short) 9518, param);
	}

	/**
	 * An empty map becomes {}, so the body is two code bytes plus two JSON bytes, four in all. The
	 * keep-alive thread sends this request with tag and id 0.
	 */
	public HQResultData reqTimeJSON(int mainID, int assID) {
		Map<String, Object> param = new HashMap<String, Object>();
		return buildJSONREQ(mainID, assID, (short) 9519, param);
	}

	/**
	 * The login object goes under obj like the other object requests.
	 */
	public HQResultData reqL2UserLoginJSON(int mainID, int assID, L2UserLoginReq req) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("obj", req);
		return buildJSONREQ(mainID, assID, (short) 9540, param);
	}
}
