/*
 * Describes one sales department with codes, location, contact and commission data, plus a checked
 * flag that SalesDeptAdapter reads to show or hide the row's check mark. Every descriptive field
 * is a String stored as given.
 */
package com.velrodor.openaccount.entity;

import java.io.Serializable;

public class DeptEntity implements Serializable {

	/**
	 * Fixed serial version keeps earlier serialized copies readable as long as field names stay
	 * the same.
	 */
	private static final long serialVersionUID = 1L;

	private String branch_no;// 营业部代码
	private String local_no;// 营业部所在地区编号
	private String branch_name;// 营业部名称
	private String branch_area;// 营业地点地区
	private String branch_city;// 营业地点城市
	private String branch_type;// 营业部类型
	private String telphone;// 营业部开户联系方式
	private String address;// 营业部地址
	private String branch_province;// 营业部归属区域
	/**
	 * Coordinates are Strings, so any distance or map use must parse them and handle null or
	 * non-numeric text.
	 */
	private String longitude;// 经度
	private String latitude;// 纬度
	private String commission;// 开户默认佣金
	/**
	 * UI selection state rather than department data; it defaults to false and nothing here limits
	 * how many departments are checked at once.
	 */
	private boolean checked;

	public String getBranch_no() {
		return branch_no;
	}

	public void setBranch_no(String branch_no) {
		this.branch_no = branch_no;
	}

	public String getBranch_area() {
		return branch_area;
	}

	public void setBranch_area(String branch_area) {
		this.branch_area = branch_area;
	}

	public String getBranch_city() {
		return branch_city;
	}

	public void setBranch_city(String branch_city) {
		this.branch_city = branch_city;
	}

	public String getBranch_type() {
		return branch_type;
	}

	public void setBranch_type(String branch_type) {
		this.branch_type = branch_type;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBranch_province() {
		return branch_province;
	}

	public void setBranch_province(String branch_province) {
		this.branch_province = branch_province;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getCommission() {
		return commission;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

	public String getLocal_no() {
		return local_no;
	}

	public void setLocal_no(String local_no) {
		this.local_no = local_no;
	}

	public String getBranch_name() {
		return branch_name;
	}

	public void setBranch_name(String branch_name) {
		this.branch_name = branch_name;
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * Setting the flag does not redraw visible rows; the check mark changes on the next getView,
	 * e.g. after notifyDataSetChanged.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
