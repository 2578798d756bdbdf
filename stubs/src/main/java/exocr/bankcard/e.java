/*
 * Stand-in for the exocr OCR SDK's log helper (short name e of the obfuscated build).
 */
package exocr.bankcard;

import android.util.Log;

public class e {
    public static void d(String msg) {
        Log.d("exocr", msg == null ? "null" : msg);
    }
}
