/*
 * Stand-in for the pelrofen ID-card OCR native library (IDCardScan): with no native recogniser here,
 * a preview frame never yields a card (code 0, empty result).
 */
package com.pelrofen.nativelib;

public class IDCardScan {
    /** The recognised lines of a card: their count, text and field types, and the card's rotation. */
    public static class Result {
        public int linesNum;
        public String[] lineText = new String[0];
        public int[] lineType = new int[0];
        public int rotateAngle;
        private int cardType = -1;

        /** 0 is the front side, 2 the back side, -1 no card. */
        public int getCardType() {
            return cardType;
        }

        public boolean isEmpty() {
            return linesNum == 0;
        }
    }

    /** @return a positive code when a card was recognised into result; 0 here, nothing found */
    public static int RecognizeCardPreview(byte[] data, int width, int height, Result result, int flags) {
        return 0;
    }
}
