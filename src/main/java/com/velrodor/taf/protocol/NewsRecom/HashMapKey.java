/*
 * Single-field struct holding one string at tag 1; tag 0 is not used, so both sides must agree
 * that prefixID lives at tag 1. writeTo omits the field when it is null.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HashMapKey extends JceStruct {


    public String prefixID = "";

    public HashMapKey() {
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }

    @Override
    public void readFrom(JceInput _is) {
        _is.beginRead();

        // Optional read, so a stream without tag 1 is accepted.
        this.prefixID = _is.readString(1, false);


        _jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput _os) {
        _os.setDoublePrecision(_jce_double_precision_);

        if (this.prefixID != null) {
            _os.writeString(this.prefixID, 1);
        }

        _os.endWrite();
    }


    public HashMapKey(String prefixID) {
        this.prefixID = prefixID;
    }


}
