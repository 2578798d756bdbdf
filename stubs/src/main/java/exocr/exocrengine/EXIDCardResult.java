/*
 * Stand-in for the exocr OCR SDK's EXIDCardResult: the fields read from an ID card. The code reads
 * them under the names of three SDK builds, so all three sets are here. The stand-in recognises no
 * card, so it never makes one.
 */
package exocr.exocrengine;

import android.graphics.Bitmap;

public class EXIDCardResult {
    /** 1 the portrait side, 2 the emblem side, 0 nothing recognised. */
    public int type;

    // names of the older build
    public String cardnum;
    public String name;
    public String sex;
    public String address;
    public String nation;
    public String birth;
    public String office;
    public String validdate;
    public Bitmap stdCardIm;
    public boolean isComplete;

    // names of the newer build (name, sex, address and nation as above)
    public String cardNumber;
    public String idNumber;
    public String birthday;
    public String issuingAuthority;
    public String validDate;
    public Bitmap cardBitmap;

    // short names of the obfuscated build: d type, e number, f name, g sex, h address, i nation,
    // j birthday, k issuing office, l valid dates, n card image
    public int d;
    public String e;
    public String f;
    public String g;
    public String h;
    public String i;
    public String j;
    public String k;
    public String l;
    public Bitmap n;
}
