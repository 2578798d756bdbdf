package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Live room card. Strings are omitted on write only when null, while the int and boolean fields
 * are always emitted.
 */
public final class NewsRecomTgLive extends JceStruct
{
    public String sImgUrl = "";
    public String sLiveRoomName = "";
    public String sLiveTitle = "";
    public int iJoinNum = 0;
    public String sLiveUrl = "";
    public int iStatus = 0;
    public int iCommentNum = 0;
    public String sNewMessage = "";
    /**
     * Defaults to true, so a fresh object decoding a message without tag 8 keeps true, not false.
     */
    public boolean bHasImage = true;
    public String sLiveId = "";
    public String tgTeacherId = "";
    public int sourceStatus = 0;
    public int payType = 0;
    public int updateMsgSum = 0;

    public NewsRecomTgLive()
    {

    }

    public NewsRecomTgLive(String sImgUrl, String sLiveRoomName, String sLiveTitle, int iJoinNum, String sLiveUrl, int iStatus, int iCommentNum, String sNewMessage, boolean bHasImage, String sLiveId, String tgTeacherId, int sourceStatus, int payType, int updateMsgSum)
    {
        this.sImgUrl = sImgUrl;
        this.sLiveRoomName = sLiveRoomName;
        this.sLiveTitle = sLiveTitle;
        this.iJoinNum = iJoinNum;
        this.sLiveUrl = sLiveUrl;
        this.iStatus = iStatus;
        this.iCommentNum = iCommentNum;
        this.sNewMessage = sNewMessage;
        this.bHasImage = bHasImage;
        this.sLiveId = sLiveId;
        this.tgTeacherId = tgTeacherId;
        this.sourceStatus = sourceStatus;
        this.payType = payType;
        this.updateMsgSum = updateMsgSum;
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        _is.getToStringMode();
        // All fourteen tags, 0 to 13, are optional. A new field needs a tag after 13 so that
        // existing messages still decode.
        sImgUrl = _is.readString(0, false);
        sLiveRoomName = _is.readString(1, false);
        sLiveTitle = _is.readString(2, false);
        iJoinNum = _is.read(iJoinNum, 3, false);
        sLiveUrl = _is.readString(4, false);
        iStatus = _is.read(iStatus, 5, false);
        iCommentNum = _is.read(iCommentNum, 6, false);
        sNewMessage = _is.readString(7, false);
        bHasImage = _is.read(bHasImage, 8, false);
        sLiveId = _is.readString(9, false);
        tgTeacherId = _is.readString(10, false);
        sourceStatus = _is.read(sourceStatus, 11, false);
        payType = _is.read(payType, 12, false);
        updateMsgSum = _is.read(updateMsgSum, 13, false);
        _jce_double_precision_ = _is.getEnableDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.enableDoublePrecision(_jce_double_precision_);
        if(sImgUrl != null)
        {
            _os.writeString(sImgUrl, 0);
        }
        if(sLiveRoomName != null)
        {
            _os.writeString(sLiveRoomName, 1);
        }
        if(sLiveTitle != null)
        {
            _os.writeString(sLiveTitle, 2);
        }
        // Primitive fields sit between string tags. Their tag numbers, not their place among the
        // null checks, fix the wire layout.
        _os.write(iJoinNum, 3);
        if(sLiveUrl != null)
        {
            _os.writeString(sLiveUrl, 4);
        }
        _os.write(iStatus, 5);
        _os.write(iCommentNum, 6);
        if(sNewMessage != null)
        {
            _os.writeString(sNewMessage, 7);
        }
        _os.write(bHasImage, 8);
        if(sLiveId != null)
        {
            _os.writeString(sLiveId, 9);
        }
        if(tgTeacherId != null)
        {
            _os.writeString(tgTeacherId, 10);
        }
        _os.write(sourceStatus, 11);
        _os.write(payType, 12);
        _os.write(updateMsgSum, 13);
        // Closes the struct so that a decoder reading it as a nested value knows where it ends.
        _os.finishStruct();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {

    }
}
