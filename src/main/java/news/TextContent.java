/*
 * Copies a TextInfo's text and converts each keyword hit, in order, into a Keyword that holds its
 * start position and length.
 */
package news;

import com.velrodor.taf.protocol.FCS.HitKeywordInfo;
import com.velrodor.taf.protocol.FCS.TextInfo;

/**
 * 文本内容对象，包含文本字符串和文本中包重点字信息。
 */
public class TextContent {
	/**
	 * 文本字符串。
	 */
	public String text;
	/**
	 * 重点字列表。
	 */
	public Keyword[] keywords;

	TextContent(TextInfo textInfo) {
		this.text = textInfo.text;
		// keywords stays null when the source has none, and becomes an empty array when the source
		// array is empty.
		if (textInfo.keywords != null) {
			this.keywords = new Keyword[textInfo.keywords.length];
			for (int i = 0; i < textInfo.keywords.length; i++) {
				// A null element in the source array throws a NullPointerException in Keyword's
				// constructor.
				this.keywords[i] = new Keyword(textInfo.keywords[i]);
			}
		}
	}

	/**
	 * 文本重点字信息。
	 */
	public static class Keyword {
		/**
		 * 重点字起始位置。
		 */
		public int startPos = 0;
		/**
		 * 重点字长度。
		 */
		public int length = 0;

		/**
		 * This constructor always overwrites the zero initializers.
		 */
		Keyword(HitKeywordInfo hitKeywordInfo) {
			this.startPos = hitKeywordInfo.startPos;
			this.length = hitKeywordInfo.length;
		}
	}
}
