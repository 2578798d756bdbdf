/*
 * Holds one record of order-flow figures for a security: an int set code, a code string, a long
 * time value, four inflow/outflow float pairs, a data length and a period. Each field is private
 * and passes through its accessor unchanged. Unlike CapitalEntity, this class does not implement
 * Serializable, so Java serialization of a serializable object that holds one throws a
 * NotSerializableException.
 */
package com.velrodor.entity;

/**
 * @Description 资金流交易
 */

public class FlowsEntity 
{
	private int setcode;
	private String code;
	/**
	 * A long with no unit fixed here; whatever the setter receives is returned as is.
	 */
	private long ltime;
	private float fsuperin; /** 超大单流入 */
	private float fsuperout; /** 超大单流出 */
	private float fbigin; /** 大单流入 */
	private float fbigout; /** 大单流出 */
	private float fmidin; /** 中单流入 */
	private float fmidout; /** 中单流出 */
	private float fsmallin; /** 小单流入 */
	private float fsmallout; /** 小单流出 */
	/**
	 * An int count that nothing in this class checks against the other fields.
	 */
	private int	nDataLen;
	
	/**
	 * Defaults to 0 until setPeriod is called.
	 */
	private    int period;//周期

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }
	
	public int getSetcode() {
        return setcode;
    }

    public void setSetcode(int setcode) {
        this.setcode = setcode;
    }

    public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * The lower-case n after get keeps the bean property name as nDataLen, matching the field.
	 */
	public int getnDataLen() {
		return nDataLen;
	}

	public void setnDataLen(int nDataLen) {
		this.nDataLen = nDataLen;
	}

	public long getLtime() {
        return ltime;
    }

    public void setLtime(long ltime) {
        this.ltime = ltime;
    }

    public float getFsuperin() {
		return fsuperin;
	}
	public void setFsuperin(float fsuperin) {
		this.fsuperin = fsuperin;
	}
	public float getFsuperout() {
		return fsuperout;
	}
	public void setFsuperout(float fsuperout) {
		this.fsuperout = fsuperout;
	}
	public float getFbigin() {
		return fbigin;
	}
	public void setFbigin(float fbigin) {
		this.fbigin = fbigin;
	}
	public float getFbigout() {
		return fbigout;
	}
	public void setFbigout(float fbigout) {
		this.fbigout = fbigout;
	}
	public float getFmidin() {
		return fmidin;
	}
	public void setFmidin(float fmidin) {
		this.fmidin = fmidin;
	}
	public float getFmidout() {
		return fmidout;
	}
	public void setFmidout(float fmidout) {
		this.fmidout = fmidout;
	}
	public float getFsmallin() {
		return fsmallin;
	}
	public void setFsmallin(float fsmallin) {
		this.fsmallin = fsmallin;
	}
	public float getFsmallout() {
		return fsmallout;
	}
	public void setFsmallout(float fsmallout) {
		this.fsmallout = fsmallout;
	}
}
