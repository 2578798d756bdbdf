/*
 * Personal profile model for Gson. Three fields carry SerializedName, so the JSON keys Userid,
 * Name and Headpic fill userid, name and headPic; every other field is matched by its own field
 * name. All values stay as strings, dates and sex included, with no parsing here.
 */
package com.velrodor.personal.module;

import com.google.gson.annotations.SerializedName;

/**
 * 个人资料
 */
public class PersonalInfo {
    /**
     * Gson reads and writes this field only under the capitalised key Userid; a lowercase userid
     * key would not fill it.
     */
    @SerializedName("Userid") private String userid;
    private String userName;
    /**
     * Filled from the key Name, while userName above is a separate field matched by the key
     * userName.
     */
    @SerializedName("Name") private String name;
    private String sex;
    private String phone;
    private String email;
    /**
     * birthday and birthdayStr are independent strings, and nothing here keeps them in step.
     */
    private String birthday;
    private String birthdayStr;
    private String stockage;
    private String investType;
    private String province;
    private String city;
    private String remarks;
    private String createDate;
    /**
     * Filled from the key Headpic; headpicSso below is a separate field matched by its own name.
     */
    @SerializedName("Headpic") private String headPic;
    private String headpicSso;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBirthdayStr() {
        return birthdayStr;
    }

    public void setBirthdayStr(String birthdayStr) {
        this.birthdayStr = birthdayStr;
    }

    public String getStockage() {
        return stockage;
    }

    public void setStockage(String stockage) {
        this.stockage = stockage;
    }

    public String getInvestType() {
        return investType;
    }

    public void setInvestType(String investType) {
        this.investType = investType;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getHeadpicSso() {
        return headpicSso;
    }

    public void setHeadpicSso(String headpicSso) {
        this.headpicSso = headpicSso;
    }
}
