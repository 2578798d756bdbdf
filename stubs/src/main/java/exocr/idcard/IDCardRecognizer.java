/*
 * Stand-in for the exocr OCR SDK's IDCardRecognizer (the photo recogniser's name in another SDK
 * build): the same recogniser as IDCardManager, so a photo is not recognised.
 */
package exocr.idcard;

public class IDCardRecognizer extends IDCardManager {
    /** The photo callback (IDCardManager.PhotoCallBack). */
    public interface PhotoRecCallback extends IDCardManager.PhotoCallBack {
    }

    private static final IDCardRecognizer INSTANCE = new IDCardRecognizer();

    private IDCardRecognizer() {
    }

    public static IDCardRecognizer getInstance() {
        return INSTANCE;
    }
}
