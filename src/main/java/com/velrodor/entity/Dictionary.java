/*
 * Row type for the afinal SQLite table Dictionary, keyed by a String _id. It holds a set code, a
 * code string, a name and two further text columns, CO_N_PY and CO_N_PY_SHORT, all stored and
 * returned unchanged.
 */
package com.velrodor.entity;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * @Description 搜索字典实体
 */
@Table(name = "Dictionary")
public class Dictionary {

    /**
     * Primary-key column; as a String it gets no generated value from this class, so each row
     * needs _id set before saving.
     */
    @Id(column = "id")
    private String _id;
    private int setcode;
    private String codestr;
    private String codename;
    private String CO_N_PY;
    private String CO_N_PY_SHORT;

    
    
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getSetcode() {
        return setcode;
    }

    public void setSetcode(int setcode) {
        this.setcode = setcode;
    }

    public String getCodestr() {
        return codestr;
    }

    public void setCodestr(String codestr) {
        this.codestr = codestr;
    }

    public String getCodename() {
        return codename;
    }

    public void setCodename(String codename) {
        this.codename = codename;
    }

    public String getCO_N_PY() {
        return CO_N_PY;
    }

    /**
     * The parameter and the field differ only in the case of the first letter, which is why the
     * bare assignment reaches the field.
     */
    public void setCO_N_PY(String cO_N_PY) {
        CO_N_PY = cO_N_PY;
    }

    public String getCO_N_PY_SHORT() {
        return CO_N_PY_SHORT;
    }

    public void setCO_N_PY_SHORT(String cO_N_PY_SHORT) {
        CO_N_PY_SHORT = cO_N_PY_SHORT;
    }

}
