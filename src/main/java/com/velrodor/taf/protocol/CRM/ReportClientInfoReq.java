/*
 * Request carrying a user name and two nested client records, all optional, at tags 0, 1 and 2.
 * readFrom fills the fields from a stream and uses the static template instances to decode the
 * nested records. writeTo emits each non-null field under the same tag.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ReportClientInfoReq extends JceStruct {

    public String sUserName;

    public ClientInfo stClient;

    public RegClientInfo sRegClient;

    public ReportClientInfoReq() {
        this.sUserName = "" ;
        // The nested records start as null, so a default instance writes only the user name.
        this.stClient = null ;
        this.sRegClient = null ;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.startRead();
        this.sUserName = _is.readString(0, false);
        this.stClient = _is.read(cache_stClient, 1, false);
        this.sRegClient = _is.read(cache_sRegClient, 2, false);
        _jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.setDoublePrecision(_jce_double_precision_);
        if( null != this.sUserName ){
            _os.write(this.sUserName, 0);
        }
        if( null != this.stClient ){
            _os.write(this.stClient, 1);
        }
        if( null != this.sRegClient ){
            _os.write(this.sRegClient, 2);
        }
        _os.finishWrite();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    /**
     * Shared templates handed to read for the nested types; they are not the decoded values
     * themselves.
     */
    static ClientInfo cache_stClient = new ClientInfo();
    static RegClientInfo cache_sRegClient = new RegClientInfo();

	public ReportClientInfoReq(String sUserName, ClientInfo stClient, RegClientInfo sRegClient) {
		super();
		this.sUserName = sUserName;
		this.stClient = stClient;
		this.sRegClient = sRegClient;
	}

}
