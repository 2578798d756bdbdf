/*
 * Row type for the afinal SQLite mapping of table search_table. It holds a set code, a code
 * string, a name and an isadd flag, keyed by a String id.
 */
package com.velrodor.entity;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * @Description 查询出的个股信息
 */
@Table(name = "search_table")
public class CodeEntity{
    private int setcode;
    private String codestr;
    private String codename;
    /**
     * Marks id as the primary-key column; because it is a String, its value is whatever the caller
     * sets before saving.
     */
    @Id(column = "id")
    private String id;
    private boolean isadd;
    
    
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    /**
     * A boolean getter named isIsadd, so bean introspection sees the property as isadd.
     */
    public boolean isIsadd() {
        return isadd;
    }
    public void setIsadd(boolean isadd) {
        this.isadd = isadd;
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
    
    

}
