/*
 * Plain data holder of public fields with no behaviour.
 */
package model;

public class L2DynamicItem {
    public long time;
    public String name;
    public int market;
    public String code;
    public String dataType1;
    public String dataType2;
    public String dataType3;
}
