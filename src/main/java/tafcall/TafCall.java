package tafcall;

import android.content.Context;

import wupcall.Call2;

/**
 * The TAF call under the name the CRM, news and SA clients extend; it is the one call base.
 */
public class TafCall<T> extends Call2<T> {

    public TafCall(Context context, String servantName, String funcName) {
        super(context, servantName, funcName);
    }
}
