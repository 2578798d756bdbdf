/*
 * Stand-in for the exocr OCR SDK's DataCallBack under the short name of the obfuscated build (d).
 */
package exocr.bankcard;

public interface d extends DataCallBack {
}
