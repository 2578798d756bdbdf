/*
 * An SSLSocketFactory that builds its sockets from a TLS context using only the given trust
 * manager, then restricts every SSLSocket it produces to TLSv1.1 and TLSv1.2. Each createSocket
 * overload forwards to the delegate and passes the result through enableProtocols. The
 * cipher-suite queries forward unchanged.
 */
package app.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

class TlsSocketFactory extends SSLSocketFactory {
    private static final String[] ENABLED_PROTOCOLS = new String[]{
            "TLSv1.1", "TLSv1.2"};
    private final SSLSocketFactory delegate;

    public TlsSocketFactory(TrustManager mTrustManager) throws NoSuchAlgorithmException, KeyManagementException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // No key managers are set and the default SecureRandom is used; the single trust manager
        // decides which server certificates are accepted.
        sslContext.init(null, new TrustManager[]{mTrustManager}, null);
        this.delegate = sslContext.getSocketFactory();
    }

    /**
     * Null and non-SSL sockets pass through untouched; setEnabledProtocols throws
     * IllegalArgumentException if the platform does not support a listed version.
     */
    private Socket enableProtocols(Socket socket) {
        if (socket != null && (socket instanceof SSLSocket)) {
            ((SSLSocket) socket).setEnabledProtocols(ENABLED_PROTOCOLS);
        }
        return socket;
    }

    /**
     * Layers TLS over an already connected socket s; autoClose decides whether closing the TLS
     * socket also closes s.
     */
    public Socket createSocket(Socket s, String host, int port,
                               boolean autoClose) throws IOException {
        return enableProtocols(this.delegate.createSocket(s, host, port,
                autoClose));
    }

    public String[] getDefaultCipherSuites() {
        return this.delegate.getDefaultCipherSuites();
    }

    public String[] getSupportedCipherSuites() {
        return this.delegate.getSupportedCipherSuites();
    }

    public Socket createSocket(String host, int port) throws IOException,
            UnknownHostException {
        return enableProtocols(this.delegate.createSocket(host, port));
    }

    public Socket createSocket(String host, int port, InetAddress localHost,
                               int localPort) throws IOException, UnknownHostException {
        return enableProtocols(this.delegate.createSocket(host, port,
                localHost, localPort));
    }

    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableProtocols(this.delegate.createSocket(host, port));
    }

    public Socket createSocket(InetAddress address, int port,
                               InetAddress localAddress, int localPort) throws IOException {
        return enableProtocols(this.delegate.createSocket(address, port,
                localAddress, localPort));
    }
}
