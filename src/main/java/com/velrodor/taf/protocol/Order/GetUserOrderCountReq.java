/*
 * Asks for a user's order count using a user name, an optional array of status values and two
 * ints, on Jce tags 0 to 3. Only tag 0 is read with true; tags 1 to 3 are read with false. Even
 * so, writeTo skips only a null status array and always writes both ints. The static one-element
 * int array is shared by all instances and passed to the tag 1 read.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetUserOrderCountReq extends JceStruct {

    static int[] cache_stStatus;
    static int cache_iClientType;

    public String sUserName;
    public int[] stStatus;
    public int iIsContainFree;

    public int iClientType;

    public GetUserOrderCountReq() {
        sUserName = "";
        stStatus = null;
        iIsContainFree = 0;
        iClientType = 0;
    }

    @Override
    public void display(StringBuilder stringbuilder, int level) {
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        jceinputstream.G();
        sUserName = jceinputstream.F(0, true);
        stStatus = (jceinputstream.p(cache_stStatus, 1, false));
        iIsContainFree = jceinputstream.e(iIsContainFree, 2, false);
        iClientType = jceinputstream.e(iClientType, 3, false);
        _jce_double_precision_ = jceinputstream.E();
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.e(_jce_double_precision_);
        jceoutputstream.o(sUserName, 0);
        if (stStatus != null) {
            jceoutputstream.w(stStatus, 1);
        }
        jceoutputstream.k(iIsContainFree, 2);
        jceoutputstream.k(iClientType, 3);
        jceoutputstream.d();
    }

    /**
     * Stores the caller's stStatus array by reference, so edits to that array after construction
     * change what writeTo sends.
     */
    public GetUserOrderCountReq(String sUserName, int[] stStatus, int iIsContainFree, int iClientType) {
        this.sUserName = sUserName;
        this.stStatus = stStatus;
        this.iIsContainFree = iIsContainFree;
        this.iClientType = iClientType;
    }

    static {
        // Builds the one-element array {0}; boxing 0 and unboxing it again leaves the element at
        // 0.
        cache_stStatus = (new int[1]);
        Integer integer = Integer.valueOf(0);
        cache_stStatus[0] = integer.intValue();

        cache_iClientType = 0;
    }
}
