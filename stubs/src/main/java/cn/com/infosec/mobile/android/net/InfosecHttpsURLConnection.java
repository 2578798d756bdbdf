package cn.com.infosec.mobile.android.net;

import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Stand-in for the InfoSec mobile SDK: its national-crypto HTTPS connection. The stand-in SDK
 * opens none (see InfosecURLStreamHandler); the type is here for the callers that check for it.
 */
public abstract class InfosecHttpsURLConnection extends HttpsURLConnection {

    protected InfosecHttpsURLConnection(URL url) {
        super(url);
    }

    /** Trusts the root certificate at the given path for this connection. */
    public abstract void setTrustCert(String rootCertPath);
}
