/*
 * JCE struct grouping the events of one session: an int id, start and end times as longs and an
 * Event array, under tags 0 to 3. EventStreamReq sends an array of these.
 */
package com.velrodor.taf.protocol.Base;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class Session extends JceStruct {
    /**
     * Template of one Event passed to readArray for tag 3.
     */
    static Event[] cache_vtEvents = new Event[]{new Event()};

    public int iSessionId = 0;
    public long iStartTime = 0L;
    public long iEndTime = 0L;
    public Event[] vtEvents = null;

    public Session() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        iSessionId = is.readInt(iSessionId, 0, false);
        iStartTime = is.readLong(iStartTime, 1, false);
        iEndTime = is.readLong(iEndTime, 2, false);
        vtEvents = is.readArray(cache_vtEvents, 3, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // The id and both times are always written and are 0 when unset; only the event array can
        // be left out.
        os.writeInt(iSessionId, 0);
        os.writeLong(iStartTime, 1);
        os.writeLong(iEndTime, 2);
        if (vtEvents != null) {
            os.writeArray(vtEvents, 3);
        }
        os.endWrite();
    }
}
