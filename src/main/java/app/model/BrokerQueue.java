/*
 * Buy and sell broker arrays kept in SparseArrays keyed by int; both stay null until assigned, and
 * BrokerItem holds only strings.
 */
package app.model;

import android.util.SparseArray;

public class BrokerQueue {
    public short market;
    public String code;
    public SparseArray<BrokerItem[]> buyBrokers;
    public SparseArray<BrokerItem[]> sellBrokers;

    public static class BrokerItem {
        public String id;
        public String enName;
        public String enShortName;
        public String chName;
        public String chShortName;
    }
}
