/*
 * Aggregates a detail view: a nested TgInfo, counts (fans as a long, the rest as ints), several
 * score and rate strings, arrays of TagInfo and PlatformInfo, a MechanismInfo and two closing
 * strings. readFrom walks field numbers 0 to 17 in declaration order and writeTo uses the same
 * numbers in the same order. readFrom hands the static cache_ objects to the reads for the nested
 * struct fields 0 and 14 and for the array fields 10 and 15. fans is the only long here and goes
 * through f and l rather than e and k, so changing its type means changing both calls.
 */
package com.velrodor.taf.protocol.PTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.b_2;
import com.velrodor.taf.wup.jce.c_2;

/**
 * 详情
 */
public final class TgDetail extends JceStruct {

	/**
	 * Prototype objects shared by every TgDetail; cache_tgInfo is built here, and the static block
	 * below fills the other three.
	 */
	static TgInfo cache_tgInfo = new TgInfo();
	static TagInfo[] cache_tagInfo = new TagInfo[1];
	static MechanismInfo cache_mechanismInfo;
	static PlatformInfo[] cache_platformInfos;

	/**
	 * 简单详情
	 */
	public TgInfo tgInfo;

	/**
	 * 粉丝数量
	 */
	public long fans;

	/**
	 * 关注状态
	 */
	public int followStatus;

	public String commentRateScore;

	/**
	 * 回复数量
	 */
	public int replyCount;

	/**
	 * 回复用户数
	 */
	public int replyUserCount;

	/**
	 * 收藏数
	 */
	public int favCount;

	/**
	 * 文章数量
	 */
	public int articleCount;

	public String stockRateScore;

	public String noticeRateScore;

	/**
	 * 标签集合
	 */
	public TagInfo[] tagInfo;

	/**
	 * 收藏指数
	 */
	public String favoriteScore;

	public String moreThenCommentRate;

	public String moreThenStockRate;

	/**
	 * 机构信息
	 */
	public MechanismInfo mechanismInfo;

	/**
	 * 平台集合
	 */
	public PlatformInfo[] platformInfos;

	/**
	 * 扩展字段
	 */
	public String extra;

	/**
	 * 详情地址
	 */
	public String tgZoneUrl;

	static {
		// Each array prototype gets one default element, and cache_mechanismInfo is created here;
		// without this block the reads for fields 10, 14 and 15 would receive null or an array
		// holding null.
		TagInfo tmp_cache_tagInfo0 = new TagInfo();
		cache_tagInfo[0] = tmp_cache_tagInfo0;
		cache_mechanismInfo = new MechanismInfo();
		cache_platformInfos = new PlatformInfo[1];
		PlatformInfo tmp_cache_platformInfos0 = new PlatformInfo();
		cache_platformInfos[0] = tmp_cache_platformInfos0;
	}

	/**
	 * 构造函数
	 */
	public TgDetail() {
		// The nested structs and arrays (tgInfo, tagInfo, mechanismInfo, platformInfos) default to
		// null and writeTo skips them, while every string defaults to "" and is written.
		this.tgInfo = null;
		this.fans = 0L;
		this.followStatus = 0;
		this.commentRateScore = "";
		this.replyCount = 0;
		this.replyUserCount = 0;
		this.favCount = 0;
		this.articleCount = 0;
		this.stockRateScore = "";
		this.noticeRateScore = "";
		this.tagInfo = null;
		this.favoriteScore = "";
		this.moreThenCommentRate = "";
		this.moreThenStockRate = "";
		this.mechanismInfo = null;
		this.platformInfos = null;
		this.extra = "";
		this.tgZoneUrl = "";
	}

	@Override
	public void display(StringBuilder __sb, int __level) {
	}

	@Override
	public void readFrom(b_2 _is) {
		_is.G();
		this.tgInfo = (TgInfo) _is.g(cache_tgInfo, 0, false);
		this.fans = _is.f(this.fans, 1, false);
		this.followStatus = _is.e(this.followStatus, 2, false);
		this.commentRateScore = _is.F(3, false);
		this.replyCount = _is.e(this.replyCount, 4, false);
		this.replyUserCount = _is.e(this.replyUserCount, 5, false);
		this.favCount = _is.e(this.favCount, 6, false);
		this.articleCount = _is.e(this.articleCount, 7, false);
		this.stockRateScore = _is.F(8, false);
		this.noticeRateScore = _is.F(9, false);
		this.tagInfo = _is.r(cache_tagInfo, 10, false);
		this.favoriteScore = _is.F(11, false);
		this.moreThenCommentRate = _is.F(12, false);
		this.moreThenStockRate = _is.F(13, false);
		this.mechanismInfo = (MechanismInfo) _is.g(cache_mechanismInfo, 14, false);
		this.platformInfos = _is.r(cache_platformInfos, 15, false);
		this.extra = _is.F(16, false);
		this.tgZoneUrl = _is.F(17, false);
		// Like every struct here, readFrom ends by storing the result of E into the inherited
		// _jce_double_precision_, and writeTo passes that field first, so the two methods mirror
		// each other's order.
		_jce_double_precision_ = _is.E();
	}

