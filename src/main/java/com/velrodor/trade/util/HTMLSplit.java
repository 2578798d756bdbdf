/*
 * Script and style blocks go first with their contents, because stripping tags alone would leave
 * their code as text. Then every tag goes, and null yields "".
 */
package com.velrodor.trade.util;

/**
 * 去掉 HTML 标签（含 script/style 块）
 */
public class HTMLSplit {

	public static String delHTMLTag(String htmlStr) {
		if (htmlStr == null) {
			return "";
		}
		String s = htmlStr.replaceAll("(?is)<script[^>]*?>.*?</script>", "");
		s = s.replaceAll("(?is)<style[^>]*?>.*?</style>", "");
		s = s.replaceAll("(?s)<[^>]+>", "");
		return s.replace("&nbsp;", " ").trim();
	}
}
