/*
 * Four fixed integer id constants; being static final, their values are inlined into the code that
 * reads them.
 */
package app.resid;

public final class ItemResIds {
    public final static int firstId = 2131231862;
    public final static int secondId = 2131231863;
    public final static int thirdId = 2131231865;
    public final static int fourthId = 2131231866;
}
