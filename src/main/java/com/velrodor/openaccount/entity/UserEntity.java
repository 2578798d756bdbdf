/*
 * Holds one user's personal and ID-document fields together with an error code and message, all
 * set and read without checks.
 */
package com.velrodor.openaccount.entity;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserEntity implements Serializable {
	/**
	 * Fixed so instances written earlier stay readable; renaming a field loses its stored value on
	 * reading.
	 */
	private static final long serialVersionUID = 3146111826692294544L;
	/**
	 * Stored as a double that defaults to 0.0, so integer codes must be converted before
	 * comparing, e.g. 1 widens to 1.0.
	 */
	private double errorNo;
	private String client_name;
	private String birthday;
	private String client_gender;
	private String errorInfo;
	private String id_address;
	private String issued_depart;
	private String id_no;
	private String id_begindate;
	private String id_enddate;
	/**
	 * Kept as an uninterpreted String; nothing here maps it to another value.
	 */
	private String nation_id;

	public double getErrorNo() {
		return errorNo;
	}

	public void setErrorNo(double errorNo) {
		this.errorNo = errorNo;
	}

	public String getId_no() {
		return id_no;
	}

	public void setId_no(String id_no) {
		this.id_no = id_no;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}

	public String getId_begindate() {
		return id_begindate;
	}

	public void setId_begindate(String id_begindate) {
		this.id_begindate = id_begindate;
	}

	public String getId_enddate() {
		return id_enddate;
	}

	public void setId_enddate(String id_enddate) {
		this.id_enddate = id_enddate;
	}

	public String getId_address() {
		return id_address;
	}

	public void setId_address(String id_address) {
		this.id_address = id_address;
	}

	public String getIssued_depart() {
		return issued_depart;
	}

	public void setIssued_depart(String issued_depart) {
		this.issued_depart = issued_depart;
	}

	public String getNation_id() {
		return nation_id;
	}

	public void setNation_id(String nation_id) {
		this.nation_id = nation_id;
	}

	public String getClient_gender() {
		return client_gender;
	}

	public void setClient_gender(String client_gender) {
		this.client_gender = client_gender;
	}

	public String getClient_name() {
		return client_name;
	}

	public void setClient_name(String client_name) {
		this.client_name = client_name;
	}

	/**
	 * Static accessor for the serialization constant: it returns the same value for every instance
	 * and needs no object.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
