/*
 * Copies one adviser record from the protocol object into plain public fields. It wraps the name
 * in TextContent, and also the introduction when that has text.
 */
package news;

import android.text.TextUtils;

import com.velrodor.taf.protocol.FCS.InvestAdviser;
import com.velrodor.taf.protocol.FCS.TextInfo;

public class AdviserInfo {
	/**
	 * 头像地址。
	 */
	public String portraitUrl;
	/**
	 * 姓名。
	 */
	public TextContent name;
	/**
	 * 个人简介。
	 */
	public TextContent introduce;
	/**
	 * 标签列表。
	 */
	public String[] tags;
	/**
	 * 跳转地址。
	 */
	public String skipUrl;

	public AdviserInfo(InvestAdviser info) {
		this.portraitUrl = info.portraitUrl;
		// name is wrapped without a null check, and TextContent reads textInfo.text, so a null
		// info.name throws a NullPointerException.
		this.name = new TextContent(info.name);
		TextInfo introduce = info.introduce;
		// introduce stays null when the source is missing or its text is null or empty.
		if (introduce != null && !TextUtils.isEmpty(introduce.text)) {
			this.introduce = new TextContent(info.introduce);
		}
		// tags refers to the same array as the protocol object, not a copy.
		this.tags = info.vTag;
		this.skipUrl = info.skipUrl;
	}
}
