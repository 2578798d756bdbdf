package cn.com.infosec.mobile;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * Stand-in for the InfoSec mobile SDK: builds an OkHttp client that trusts the given (PEM) root
 * certificates. Fails (IllegalArgumentException) when no certificate is given.
 */
public class OkHttpHelper {
    private String[] certs;

    public OkHttpHelper trustCerts(String[] certs) {
        this.certs = certs;
        return this;
    }

    public OkHttpClient.Builder createBuilder() throws Exception {
        if (certs == null || certs.length == 0) {
            throw new IllegalArgumentException("no root certificate");
        }
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        store.load(null, null);
        for (int i = 0; i < certs.length; i++) {
            if (certs[i] == null) {
                throw new IllegalArgumentException("no root certificate");
            }
            Certificate cert = factory.generateCertificate(new ByteArrayInputStream(certs[i].getBytes(StandardCharsets.US_ASCII)));
            store.setCertificateEntry("root" + i, cert);
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(store);
        TrustManager[] managers = tmf.getTrustManagers();
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, managers, null);
        return new OkHttpClient.Builder().sslSocketFactory(context.getSocketFactory(), (X509TrustManager) managers[0]);
    }
}
