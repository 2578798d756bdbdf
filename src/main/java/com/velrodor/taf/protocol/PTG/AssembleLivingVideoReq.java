/*
 * Request struct holding a BasicInfo at tag 0 and an int array at tag 1; readFrom and writeTo
 * convert it to and from the JCE streams by those tag numbers.
 */
package com.velrodor.taf.protocol.PTG;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 视频拼接
 *
 */
public final class AssembleLivingVideoReq extends JceStruct {

    /**
     * Static instances passed to readStruct and readIntArray; readFrom casts what readStruct
     * returns to BasicInfo.
     */
    static BasicInfo cache_basicInfo = new BasicInfo();
    static int[] cache_types = new int[1];
    public BasicInfo basicInfo;
    public int[] types;

    static {
        cache_types[0] = 0;
    }

    public AssembleLivingVideoReq() {
        this.basicInfo = null;
        this.types = null;
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {
    }

    @Override
    public void readFrom(JceInput jceInputStream) {
        jceInputStream.beginRead();
        this.basicInfo = (BasicInfo) jceInputStream.readStruct(cache_basicInfo, 0, false);
        this.types = jceInputStream.readIntArray(cache_types, 1, false);
        // The value returned by endRead is kept in the object and passed to beginWrite, so it
        // carries over from a read to a later write of the same instance.
        this._jce_double_precision_ = jceInputStream.endRead();
    }

    @Override
    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.beginWrite(this._jce_double_precision_);
        // Null fields are skipped, so an instance built with the no-arg constructor writes neither
        // tag 0 nor tag 1.
        if (this.basicInfo != null) {
            jceOutputStream.writeStruct(this.basicInfo, 0);
        }
        if (this.types != null) {
            jceOutputStream.writeIntArray(this.types, 1);
        }
        jceOutputStream.endWrite();
    }

    /**
     * Stores the array as given, without copying it, so later changes to the caller's array show
     * up in the next writeTo.
     */
    public AssembleLivingVideoReq(BasicInfo basicInfo, int[] types) {
        this.basicInfo = basicInfo;
        this.types = types;
    }
}
