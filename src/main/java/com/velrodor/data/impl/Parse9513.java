/*
 * Decodes a binary quote-list payload into Quote records. getNum reads the record count from the
 * start of the bytes and leaves the shared cursor i just past it. parseData then walks the bytes
 * from i, filling one Quote per record column by column through setvalue, and moves i to the end
 * of each record before starting the next. Numbers use a little-endian base-DIGIT encoding whose
 * last byte is negative, and three columns hold length-prefixed text. The parser is a lazily
 * created singleton, and parseData is synchronized because every call reuses the same cursor.
 */
package com.velrodor.data.impl;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.data.Const;
import com.velrodor.data.SocClient;
import com.velrodor.data.factory.ParseFactory;
import com.velrodor.entity.Quote;
import com.velrodor.l2.payutil.Base64;
import com.velrodor.util.FormatTransfer;

import java.util.ArrayList;

public class Parse9513 extends ParseFactory implements Const {

    /**
     * A record ends once column reaches this value. setvalue ignores column 16, so each record
     * carries 16 values, of which 15 are stored.
     */
    private int MAXCOLUMN = 16;
    /**
     * Divisor for the price-like columns: a raw value of 12345 becomes 12.345.
     */
    private int unit = 1000;

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static Parse9513 getInstance() {
        if (instance == null) {
            instance = new Parse9513();
        }
        return instance;
    }

    private static Parse9513 instance = null;

    @Override
    public synchronized Object parseData(byte[] data) {
        ArrayList<Quote> lines = new ArrayList<Quote>();
        try {
            // getNum also rewinds i to 0 and leaves it after the count, so parsing must start with
            // this call.
            int number = getNum(data);
            // A count outside 0..200 yields an empty list and a crash report instead of any
            // parsing.
            if (number >= 0 && number <= 200) {
                for (int j = 0; j < number; j++) {
                    double value = 0;
                    int logValue = 0;
                    int column = 0;
                    Quote entity = new Quote();
                    // The record is added before it is filled, so a record cut short by an
                    // exception still appears in the result, partly set.
                    lines.add(entity);
                    for (int m = i; m < data.length; m++) {
                        // Text column: a length byte followed by that many bytes, and m jumps past
                        // both. The incremented column names the field, so text read at columns 1,
                        // 2 and 8 sets Code, Name and Headname.
                        if ((column == 1) || (column == 2) || (column == 8)) {//包含文字内容的列
                            int flag = data[m];
                            String strbuffer = FormatTransfer.bytesToString(data, m + 1, flag);
                            m = m + flag;
                            i = i + flag;
                            column++;
                            value = 0;
                            logValue = 0;
                            setvalue(column, entity, value, strbuffer);
                        } else {
                            // Column 16 has been handled, so i is synced to m and the next record
                            // starts here.
                            if (column >= MAXCOLUMN) {
                                i = m;
                                break;
                            }
                            i++;
                            // A negative byte closes a number, and adding DIGIT restores its
                            // digit. For example, bytes 5, 2 and then b<0 give 5 + 2*DIGIT +
                            // (b+DIGIT)*DIGIT^2. The column then advances and the value is stored.
                            if (data[m] < 0) {
                                column++;
                                value += (data[m] + DIGIT) * Math.pow(DIGIT, logValue);
                                setvalue(column, entity, value, "");
                                value = 0;
                                logValue = 0;
                            } else {
                                // A non-final digit is weighted by DIGIT to the power of its
                                // position.
                                value += data[m] * Math.pow(DIGIT, logValue);
                                logValue++;
                            }
                        }
                    }
                }
            } else {
                try {
                    // Parsing "abc" always throws NumberFormatException. That Throwable is posted
                    // together with the count, the host and the Base64 payload logged just before
                    // it.
                    Integer.parseInt("abc");
                } catch (Throwable thr) {
                    BuglyLog.v("number9513", String.valueOf(number) + "  host=" + SocClient.host);
                    BuglyLog.v("data", Base64.encode(data));
                    CrashReport.postCatchedException(thr);
                }
            }
        } catch (Exception e) {
            // Any parse error only ends parsing; the records gathered so far are still returned.
            e.printStackTrace();
        }
        return lines;
    }

    /**
     * Maps the 1-based column just completed to a Quote field. Numeric columns ignore strbuffer,
     * and text columns ignore value.
     */
    private void setvalue(int column, Quote entity, double value, String strbuffer) {
        switch (column) {
            case 1:
                entity.setSetcode((short) value);
                break;
            case 2:
                entity.setCode(strbuffer);
                break;
            case 3:
                entity.setName(strbuffer);
                break;
            case 4:
                entity.setClose((float) value / unit);
                break;
            case 5:
                entity.setNow((float) value / unit);
                break;
            case 6:
                entity.setVolume((int) value);
                break;
            case 7:
                entity.setAmount((float) value);
                break;
            case 8:
                entity.setFhsl((float) value / unit);
                break;
            case 9:
                entity.setHeadname(strbuffer);
                break;
            case 10:
                entity.setHeadnow((float) value / unit);
                break;
            case 11:
                entity.setHeadclose((float) value / unit);
                break;
            case 12:
                entity.setYclose((float) value / unit);
                break;
            case 13:
                entity.setTpflag((int) value);
                break;
            case 14:
                entity.setTradetime(String.valueOf((int) value));
                break;
            case 15:
                entity.setTradedate(String.valueOf((int) value));
                // Called once per record, after columns 1 to 15 have all been set.
                setChange(entity);
                break;
            case 16:
                break;
        }
    }

    @Override
    public int getNum(byte[] data) {
        int num = 0;
        int numindex = 0;
        for (i = 0; i < data.length; i++) {
            if (data[i] < 0) {
                num += (data[i] + DIGIT) * Math.pow(DIGIT, numindex);
                break;
            }
            num += data[i] * Math.pow(DIGIT, numindex);
            numindex++;
        }
        // Steps past the terminating byte, so i points at the first record.
        i++;
        return num;
    }

}
