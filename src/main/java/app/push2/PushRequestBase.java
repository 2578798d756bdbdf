/*
 * Builds framed push request packets for subclasses. buildPushPacket fills a PushReq from its
 * arguments plus the current screen and network state, and takes a request id from one of two
 * process-wide counters. It serializes the request into a JceOutput shared by all instances under
 * a lock, transforms the bytes with PushParser.decodeBytes, and prefixes a length header and the
 * marker byte 3. Any exception yields null.
 */
package app.push2;

import android.content.Context;

import app.env.TafSession;
import app.push3.PushParser;
import app.util2.SystemUtils;
import com.velrodor.taf.protocol.Push.FeedBackInfo;
import com.velrodor.taf.protocol.Push.PushReq;
import com.velrodor.taf.wup.jce.JceOutput;

import java.nio.Buffer;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base class for building push packets.
 */
public abstract class PushRequestBase {
    private static final AtomicInteger normalReqId = new AtomicInteger(0);
    private static final AtomicInteger feedbackReqId = new AtomicInteger(0);
    private static final JceOutput sharedBuffer = new JceOutput();

    protected final Context context;

    PushRequestBase(Context ctx) {
        this.context = ctx;
    }

    /**
     * Network types 1 to 5 pass through unchanged; any other value becomes 0.
     */
    private byte getNetType() {
        int type = SystemUtils.getNetworkType(context);
        switch (type) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return 0;
        }
    }

    /**
     * Returns 1 while the screen is on and 0 when it is off.
     */
    private byte getStatus() {
        return (byte) (!SystemUtils.isScreenOff(context) ? 1 : 0);
    }

    void logError(String msg) {
        TafSession.markAddressFailed(context, 2, msg);
    }

    byte[] buildPushPacket(byte[] vGuid, String sXua, String sUid, String sFundAccount,
                           String sBigVVerID, List<FeedBackInfo> feedback) {
        PushReq req = new PushReq();
        req.vGuid = vGuid;
        req.sXua = sXua;
        req.sUid = sUid;
        req.sFundAccount = sFundAccount;
        req.sBigVVerID = sBigVVerID;
        req.iStatus = getStatus();
        req.cNetType = getNetType();
        req.cReqFlag = 0;

        // Feedback packets take ids 100 to 199 and plain ones 0 to 99; for example, the eighth
        // feedback request gets 107.
        if (feedback != null && !feedback.isEmpty()) {
            req.cReqId = (byte) (feedbackReqId.getAndIncrement() % 100 + 100);
            req.vFeedBackInfo = feedback.toArray(new FeedBackInfo[0]);
        } else {
            req.cReqId = (byte) (normalReqId.getAndIncrement() % 100);
        }

        byte[] result = null;
        try {
            byte[] payload;
            // The lock covers the clear, the write and the copy together, because every instance
            // writes into the one static buffer.
            synchronized (sharedBuffer) {
                ((Buffer) sharedBuffer.getByteBuffer()).clear();
                req.writeTo(sharedBuffer);
                payload = sharedBuffer.toByteArray();
            }

            if (payload != null && payload.length > 0) {
                byte[] data = PushParser.decodeBytes(payload);
                int totalLen = data.length + 2; // one length byte and one marker byte
                // Short form for totals up to 254: 10 data bytes give 12 with header 12, 3, while
                // 253 data bytes would give 255 and switch to the long form.
                if (totalLen < 255) {
                    result = new byte[totalLen];
                    result[0] = (byte) totalLen;
                    result[1] = 3;
                    System.arraycopy(data, 0, result, 2, data.length);
                } else {
                    // For example, 300 data bytes give 304, which is 0x130, so the header is 0xFF,
                    // 0x01, 0x30, 3.
                    totalLen = data.length + 4; // 0xFF, two length bytes and one marker byte
                    result = new byte[totalLen];
                    result[0] = (byte) 0xFF;
                    result[1] = (byte) ((totalLen >> 8) & 0xFF);
                    result[2] = (byte) (totalLen & 0xFF);
                    result[3] = 3;
                    System.arraycopy(data, 0, result, 4, data.length);
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * A one-byte packet holding the same screen status that buildPushPacket puts in iStatus.
     */
    byte[] encodeStatus() {
        return new byte[]{getStatus()};
    }

    String getUid() {
        return TafSession.getAddress(context, 2);
    }
}
