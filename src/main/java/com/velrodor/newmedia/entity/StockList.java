/*
 * Holds one quoted security as market, code and name strings together with the numbers now and zdf
 * and the int flag tpflag, each behind a plain getter and setter. Identity rests on the three
 * strings alone: equals and hashCode ignore now, zdf and tpflag. So two entries for the same
 * security with different numbers are equal and collapse to one in a hash set or map.
 */
package com.velrodor.newmedia.entity;

import java.io.Serializable;

public class StockList implements Serializable{
	private String Smarket;
	private String SCode;
	private String SName;

    private float now;
    private float zdf;
    private int tpflag;

    public float getNow() {
        return now;
    }

    public void setNow(float now) {
        this.now = now;
    }

    public int getTpflag() {
        return tpflag;
    }

    public void setTpflag(int tpflag) {
        this.tpflag = tpflag;
    }

    public String getSmarket() {
		return Smarket;
	}

	public void setSmarket(String smarket) {
		Smarket = smarket;
	}

	public String getSCode() {
		return SCode;
	}

	public void setSCode(String sCode) {
		SCode = sCode;
	}

	public String getSName() {
		return SName;
	}

	public void setSName(String sName) {
		SName = sName;
	}

	public float getZdf() {
		return zdf;
	}

	public void setZdf(float zdf) {
		this.zdf = zdf;
	}

    /**
     * Null strings match only null, so a null code differs from an empty one, and hashCode counts
     * a null string as 0 to stay consistent with this.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StockList stockList = (StockList) o;

        if (Smarket != null ? !Smarket.equals(stockList.Smarket) : stockList.Smarket != null) return false;
        if (SCode != null ? !SCode.equals(stockList.SCode) : stockList.SCode != null) return false;
        return !(SName != null ? !SName.equals(stockList.SName) : stockList.SName != null);

    }

    @Override
    public int hashCode() {
        int result = Smarket != null ? Smarket.hashCode() : 0;
        result = 31 * result + (SCode != null ? SCode.hashCode() : 0);
        result = 31 * result + (SName != null ? SName.hashCode() : 0);
        return result;
    }
}
