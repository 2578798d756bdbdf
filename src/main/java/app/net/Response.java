package app.net;

import com.velrodor.taf.network.ServiceResponse;
import com.velrodor.taf.wup.WupDataMap;

/**
 * The outcome of a TAF call under the name the config and address code use.
 */
public class Response<T> extends ServiceResponse<T> {

    protected Response(T data, WupDataMap packet, Throwable error) {
        super(data, packet, error);
    }
}
