/*
 * Singleton exposing Java declarations of native methods, implemented in a native library that is
 * loaded when the class is first initialized; callers use the one instance from getInstance.
 */
package lthj.exchangestock.trade.jni;

public class TradeProxy {
    private static TradeProxy instance;

    static {
        // Runs once during class initialization, before any native method can be called; if the
        // library is not found, loadLibrary throws UnsatisfiedLinkError.
        System.loadLibrary("XCT220150325");
    }

    private TradeProxy() {
    }

    public static TradeProxy getInstance() {
        // singleton
        if (instance == null) {
            synchronized (TradeProxy.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (instance == null) {
                    instance = new TradeProxy();
                }
            }
        }
        return instance;
    }

    public native int initResource();

    public native void setImsgfalg(int sendAuth);

    public native boolean verifyKeys(byte[] key, int imsgflag);

    public native int setPublicKey(byte[] prkey, int keyLen, boolean istest);

    public native byte[] packAndEncrypt(byte[] data, int offset, int cmd);

    public native byte[] unpackAndDecrypt(byte[] data, int cmd);

    public native byte[] packAndEncryptKey(byte[] data, int offset, int cmd);
}
