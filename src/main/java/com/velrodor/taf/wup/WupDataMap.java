package com.velrodor.taf.wup;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;

import java.util.HashMap;
import java.util.Map;

/**
 * The payload of a WUP call: values under string keys ("req", "rsp", "" for the return code),
 * each value JCE-encoded under tag 0, the whole a JCE map under tag 0. Received data is kept as
 * it came (see {@link #getEncodeType()}: it may still be compressed) and is parsed only when a
 * value is first asked for.
 */
public class WupDataMap {
    private static final byte[] BYTES_PROTO = new byte[0];

    private byte[] data;
    private Map<String, byte[]> values;
    private int encodeType;

    public WupDataMap() {
    }

    public WupDataMap(int encodeType, byte[] data) {
        this.encodeType = encodeType;
        this.data = data;
    }

    /** The packet type the data came with; 103 is compressed and 101 encoded data. */
    public int getEncodeType() {
        return encodeType;
    }

    public void setEncodeType(int encodeType) {
        this.encodeType = encodeType;
    }

    /** The encoded payload: the data as set or received, or the encoding of the values put. */
    public byte[] getData() {
        if (data == null) {
            JceOutput os = new JceOutput();
            os.writeMap(values(), 0);
            data = os.toByteArray();
        }
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
        this.values = null;
    }

    private Map<String, byte[]> values() {
        if (values == null) {
            values = new HashMap<>();
            if (data != null && data.length > 0) {
                Map<String, byte[]> proto = new HashMap<>();
                proto.put("", BYTES_PROTO);
                Map<String, byte[]> read = new JceInput(data).readMap(proto, 0, false);
                if (read != null) {
                    values.putAll(read);
                }
            }
        }
        return values;
    }

    /** Puts a struct, a String, a boxed number, an array, a list or a map under the key. */
    public <T> void put(String key, T value) {
        JceOutput os = new JceOutput();
        os.write(value, 0);
        values().put(key, os.toByteArray());
        data = null;
    }

    /**
     * The value under the key, read in the kind of {@code proto} (a new struct for a struct
     * prototype), or {@code proto} itself when the key is absent.
     */
    public <T> T get(String key, T proto) {
        byte[] b = values().get(key);
        if (b == null) {
            return proto;
        }
        return new JceInput(b).read(proto, 0, true);
    }

    public <T> T getStruct(String key, T proto) {
        return get(key, proto);
    }

    public int getInt(String key, int def) {
        return get(key, def);
    }
}