	@Override
	public void writeTo(c_2 _os) {
		_os.e(_jce_double_precision_);
		if (this.tgInfo != null) {
			_os.m(this.tgInfo, 0);
		}
		// fans and the four int counters (fields 1, 2 and 4 to 7) are passed unconditionally, so a
		// zero count is still written.
		_os.l(this.fans, 1);
		_os.k(this.followStatus, 2);
		if (this.commentRateScore != null) {
			_os.o(this.commentRateScore, 3);
		}
		_os.k(this.replyCount, 4);
		_os.k(this.replyUserCount, 5);
		_os.k(this.favCount, 6);
		_os.k(this.articleCount, 7);
		if (this.stockRateScore != null) {
			_os.o(this.stockRateScore, 8);
		}
		if (this.noticeRateScore != null) {
			_os.o(this.noticeRateScore, 9);
		}
		// Arrays and nested structs are passed only when non-null; an empty array is non-null and
		// so is still passed.
		if (this.tagInfo != null) {
			_os.y(this.tagInfo, 10);
		}
		if (this.favoriteScore != null) {
			_os.o(this.favoriteScore, 11);
		}
		if (this.moreThenCommentRate != null) {
			_os.o(this.moreThenCommentRate, 12);
		}
		if (this.moreThenStockRate != null) {
			_os.o(this.moreThenStockRate, 13);
		}
		if (this.mechanismInfo != null) {
			_os.m(this.mechanismInfo, 14);
		}
		if (this.platformInfos != null) {
			_os.y(this.platformInfos, 15);
		}
		if (this.extra != null) {
			_os.o(this.extra, 16);
		}
		if (this.tgZoneUrl != null) {
			_os.o(this.tgZoneUrl, 17);
		}
		_os.d();
	}

	/**
	 * 构造函数
	 *
	 * @param tgInfo              : 简单详情
	 * @param fans                : 粉丝数量
	 * @param followStatus        : 关注状态
	 * @param commentRateScore    : commentRateScore
	 * @param replyCount          : 回复数量
	 * @param replyUserCount      : 回复用户数
	 * @param favCount            : 收藏数
	 * @param articleCount        : 文章数量
	 * @param stockRateScore      : stockRateScore
	 * @param noticeRateScore     : noticeRateScore
	 * @param tagInfo             : 标签集合
	 * @param favoriteScore       : 收藏指数
	 * @param moreThenCommentRate : moreThenCommentRate
	 * @param moreThenStockRate   : moreThenStockRate
	 * @param mechanismInfo       : 机构信息
	 * @param platformInfos       : 平台集合
	 * @param extra               : 扩展字段
	 * @param tgZoneUrl           : 详情地址
	 */
	public TgDetail(TgInfo tgInfo, long fans, int followStatus, String commentRateScore, int replyCount, int replyUserCount, int favCount, int articleCount, String stockRateScore, String noticeRateScore, TagInfo[] tagInfo, String favoriteScore, String moreThenCommentRate, String moreThenStockRate, MechanismInfo mechanismInfo, PlatformInfo[] platformInfos, String extra, String tgZoneUrl) {
		// References are stored as given and the arrays are not copied, so later changes the
		// caller makes to them show up in what writeTo passes on.
		this.tgInfo = tgInfo;
		this.fans = fans;
		this.followStatus = followStatus;
		this.commentRateScore = commentRateScore;
		this.replyCount = replyCount;
		this.replyUserCount = replyUserCount;
		this.favCount = favCount;
		this.articleCount = articleCount;
		this.stockRateScore = stockRateScore;
		this.noticeRateScore = noticeRateScore;
		this.tagInfo = tagInfo;
		this.favoriteScore = favoriteScore;
		this.moreThenCommentRate = moreThenCommentRate;
		this.moreThenStockRate = moreThenStockRate;
		this.mechanismInfo = mechanismInfo;
		this.platformInfos = platformInfos;
		this.extra = extra;
		this.tgZoneUrl = tgZoneUrl;
	}
}
