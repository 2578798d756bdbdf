/*
 * Bundles an array of Right records at tag 0, two strings at tags 1 and 2, and a boolean at tag 4,
 * all optional on read. readFrom decodes the array with the help of a one-element template.
 * writeTo emits each non-null field and always emits the boolean. Tag 3 is unused, so the existing
 * tag numbers must not be shifted.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class RightInfo extends JceStruct {

    /**
     * 模块权限信息
     */
    public Right []stRights;

    /**
     * 行情检测权限信息
     */
    public String sHqRights;

    /**
     * 模块RD号
     */
    public String sRD;

    public boolean sUniqueClient;

    public RightInfo() {
        this.stRights = null ;
        this.sHqRights = "" ;
        this.sRD = "" ;
        this.sUniqueClient = true ;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.startRead();
        this.stRights = (Right []) _is.read(cache_stRights, 0, false);
        this.sHqRights = _is.readString(1, false);
        this.sRD = _is.readString(2, false);
        // The current value is the fallback, so for a default-constructed instance, a stream
        // without tag 4 leaves sUniqueClient at true.
        this.sUniqueClient = _is.read(this.sUniqueClient, 4, false);
        _jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.setDoublePrecision(_jce_double_precision_);
        if( null != this.stRights ){
            _os.write(this.stRights, 0);
        }
        if( null != this.sHqRights ){
            _os.write(this.sHqRights, 1);
        }
        if( null != this.sRD ){
            _os.write(this.sRD, 2);
        }
        _os.write(this.sUniqueClient, 4);
        _os.finishWrite();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    static Right []cache_stRights;
    static {
        // The single element tells the reader which element type to build; its contents are not
        // the decoded rights.
        cache_stRights = new Right [1];
        cache_stRights[0] = new Right();
    }

	public RightInfo(Right[] stRights, String sHqRights, String sRD, boolean sUniqueClient) {
		super();
		this.stRights = stRights;
		this.sHqRights = sHqRights;
		this.sRD = sRD;
		this.sUniqueClient = sUniqueClient;
	}

}
