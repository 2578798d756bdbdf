/*
 * Holds one minute's two flows; each starts at -Double.MAX_VALUE until it is updated.
 */
package grailmodel;

public class MoneyFlowPoint {
    public int minute;
    public double shFlow = -Double.MAX_VALUE;
    public double szFlow = -Double.MAX_VALUE;

    public void updateShFlow(double flow) {
        shFlow = flow;
    }

    public void updateSzFlow(double flow) {
        szFlow = flow;
    }
}
