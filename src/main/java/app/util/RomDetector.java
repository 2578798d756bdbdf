/*
 * Works out which vendor system build the device runs, once per process, and answers yes/no
 * questions about it. The first query through isRomName runs detectRom. That method tries a fixed
 * sequence of vendor system properties, read through the getprop command, and Build fields,
 * stopping at the first hit. It stores a label in romName and a version or model string in
 * romValue. Every public is* method compares romName against one label string.
 */
package app.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RomDetector {
    /**
     * Label of the detected build, empty until detectRom runs. If detection ends with an empty
     * label because the manufacturer is empty, the next query runs detection again.
     */
    private static String romName;
    /**
     * Holds the version text from the matching property, Build.MODEL for matches made from Build
     * fields, or "unknown" in the final fallback.
     */
    private static String romValue;

    private static boolean isRomName(String str) {
        if (TextUtils.isEmpty(romName)) {
            detectRom();
        }
        return TextUtils.equals(romName, str);
    }

    private static String readSystemProp(String prop) {
        BufferedReader reader = null;
        Process process = null;
        try {
            // Starts a getprop process for each property. A missing property usually prints an
            // empty line, which TextUtils.isEmpty treats the same as null below.
            process = Runtime.getRuntime().exec("getprop " + prop);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            // Only the first line of output is kept.
            String line = reader.readLine();
            reader.close();
            return line;
        } catch (IOException e) {
            Log.e("UPRomUtil", "Unable to read prop " + prop, e);
            // A read failure is logged and gives null, which detectRom treats as no match.
            return null;
        } finally {
            if (process != null) {
                // The process is destroyed on every path, including the early return from the try
                // block.
                process.destroy();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    // Checks vendor system properties first, then falls back to Build fields.
    private static void detectRom() {
        // Each property read overwrites romValue, so an empty result leaves romValue empty for the
        // next check.
        romValue = readSystemProp("ro.miui.ui.version.name");
        if (!TextUtils.isEmpty(romValue)) {
            romName = "MIUI";
            return;
        }
        romValue = readSystemProp("ro.build.version.emui");
        if (!TextUtils.isEmpty(romValue)) {
            romName = "EMUI";
            return;
        }
        romValue = readSystemProp("ro.vivo.os.version");
        if (!TextUtils.isEmpty(romValue)) {
            romName = "VIVO";
            return;
        }
        romValue = readSystemProp("ro.build.version.opporom");
        if (!TextUtils.isEmpty(romValue)) {
            romName = "OPPO";
            return;
        }
        boolean isFlyMe = false;
        String str = readSystemProp("ro.build.display.id");
        // Case-insensitive substring match on the display id; on a match the id itself becomes
        // romValue.
        if (!TextUtils.isEmpty(str) && str.toUpperCase().contains("FLYME")) {
            romValue = str;
            romName = "FLYME";
            isFlyMe = true;
        } else {
            str = Build.DISPLAY;
            if (!TextUtils.isEmpty(str) && str.toUpperCase().contains("FLYME")) {
                isFlyMe = true;
            } else {
                str = Build.MANUFACTURER;
                // && binds tighter than ||, so the manufacturer is tested first. When that fails,
                // str is reassigned to Build.FINGERPRINT inside the condition and tested. The
                // later vendor checks use the same pattern.
                if (!TextUtils.isEmpty(str)
                        && str.toUpperCase().contains("MEIZU")
                        || !TextUtils.isEmpty(str = Build.FINGERPRINT)
                        && str.toUpperCase().contains("MEIZU")) {
                    isFlyMe = true;
                }
            }
            if (isFlyMe) {
                romValue = Build.MODEL;
                romName = "FLYME";
            }
        }
        // romValue is non-empty here only if the display-id or model branch matched with a
        // non-empty value; otherwise detection continues.
        if (!TextUtils.isEmpty(romValue)) {
            return;
        }
        romValue = readSystemProp("ro.smartisan.version");
        if (!TextUtils.isEmpty(romValue)) {
            romName = "SMARTISAN";
            return;
        }
        boolean matched = false;
        str = Build.MANUFACTURER;
        if (!TextUtils.isEmpty(str)
                && str.toUpperCase().contains("QIKU")
                || !TextUtils.isEmpty(str = Build.FINGERPRINT)
                && str.toUpperCase().contains("QIKU")) {
            matched = true;
        }
        // A match here sets the label and leaves through the end of the method rather than through
        // a return.
        if (matched) {
            romValue = Build.MODEL;
            romName = "QIKU";
        } else {
            romValue = readSystemProp("ro.letv.eui");
            if (!TextUtils.isEmpty(romValue)) {
                romName = "LETV";
                return;
            }
            romValue = readSystemProp("ro.lenovo.lvp.version");
            if (!TextUtils.isEmpty(romValue)) {
                romName = "LENOVO";
                return;
            }
            str = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(str)
                    && str.toUpperCase().contains("COOLPAD")
                    || !TextUtils.isEmpty(str = Build.FINGERPRINT)
                    && str.toUpperCase().contains("COOLPAD")) {
                matched = true;
            }
            if (matched) {
                romValue = Build.MODEL;
                romName = "COOLPAD";
            } else {
                str = Build.MANUFACTURER;
                if (!TextUtils.isEmpty(str)
                        && str.toUpperCase().contains("ZTE")
                        || !TextUtils.isEmpty(str = Build.FINGERPRINT)
                        && str.toUpperCase().contains("ZTE")) {
                    matched = true;
                }
                if (matched) {
                    romValue = Build.MODEL;
                    romName = "ZTE";
                    return;
                }
                // Fallback: romValue becomes "unknown", and the label becomes the upper-cased
                // manufacturer, or the empty string when the manufacturer is unset.
                if (TextUtils.isEmpty(romValue)) {
                    romValue = "unknown";
                    if (TextUtils.isEmpty(Build.MANUFACTURER)) {
                        str = "";
                    } else {
                        str = Build.MANUFACTURER.toUpperCase();
                    }
                    romName = str;
                }
            }
        }
    }

    public static boolean isEmui() {
        return isRomName("EMUI");
    }

    public static boolean isFlyme() {
        return isRomName("FLYME");
    }

    public static boolean isMiui() {
        return isRomName("MIUI");
    }

    public static boolean isOppo() {
        return isRomName("OPPO");
    }

    public static boolean isSmartisan() {
        return isRomName("SMARTISAN");
    }

    public static boolean isQiku() {
        // True when romName equals either of two label strings.
        return isRomName("QIKU") || isRomName("360");
    }

    public static boolean isUnknownRom() {
        return isRomName("UNKNOWN");
    }

    public static boolean isVivo() {
        return isRomName("VIVO");
    }

    public static boolean isLetv() {
        return isRomName("LETV");
    }

    public static boolean isLenovo() {
        return isRomName("LENOVO");
    }

    public static boolean isCoolpad() {
        return isRomName("COOLPAD");
    }

    public static boolean isZte() {
        return isRomName("ZTE");
    }
}
