/*
 * Flattens four protocol types into one record. News, Announcement, Report and Viewpoint each have
 * a constructor that fills only the fields that source has, leaving the rest at null or 0. Every
 * constructor wraps the title unconditionally, wraps content only when it has non-empty text, and
 * turns pubTime into milliseconds. Tags are built only when a tag name is present.
 */
package news;

import android.graphics.Color;
import android.text.TextUtils;

import com.velrodor.taf.protocol.FCS.Announcement;
import com.velrodor.taf.protocol.FCS.News;
import com.velrodor.taf.protocol.FCS.Report;
import com.velrodor.taf.protocol.FCS.TagInfo;
import com.velrodor.taf.protocol.FCS.Viewpoint;

import java.util.List;

public class NewsInfo {
	/**
	 * 新闻类型。
	 */
	public int type;
	/**
	 * 新闻Id。
	 */
	public String id;
	/**
	 * 公告类型。
	 */
	public String annType;
	/**
	 * 公告研报等新闻标题。
	 */
	public TextContent title;
	/**
	 * 新闻内容。
	 */
	public TextContent content;
	/**
	 * 发布时间。（单位毫秒）
	 */
	public long pubTime;
	/**
	 * 公告影响或研报评级。
	 */
	public ColoredTag tag;
	/**
	 * 评级变动。
	 */
	public ColoredTag rateChange;
	/**
	 * 新闻来源。
	 */
	public String source;
	/**
	 * 左价格区间。
	 */
	public double lowPrice;
	/**
	 * 右价格区间。
	 */
	public double higherPrice;
	/**
	 * 跳转地址。
	 */
	public String skipUrl;
	/**
	 * 投顾观点的头像
	 */
	public String adviserPortraitUrl;
	/**
	 * 投顾观点的姓名
	 */
	public String adviserName;
	/**
	 * 投顾观点的链接
	 */
	public String adviserUrl;
	/**
	 * 关联投顾列表
	 */
	public List<AdviserInfo> advisers;
    public String authorAvatar;
    public String authorName;
    public String authorUrl;

	/**
	 * Leaves every field at its default.
	 */
	public NewsInfo() {
	}

	public NewsInfo(News news) {
		this.type = news.type;
		this.id = news.id;
		// 1000L makes the product a long. For example, a source value of 60 becomes 60000.
		this.pubTime = news.pubTime * 1000L;
		// title is wrapped without a null check, so a null news.title throws a
		// NullPointerException inside TextContent.
		this.title = new TextContent(news.title);
		if (news.content != null && !TextUtils.isEmpty(news.content.text)) {
			this.content = new TextContent(news.content);
		}
		this.source = news.src;
		this.skipUrl = news.skipUrl;
	}

	public NewsInfo(Announcement announcement) {
		this.type = announcement.type;
		this.id = announcement.id;
		this.annType = announcement.annType;
		this.title = new TextContent(announcement.title);
		if (announcement.content != null && !TextUtils.isEmpty(announcement.content.text)) {
			this.content = new TextContent(announcement.content);
		}
		this.pubTime = announcement.pubTime * 1000L;
		// An impact with an empty tag name leaves tag null, even if it carries a color.
		if (announcement.impact != null && !TextUtils.isEmpty(announcement.impact.tagName)) {
			this.tag = new ColoredTag(announcement.impact);
		}
		this.skipUrl = announcement.skipUrl;
	}

	public NewsInfo(Report report) {
		this.type = report.type;
		this.id = report.id;
		this.title = new TextContent(report.title);
		if (report.content != null && !TextUtils.isEmpty(report.content.text)) {
			this.content = new TextContent(report.content);
		}
		// source comes from pubAngency here, whereas the News constructor uses src.
		this.source = report.pubAngency;
		this.pubTime = report.pubTime * 1000L;
		if (report.rate != null && !TextUtils.isEmpty(report.rate.tagName)) {
			this.tag = new ColoredTag(report.rate);
		}
		if (report.rateChange != null && !TextUtils.isEmpty(report.rateChange.tagName)) {
			this.rateChange = new ColoredTag(report.rateChange);
		}
		// Price bounds are copied as given.
		this.lowPrice = report.lowPrice;
		this.higherPrice = report.higherPrice;
		this.skipUrl = report.skipUrl;
	}

	public NewsInfo(Viewpoint viewpoint) {
		this.type = viewpoint.type;
		this.id = viewpoint.id;
		this.title = new TextContent(viewpoint.title);
		if (viewpoint.content != null && !TextUtils.isEmpty(viewpoint.content.text)) {
			this.content = new TextContent(viewpoint.content);
		}
		// Only this constructor sets the three adviser fields.
		this.adviserPortraitUrl = viewpoint.adviserPortrailUrl;
		this.adviserName = viewpoint.adviserName;
		this.pubTime = viewpoint.pubTime * 1000L;
		this.adviserUrl = viewpoint.adviserUrl;
		this.skipUrl = viewpoint.skipUrl;
	}

	public static class ColoredTag {
		public String text;
		public int color;

		ColoredTag(TagInfo tagInfo) {
			this.text = tagInfo.tagName;
			try {
				// parseColor throws on a null or malformed string. The catch then leaves color at
				// 0, which is fully transparent as an ARGB int.
				this.color = Color.parseColor(tagInfo.color);
			} catch (Exception ignored) {
			}
		}
	}
}
