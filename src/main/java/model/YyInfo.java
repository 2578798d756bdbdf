/*
 * Plain data holder of public fields with no behaviour.
 */
package model;

public class YyInfo {
    public double price;
    public String code;
    public int status;
    public int secondCount;
    public int date;
    public int marketType;
    public String title;
    public String subtitle;
    public int firstCount;
}
