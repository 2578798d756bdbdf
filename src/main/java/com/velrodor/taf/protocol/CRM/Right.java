/*
 * Holds three required strings, sMid, sStartTime and sEndTime, at tags 0, 1 and 2. readFrom marks
 * every tag required, and writeTo writes each one without a null check, so all three must be
 * non-null before writing. The default constructor sets all three to empty strings.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class Right extends JceStruct {

    /**
     * 模块id（必填）
     */
    public String sMid;

    public String sStartTime;

    public String sEndTime;

    public Right() {
        this.sMid = "" ;
        this.sStartTime = "" ;
        this.sEndTime = "" ;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.startRead();
        // Reading in tag order 0, 1, 2 mirrors the write order below.
        this.sMid = _is.readString(0, true);
        this.sStartTime = _is.readString(1, true);
        this.sEndTime = _is.readString(2, true);
        _jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.setDoublePrecision(_jce_double_precision_);
        _os.write(this.sMid, 0);
        _os.write(this.sStartTime, 1);
        _os.write(this.sEndTime, 2);
        _os.finishWrite();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }


	public Right(String sMid, String sStartTime, String sEndTime) {
		super();
		this.sMid = sMid;
		this.sStartTime = sStartTime;
		this.sEndTime = sEndTime;
	}

}
