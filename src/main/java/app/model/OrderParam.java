/*
 * Holds order parameters as public fields: type and status start at -1, the strings at null, and
 * price at zero.
 */
package app.model;

public class OrderParam {
    public String name = null;
    public int type = -1;
    public String code = null;

    public String remark = null;
    public double price = 0;
    public int status = -1;
    public double changeRatio;
    public int days;
    public short market;
    public String reason;
    public int setCode;
}
