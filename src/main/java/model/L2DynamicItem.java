package model;

public class L2DynamicItem {
    public int time;
    public String name;
    public int market;
    public String code;
    public double dataType1;
    public double dataType2;
    public double dataType3;
}
