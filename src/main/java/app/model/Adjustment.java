package app.model;

public class Adjustment {
    public double offset;
    public short marketType;
    public String code;
    public String name;
}
