/*
 * Holds a client record with an error code: identity, ID document, contact, risk and registration
 * details, each kept as a raw String with no parsing or validation. Every accessor is a plain get
 * or set, so callers decide how to interpret codes, dates and numbers. Only error_no is primitive,
 * so it reads 0 when never set, while each String field reads null.
 */
package com.velrodor.openaccount.entity;

import java.io.Serializable;

public class ClientInfoEntity implements Serializable {
	/**
	 * Fixed serial version: adding fields keeps old serialized objects loadable, but renaming a
	 * field drops its value on reading, since Java serialization matches fields by name.
	 */
	private static final long serialVersionUID = -7653080400258924278L;

	/**
	 * These identifiers are kept as text, so leading zeros survive and comparisons must use
	 * equals, not ==.
	 */
	private String client_id;
	private String fund_account;
	private String branch_no;
	private String client_name;
	/**
	 * The document kind stays an uninterpreted code; nothing here checks id_no against it.
	 */
	private String id_kind;
	private String id_no;
	/**
	 * ID validity dates are unparsed Strings, so begin-before-end is not enforced and their format
	 * is whatever the setter received.
	 */
	private String id_begindate;
	private String id_enddate;
	private String mobile_tel;
	private String birthday;
	private String id_address;
	private String issued_depart;
	/**
	 * Corporate start and end dates follow the same unparsed String convention as the ID dates.
	 */
	private String corp_begin_date;
	private String corp_end_date;
	/**
	 * Both risk levels are codes stored as text; ordering them needs explicit parsing, since
	 * String comparison is lexical, e.g. "10" sorts before "9".
	 */
	private String aml_risk_level;
	private String corp_risk_level;
	private String client_gender;
	private String nationality;
	private String confirm_date;
	private String client_status;
	private String address;
	private String zipcode;
	private String city_no;
	private String e_mail;
	private String degree_code;
	/**
	 * Age is text, so it must be parsed before arithmetic, and it may disagree with birthday
	 * because neither is derived from the other.
	 */
	private String age;
	private String refer_mobile;
	private String register_way;
	private String industry_code;
	private String app_id;
	/**
	 * A String, not a boolean, so callers must compare it against the expected values themselves.
	 */
	private String identified_flag;
	private String minzu_code;
	private String profession_code;
	/**
	 * Defaults to 0 when absent, so a missing code and a literal 0 look the same to getError_no.
	 */
	private int error_no;
	/**
	 * Message paired with error_no; null when never set.
	 */
	private String error_info;

	public String getClient_id() {
		return client_id;
	}

	public void setClient_id(String client_id) {
		this.client_id = client_id;
	}

	public String getFund_account() {
		return fund_account;
	}

	public void setFund_account(String fund_account) {
		this.fund_account = fund_account;
	}

	public String getBranch_no() {
		return branch_no;
	}

	public void setBranch_no(String branch_no) {
		this.branch_no = branch_no;
	}

	public String getClient_name() {
		return client_name;
	}

	public void setClient_name(String client_name) {
		this.client_name = client_name;
	}

	public String getId_kind() {
		return id_kind;
	}

	public void setId_kind(String id_kind) {
		this.id_kind = id_kind;
	}

	public String getId_no() {
		return id_no;
	}

	public void setId_no(String id_no) {
		this.id_no = id_no;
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

	public String getMobile_tel() {
		return mobile_tel;
	}

	public void setMobile_tel(String mobile_tel) {
		this.mobile_tel = mobile_tel;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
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

	public String getCorp_begin_date() {
		return corp_begin_date;
	}

	public void setCorp_begin_date(String corp_begin_date) {
		this.corp_begin_date = corp_begin_date;
	}

	public String getCorp_end_date() {
		return corp_end_date;
	}

	public void setCorp_end_date(String corp_end_date) {
		this.corp_end_date = corp_end_date;
	}

	public String getAml_risk_level() {
		return aml_risk_level;
	}

	public void setAml_risk_level(String aml_risk_level) {
		this.aml_risk_level = aml_risk_level;
	}

	public String getCorp_risk_level() {
		return corp_risk_level;
	}

	public void setCorp_risk_level(String corp_risk_level) {
		this.corp_risk_level = corp_risk_level;
	}

	public String getClient_gender() {
		return client_gender;
	}

	public void setClient_gender(String client_gender) {
		this.client_gender = client_gender;
	}

	public String getNationality() {
		return nationality;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	public String getConfirm_date() {
		return confirm_date;
	}

	public void setConfirm_date(String confirm_date) {
		this.confirm_date = confirm_date;
	}

	public String getClient_status() {
		return client_status;
	}

	public void setClient_status(String client_status) {
		this.client_status = client_status;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public String getCity_no() {
		return city_no;
	}

	public void setCity_no(String city_no) {
		this.city_no = city_no;
	}

	public String getE_mail() {
		return e_mail;
	}

	public void setE_mail(String e_mail) {
		this.e_mail = e_mail;
	}

	public String getDegree_code() {
		return degree_code;
	}

	public void setDegree_code(String degree_code) {
		this.degree_code = degree_code;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getRefer_mobile() {
		return refer_mobile;
	}

	public void setRefer_mobile(String refer_mobile) {
		this.refer_mobile = refer_mobile;
	}

	public String getRegister_way() {
		return register_way;
	}

	public void setRegister_way(String register_way) {
		this.register_way = register_way;
	}

	public String getIndustry_code() {
		return industry_code;
	}

	public void setIndustry_code(String industry_code) {
		this.industry_code = industry_code;
	}

	public String getApp_id() {
		return app_id;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public String getIdentified_flag() {
		return identified_flag;
	}

	public void setIdentified_flag(String identified_flag) {
		this.identified_flag = identified_flag;
	}

	public String getMinzu_code() {
		return minzu_code;
	}

	public void setMinzu_code(String minzu_code) {
		this.minzu_code = minzu_code;
	}

	public String getProfession_code() {
		return profession_code;
	}

	public void setProfession_code(String profession_code) {
		this.profession_code = profession_code;
	}

	/**
	 * UserEntity holds its error code as a double instead, so values from the two types must be
	 * converted before they are compared.
	 */
	public int getError_no() {
		return error_no;
	}

	public void setError_no(int error_no) {
		this.error_no = error_no;
	}

	public String getError_info() {
		return error_info;
	}

	public void setError_info(String error_info) {
		this.error_info = error_info;
	}

}
