package wupcall;

import android.content.Context;

import com.velrodor.taf.wup.WupDataMap;

import app.network.ApiClient;
import rpc.Response2;
import rpc.ResponseCallback;

/**
 * One TAF call: a servant, a function and the hooks that put the request into a WupDataMap and
 * read the result back out of the answer.
 *
 * The families of tasks name their hooks differently (fillRequest, buildRequest, writeRequest,
 * putParams, encodeRequest, writeParams, fillParams; parseResponse, readResponse, parseResult, decodeResponse,
 * readResult). Each task overrides one of each kind: every request hook is called in turn, and the
 * response hooks hand on to the next until one is overridden.
 */
public class Call2<T> {
    protected final Context context;
    private final String servantName;
    private final String funcName;
    private String address;
    private ApiClient client;

    public Call2(Context context, String servantName, String funcName) {
        this.context = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.servantName = servantName;
        this.funcName = funcName;
    }

    public String getServantName() {
        return servantName;
    }

    public String getFuncName() {
        return funcName;
    }

    public Context getContext() {
        return context;
    }

    /**
     * A fixed address for this call, in place of the one the session would pick.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Sends this call through the given client instead of the shared one.
     */
    public Call2<T> bindClient(ApiClient client) {
        this.client = client;
        return this;
    }

    private ApiClient client() {
        return client != null ? client : ApiClient.getInstance(context);
    }

    public Response2<T> execute() {
        return client().execute(this);
    }

    public void enqueue(ResponseCallback<T> callback) {
        client().enqueue(this, callback);
    }

    /**
     * Fills a new request map through the request hooks.
     */
    public WupDataMap newRequest() {
        WupDataMap map = new WupDataMap();
        fillRequest(map);
        buildRequest(map);
        writeRequest(map);
        putParams(map);
        encodeRequest(map);
        writeParams(map);
        fillParams(map);
        return map;
    }

    /**
     * Reads the result out of an answer through the response hooks.
     */
    public T decodeResult(WupDataMap map) {
        return parseResponse(map);
    }

    public void fillRequest(WupDataMap map) {
    }

    public void buildRequest(WupDataMap map) {
    }

    public void writeRequest(WupDataMap map) {
    }

    public void putParams(WupDataMap map) {
    }

    public void encodeRequest(WupDataMap map) {
    }

    public void writeParams(WupDataMap map) {
    }

    public void fillParams(WupDataMap map) {
    }

    public T parseResponse(WupDataMap map) {
        return readResponse(map);
    }

    public T readResponse(WupDataMap map) {
        return parseResult(map);
    }

    public T parseResult(WupDataMap map) {
        return decodeResponse(map);
    }

    public T decodeResponse(WupDataMap map) {
        return readResult(map);
    }

    public T readResult(WupDataMap map) {
        return null;
    }

    @Override
    public String toString() {
        return servantName + "." + funcName;
    }
}
