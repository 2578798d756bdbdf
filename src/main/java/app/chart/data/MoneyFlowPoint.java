package app.chart.data;

/**
 * One minute of the money-flow chart: time in minutes of the day and the two flow values
 * (-Double.MAX_VALUE while a side has none yet).
 */
public class MoneyFlowPoint {
    public int time;
    public double first = -Double.MAX_VALUE;
    public double second = -Double.MAX_VALUE;
}
