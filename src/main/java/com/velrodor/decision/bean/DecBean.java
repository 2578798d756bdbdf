/*
 * Holds one list entry as returned by the list service. Gson fills the fields by their exact
 * names, so the JSON keys must match, including capitalized ones such as Title and CreateTime.
 * CreateTime is a "yyyy-MM-dd HH:mm:ss" string that the activity also uses as a paging cursor.
 */
package com.velrodor.decision.bean;

import java.io.Serializable;

public class DecBean implements Serializable{
	private int newsId;
	private String Prefix;
	private String Title;
	private String ImageUrl;
	private String CreateTime;
	private String NewsAbstract;
	public String getNewsAbstract() {
		return NewsAbstract;
	}
	public void setNewsAbstract(String newsAbstract) {
		NewsAbstract = newsAbstract;
	}
	public int getNewsId() {
		return newsId;
	}
	public void setNewsId(int newsId) {
		this.newsId = newsId;
	}
	public String getPrefix() {
		return Prefix;
	}
	public void setPrefix(String prefix) {
		Prefix = prefix;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getImageUrl() {
		return ImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	
}
