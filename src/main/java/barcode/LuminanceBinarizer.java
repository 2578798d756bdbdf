/*
 * Wraps ZXing's HybridBinarizer so the rest of the barcode code sees it under this class. Row and
 * matrix requests are both answered by the inner binarizer.
 */
package barcode;

import com.google.zxing.Binarizer;
import com.google.zxing.LuminanceSource;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;

/**
 * Turns the luminance of a picture into the black/white bits that a barcode reader scans, with
 * ZXing's local-threshold binarizer.
 */
public final class LuminanceBinarizer extends Binarizer {
    private final HybridBinarizer binarizer;

    public LuminanceBinarizer(LuminanceSource source) {
        super(source);
        // The inner binarizer reads the same source the base class was given, so both describe one
        // picture.
        binarizer = new HybridBinarizer(source);
    }

    @Override
    public BitArray getBlackRow(int y, BitArray row) throws NotFoundException {
        return binarizer.getBlackRow(y, row);
    }

    @Override
    public BitMatrix getBlackMatrix() throws NotFoundException {
        return binarizer.getBlackMatrix();
    }

    @Override
    public Binarizer createBinarizer(LuminanceSource source) {
        // Returns a new wrapper rather than a bare HybridBinarizer, so binarizers made for a new
        // source keep going through this class.
        return new LuminanceBinarizer(source);
    }
}
