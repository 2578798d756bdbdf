/*
 * Outcome of a position ad load: a code where 0 means success, plus the material and its local
 * image file.
 */
package ad.cache;

import com.velrodor.common.ad.UPADMaterial;

import java.io.File;

public class AdResult {
    private int code;
    public UPADMaterial material;
    public File file;

    public AdResult() {
        this(0);
    }

    public AdResult(int code) {
        this.code = code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
