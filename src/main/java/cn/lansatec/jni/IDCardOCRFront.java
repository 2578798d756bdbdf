/*
 * Wraps the native ID-card front detector. It loads the native library through a lazily created
 * singleton, prepares the model files under the app files directory, and holds one native handle.
 * createCardHandle must succeed before detectCardEdges. Each detect call replaces the stored
 * result map, which the getAlign methods then read, so they describe only the latest frame.
 * destroyCardHandle releases the handle and clears the map; none of these instance methods
 * synchronize.
 */
package cn.lansatec.jni;

import android.content.Context;
import android.util.Pair;

import cn.lansatec.Utils;

import java.io.File;
import java.util.HashMap;

/*封装JNI层 
*/

public class IDCardOCRFront
{

    String MODULES = "cardfront_model";
    String MODULES_ZIP = "cardfront_model.zip";
    final String[] CARDFRONT_MODEL_FILES = new String[]{"CasDetector_id_face.mdl", "idcardFrontDeepDetector.bin"};
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile IDCardOCRFront sCJNI = null;

    /**
     * Public, so other instances can exist beside the singleton; System.loadLibrary ignores repeat
     * loads of the same name.
     */
    public IDCardOCRFront() {
        loadLibrarys();
    }

    public static IDCardOCRFront getInstance() {
        if (sCJNI == null) {
            synchronized (IDCardOCRFront.class) {
                if (sCJNI == null) {
                    sCJNI = new IDCardOCRFront();
                }
            }
        }
        return sCJNI;
    }

    private static void loadLibrary(String so_name) {
        System.loadLibrary(so_name);
    }

    /**
     * 0 means no native handle; createCardHandle initializes only at 0, so a repeated call reuses
     * the existing handle.
     */
    long mHandleCardFront = 0;

    private static void loadLibrarys() {
        loadLibrary("cloudwalksdk");
    }

    /*返回 0 表示成功，非0 表示失败*/
    public int createCardHandle(Context context, String szSelfKey) {
        int isModulesFilesExist = 0;
        String strRootPath = context.getFilesDir().getAbsolutePath();
        File modulesPath = new File(strRootPath + File.separator + MODULES);

        if (!modulesPath.exists()) {
            modulesPath.mkdirs();
        }

        // Stops at the first missing file; the flag ends at 1 only when every model file is
        // present.
        for (String file : CARDFRONT_MODEL_FILES) {
            String strAssetPath = modulesPath + File.separator + file;
            if (!Utils.isFileExist(strAssetPath)) {
                isModulesFilesExist = 0;
                break;
            } else {
                isModulesFilesExist = 1;
            }
        }

        if (isModulesFilesExist != 1) {
            try {
                // Copies the zip from assets into the files root and unpacks it there; any
                // exception in either step leads to a return of -1.
                Utils.assetsDataToDest(context, MODULES_ZIP, strRootPath + File.separator + MODULES_ZIP);
                Utils.unZipFolder(strRootPath + File.separator + MODULES_ZIP, strRootPath);
                // Success is taken from the absence of an exception; the model files are not
                // checked again.
                isModulesFilesExist = 1;
            } catch (Exception e) {
                isModulesFilesExist = 0;
            }
        }

        if (isModulesFilesExist != 1) {
            return -1;
        }

        if (0 == mHandleCardFront) {
            // A returned handle of 0 means native init failed, and the method returns -1 below.
            mHandleCardFront = NativeCardFront.initCardFront(modulesPath.getAbsolutePath(), szSelfKey);
        }

        return (0 != mHandleCardFront) ? 0 : -1;
    }

    /*返回 0 表示成功，非0 表示失败，销毁句柄*/
    public int destroyCardHandle(long handle) {
        // Releases the stored mHandleCardFront and resets it to 0 so createCardHandle can
        // initialize again; returns -1 when no handle was held.
        mapDetect = null;

        if (0 != mHandleCardFront) {
            boolean isSuccessed = NativeCardFront.unInitCardFront(mHandleCardFront);
            mHandleCardFront = 0;
            return (isSuccessed ? 0 : -1);
        } else {
            return -1;
        }
    }

    HashMap<String, Object> mapDetect = null;

    public int detectCardEdges(int format, byte[] origin, int deviceHeight,
                                int width, int height, int rotation, int checkQuality, int needCutCardImg,
                               int needCutAvatarImg, IDCardImg imgpoint,int isDetectImageQuality) {
        // Cleared first so that the getters read only this frame's result.
        mapDetect = null;
        int detectState = 0;
        mapDetect = NativeCardFront.detectBankCard(mHandleCardFront, origin, deviceHeight,
                width, height, rotation, checkQuality, needCutCardImg, needCutAvatarImg,isDetectImageQuality);
        // A null or empty map returns -4, the value of CW_BANKCARD_RECOGNIZE, and leaves imgpoint
        // unchanged.
        if (mapDetect != null && mapDetect.size() > 0) {
            // Missing edge keys default to 0, and a missing card_align_ret gives -1.
            int left = Utils.getIntVal(mapDetect.get("card_left_found"), 0);
            int top = Utils.getIntVal(mapDetect.get("card_top_found"), 0);
            int right = Utils.getIntVal(mapDetect.get("card_right_found"), 0);
            int bottom = Utils.getIntVal(mapDetect.get("card_bottom_found"), 0);
            imgpoint.left = left;
            imgpoint.top = top;
            imgpoint.right = right;
            imgpoint.bottom = bottom;
            detectState = Utils.getIntVal(mapDetect.get("card_align_ret"), -1);
        } else {
            return -4;
        }

        return detectState;
    }

    /**
     * Reads card_width from the latest detection; gives 0 before any detection or after destroy.
     */
    public int getAlignImageWidth(int nFrameIndex) {
        int cardWidth = 0;
        if (mapDetect != null) {
            cardWidth = Utils.getIntVal(mapDetect.get("card_width"), 0);
        }
        return cardWidth;
    }

    public int getAlignImageHeight(int nFrameIndex) {
        int cardHeight = 0;
        if (mapDetect != null) {
            cardHeight = Utils.getIntVal(mapDetect.get("card_height"), 0);
        }
        return cardHeight;
    }

    /**
     * Returns the quality score and cropped bytes only when card_detect_ret is 0, which is a
     * different key from the card_align_ret returned by detectCardEdges; returns null otherwise.
     */
    public Pair<Float, byte[]> getAlignCardImage() {
        if (mapDetect != null) {
            int detectState = Utils.getIntVal(mapDetect.get("card_detect_ret"), -1);
            if (detectState == 0) {
                float qualityScore = Utils.getFloatVal(mapDetect.get("quality_score"), 0.0f);//清晰度
                byte[] buffCard = (byte[]) mapDetect.get("card_data");//裁减后的照片
                return Pair.create(qualityScore, buffCard);
            }
        }
        return null;
    }

    public String getCardFrontVersion()
    {
        // A static native call that does not use the handle.
        String ver_code = NativeCardFront.getCardFrontVersion();

        return ver_code;
    }
}
