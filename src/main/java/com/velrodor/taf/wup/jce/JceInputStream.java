package com.velrodor.taf.wup.jce;

/**
 * The reader under the name used by the second family of structs: {@link JceInput} with the
 * names those structs call (the read overloads are JceInput's). The short names are the ones
 * {@link b_2} structs call too.
 */
public class JceInputStream extends JceInput {
    private b_2 b2;

    public JceInputStream() {
        super();
    }

    public JceInputStream(byte[] data) {
        super(data);
    }

    public JceInputStream(byte[] data, int offset) {
        super(data, offset);
    }

    JceInputStream(State st) {
        super(st);
    }

    b_2 asB2() {
        if (this instanceof b_2) {
            return (b_2) this;
        }
        if (b2 == null) {
            b2 = new b_2(st);
        }
        return b2;
    }

    public void saveResetPrecision() {
        startRead();
    }

    public void getToStringMode() {
        startRead();
    }

    public boolean readResumePrecision() {
        return endRead();
    }

    public boolean getEnableDoublePrecision() {
        return endRead();
    }

    /** Start of a struct. */
    public void G() {
        startRead();
    }

    /** End of a struct: its precision flag. */
    public boolean E() {
        return endRead();
    }

    public int e(int def, int tag, boolean required) {
        return readInt(def, tag, required);
    }

    public long f(long def, int tag, boolean required) {
        return readLong(def, tag, required);
    }

    public String F(int tag, boolean required) {
        return readString(tag, required);
    }

    public JceStruct g(JceStruct proto, int tag, boolean required) {
        return readStruct(proto, tag, required);
    }

    public int[] p(int[] proto, int tag, boolean required) {
        return readIntArray(proto, tag, required);
    }

    public <T> T[] r(T[] proto, int tag, boolean required) {
        return readArray(proto, tag, required);
    }

    public String[] s(String[] proto, int tag, boolean required) {
        return readStringArray(proto, tag, required);
    }
}
