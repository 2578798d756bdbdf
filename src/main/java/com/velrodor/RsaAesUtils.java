/*
 * Wraps natively implemented string encryption and decryption plus a test call. The static block
 * loads the "crypto" library before "RsaAesUtils" so the native methods can bind when the class
 * loads, and getInstance lazily creates one shared object.
 */
package com.velrodor;

public class RsaAesUtils {
	
	private static RsaAesUtils instance = null;

	static {
		System.loadLibrary("crypto");
		System.loadLibrary("RsaAesUtils");
	}
	
    public static RsaAesUtils getInstance() {
        if (instance == null) {
            instance = new RsaAesUtils();
        }
        return instance;
    }

	public native String encryptData(String key, int keysize, String data);
	
	public native String aesEncrypt(String key, int keysize, String data);

	public native String aesDecrypt(String key, int keysize, String data);

	public native String testPrint(String hello);

}
