/*
 * Another xUtils entity mapped to the same "industry" table, here with the id field explicitly
 * bound to an "id" column as well as marked as key. Equality and hashing rely only on sc, ic and
 * ina, not id. Both throw NullPointerException when any of those three strings is null on the
 * receiving object.
 */
package com.velrodor.advisor.portf.util;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "industry")
public class Industry {

    /**
     * id is the primary key and is read from and written to the column named "id".
     */
    @Id
    @Column(column = "id")
    private int id;
    @Column(column = "sc")
    private String sc;
    @Column(column = "ic")
    private String ic;
    @Column(column = "ina")
    private String ina;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSc() {
        return sc;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    public String getIc() {
        return ic;
    }

    public void setIc(String ic) {
        this.ic = ic;
    }

    public String getIna() {
        return ina;
    }

    public void setIna(String ina) {
        this.ina = ina;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Industry industry = (Industry) o;

        // Equality ignores id, so identical text in two rows counts as one value in sets or maps.
        return sc.equals(industry.sc) && ic.equals(industry.ic) && ina.equals(industry.ina);

    }

    @Override
    public int hashCode() {
        int result = sc.hashCode();
        result = 31 * result + ic.hashCode();
        result = 31 * result + ina.hashCode();
        return result;
    }
}
