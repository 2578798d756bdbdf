/*
 * Every public entry point funnels into dispatch, which picks one of three listener kinds and an
 * optional pull view. dispatch runs exchange on the network executor and then posts the report to
 * the main thread. exchange fills the same request object it sends, so the listener reads the
 * answer from the object it passed in. The engine command is the request class's place in
 * COMMANDS, and the same command packs the request and unpacks the answer.
 */
package lthj.exchangestock.trade.request;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import lthj.exchangestock.common.AppExecutors;
import lthj.exchangestock.trade.callback.ResponseListener2;
import lthj.exchangestock.trade.config.ServerConfig;
import lthj.exchangestock.trade.jni.TradeProxy;
import lthj.exchangestock.trade.net.request.InitRequest;
import lthj.exchangestock.trade.net.request.LoginRequest;
import lthj.exchangestock.trade.net.request.TraderLoginRequest;
import lthj.exchangestock.trade.net.request.TransferRequest;
import lthj.exchangestock.trade.net.request.UserQueryRequest;
import lthj.exchangestock.trade.network.CachePolicy;
import lthj.exchangestock.trade.network.protocol.AssetsResponse;
import lthj.exchangestock.trade.network.protocol.EntrustListResponse;
import lthj.exchangestock.trade.network.protocol.PositionResponse;
import lthj.exchangestock.trade.network.protocol.RevokeResponse;
import lthj.exchangestock.trade.network.protocol.TradeResponse;
import lthj.exchangestock.trade.request.event.FinishEvent;
import lthj.exchangestock.trade.request.event.QuestionEvent;
import lthj.exchangestock.trade.request.event.RiskExamResponse;
import lthj.exchangestock.trade.request.event.SupplementEvent;
import lthj.exchangestock.trade.request.model.EntrustResult;
import lthj.exchangestock.trade.request.model.HistoryEntrustResult;
import lthj.exchangestock.trade.request.model.HistoryKnockdownResult;
import lthj.exchangestock.trade.request.model.KnockdownResult;
import lthj.exchangestock.trade.request.model.QueryResult;
import lthj.exchangestock.trade.session.SessionManager;
import lthj.exchangestock.trade.view.PullDownView;

/**
 * Sends the trade module's requests and answers the listener on the main thread: send answers
 * onResponse and onTradeEvent, or onFailure and onTradeEventError; sendRequest onResponse or
 * onError; request onDataReceived or onDataError. With a pull view, its refresh ends with the
 * answer. A request goes as its fields in JSON (with the session token), packed by the trade engine
 * (TradeProxy) under its command, in an HTTP POST to the path of its URL (or of the current trade
 * host) at the address the module's setting names (ServerConfig); the answer, unpacked, is a JSON
 * object whose members fill the request's fields of the same names. resCode 0 is success; when no
 * answer comes, resCode is -1 with "无法连接交易服务器".
 */
public class EventDispatcher {
    /**
     * Set on every failure inside exchange, not only a failed connection: a bad answer or a failed
     * unpack gives the same text.
     */
    static final String NO_CONNECTION = "无法连接交易服务器";
    /**
     * Kinds that choose which pair of listener methods dispatch calls.
     */
    private static final int SEND = 0, SEND_REQUEST = 1, REQUEST = 2;
    /**
     * Bound to the main looper when the class loads, so runnables posted from the executor thread
     * run on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One shared instance both turns the request's fields into JSON and converts answer members
     * back to the fields' declared types.
     */
    private static final Gson gson = new Gson();
    /** the engine's command of each request: its place here, from 1 */
    private static final List<Class<?>> COMMANDS = Arrays.<Class<?>>asList(InitRequest.class, LoginRequest.class,
            UserQueryRequest.class, TraderLoginRequest.class, AssetsResponse.class, PositionResponse.class,
            EntrustListResponse.class, RevokeResponse.class, EntrustResult.class, KnockdownResult.class,
            HistoryEntrustResult.class, HistoryKnockdownResult.class, QuestionEvent.class, SupplementEvent.class,
            RiskExamResponse.class, FinishEvent.class, TransferRequest.class);

    /**
     * Reports through both the response pair and the trade-event pair, without a pull view.
     */
    public static void send(Activity activity, TradeResponse request, ResponseListener2 listener,
                            CachePolicy.CacheMode mode, boolean showLoading) {
        dispatch(SEND, request, listener, null);
    }

    public static void sendRequest(Activity activity, TradeResponse request, ResponseListener2 listener,
                                   CachePolicy.CacheMode mode, boolean showLoading) {
        dispatch(SEND_REQUEST, request, listener, null);
    }

    /**
     * The pull view's refresh is ended on the main thread before the listener runs, on success and
     * on failure alike.
     */
    public static void sendRequestWithPullView(Activity activity, TradeResponse request, ResponseListener2 listener,
                                               CachePolicy.CacheMode mode, boolean showLoading, PullDownView pullView) {
        dispatch(SEND_REQUEST, request, listener, pullView);
    }

