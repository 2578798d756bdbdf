/*
 * Holds a reply with an error number and message, a map from column type to count, and a total
 * unread count, under tags 0 to 3. Only the error number is read as required. writeTo leaves out a
 * null message or a null map but always writes both integers.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 *  获取大V未读消息个数的响应结构
 */
public final class GetDaVUnreadMsgRsp extends JceStruct {

    public int iErrorNo;
    public String sErrorMsg;
    public Map<ColumnType, Integer> mapColumn2Num;
    public int iUnReadMsgNum;

    public GetDaVUnreadMsgRsp() {
        this.iErrorNo = 0;
        this.sErrorMsg = "";
        this.mapColumn2Num = null;
        this.iUnReadMsgNum = 0;
    }

    public GetDaVUnreadMsgRsp(int iErrorNo, String sErrorMsg, Map<ColumnType, Integer> mapColumn2Num, int iUnReadMsgNum) {
        this.iErrorNo = iErrorNo;
        this.sErrorMsg = sErrorMsg;
        this.mapColumn2Num = mapColumn2Num;
        this.iUnReadMsgNum = iUnReadMsgNum;
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }

    @Override
    public void readFrom(JceInput _jce_is) {
        _jce_is.startRead();
        iErrorNo = _jce_is.readInt(iErrorNo, 0, true);
        sErrorMsg = _jce_is.readString(1, false);
        // readMap is given the static sample map, and its raw Map result is cast so it can be
        // assigned to the typed field.
        mapColumn2Num = (Map)_jce_is.readMap(cache_mapColumn2Num, 2, false);
        // The total at tag 3 is read and written apart from the per-column map, and nothing in
        // this class checks that the map's counts add up to it.
        iUnReadMsgNum = _jce_is.readInt(iUnReadMsgNum, 3, false);
        _jce_double_precision_ = _jce_is.endRead();
    }

    @Override
    public void writeTo(JceOutput _jce_os) {
        _jce_os.startWrite(_jce_double_precision_);
        _jce_os.writeInt(iErrorNo, 0);
        if (sErrorMsg != null) {
            _jce_os.writeString(sErrorMsg, 1);
        }
        if (mapColumn2Num != null) {
            _jce_os.writeMap(mapColumn2Num, 2);
        }
        _jce_os.writeInt(iUnReadMsgNum, 3);
        _jce_os.endWrite();
    }

    /**
     * The sample map is filled once in the static block below with a default ColumnType key and a
     * 0 value. Its only job is to show readMap the key and value types.
     */
    static Map<ColumnType, Integer> cache_mapColumn2Num = new HashMap();

    static {
        ColumnType type = new ColumnType();
        Integer zero = Integer.valueOf(0);
        cache_mapColumn2Num.put(type, zero);
    }

}
