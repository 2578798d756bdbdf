/*
 * One item of the highlight list. getHighlightList2 decodes the response into HLEntity with a
 * default Gson, and HLEntity.getList() yields these objects. Every scalar field, including counts
 * and times, stays a string, and Stock_List nests HLStockListEntity items.
 */
package com.velrodor.information.module;

import java.util.List;

public class HLListEntity {
	private String aId;//标识符 用以区分高亮和时间策略加入的栏目
	/**
	 * With default Gson naming, JSON keys must match these field names exactly, capitals and
	 * underscores included, so renaming a field stops its key from being read.
	 */
	private String Id;
	private String Subject;
	private String Intro;
	private String Thumbnail;
	private String Comment_Count;
	private String Publish_Time;
	private String User_Name;
	private String Is_Bull;
	private String O_Name;
	private String O_Url;
	private String Priority;
	private String Module_Id;
	private List<HLStockListEntity> Stock_List;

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
	 * Comment_Count and Publish_Time are strings, so any counting or date ordering has to parse
	 * them first.
	 */
	public String getComment_Count() {
		return Comment_Count;
	}
	public void setComment_Count(String comment_Count) {
		Comment_Count = comment_Count;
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
	public String getO_Url() {
		return O_Url;
	}
	public void setO_Url(String o_Url) {
		O_Url = o_Url;
	}
	public String getPriority() {
		return Priority;
	}
	public void setPriority(String priority) {
		Priority = priority;
	}
	/**
	 * Returns the held list reference, which stays null when the JSON carries no Stock_List key
	 * and the setter is never called.
	 */
	public List<HLStockListEntity> getStock_List() {
		return Stock_List;
	}
	public void setStock_List(List<HLStockListEntity> stock_List) {
		Stock_List = stock_List;
	}

	public String getModule_Id() {
		return Module_Id;
	}

	public void setModule_Id(String module_Id) {
		Module_Id = module_Id;
	}
}
