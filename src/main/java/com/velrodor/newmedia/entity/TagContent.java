/*
 * Carries one content item as a flat set of properties, each with a getter and setter and no other
 * logic. Every field except isRead and the two lists is a String, so every value arrives as text
 * and any numeric parsing is left to callers. The item can hold a list of tag strings and a list
 * of StockList entries. Because the class is Serializable, writing an instance also writes those
 * lists.
 */
package com.velrodor.newmedia.entity;

import java.io.Serializable;
import java.util.List;

public class TagContent implements Serializable {
	private String User_Id;
	private String Columnist_Id;
	private String Summary;
	private String Style_Type;
	private String Is_Recommend;
	private String Magazine_Id;
	private String Magazine_Name;
	private String Alias_Name;
	private String Slogans;
	private String Introduction;
	private String Background_Url;
	private String Logo_Url;
	private String O_Url;
	private String SCode;
	private String SName;
	private String Smarket;
	private String Is_Display_Periods;
	private String mId;
	private String Module_Id;
	private String aId;
	private String Id;
	private String type;
	private String Subject;
	private String Intro;
	private String Thumbnail;
	private String Comment_Count;
	private String Allow_Comment;
	private String Publish_Time;
	private String User_Name;
	private String Is_Bull;
	private String O_Name;
	private String Publish_Time2;
	private String Periods_Num;
	private String O_Status;

    private String O_Id;
    private String Priority;
    /**
     * The only primitive field: it defaults to 0 when never set, while every String and List field
     * defaults to null.
     */
    private int isRead;

    /**
     * Java serialization of this object also writes this list, so the List implementation stored
     * here must itself be Serializable or writing the object fails with NotSerializableException.
     */
    private List<String> Tag_List;

	/**
	 * Same rule as the tag list: the list and its StockList items are written with this object,
	 * and StockList is Serializable but the list implementation must be too. Items compare equal
	 * by market, code and name only.
	 */
	private List<StockList> Stock_List;

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    /**
     * These accessors sit before the field they use; declaration order does not matter for Java
     * fields, so Special_Name below is the one read and written here.
     */
    public String getSpecial_Name() {
		return Special_Name;
	}

	public void setSpecial_Name(String special_Name) {
		Special_Name = special_Name;
	}

	private String Special_Name;

	public String getUser_Id() {
		return User_Id;
	}

	public void setUser_Id(String user_Id) {
		User_Id = user_Id;
	}

	public String getColumnist_Id() {
		return Columnist_Id;
	}

	public void setColumnist_Id(String columnist_Id) {
		Columnist_Id = columnist_Id;
	}

	public String getSummary() {
		return Summary;
	}

	public void setSummary(String summary) {
		Summary = summary;
	}

	public String getStyle_Type() {
		return Style_Type;
	}

	public void setStyle_Type(String style_Type) {
		Style_Type = style_Type;
	}

	public String getIs_Recommend() {
		return Is_Recommend;
	}

	public void setIs_Recommend(String is_Recommend) {
		Is_Recommend = is_Recommend;
	}

	public String getMagazine_Id() {
		return Magazine_Id;
	}

	public void setMagazine_Id(String magazine_Id) {
		Magazine_Id = magazine_Id;
	}

	public String getMagazine_Name() {
		return Magazine_Name;
	}

	public void setMagazine_Name(String magazine_Name) {
		Magazine_Name = magazine_Name;
	}

	public String getAlias_Name() {
		return Alias_Name;
	}

	public void setAlias_Name(String alias_Name) {
		Alias_Name = alias_Name;
	}

	public String getSlogans() {
		return Slogans;
	}

	public void setSlogans(String slogans) {
		Slogans = slogans;
	}

	public String getIntroduction() {
		return Introduction;
	}

	public void setIntroduction(String introduction) {
		Introduction = introduction;
	}

	public String getBackground_Url() {
		return Background_Url;
	}

	public void setBackground_Url(String background_Url) {
		Background_Url = background_Url;
	}

