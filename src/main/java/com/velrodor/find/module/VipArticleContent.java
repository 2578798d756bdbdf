/*
 * Pairs a subtitle with article body text, both stored and returned as plain strings without
 * change.
 */
package com.velrodor.find.module;

public class VipArticleContent {
	private String SubTitle;
	private String ActicleContent;
	public String getSubTitle() {
		return SubTitle;
	}
	public void setSubTitle(String subTitle) {
		this.SubTitle = subTitle;
	}
	public String getActicleContent() {
		return ActicleContent;
	}
	public void setActicleContent(String acticleContent) {
		this.ActicleContent = acticleContent;
	}
}
