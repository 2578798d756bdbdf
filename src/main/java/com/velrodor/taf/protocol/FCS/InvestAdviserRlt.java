package com.velrodor.taf.protocol.FCS;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class InvestAdviserRlt extends JceStruct {

    /**
     * One-element prototype that tells readArray to build InvestAdviser entries. Slot 0 is filled
     * in the static block.
     */
    static InvestAdviser[] cache_vResults = new InvestAdviser[1];

    static {
        cache_vResults[0] = new InvestAdviser();
    }

    public InvestAdviserRlt() {
        count = 0;
        vResults = null;
    }

    public InvestAdviserRlt(int count, InvestAdviser[] vResults) {
        this.count = count;
        this.vResults = vResults;
    }

    /**
     * 总数
     */
    public int count = 0;


    /**
     * 搜索结果
     */
    public InvestAdviser[] vResults = null;


    /**
     * count goes under tag 0 every time, and vResults under tag 1 only when non-null. Nothing
     * keeps count equal to vResults.length.
     */
    @Override
    public void writeTo(JceOutput _os) {
        _os.startWrite(_jce_double_precision_);
        _os.writeInt(this.count, 0);
        if (null != this.vResults) {
            _os.writeArray(this.vResults, 1);
        }
        _os.endWrite();
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.startRead();
        this.count = _is.readInt(this.count, 0, false);
        this.vResults = _is.readArray(cache_vResults, 1, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }

}
