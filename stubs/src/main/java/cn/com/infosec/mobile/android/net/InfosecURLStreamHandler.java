package cn.com.infosec.mobile.android.net;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Stand-in for the InfoSec mobile SDK: the handler of its national-crypto HTTPS urls. Without the
 * SDK's TLS stack it opens the url's ordinary connection (never an InfosecHttpsURLConnection).
 */
public class InfosecURLStreamHandler extends URLStreamHandler {

    @Override
    public URLConnection openConnection(URL url) throws IOException {
        return new URL(url.toString()).openConnection();
    }
}
