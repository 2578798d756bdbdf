/*
 * Holds one quote row for a ranked list, with the same fields and sort scheme as L2EyeBean except
 * that f3 is a double. compareTo reads the static type, shared by all instances, and sorts
 * ascending by change (0), now (1), or f2, f3 or f4 (2 to 4).
 */
package com.velrodor.l2.util;

public class L2FundBean implements Comparable<L2FundBean>
{

    public String gpcode; // 股票gpcode用于推送做标识

    public String code;

    public short setCode; // 0 深圳,1 上海

    public String name; // 股票名称

    public float now; // 股票当前价

    public float close; // 股票昨收

    public float change; // 升跌幅

    public float f4; //排序用全值4

    public float f2; //排序用全值2

    public double f3; //排序用全值3

    /**
     * Every compareTo call reads this field, so set it before sorting. Any value outside 0 to 4
     * makes every pair compare equal, and the default 0 sorts by change.
     */
    public static int type = 0; // 0:升跌幅排序，1:价格排序，2:按f2排序，3:按f3排序，4:按f4排序

    public boolean isOptional;// 是否添加自选

    /**
     * For type 3, f3 is compared as a double, while f2 and f4 are compared as floats. With f3 at
     * 2.0 against 3.5 the result is -1. A NaN in the compared field fails both > and == and gives
     * -1 on either side.
     */
    @Override
    public int compareTo(L2FundBean eb)
    {
        int value = 0;
        if (type == 0)
        {
            value = getChange() > eb.getChange() ? 1 : (getChange() == eb.getChange() ? 0 : -1);
        }
        else if (1 == type)
        {
            value = getNow() > eb.getNow() ? 1 : (getNow() == eb.getNow() ? 0 : -1);
        }
        else if (2 == type)
        {
            value = getF2() > eb.getF2() ? 1 : (getF2() == eb.getF2() ? 0 : -1);
        }
        else if (3 == type)
        {
            value = getF3() > eb.getF3() ? 1 : (getF3() == eb.getF3() ? 0 : -1);
        }
        else if (4 == type)
        {
            value = getF4() > eb.getF4() ? 1 : (getF4() == eb.getF4() ? 0 : -1);
        }
        return value;
    }

    public boolean isOptional()
    {
        return isOptional;
    }

    public void setOptional(boolean pIsOptional)
    {
        this.isOptional = pIsOptional;
    }


    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }


    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public short getSetCode()
    {
        return setCode;
    }

    public void setSetCode(short setCode)
    {
        this.setCode = setCode;
    }

    public float getNow()
    {
        return now;
    }

    public void setNow(float now)
    {
        this.now = now;
    }

    public float getClose()
    {
        return close;
    }

    public void setClose(float close)
    {
        this.close = close;
    }

    public float getChange()
    {
        return change;
    }

    public void setChange(float change)
    {
        this.change = change;
    }

    public String getGpCode()
    {
        return gpcode;
    }

    public void setGpCode(String pGpCode)
    {
        this.gpcode = pGpCode;
    }

    public float getF2()
    {
        return f2;
    }

    public void setF2(float pF2)
    {
        this.f2 = pF2;
    }

    public double getF3()
    {
        return f3;
    }

    /**
     * The value is stored as a double, so sorting on f3 keeps precision beyond a float.
     */
    public void setF3(double pF3)
    {
        this.f3 = pF3;
    }

    public float getF4()
    {
        return f4;
    }

    public void setF4(float pF4)
    {
        this.f4 = pF4;
    }

}
