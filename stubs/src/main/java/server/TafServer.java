package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.velrodor.taf.wup.BasePacket;
import com.velrodor.taf.wup.WupDataMap;
import com.velrodor.taf.wup.jce.JceStruct;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.log2.PacketCodec;

/**
 * Replacement TAF server for tests and the start (not part of the app; the real servers cannot be
 * reached here). It answers the servant functions of the app's TAF calls from the made-up data of
 * {@link ServerData}, on the project's own packet codec and protocol structs:
 * <ul>
 * <li>WUP over HTTP (default port 18080): a POST body is one BasePacket each way;
 * {@code GET /monitor/monitor.jsp} answers 200 for the login's address probe;</li>
 * <li>the market socket (18081): frames of a 4-byte length, itself included, and a BasePacket,
 * answered by request id;</li>
 * <li>the push link (18082): see {@link PushLink}.</li>
 * </ul>
 * A call is routed by "servant.function", else by function; the request is read under "req" or
 * "stReq" and the body answered under "rsp" or "stRsp" (a handler may name another key), with the
 * return code under "". Every listener binds 127.0.0.1 only.
 */
public final class TafServer {
    public static final int HTTP_PORT = 18080;
    public static final int MARKET_PORT = 18081;
    public static final int PUSH_PORT = 18082;

    /** Answers one call. */
    public interface Handler {
        void handle(Call call);
    }

    /** One call being answered: the request map in, the answer map out. */
    public static final class Call {
        public final String servant;
        public final String function;
        private final WupDataMap in;
        final WupDataMap out = new WupDataMap();
        private String key = "rsp";

        Call(String servant, String function, WupDataMap in) {
            this.servant = servant;
            this.function = function;
            this.in = in;
            out.put("", 0);
        }

        /** The request struct, under "req" or, for the indicator servants, "stReq". */
        public <T extends JceStruct> T req(T proto) {
            T req = in.get("req", proto);
            if (req == proto) {
                req = in.get("stReq", proto);
                if (req != proto) {
                    key = "stRsp";
                }
            }
            return req;
        }

        public void rsp(Object body) {
            out.put(key, body);
        }

        public void rsp(String key, Object body) {
            out.put(key, body);
        }

        public void ret(int code) {
            out.put("", code);
        }
    }

    private static TafServer running;

    final ServerData data;
    /** The account answers, whose sessions the app servants' answers look users up in. */
    UserHandlers users;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Set<String> unanswered = ConcurrentHashMap.newKeySet();
    /** The open market links, closed with the server so that no client keeps talking to it. */
    private final Set<Socket> links = ConcurrentHashMap.newKeySet();
    private HttpServer http;
    private ServerSocket market;
    private PushLink push;
    private volatile boolean stopped;

    private TafServer(ServerData data) {
        this.data = data;
        MarketHandlers.register(this);
        AppHandlers.register(this);
        users = UserHandlers.register(this);
    }

    /** Starts the server on the default ports, or returns the one running. */
    public static synchronized TafServer start() throws IOException {
        return start(HTTP_PORT, MARKET_PORT, PUSH_PORT);
    }

    /** Starts the server (a port of 0 takes a free one), or returns the one running. */
    public static synchronized TafServer start(int httpPort, int marketPort, int pushPort) throws IOException {
        if (running == null) {
            TafServer server = new TafServer(ServerData.load("/server/data.json"));
            server.listen(httpPort, marketPort, pushPort);
            running = server;
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.close();
            running = null;
        }
    }

    public static synchronized TafServer get() {
        return running;
    }

    public static void main(String[] args) throws IOException {
        int[] ports = {HTTP_PORT, MARKET_PORT, PUSH_PORT};
        for (int i = 0; i < args.length && i < 3; i++) {
            ports[i] = Integer.parseInt(args[i]);
        }
        TafServer server = start(ports[0], ports[1], ports[2]);
        System.out.println("TAF server: WUP " + server.httpAddress() + ", market 127.0.0.1:" + server.marketPort()
                + ", push " + server.pushAddress());
        // the listeners run on daemon threads: stay until the process is stopped
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            stop();
        }
    }

    public String httpAddress() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public int marketPort() {
        return market.getLocalPort();
    }

    public String pushAddress() {
        return "127.0.0.1:" + push.port();
    }

    void on(String name, Handler handler) {
        handlers.put(name, handler);
    }

    private void listen(int httpPort, int marketPort, int pushPort) throws IOException {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(local, httpPort), 0);
        http.createContext("/", this::serveHttp);
        // calls are answered side by side, as the app sends them from several threads
        http.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4, task -> {
            Thread thread = new Thread(task, "taf-http");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
        market = new ServerSocket(marketPort, 50, local);
        daemon("taf-market", () -> {
            while (!stopped) {
                try {
                    Socket socket = market.accept();
                    links.add(socket);
                    daemon("taf-market-conn", () -> serveMarket(socket));
                } catch (IOException e) {
                    return;
                }
            }
        });
        push = new PushLink(this, new ServerSocket(pushPort, 50, local));
    }

    private void close() {
        stopped = true;
        http.stop(0);
        try {
            market.close();
            for (Socket link : links) {
                link.close();
            }
        } catch (IOException ignored) {
        }
        push.close();
    }

    static void daemon(String name, Runnable task) {
        Thread thread = new Thread(task, name);
        thread.setDaemon(true);
        thread.start();
    }

    /** Answers one packet: routed by servant and function, a failure answered with a code. */
    BasePacket answer(BasePacket request) {
        Call call = new Call(request.sServantName, request.sFuncName,
                new WupDataMap(request.cPacketType, request.sBuffer));
        Handler handler = handlers.get(request.sServantName + "." + request.sFuncName);
        if (handler == null) {
            handler = handlers.get(request.sFuncName);
        }
        if (handler == null) {
            if (unanswered.add(request.sServantName + "." + request.sFuncName)) {
                System.err.println("TafServer: no answer for " + request.sServantName + "." + request.sFuncName);
            }
            call.ret(-1);
        } else {
            try {
                handler.handle(call);
            } catch (RuntimeException e) {
                call.ret(-2);
            }
        }
        BasePacket reply = new BasePacket();
        reply.iRequestId = request.iRequestId;
        reply.sServantName = request.sServantName;
        reply.sFuncName = request.sFuncName;
        reply.sBuffer = call.out.getData();
        return reply;
    }

    private void serveHttp(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            byte[] bytes = new byte[0];
            int status = 200;
            if ("POST".equals(exchange.getRequestMethod())) {
                BasePacket request = new BasePacket();
                request.readFromBytes(body);
                bytes = answer(request).toByteArray();
            } else if (!exchange.getRequestURI().getPath().endsWith("/monitor/monitor.jsp")) {
                status = 404;
            }
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
            }
        } catch (RuntimeException e) {
            exchange.sendResponseHeaders(400, -1);
        } finally {
            exchange.close();
        }
    }

    private void serveMarket(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (!stopped) {
                int length = in.readInt();
                byte[] frame = new byte[length];
                ByteBuffer.wrap(frame).putInt(length);
                in.readFully(frame, 4, length - 4);
                BasePacket request = PacketCodec.decodePacket(frame);
                BasePacket reply = answer(request);
                synchronized (out) {
                    out.write(PacketCodec.encodePacket(request.sServantName, reply));
                    out.flush();
                }
            }
        } catch (IOException | RuntimeException closed) {
            // the app closed the socket, or sent what is no frame
        } finally {
            links.remove(socket);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) != -1; ) {
            bytes.write(chunk, 0, n);
        }
        return bytes.toByteArray();
    }
}
