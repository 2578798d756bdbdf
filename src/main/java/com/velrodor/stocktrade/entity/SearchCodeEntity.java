/*
 * Row class mapped through afinal's SQLite annotations to the table trade_search_table, with plain
 * accessors for each column value.
 */
package com.velrodor.stocktrade.entity;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name="trade_search_table")
public class SearchCodeEntity {

	@Id(column="id")
	private String id;
	/**
	 * Unset, isadd defaults to false and setcode to 0. The boolean's getter is isIsadd, following
	 * the is-prefix convention for booleans.
	 */
	private boolean isadd;
	private int setcode;
	private String codestr;
	private String codename;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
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
