package app.chart.data;

/**
 * One minute of the money-flow chart: time in minutes of the day and the two flow values.
 */
public class MoneyFlowPoint {
    public int time;
    public double first;
    public double second;
}
