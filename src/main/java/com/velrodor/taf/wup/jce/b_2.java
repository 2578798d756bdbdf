package com.velrodor.taf.wup.jce;

/**
 * The reader under its short name, used by the structs of taf.protocol.PTG; the short-named
 * members are {@link JceInputStream}'s.
 */
public class b_2 extends JceInputStream {
    public b_2() {
        super();
    }

    public b_2(byte[] data) {
        super(data);
    }

    b_2(State st) {
        super(st);
    }
}
