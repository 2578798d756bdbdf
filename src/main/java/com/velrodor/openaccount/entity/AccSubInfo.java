/*
 * Carries sub-channel account submission fields as public Strings with no accessors or checks;
 * each field stays null until assigned.
 */
package com.velrodor.openaccount.entity;

import java.io.Serializable;

public class AccSubInfo implements Serializable{
	
	private static final long serialVersionUID = -8351315857054523870L;
	
	public String UUID;
	
	public String statusSub;
	
	public String valid;
	
	public String submitInfo;
	
	public String upCode;
	
	public String brokerageNo;
	
	public String serialNo;
	
	public String mobileNo;
	
	public String updateTime;

}
