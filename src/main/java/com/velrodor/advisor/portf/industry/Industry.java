/*
 * An entity mapped by xUtils to the "industry" table, holding an integer key and the three text
 * columns sc, ic and ina. equals and hashCode use only the three strings and ignore id, so two
 * rows with different ids but the same text compare equal. Both methods throw NullPointerException
 * if sc, ic or ina is null on the object they are called on.
 */
package com.velrodor.advisor.portf.industry;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 行业实体对象
 */
@Table(name = "industry")
public class Industry {
    @Id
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

        return sc.equals(industry.sc) && ic.equals(industry.ic) && ina.equals(industry.ina);

    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, with the usual factor 31, so equal
        // objects get equal hashes.
        int result = sc.hashCode();
        result = 31 * result + ic.hashCode();
        result = 31 * result + ina.hashCode();
        return result;
    }
}
