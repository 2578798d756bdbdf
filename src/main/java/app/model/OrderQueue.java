/*
 * Record of public numbers plus an array of OrderItem, each a byte type and a volume.
 */
package app.model;

public class OrderQueue {
    public double price;
    public double count;
    public double volume;
    public int side;
    public OrderItem[] items;

    public static class OrderItem {
        public byte type;
        public double volume;
    }
}
