/*
 * Stand-in for the exocr OCR SDK's IDCardManager under the short names of the obfuscated build
 * (h, with its callbacks a_2 and c): the same scanner as IDCardManager, plus the two settings that
 * build has.
 */
package exocr.idcard;

public class h extends IDCardManager {
    /** The camera-scan callback (IDCardManager.IDCallBack). */
    public interface a_2 extends IDCardManager.IDCallBack {
    }

    /** The photo callback (IDCardManager.PhotoCallBack). */
    public interface c extends IDCardManager.PhotoCallBack {
    }

    private static final h INSTANCE = new h();

    private h() {
    }

    public static h getInstance() {
        return INSTANCE;
    }

    public void setScanMode(int mode, int seconds) {
    }

    public void setUseLog(boolean useLog) {
    }
}
