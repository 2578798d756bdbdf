package request;

import android.content.Context;

import wupcall.Call2;

/**
 * The TAF call under the name the stock diagnosis client extends; it is the one call base.
 */
public class TafRequest<T> extends Call2<T> {

    public TafRequest(Context context, String servantName, String funcName) {
        super(context, servantName, funcName);
    }
}
