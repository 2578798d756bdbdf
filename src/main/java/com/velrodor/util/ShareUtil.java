/*
 * Builds and opens the ShareSDK OnekeyShare panel for several kinds of share. Each method
 * initialises ShareSDK with the context, creates a fresh OnekeyShare and disables SSO on
 * authorisation. It then fills in the title, text, links and an image URL or a view. Every method
 * ends by setting type, code, set code and group type from the static StockHelper.CODE_STR and
 * SETCODE_STR before calling show, so callers must set those fields first.
 */
package com.velrodor.util;

import android.content.Context;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lidroid.xutils.util.LogUtils;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.trade.util.StringUtils;

public class ShareUtil {
	
	/**
	 * Passed to setType by the varargs showShare, the View-taking five-argument showShare,
	 * showShareL2 and showShareApp; the first overload uses 0 and showShareCJ uses 5. Being
	 * static, a value set for one share stays in force for later ones until reassigned.
	 */
	public static int S_TYPE = 0;
	/**
	 * Read only by the varargs showShare, where a non-empty value overrides both the default and
	 * the type-based image. It is static, so it keeps applying to later calls until cleared.
	 */
	public static String shareImageUrl;

	/**
	 * 股票（代码）分享
	 * 
	 * @param context
	 * @param url
	 * @param viewToShare
	 */
	public static void showShare(Context context, String url, View viewToShare) {
		ShareSDK.initSDK(context);

		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// Title is the stock name followed by the code in parentheses, e.g. name "X" and code
		// "600000" give "X(600000)".
		oks.setTitle(StockHelper.STOCK_NAME + "(" + StockHelper.CODE_STR
				+ ")");
		oks.setTitleUrl(url);
		oks.setText(StockHelper.SHARE_MSG);

		oks.setTitleWeiBo(StockHelper.STOCK_NAME);

		// No image URL is set in this overload; the given view is handed over instead.
		oks.setViewToShare(viewToShare);

		// The share link and Weibo link are the fixed app page, so the url argument only reaches
		// the title URL and site URL.
		oks.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.velrodor");
		oks.setUrlWeiBo("http://a.app.qq.com/o/simple.jsp?pkgname=com.velrodor");

		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl(url);

		oks.setTag(true);
		oks.setWBTextTag(true);

		oks.setType(0);
		oks.setCode(StockHelper.CODE_STR);
		// Integer.parseInt throws NumberFormatException if SETCODE_STR is null or not numeric, and
		// show is then never reached; the same holds in every method below.
		oks.setSetCode(Integer.parseInt(StockHelper.SETCODE_STR));
		oks.setGroupType(StockUtils.getGroupType(Integer
				.parseInt(StockHelper.SETCODE_STR), StockHelper.CODE_STR));

		/** 启动分享GUI */
		oks.show(context);
	}

	/**
	 * Only type[0] is read, and only to choose the fallback logo: 1, 2 and 3 each pick their own
	 * image, while any other value or no argument keeps the default.
	 */
	public static void showShare(Context context, String url, String title,
			String content, int... type) {
		// replaceAll takes a regex, but "&nbsp;" has no metacharacters, so it is removed
		// literally. A null title or content is left as is.
		if (StringUtils.isNotEmpty(title)) {
			title = title.replaceAll("&nbsp;", "");
		}
		if (StringUtils.isNotEmpty(content)) {
			content = content.replaceAll("&nbsp;", "");
		}
		ShareSDK.initSDK(context);

		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setTitle(title);
		oks.setTitleUrl(url);
		oks.setWMTextTag(true);
		// An empty content or a null context gives empty text; a null content is passed through
		// unchanged.
		if (context == null || "".equals(content)) {
			oks.setText("");
		} else {
			oks.setText(content);
		}

		oks.setTitleWechatMoments(title);

		oks.setTitleWeiBo(title);

		// Default image, replaced below first by the type choice and then by shareImageUrl, so
		// shareImageUrl wins. For example, type 2 with shareImageUrl "/a.png" ends with the image
		// host plus "/a.png".
		oks.setImageUrl("http://img.brand.example/v2/logo/logo_200.png");

		try {
			// 按类型选择分享图标
			if (type != null && type.length > 0) {
				if (type[0] == 1) {
					oks
							.setImageUrl("http://img.brand.example/v2/logo/logo_gpjn.png");
				} else if (type[0] == 2) {
					oks
							.setImageUrl("http://img.brand.example/v2/logo/logo_ssjp.png");
				} else if (type[0] == 3) {
					oks
							.setImageUrl("http://img.brand.example/v2/logo/logo_upyl.png");
				}
			}
			// 相对路径时补全图片服务器地址
			if (shareImageUrl != null && !"".equals(shareImageUrl)) {
				// Anything not starting with "http:" or "https:" is appended to the host with no
				// separator added, so relative paths must begin with "/".
				if (!shareImageUrl.startsWith("http:")
						&& !shareImageUrl.startsWith("https:")) {
					oks.setImageUrl("http://img.brand.example"
							+ shareImageUrl);
				} else {
					oks.setImageUrl(shareImageUrl);
				}
			}
		} catch (Exception e) {
			// A failure while picking the image is only logged, and sharing goes on with whichever
			// image URL was last set.
			LogUtils.d("showShare type error", e);
		}

		oks.setUrl(url);
		oks.setTag(true);

		oks.setType(ShareUtil.S_TYPE);
		oks.setCode(StockHelper.CODE_STR);
		oks.setSetCode(Integer.parseInt(StockHelper.SETCODE_STR));
		oks.setGroupType(StockUtils.getGroupType(Integer
				.parseInt(StockHelper.SETCODE_STR), StockHelper.CODE_STR));

		/** 启动分享GUI */
		oks.show(context);
	}

