/*
 * Stand-in for the exocr OCR SDK's EXBankCardInfo: the fields read from a bank card, under the names
 * of two SDK builds. The stand-in recognises no card, so it never makes one.
 */
package exocr.bankcard;

import android.graphics.Bitmap;

public class EXBankCardInfo {
    public String strNumbers;
    public String strBankName;
    public String strCardName;
    public String strCardType;
    public String strValid;
    public Bitmap bitmap;

    // short names of the obfuscated build: g bank name, h card number, i card name
    public String g;
    public String h;
    public String i;
}
