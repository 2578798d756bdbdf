package com.velrodor.trade.util;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

/**
 * base64编码、解码
 * 
 */
public class Base64Util {

    /**
     * 对一个字符串进行base64编码
     * 
     * @param str
     *            初始字符串
     * @return base64编码后的字符串
     */
    public static String encoderBASE64(String str) {
        if (str == null) {
            return null;
        }
        BASE64Encoder encoder = new BASE64Encoder();
        // getBytes() uses the platform default charset, and decoding uses it too, so non-ASCII
        // text round-trips only when both ends share that charset.
        String base64Str = encoder.encode(str.getBytes());
        return base64Str;
    }

    /**
     * 对一个字符串进行base64解码
     * 
     * @param str
     *            初始字符串
     * @return base64解码后的字符串
     */
    public static String decoderBASE64(String str) {
        // Stays null for null input; a decoding error is rethrown as an unchecked exception.
        String decodeStr = null;
        if (str != null) {
            BASE64Decoder decoder = new BASE64Decoder();
            try {
                byte[] data;
                data = decoder.decodeBuffer(str);
                decodeStr = new String(data);
            } catch (Exception e) {
                throw new IllegalArgumentException("base64 decoding failed", e);
            }
        }
        return decodeStr;
    }
}