	/**
	 * Same flow as the URL-based showShare, but title and content are used as given without the
	 * &nbsp; removal. The type is fixed at 5 rather than S_TYPE, and the Weibo link is the passed
	 * url.
	 */
	public static void showShareCJ(Context context, String url, String title,
			String content) {
		ShareSDK.initSDK(context);

		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setTitle(title);
		oks.setTitleUrl(url);
		oks.setWMTextTag(true);
		if (context == null || "".equals(content)) {
			oks.setText("");
		} else {
			oks.setText(content);
		}

		oks.setTitleWechatMoments(title);

		oks.setUrlWeiBo(url);
		oks.setTitleWeiBo(title);

		oks
				.setImageUrl("http://img.brand.example/v2/logo/logo_200.png");

		oks.setUrl(url);
		oks.setTag(true);

		oks.setType(5);
		oks.setCode(StockHelper.CODE_STR);
		oks.setSetCode(Integer.parseInt(StockHelper.SETCODE_STR));
		oks.setGroupType(StockUtils.getGroupType(Integer
				.parseInt(StockHelper.SETCODE_STR), StockHelper.CODE_STR));

		/** 启动分享GUI */
		oks.show(context);
	}

	/**
	 * 资讯分享
	 * 
	 * @param context
	 * @param url
	 * @param title
	 * @param content
	 * @param viewToShare
	 */
	public static void showShare(Context context, String url, String title,
			String content, View viewToShare) {
		// Shares the given view rather than an image URL, with url used for the title, Weibo and
		// share links.
		ShareSDK.initSDK(context);

		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setTitle(title);
		oks.setTitleUrl(url);
		oks.setUrlWeiBo(url);
		oks.setWMTextTag(true);
		if (context == null || "".equals(content)) {
			oks.setText("");
		} else {
			oks.setText(content);
		}

		oks.setTitleWeiBo(title);
		oks.setTitleWechatMoments(title);
		oks.setViewToShare(viewToShare);

		oks.setUrl(url);
		oks.setTag(true);

		oks.setType(ShareUtil.S_TYPE);
		oks.setCode(StockHelper.CODE_STR);
		oks.setSetCode(Integer.parseInt(StockHelper.SETCODE_STR));
		oks.setGroupType(StockUtils.getGroupType(Integer
				.parseInt(StockHelper.SETCODE_STR), StockHelper.CODE_STR));

		/** 启动分享GUI */
		oks.show(context);
	}

	/**
	 * Uses the default logo and the passed url for all links, and takes its type from S_TYPE.
	 */
	public static void showShareL2(Context context, String url, String title,
			String content) {
		ShareSDK.initSDK(context);

		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setTitle(title);
		oks.setTitleUrl(url);
		oks.setUrlWeiBo(url);
		oks.setWMTextTag(true);
		if (context == null || "".equals(content)) {
			oks.setText("");
		} else {
			oks.setText(content);
		}

		oks.setTitleWeiBo(title);
		oks.setTitleWechatMoments(title);

		oks
				.setImageUrl("http://img.brand.example/v2/logo/logo_200.png");

		oks.setUrl(url);
		oks.setTag(true);

		oks.setType(ShareUtil.S_TYPE);
		oks.setCode(StockHelper.CODE_STR);
		oks.setSetCode(Integer.parseInt(StockHelper.SETCODE_STR));
		oks.setGroupType(StockUtils.getGroupType(Integer
				.parseInt(StockHelper.SETCODE_STR), StockHelper.CODE_STR));

		/** 启动分享GUI */
		oks.show(context);
	}

	public static void showShareApp(Context context, String url, String title,
			String content) {
		ShareSDK.initSDK(context);

		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setTitle(title);
		oks.setTitleUrl(url);
		oks.setUrlWeiBo(url);
		oks.setWMTextTag(true);
		if (context == null || "".equals(content)) {
			oks.setText("");
		} else {
			oks.setText(content);
		}

		oks.setTitleWeiBo(title);
		oks.setTitleWechatMoments(title);

		oks
				.setImageUrl("http://img.brand.example/v2/logo/logo_200.png");
		// The share link is the fixed app page, and the Weibo link set from url above is replaced
		// by a fixed site address, so url only remains as the title URL.
		oks.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.velrodor");
		oks.setUrlWeiBo("http://m.brand.example/");

		oks.setTag(true);

		oks.setType(ShareUtil.S_TYPE);
		oks.setCode(StockHelper.CODE_STR);
		oks.setSetCode(Integer.parseInt(StockHelper.SETCODE_STR));
		oks.setGroupType(StockUtils.getGroupType(Integer
				.parseInt(StockHelper.SETCODE_STR), StockHelper.CODE_STR));

		/** 启动分享GUI */
		oks.show(context);
	}
}
