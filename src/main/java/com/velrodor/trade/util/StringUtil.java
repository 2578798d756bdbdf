/*
 * Static helpers for strings. They cover empty checks, recoding between ISO8859_1 and gb2312,
 * percent-encoding for URLs, lenient number parsing, display truncation that counts non-ASCII
 * characters as width two, IPv4 matching, and joining URL, file and web paths. Most methods turn
 * null or empty input into "" before doing any work; the boxed number parsers return null instead.
 * Several methods fall back to the input or to "" when an encoding call throws. The methods hold
 * no state and can be called in any order.
 */
package com.velrodor.trade.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串的工具集合
 */
public class StringUtil {


	/**
	 * 字符串判空
	 * 
	 * @param value 需要判空的字符串
	 * @return 判空结果
	 */
	public static boolean isEmpty(String value) {
		// Whitespace counts as content here, so "  " is not empty.
		return (value == null || value.length() == 0);
	}

	/**
	 * 将空字符串或null转换为""
	 * @param source
	 * @return
	 */
	public static String toString(String source) {
		return isEmpty(source) ? "" : source;
	}


	/**
	 * 将按ISO8859_1读取的字节重新按gb2312解码，转换失败时返回原字符串
	 * 
	 * @param s
	 * @return
	 */
	public static String gbToUnicode(String s) {
		String result = "";
		if (isEmpty(s))
			result = "";
		else {
			try {
				// Turns each char into one byte through ISO8859_1, then decodes those bytes as
				// gb2312; unicodeToGB below runs the same steps in reverse.
				result = new String(s.getBytes("ISO8859_1"), "gb2312");
			} catch (Exception ex) {
				result = s;
			}
		}
		return result;
	}

	/**
	 * 将字符串按gb2312编码后再按ISO8859_1解码，转换失败时返回原字符串
	 * 
	 * @param s
	 * @return
	 */
	public static String unicodeToGB(String s) {
		String result = "";
		if (isEmpty(s)) {
			result = "";
		} else {
			try {
				result = new String(s.getBytes("gb2312"), "ISO8859_1");
			} catch (Exception ex) {
				result = s;
			}
		}
		return result;
	}

