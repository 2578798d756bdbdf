/*
 * Holds a section's display name and drawable resource ID; the two constructors that take
 * arguments differ only in parameter order, and the empty one leaves the ID 0 and the name null.
 */
package com.velrodor.research.bean;

import java.io.Serializable;

public class SectionItem implements Serializable {
	private static final long serialVersionUID = 1L;
	/*
	 * @int imgResourceID ,图片的资源ID
	 * 
	 * @String name ,版块名字
	 */
	public int imgResourceID;
	public String name ;
	
	public SectionItem(int imgResourceID, String name) {
		super();
		this.imgResourceID = imgResourceID;
		this.name = name;
	}
	
	public SectionItem(String name,int imgResourceID) {
		super();
		this.imgResourceID = imgResourceID;
		this.name = name;
	}
	
	public SectionItem() {
		super();
	}
	
}
