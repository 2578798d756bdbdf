/*
 * Mutable bean for one shareholder record in which every value, including ratios, volumes and
 * their changes, is stored as a String. Each field sits behind a plain getter and setter, so
 * nothing is parsed or checked here and callers convert the text themselves.
 */
package com.velrodor.entity;

public class StockHolderEntity {
    /**
     * Time value of the record, kept as raw text with no format enforced.
     */
    private String time;
	private String HOLD_CIR_VOL;// 持有流通股占流通股比例
	private String HOLD_CIR_VOL_CHAN;//持有流通股比例环比
	private String SHR_HLDR_NAME;//股东名称
	private String SHR_HLDR_TYPE;//股东类别
	private String HOLD_SHR_PROP;//持有股份总比例
	private String BIG_TYPE_PAR;//持股数量描述
	private String HOLD_SHR_VOL;//持股数量
	private String HOLD_SHR_VOL_CHAN;//持股数量变化
	private String HOLD_SHR_PROP_CHAN;//持股比例变化

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

	public String getHOLD_CIR_VOL() {
		return HOLD_CIR_VOL;
	}

	public void setHOLD_CIR_VOL(String HOLD_CIR_VOL) {
		this.HOLD_CIR_VOL = HOLD_CIR_VOL;
	}

	public String getHOLD_CIR_VOL_CHAN() {
		return HOLD_CIR_VOL_CHAN;
	}

	public void setHOLD_CIR_VOL_CHAN(String HOLD_CIR_VOL_CHAN) {
		this.HOLD_CIR_VOL_CHAN = HOLD_CIR_VOL_CHAN;
	}

	/**
	 * These accessors are written setter-first but behave like the others: each one only assigns
	 * or returns its field, so a null stored is a null returned.
	 */
	public void setSHR_HLDR_NAME(String SHR_HLDR_NAME) {
		this.SHR_HLDR_NAME = SHR_HLDR_NAME;
	}
	public String getSHR_HLDR_NAME() {
		return SHR_HLDR_NAME;
	}
	public void setSHR_HLDR_TYPE(String SHR_HLDR_TYPE) {
		this.SHR_HLDR_TYPE = SHR_HLDR_TYPE;
	}
	public String getSHR_HLDR_TYPE() {
		return SHR_HLDR_TYPE;
	}
	public void setHOLD_SHR_PROP(String HOLD_SHR_PROP) {
		this.HOLD_SHR_PROP = HOLD_SHR_PROP;
	}
	public String getHOLD_SHR_PROP() {
		return HOLD_SHR_PROP;
	}
	public void setBIG_TYPE_PAR(String BIG_TYPE_PAR) {
		this.BIG_TYPE_PAR = BIG_TYPE_PAR;
	}
	public String getBIG_TYPE_PAR() {
		return BIG_TYPE_PAR;
	}
	public void setHOLD_SHR_VOL(String HOLD_SHR_VOL) {
		this.HOLD_SHR_VOL = HOLD_SHR_VOL;
	}
	public String getHOLD_SHR_VOL() {
		return HOLD_SHR_VOL;
	}

	public void setHOLD_SHR_VOL_CHAN(String HOLD_SHR_VOL_CHAN) {
		this.HOLD_SHR_VOL_CHAN = HOLD_SHR_VOL_CHAN;
	}
	public String getHOLD_SHR_VOL_CHAN() {
		return HOLD_SHR_VOL_CHAN;
	}

	public void setHOLD_SHR_PROP_CHAN(String HOLD_SHR_PROP_CHAN) {
		this.HOLD_SHR_PROP_CHAN = HOLD_SHR_PROP_CHAN;
	}
	public String getHOLD_SHR_PROP_CHAN() {
		return HOLD_SHR_PROP_CHAN;
	}

	
}
