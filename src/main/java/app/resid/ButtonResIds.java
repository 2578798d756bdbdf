/*
 * Holds two fixed integer id constants, read with no lookup at run time.
 */
package app.resid;

public final class ButtonResIds {
    public final static int primaryId = 2131166645;
    public final static int secondaryId = 2131166647;
}
