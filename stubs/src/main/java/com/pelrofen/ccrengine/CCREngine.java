/*
 * Stand-in for the pelrofen bank-card OCR engine (CCREngine, a native library): it starts, but with
 * no native recogniser here it finds no card border and recognises no card (result code 0).
 */
package com.pelrofen.ccrengine;

import android.content.Context;

import java.io.Serializable;

public class CCREngine {
    /** One recognition result; a code above 0 means a card was read. */
    public static class ResultData implements Serializable {
        private final int code;

        private ResultData(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        @Override
        public String toString() {
            return "ResultData{code=" + code + "}";
        }
    }

    /** @return 0: started */
    public int init(Context context, String appKey) {
        return 0;
    }

    /** @return the card's corner points, or null when no card border is found */
    public int[] detectBorder(byte[] yuv, int width, int height, int maskX, int maskY, int maskW, int maskH) {
        return null;
    }

    public ResultData recognize(byte[] yuv, int width, int height) {
        return new ResultData(0);
    }

    public void release() {
    }
}
