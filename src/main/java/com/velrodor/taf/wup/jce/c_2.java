package com.velrodor.taf.wup.jce;

/**
 * The writer under its short name, used by the structs of taf.protocol.PTG; the short-named
 * members are {@link JceOutputStream}'s.
 */
public class c_2 extends JceOutputStream {
    public c_2() {
        super();
    }

    c_2(State st) {
        super(st);
    }
}
