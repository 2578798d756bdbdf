/*
 * Holds a user name and a relation time as two optional string tags, 0 and 1, which readFrom
 * decodes and writeTo encodes. Both default to empty strings, and writeTo skips any field set to
 * null, so that field is absent from the output.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class RelationUserInfo extends JceStruct {

    public String sUserName;

    public String relationTime;

    public RelationUserInfo() {
        this.sUserName = "";
        this.relationTime = "";
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.startRead();
        this.sUserName = _is.readString(0, false);
        this.relationTime = _is.readString(1, false);
        // Copying the stream's precision setting here lets a later writeTo on this instance reuse
        // it.
        _jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.setDoublePrecision(_jce_double_precision_);
        if( null != this.sUserName ){
            _os.write(this.sUserName, 0);
        }
        if( null != this.relationTime ){
            _os.write(this.relationTime, 1);
        }
        _os.finishWrite();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }


	public RelationUserInfo(String sUserName, String relationTime) {
		super();
		this.sUserName = sUserName;
		this.relationTime = relationTime;
	}

}
