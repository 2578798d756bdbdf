/*
 * Groups integer constants for the OCR library: detection result codes, where 0 is success and
 * negative values are failures, and colour format identifiers for input frames. The nested
 * interfaces extend the outer one and serve as namespaces.
 */
package cn.lansatec;

public interface OcrInterface {
    public interface CW_OcrDETCode extends OcrInterface {
        int CW_BANKCARD_OK = 0;
        int CW_BANKCARD_PARAMFAIL = -1;
        int CW_BANKCARD_ALIGNDATA_FAIL = -2;
        int CW_BANKCARD_CHANNEL = -3;
        int CW_BANKCARD_RECOGNIZE = -4;//识别不出；
        int CW_BANKCARD_HANDLE_ERROR = -5;
        int CW_BANKCARD_HANDLE_EMPTEY = -6;
        int CW_BANKCARD_DATA_EMPTY = -7;
    }

    public interface CW_OcrFormat extends OcrInterface {
        int CW_COLORTYPE_BGR = 0x01;
        int CW_COLORTYPE_BGRA = 0x02;
        int CW_COLORTYPE_YUV	= 0x03;
        int CW_COLORTYPE_NV12 = 0x05;
        /**
         * NV21 is 0x04 and NV12 is 0x05, so the values do not follow declaration order.
         */
        int CW_COLORTYPE_NV21 = 0x04;

    }
}
