package com.velrodor.taf.wup.jce;

import java.util.Collection;

/**
 * The writer under the name used by the second family of structs: {@link JceOutput} with the
 * names those structs call (the write overloads are JceOutput's). The short names are the ones
 * {@link c_2} structs call too.
 */
public class JceOutputStream extends JceOutput {
    private c_2 c2;

    public JceOutputStream() {
        super();
    }

    public JceOutputStream(int capacity) {
        super(capacity);
    }

    JceOutputStream(State st) {
        super(st);
    }

    c_2 asC2() {
        if (this instanceof c_2) {
            return (c_2) this;
        }
        if (c2 == null) {
            c2 = new c_2(st);
        }
        return c2;
    }

    public void savePrecision(boolean precision) {
        setDoublePrecision(precision);
    }

    public void enableDoublePrecision(boolean precision) {
        setDoublePrecision(precision);
    }

    public void resumePrecision() {
        endWrite();
    }

    public void finishStruct() {
        endWrite();
    }

    /** Start of a struct, with its precision flag. */
    public void e(boolean precision) {
        setDoublePrecision(precision);
    }

    /** End of a struct. */
    public void d() {
        endWrite();
    }

    public void k(int v, int tag) {
        writeInt(v, tag);
    }

    public void l(long v, int tag) {
        writeLong(v, tag);
    }

    public void o(String s, int tag) {
        writeString(s, tag);
    }

    public void m(JceStruct s, int tag) {
        writeStruct(s, tag);
    }

    public void w(int[] a, int tag) {
        writeIntArray(a, tag);
    }

    public <T> void y(T[] a, int tag) {
        writeArray(a, tag);
    }

    public <T> void y(Collection<T> c, int tag) {
        writeArray(c, tag);
    }
}
