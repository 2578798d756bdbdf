package request;

import android.content.Context;

import wupcall.Call2;

/**
 * The TAF call under the name the information search client extends; it is the one call base.
 */
public class WupRequest<T> extends Call2<T> {

    public WupRequest(Context context, String servantName, String funcName) {
        super(context, servantName, funcName);
    }
}