	public String getLogo_Url() {
		return Logo_Url;
	}

	public void setLogo_Url(String logo_Url) {
		Logo_Url = logo_Url;
	}

	public String getO_Url() {
		return O_Url;
	}

	public void setO_Url(String o_Url) {
		O_Url = o_Url;
	}

	public String getSCode() {
		return SCode;
	}

	public void setSCode(String sCode) {
		SCode = sCode;
	}

	public String getSName() {
		return SName;
	}

	public void setSName(String sName) {
		SName = sName;
	}

	public String getSmarket() {
		return Smarket;
	}

	public void setSmarket(String smarket) {
		Smarket = smarket;
	}

	public String getIs_Display_Periods() {
		return Is_Display_Periods;
	}

	public void setIs_Display_Periods(String is_Display_Periods) {
		Is_Display_Periods = is_Display_Periods;
	}

	/**
	 * Accessor names follow the field spelling exactly, giving getmId and getaId with a lower-case
	 * letter after get.
	 */
	public String getmId() {
		return mId;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}

	public String getModule_Id() {
		return Module_Id;
	}

	public void setModule_Id(String module_Id) {
		Module_Id = module_Id;
	}

	public String getaId() {
		return aId;
	}

	public void setaId(String aId) {
		this.aId = aId;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSubject() {
		return Subject;
	}

	public void setSubject(String subject) {
		Subject = subject;
	}

	public String getIntro() {
		return Intro;
	}

	public void setIntro(String intro) {
		Intro = intro;
	}

	public String getThumbnail() {
		return Thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		Thumbnail = thumbnail;
	}

	/**
	 * The count is kept as text; a caller that needs a number must parse it and handle null or
	 * non-numeric values itself.
	 */
	public String getComment_Count() {
		return Comment_Count;
	}

	public void setComment_Count(String comment_Count) {
		Comment_Count = comment_Count;
	}

	public String getAllow_Comment() {
		return Allow_Comment;
	}

	public void setAllow_Comment(String allow_Comment) {
		Allow_Comment = allow_Comment;
	}

	public String getPublish_Time() {
		return Publish_Time;
	}

	public void setPublish_Time(String publish_Time) {
		Publish_Time = publish_Time;
	}

	public String getUser_Name() {
		return User_Name;
	}

	public void setUser_Name(String user_Name) {
		User_Name = user_Name;
	}

	public String getIs_Bull() {
		return Is_Bull;
	}

	public void setIs_Bull(String is_Bull) {
		Is_Bull = is_Bull;
	}

	public String getO_Name() {
		return O_Name;
	}

	public void setO_Name(String o_Name) {
		O_Name = o_Name;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes the caller makes to it are seen by
	 * this object and by anyone else holding it.
	 */
	public List<StockList> getStock_List() {
		return Stock_List;
	}

	/**
	 * Keeps the caller's list reference as is; a null argument leaves the item with no stock list
	 * rather than an empty one.
	 */
	public void setStock_List(List<StockList> stock_List) {
		Stock_List = stock_List;
	}

	public String getPublish_Time2() {
		return Publish_Time2;
	}

	public void setPublish_Time2(String publish_Time2) {
		Publish_Time2 = publish_Time2;
	}

	public String getPeriods_Num() {
		return Periods_Num;
	}

	public void setPeriods_Num(String periods_Num) {
		Periods_Num = periods_Num;
	}

	public String getO_Status() {
		return O_Status;
	}

	public void setO_Status(String o_Status) {
		O_Status = o_Status;
	}

    public String getO_Id() {
        return O_Id;
    }

    public void setO_Id(String o_Id) {
        O_Id = o_Id;
    }

    public String getPriority() {
        return Priority;
    }

    public void setPriority(String priority) {
        Priority = priority;
    }

    /**
     * Like the stock list accessor, this returns the live list, so edits made through it change
     * this item.
     */
    public List<String> getTag_List() {
        return Tag_List;
    }

    public void setTag_List(List<String> tag_List) {
        Tag_List = tag_List;
    }
}
