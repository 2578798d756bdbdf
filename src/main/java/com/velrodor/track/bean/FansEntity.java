/*
 * Carries a user's name, fan and type strings, total profit and head picture in a serializable
 * value object whose getters and setters pass values through unchanged.
 */
package com.velrodor.track.bean;

import java.io.Serializable;

public class FansEntity implements Serializable{
    private String UserName;

    /**
     * UserFans is a String, so any count it carries is text, and it is null until set.
     */
    private String UserFans;

    private String UserType;
    
    private float TotalProfit;
    
    private String Headpic;
    
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getUserFans() {
		return UserFans;
	}
	public void setUserFans(String userFans) {
		UserFans = userFans;
	}
	public String getUserType() {
		return UserType;
	}
	public void setUserType(String userType) {
		UserType = userType;
	}
	public float getTotalProfit() {
		return TotalProfit;
	}
	public void setTotalProfit(float totalProfit) {
		TotalProfit = totalProfit;
	}
	public String getHeadpic() {
		return Headpic;
	}
	public void setHeadpic(String headpic) {
		Headpic = headpic;
	}
    
    
}