	/**
	 * 把0-255以外的字符转成UTF-8的%XX编码
	 * @param s
	 * @return
	 */
	public static String gbToUtf8(String s) {
		String result = "";
		if (isEmpty(s))
			result = "";
		else {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				// Chars 0-255 pass through unchanged, so ASCII and Latin-1 text is never escaped.
				if (c >= 0 && c <= 255) {
					sb.append(c);
				} else {
					byte[] b;
					try {
						b = Character.toString(c).getBytes("utf-8");
					} catch (Exception ex) {
						b = new byte[0];
					}
					for (int j = 0; j < b.length; j++) {
						int k = b[j];
						// Java bytes are signed, so adding 256 maps a byte such as -28 to 228 (E4)
						// and the hex comes out unsigned. Every UTF-8 byte of a char above 255 is
						// at least 0x80, so each escape has two digits; for example '中' becomes
						// %E4%B8%AD.
						if (k < 0) k += 256;
						sb.append("%" + Integer.toHexString(k).toUpperCase());
					}
				}
			}
			result = sb.toString();
		}
		return result;
	}

	/**
	 * 由String转化为Integer
	 * @param value
	 * @return
	 */
	public static Integer getIntegerByString(String value) {
		Integer i = null;
		if (isEmpty(value) == false) {
			// Only null and "" give null. Any other text that is not a valid integer after
			// trimming throws NumberFormatException, including text that is only whitespace.
			i = new Integer(value.trim());
		}
		return i;
	}

	/**
	 * 由String转化为Long
	 * @param value
	 * @return
	 */
	public static Long getLongByString(String value) {
		Long i = null;
		if (isEmpty(value) == false) {
			i = new Long(value.trim());
		}
		return i;
	}

	/**
	 * 由String转化为int
	 * 
	 * @param s
	 * @param nvalue
	 *            默认int值
	 * @return
	 */
	public static int getIntByString(String s, int nvalue) {
		if (isEmpty(s) == false) {
			// The default is returned only for null or ""; unparsable text throws rather than
			// falling back to nvalue.
			nvalue = new Integer(s.trim()).intValue();
		}
		return nvalue;
	}
	
	/**
	 * 由String转化为long
	 * 
	 * @param s
	 * @param nvalue
	 *            默认long值
	 * @return
	 */
	public static long getLongByString(String s, long nvalue) {
		if (isEmpty(s) == false) {
			nvalue = new Long(s.trim()).longValue();
		}
		return nvalue;
	}


	/**
	 * 截取指定长度的字符串(非ASCII字符按两个字节计算） 
	 * @param sourceStr 源字符串
	 * @param lengthSize 指定的长度
	 * @return String
	 */
	public static String trim(String sourceStr, int lengthSize) {
		String result = "";
		if (sourceStr == null || "".equals(sourceStr) || lengthSize < 1) {
			result = "";
		} else {
			char[] sourceChar = sourceStr.toCharArray();

			// This is a count of chars, not a width; for "ab中文" with lengthSize 4 it is 3.
			int length = getCharsLength(sourceChar, lengthSize);

			if (length < sourceChar.length) {
				// The "..." is added only when chars were cut and is not counted toward
				// lengthSize, so "ab中文" with 4 gives "ab中...".
				result = new String(sourceChar, 0, length) + "...";
			} else {
				result = new String(sourceChar, 0, length);
			}
		}
		return result;
	}

	/**
	 * 计算在指定长度内可容纳的字符个数
	 * @param strChar char数组
	 * @param length 截取的长度
	 * @return int
	 */
	private static int getCharsLength(char[] strChar, int length) {
		int strCharCount = 0;
		int nLengthCount = 0;
		for (int i = 0; i < strChar.length; i++) {
			int orLengthChar = getSpecialCharLength(strChar[i]);
			// Stops before a char whose width would push the total past length. With length 4, the
			// total after "ab中" is 4 and "文" needs 2; since 4 > 4 - 2, the loop breaks.
			if (strCharCount > length - orLengthChar) {
				break;
			}
			strCharCount += orLengthChar;
			nLengthCount++;
		}
		return nLengthCount;
	}

	/**
	 * 计算指定字符的长度
	 * @param c char
	 * @return int
	 */
	private static int getSpecialCharLength(char c) {
		return isLetter(c) ? 1 : 2;
	}

	/**
	 *  判断指定的字符是否是ASCII字符
	 * @param c char
	 * @return boolean
	 */
	private static boolean isLetter(char c) {
		int low = 128;
		// Integer division by 128 is zero exactly for chars 0-127.
		return c / low == 0;
	}


	// IP验证正则表达式
	public static boolean ipValid(String ipAddr) {
		String s1 = "(2[0-4]\\d)|(25[0-5])";// 200-255
		String s2 = "1\\d{2}";// 100-199
		String s3 = "[1-9]\\d";// 10-99
		String s4 = "\\d"; // 0-9

		String regex = "(" + s1 + ")|(" + s2 + ")|(" + s3 + ")|(" + s4 + ")";

		Pattern p = Pattern.compile("(" + regex + ")\\.(" + regex + ")\\.(" + regex
				+ ")\\.(" + regex + ")");

		Matcher m = p.matcher(ipAddr);

		return m.matches();
	}


	/**
	 * 针对URL字符串转化成UTF-8的URL编码
	 * 
	 * @param s
	 * @return
	 */
	public static String getUtf8URLURLEncoder(String s) {
		String result = "";
		if (isEmpty(s))
			result = "";
		else {
			StringBuffer sb = new StringBuffer("");
			try {
				for (int i = 0; i < s.length(); i++) {
					char c = s.charAt(i);
					// ASCII chars are copied raw, including spaces and reserved marks such as '&'.
					// Only chars from 128 up are encoded, one char at a time.
					if (isLetter(c)) {
						sb.append(c);
					} else {
						sb.append(URLEncoder.encode(String.valueOf(c), "utf-8"));
					}
				}
			} catch (UnsupportedEncodingException ex) {
				// 保留已编码的部分
			}

			result = sb.toString();
		}
		return result;
	}

		/**
		 * 进行URL解编码
		 * 
		 * @param s
		 * @return
		 */
		public static String getUtf8URLDecoder(String s) {
			String result = "";
			if (isEmpty(s)) {
				result = "";
			} else {
				try {
					// Besides decoding %XX escapes, URLDecoder turns '+' into a space.
					result = URLDecoder.decode(s, "UTF-8");
				} catch (UnsupportedEncodingException ex) {
					result = "";
				}
			}
			return result;
		}

		/**
		 * 取得URL地址
		 * @param postUrl
		 * @return
		 */
		public static String getUrlPath(String postUrl){
			String urlPath = "";
			if (StringUtils.isNotEmpty(postUrl)) {
				// A '?' must appear after index 0 for '&' to be chosen; for example "a.do?x=1"
				// becomes "a.do?x=1&" and "a.do" becomes "a.do?".
				if (postUrl.indexOf("?") > 0) {
					urlPath = postUrl + "&";
				}else{
					urlPath = postUrl + "?";
				}
			}
		    return urlPath;
		}


		/**
		 * 取得URL地址
		 * @param postUrl
		 * @return
		 */
		public static String getRequestUrl(String postUrl,String appendUrl){
			// When appendUrl is empty, postUrl comes back unchanged, null included. When postUrl
			// is empty, the result is "" and appendUrl is dropped.
			if(!StringUtils.isEmpty(appendUrl)) {
				String urlPath = "";
				if (StringUtils.isNotEmpty(postUrl)) {
					if (postUrl.indexOf("?") > 0) {
						urlPath = postUrl + "&" + appendUrl;
					} else {
						urlPath = postUrl + "?" + appendUrl;
					}
				}
				return urlPath;
			}else{
				return postUrl;
			}
		}

		/**
		 * 进行UTF-8的URL编码
		 * 
		 * @param s
		 * @return
		 */
		public static String getUtf8URLEncoder(String s) {
			String result = "";
			if (StringUtils.isNotEmpty(s)) {
				try {
					// Unlike getUtf8URLURLEncoder, this encodes the whole string, so ASCII
					// reserved marks are escaped and spaces become '+'.
					result = URLEncoder.encode(s, "UTF-8");
				} catch (UnsupportedEncodingException ex) {
					result = "";
				}
			}
			return result;
		}

		public static String getStrByList(List<Integer> list) {
			// 用逗号拼接列表元素
			StringBuffer strbuffer = new StringBuffer("");
			String str = "";
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					strbuffer.append(list.get(i)).append(",");
				}
				str = strbuffer.toString();
				// Removes the trailing comma left by the loop, giving for example "1,2,3" for [1,
				// 2, 3]; a null or empty list gives "".
				str = str.substring(0, str.length() - 1);
			} else {
				str = strbuffer.toString();
			}
			 return str;
		}

		/**
		 * 标签去掉空格，并使用逗号分隔
		 * @param tagString
		 * @return
		 */
		public static String getTagString(String tagString) {

			String result = "";
			if (StringUtils.isNotEmpty(tagString)) {
				result = tagString.trim();
				result = result.replace("\u951b?", ",");
				if (StringUtils.isNotEmpty(result)) {
					// Runs of spaces collapse to one comma, then ",," is replaced with ","; for
					// example "a  b" becomes "a,b" and "a, b" becomes "a,b".
					result = (result).replaceAll(" +", ",").replaceAll(",,", ",");
				}
			}
			return result;
		}

		/**
		 * 根据文件路径得到文件的后缀名
		 * @param fileName
		 * @return
		 */
		public static String getFileTypeByFileName(String fileName){
		    String fileType = null;
		    if(StringUtils.isNotEmpty(fileName)){
		    	// With no dot, lastIndexOf gives -1, so the whole name is returned; "a.b.png"
		    	// gives "png".
		    	fileType = fileName.substring( fileName.lastIndexOf(".") +1, fileName.length());
		    }
		    return fileType;
		}

		/**
		 * 根据文件名得到文件路径，以/开头时拼接应用路径
		 * @param serAppPath
		 * @param fileName
		 * @return
		 */
	    public static String getFilePathByFileName(String serAppPath,String fileName){
	        String filePath = "";
	        if(StringUtils.isNotEmpty(fileName)){
	        	// Only a name whose very first char is '/' is joined to serAppPath, and no
	        	// separator is added between them.
	        	if(fileName.charAt(0) == '/'){
	        		filePath = serAppPath + StringUtils.trimToEmpty(fileName);
	        	} else {
	        		filePath = StringUtils.trimToEmpty(fileName);
	        	}
	        }
	        return filePath;
	    }

		/**
		 * 拼接Web路径，webPath为空时使用默认路径
		 * @param defaultWebPath
		 * @param webPath
		 * @param urlPath
		 * @return
		 */
		public static String getWebUrlPath(String defaultWebPath, String webPath,String urlPath){
			if(StringUtils.isEmpty(webPath)){
				// Only whether webPath is empty picks the branch; in both branches the parts are
				// trimmed and joined without a separator.
				return StringUtils.trimToEmpty(defaultWebPath) + StringUtils.trimToEmpty(urlPath);
			} else {
				return StringUtils.trimToEmpty(webPath) + StringUtils.trimToEmpty(urlPath);
			}
		}

	    public static void main(String[] args) {

		}

}
