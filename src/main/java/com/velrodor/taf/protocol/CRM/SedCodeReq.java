/*
 * Request holding a mobile string at tag 0 and a nested ClientInfo at tag 1, both optional.
 * readFrom decodes them, using a static template for the nested record, and writeTo writes each
 * non-null one under the same tag.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SedCodeReq extends JceStruct {

    public String sMobile;

    public ClientInfo stClient;

    public SedCodeReq() {
        this.sMobile = "" ;
        this.stClient = null ;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.startRead();
        this.sMobile = _is.readString(0, false);
        this.stClient = _is.read(cache_stClient, 1, false);
        _jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.setDoublePrecision(_jce_double_precision_);
        if( null != this.sMobile ){
            _os.write(this.sMobile, 0);
        }
        if( null != this.stClient ){
            _os.write(this.stClient, 1);
        }
        _os.finishWrite();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    /**
     * Template passed to read for tag 1; it is shared by all instances of this class.
     */
    static ClientInfo cache_stClient = new ClientInfo();

	public SedCodeReq(String sMobile, ClientInfo stClient) {
		super();
		this.sMobile = sMobile;
		this.stClient = stClient;
	}

}
