/*
 * Turns raw push frames into protocol objects and notification data. parsePushRspFromBytes chooses
 * a header length from the first byte. parsePushRsp then checks the type byte after the header
 * and, for type 0x4, runs the rest of the frame through the shared cipher before reading a PushRsp
 * from it. buildPushMessage copies a NotifyMsg into a PushMessage and overlays fields from its
 * JSON extra. The cipher is built once in the static block and shared, so each use is synchronized
 * on it.
 */
package app.push3;

import android.text.TextUtils;

import com.velrodor.taf.protocol.Push.NotifyMsg;
import com.velrodor.taf.protocol.Push.PushData;
import com.velrodor.taf.protocol.Push.PushRsp;
import com.velrodor.taf.wup.jce.JceInput;

import org.json.JSONException;
import org.json.JSONObject;

import app.pushmessage.PushMessage;

/**
推送数据解析器
*/
public final class PushParser
{
    private static final byte[] key;
    private static final com.velrodor.taf.wup.WupCipher wupCodec;

    static {
        key = "PUSH_KEY_PLACEHO".getBytes();
        wupCodec = new com.velrodor.taf.wup.WupCipher(key);
    }

    /**
     * Returns wupCodec.decrypt over the given range, or null for a null or empty array.
     * parsePushRsp uses it for type 0x4 frames.
     */
    public static byte[] encodeBytes(byte[] data, int offset, int length) {
        if (null == data || 0 == data.length) return null;

        synchronized (wupCodec) {
            return wupCodec.decrypt(data, offset, length);
        }
    }

    /**
     * Returns wupCodec.encrypt of the whole array, or null for a null or empty one.
     */
    public static byte[] decodeBytes(byte[] data) throws Exception {
        if (null == data || 0 == data.length) return null;
        synchronized (wupCodec) {
            return wupCodec.encrypt(data);
        }
    }

    /**
     * Only keys that are present with a non-null value overwrite the message. A value of the wrong
     * type makes getInt or getLong throw, which leaves the fields set before it in place.
     */
    public static void applyExtra( PushMessage message , String extra ) throws JSONException {
        if( TextUtils.isEmpty( extra ) ) return;

        final JSONObject json = new JSONObject( extra );
        if( !json.isNull( "type" ) ) message.type = json.getInt( "type" );
        if( !json.isNull( "stype" ) ) message.subType = json.getString( "stype" );
        if( !json.isNull( "url" ) ) message.url = json.getString( "url" );
        if( !json.isNull( "st" ) ) message.startTime = json.getLong( "st" );
        if( !json.isNull( "ic" ) ) message.icon = json.getString( "ic" );
        if( !json.isNull( "cat" ) ) message.category = json.getString( "cat" );
        // "ext" takes precedence over "stock". The stock value is inserted unquoted, so a stock of
        // 600000 gives ext {"stock":600000}.
        if( !json.isNull( "ext" ) ) {
            message.ext = json.getString( "ext" );
        } else if( !json.isNull( "stock" ) ) {
            message.ext = String.format("{\"stock\":%s}", json.getString( "stock" ));
        }
    }

    /**
     * When show is set, specialType 1 maps to 2, 2 maps to 3, and 4 through 7 map to themselves,
     * while other values give 0. When show is false or specialType is 3, the result is 1.
     */
    private static int mapSpecialType(boolean show, int specialType) {
        if(show && specialType != 3) {
            if(1 == specialType) return 2;
            if(2 == specialType) return 3;
            if(4 == specialType) return 4;
            if(5 == specialType) return 5;
            if(6 == specialType) return 6;
            if(7 == specialType) return 7;
        } else {
            return 1;
        }
        return 0;
    }

    public static PushMessage buildPushMessage( String aid , int productId , PushData pushData , NotifyMsg notifyMsg ) throws JSONException {
        if( null == notifyMsg ) return null;

        final PushMessage m = new PushMessage();
        m.mcMsgId = pushData.lMCMsgID;
        m.msgId = pushData.iMsgId;
        m.aid = aid;
        m.productId = productId;
        m.title = notifyMsg.sTitle;
        m.content = notifyMsg.sContent;
        // Converts seconds to milliseconds. The long literal makes the product a long, so it
        // cannot overflow int. Example: 90 becomes 90000.
        m.endTime = notifyMsg.iEndTime * 1000l;
        // 分析弹窗特殊类型
        m.specialType = mapSpecialType(notifyMsg.bShow, notifyMsg.eSpecialType);
        m.inMessageCenter = 0 == notifyMsg.iNotInMC;
        // 解析图片地址
        m.picUrl = notifyMsg.sPicUrl;

        applyExtra( m , notifyMsg.sExt );
        return m;
    }

    public static PushRsp parsePushRsp( byte[] data , int flags ) {
        // flags is the index of the type byte, so data must hold at least flags + 1 bytes.
        if( null == data || data.length <= flags ) return null;

        final byte type = data[ flags ];
        final JceInput jce;
        if( 0x4 == type ) {
            final byte[] encoded = encodeBytes( data , flags + 1 , data.length - flags - 1 );
            jce = new JceInput( encoded );
        } else {
            jce = new JceInput( data , flags + 1 );
        }

        final PushRsp pushRsp = new PushRsp();
        pushRsp.readFrom( jce );
        return pushRsp;
    }

    public static PushData parsePushData( byte[] data ) {
    // Unlike parsePushRsp, any exception while reading is caught and turned into null.
    if( null == data || 0 == data.length ) return null;
        try {
            final JceInput jce = new JceInput( data );
            final PushData pushData = new PushData();
            pushData.readFrom( jce );
            return pushData;
        } catch( Exception e ) {
            return null;
        }
    }

    public static PushRsp parsePushRspFromBytes( byte[] data ) {
        if( null == data || 0 == data.length ) return null;

        // Masking reads the byte as unsigned. Only 0xFF selects the longer header, which puts the
        // type byte at index 3 instead of 1.
        final int flags1st = data[ 0 ] & 0xFF;
        if( flags1st < 0xFF ) {
            return parsePushRsp( data , 1 );
        } else {
            return parsePushRsp( data , 3 );
        }
    }

}
