package com.velrodor.information.module;

/**
 * A stock named by a highlight item (its code and name, as the highlight list answer gives them).
 */
public class HLStockListEntity {
    private String Code;
    private String Name;

    public String getCode() {
        return Code;
    }

    public String getName() {
        return Name;
    }
}
