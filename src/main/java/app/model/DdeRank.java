/*
 * One ranking row of public fields; SortHelper maps its eight values from ddx to ddy60 to sort
 * columns 1 to 8.
 */
package app.model;

public class DdeRank {
    public short market;
    public String code;
    public double price;
    public String name;
    public double changeRatio;
    public double turnoverRate;
    public double ddx;
    public double ddy;
    public double ddz;
    public double ddf;
    public double ddx5;
    public double ddy5;
    public double ddx60;
    public double ddy60;
}
