/*
 * Holds one stock's quote for a ranked list: push identifier, code, market set code, name, current
 * price, previous close, change, and three sort values f2 to f4. A static type shared by all
 * instances picks the field that compareTo sorts on, ascending. Type starts at 0, so a fresh list
 * sorts by change.
 */
package com.velrodor.l2.util;

public class L2EyeBean implements Comparable<L2EyeBean>
{
    public String gpcode; // 股票gpcode用于推送做标识
    
    public String code;

    public short setCode; // 0 深圳,1 上海
    
    public String name; // 股票名称

    public float now; // 股票当前价

    public float close; // 股票昨收

    public float change; // 升跌幅
    
    public float f4; //排序用全值4
    
    public float f3; //排序用全值3
    
    public float f2; //排序用全值2

    /**
     * Every instance shares this field, so setting it before a sort changes the order for all
     * lists of this class. Values other than 0 to 4 make every pair compare equal.
     */
    public static int type = 0; // 0:升跌幅排序，1:价格排序，2:按f2排序，3:按f3排序，4:按f4排序

    public boolean isOptional;// 是否添加自选
    
    /**
     * Tests > first and then ==, so a change of 1.5 against 0.8 gives 1, and 0.8 against 1.5 gives
     * -1. A NaN in the compared field fails both tests and gives -1 on either side.
     */
    @Override
    public int compareTo(L2EyeBean eb)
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

    public void setOptional(boolean isOptional)
    {
        this.isOptional = isOptional;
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

    public String getGpCode()
    {
        return gpcode;
    }

    public void setGpCode(String gpCode)
    {
        this.gpcode = gpCode;
    }
    
    public float getF4()
    {
    	return f4;
    }
    
    public void setF4(float f4)
    {
    	this.f4 = f4;
    }
    
    public float getF3()
    {
    	return f3;
    }
    
    /**
     * The int argument is widened to float, so values above 16,777,216 may be rounded to the
     * nearest float.
     */
    public void setF3(int f3)
    {
    	this.f3 = f3;
    }
    
    public float getF2()
    {
    	return f2;
    }
    
    public void setF2(int f2)
    {
    	this.f2 = f2;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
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
}