    public static void request(Activity activity, TradeResponse request, ResponseListener2 listener,
                               CachePolicy.CacheMode mode, boolean showLoading) {
        dispatch(REQUEST, request, listener, null);
    }

    public static void requestWithPullDown(Activity activity, TradeResponse request, ResponseListener2 listener,
                                           CachePolicy.CacheMode mode, boolean showLoading, PullDownView pullView) {
        dispatch(REQUEST, request, listener, pullView);
    }

    /**
     * exchange blocks on the network, so it runs off the main thread, and listener calls are
     * posted back afterwards.
     */
    private static void dispatch(final int kind, final TradeResponse request, final ResponseListener2 listener,
                                 final PullDownView pullView) {
        AppExecutors.getInstance().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                // exchange catches its own failures, so the post below always happens and the
                // listener always hears once.
                exchange(request);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The refresh ends even when no listener is given.
                        if (pullView != null) {
                            pullView.refreshComplete();
                        }
                        if (listener == null) {
                            return;
                        }
                        String msg = request.m_strErrMsg;
                        // Only exactly 0 counts as success. resCode starts at -1, so an answer
                        // that lacks resCode is reported as a failure, and its message may then be
                        // null.
                        boolean ok = request.resCode == 0;
                        if (kind == SEND) {
                            if (ok) {
                                listener.onResponse(request);
                                listener.onTradeEvent(request);
                            } else {
                                listener.onFailure(msg, request);
                                listener.onTradeEventError(msg, request);
                            }
                        } else if (kind == SEND_REQUEST) {
                            if (ok) {
                                listener.onResponse(request);
                            } else {
                                listener.onError(msg, request);
                            }
                        } else if (ok) {
                            listener.onDataReceived(request);
                        } else {
                            listener.onDataError(msg, request);
                        }
                    }
                });
            }
        });
    }

    private static void exchange(TradeResponse request) {
        // The command is the list position plus one: InitRequest gives 1 and TransferRequest gives
        // 17. A class that is not listed gives 0, and reordering the list changes every later
        // command.
        int cmd = COMMANDS.indexOf(request.getClass()) + 1;
        try {
            // By default Gson leaves out null fields, so a request whose token field is null has
            // no "token" member here either.
            JsonObject out = gson.toJsonTree(request).getAsJsonObject();
            // The session token is added only when the request has no token of its own, so a
            // request's own token always wins.
            if (!out.has("token")) {
                out.addProperty("token", SessionManager.getToken());
            }
            TradeProxy engine = TradeProxy.getInstance();
            // The same cmd must be passed to unpackAndDecrypt below, or the answer cannot be read.
            byte[] frame = engine.packAndEncrypt(out.toString().getBytes(StandardCharsets.UTF_8), 0, cmd);
            // Only the path and query of this URL are used. For example, a URL with path "/init"
            // and query "x=1" contributes "/init?x=1", and the host is always replaced by
            // ServerConfig.address().
            URL host = new URL(request.url != null ? request.url : "https://" + ServerConfig.currentIp);
            HttpURLConnection connection = (HttpURLConnection) new URL("http://" + ServerConfig.address()
                    + host.getFile()).openConnection();
            // Waits up to 10 s to connect and 20 s for the answer; a timeout lands in the catch as
            // a failure.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            // Turning on output makes HttpURLConnection send a POST.
            connection.setDoOutput(true);
            // The stream is closed before the answer is read, which ends the request body.
            try (OutputStream os = connection.getOutputStream()) {
                os.write(frame);
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            // On an HTTP error status getInputStream throws, so that case also ends in the catch.
            try (InputStream is = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // The whole answer is gathered before unpacking, because the engine needs the
                // complete frame.
                for (int n; (n = is.read(buffer)) != -1; ) {
                    answer.write(buffer, 0, n);
                }
            }
            String body = new String(engine.unpackAndDecrypt(answer.toByteArray(), cmd), StandardCharsets.UTF_8);
            JsonObject in = JsonParser.parseString(body).getAsJsonObject();
            // The walk climbs to TradeResponse, so the base fields resCode and m_strErrMsg are
            // filled from the answer too.
            for (Class<?> c = request.getClass(); c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    // Static fields are skipped. A field with no member of its name keeps the
                    // value it had before the request.
                    if (!Modifier.isStatic(field.getModifiers()) && in.has(field.getName())) {
                        // The generic type lets lists such as List<PositionStock> be built with
                        // the right element type.
                        field.set(request, gson.fromJson(in.get(field.getName()), field.getGenericType()));
                    }
                }
            }
            // The whole answer text replaces any body member that was set above.
            if (request instanceof QueryResult) {
                ((QueryResult) request).body = body;
            }
        } catch (Exception | LinkageError e) {
            // Fields filled before the failure keep their new values, but resCode is forced to -1.
            request.resCode = -1;
            request.m_strErrMsg = NO_CONNECTION;
        }
    }
}
