package com.android.thinkive.framework.util.security;

import android.text.TextUtils;
import android.util.Base64;

import com.android.thinkive.framework.util.security.sm4.SM4;
import com.android.jalvirex.framework.util.security.sm4.SM4_Context;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.security.Security;

/**
 * 封装SM4相关方法 实现SM4的加解密算法
 *
 */
public class SM4Util
{

	static {
		Security.addProvider(new BouncyCastleProvider());

		Security.setProperty("crypto.policy", "unlimited");
	}

	/**
	 * 字符串赋值，补齐length长度的字符串
	 *
	 * @param string 要补齐的字符串
	 * @param length 字符串的长度
	 * @return 补齐后的字符串
	 */
	private static String assign(String string, int length) {
		byte[] a = stringToBytes(string, "UTF-8");
		int l = a.length;
		for (; l < length; l++) {
			string = string + '\0';
		}

		if (l > length) {
			byte[] b = new byte[length];
			System.arraycopy(a, 0, b, 0, length);
			string = bytesToString(b, "UTF-8");
		}

		return string;
	}

	/**
	 * 字节数组转换为String
	 *
	 * @param bytes   属要转换的字节数组
	 * @param charset 指定的字符集
	 * @return 参数不合法时返回""
	 */
	public static String bytesToString(byte[] bytes, String charset) {
		if (bytes == null || bytes.length <= 0) {
			return "";
		}
		try {
			if (TextUtils.isEmpty(charset)) {
				return new String(bytes);
			}

			return new String(bytes, charset);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * SM4解密，二进制数据
	 *
	 * @param key   用来解密的密钥
	 * @param bytes 要解密的二进制数据
	 * @param mode  枚举型，加密模式
	 * @return 解密后的二进制数据
	 */
	public static byte[] dataWithSM4DecryptData(String key, byte[] bytes, SM4Mode mode) {
		return dataWithSM4DecryptData(key, key, bytes, mode);
	}

	/**
	 * SM4解密，字符串
	 *
	 * @param key       用来解密的密钥
	 * @param plaintext 要解密的字符串
	 * @param mode      枚举型，加密模式
	 * @return 解密后的二进制数据
	 */
	public static byte[] dataWithSM4DecryptString(String key, String plaintext, SM4Mode mode) {
		return dataWithSM4DecryptString(key, key, plaintext, mode);
	}

	/**
	 * 使用SM4/ECB/Padding解密二进制数据
	 *
	 * @param key   用来解密的密钥
	 * @param bytes 要解密的二进制数据
	 * @return 解密后的二进制数据
	 */
	public static byte[] dataWithSM4ECBDecryptData(String key, byte[] bytes) {
		if (!TextUtils.isEmpty(key) && bytes != null && bytes.length > 0) {
			return dataWithSM4DecryptData(key, (String) null, bytes, SM4Mode.ECB_Padding);
		} else {
			return new byte[0];
		}
	}

	/**
	 * SM4加密，二进制数据
	 *
	 * @param key   用来加密的key
	 * @param iv    用来加密的初始向量
	 * @param bytes 要加密的二进制数据
	 * @param mode  枚举型，加密模式
	 * @return 加密后的二进制数据
	 */
	public static byte[] dataWithSM4EncryptData(String key, String iv, byte[] bytes, SM4Mode mode) {
		if (!TextUtils.isEmpty(key) && bytes != null && bytes.length > 0) {
			try {
				if (TextUtils.isEmpty(iv)) {
					iv = key;
				}
				key = assign(key, 16);
				iv = assign(iv, 16);
				return dataWithSM4EncryptData(stringToBytes(key, "UTF-8"), stringToBytes(iv, "UTF-8"), bytes, mode);
			} catch (Exception e) {
			}
		}
		return new byte[0];
	}

	/**
	 * SM4加密，字符串
	 *
	 * @param key       用来加密的key
	 * @param iv        用来加密的初始向量
	 * @param plaintext 要加密的字符串
	 * @param mode      枚举型，加密模式
	 * @return 加密后的二进制数据
	 */
	public static byte[] dataWithSM4EncryptString(String key, String iv, String plaintext, SM4Mode mode) {
		if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(plaintext)) {
			try {
				return dataWithSM4EncryptData(key, iv, stringToBytes(plaintext, "UTF-8"), mode);
			} catch (Exception e) {
			}
		}
		return new byte[0];
	}

	/**
	 * 将字符串利用指定字符集转换为二进制数组
	 *
	 * @param string  要转换的字符串
	 * @param charset 指定的字符集
	 * @return 转换错误时返回一个长度为0的字节数组
	 */
	public static byte[] stringToBytes(String string, String charset) {
		if (!TextUtils.isEmpty(string)) {
			try {
				if (TextUtils.isEmpty(charset)) {
					return string.getBytes();
				}
				return string.getBytes(charset);
			} catch (Exception e) {
			}
		}
		return new byte[0];
	}

	/**
	 * SM4字符串解密，返回字符串
	 *
	 * @param key       用来解密的key
	 * @param plaintext 密文
	 * @param mode      枚举型，加密模式
	 * @return 解密后的字符串
	 */
	public static String stringWithSM4DecryptString(String key, String plaintext, SM4Mode mode) {
		return stringWithSM4DecryptString(key, key, plaintext, mode);
	}

	/**
	 * SM4字符串加密，返回字符串
	 *
	 * @param key       用来加密的key
	 * @param plaintext 要加密的字符串
	 * @param mode      枚举型，加密模式
	 * @return 加密后的字符串
	 */
	public static String stringWithSM4EncryptString(String key, String plaintext, SM4Mode mode) {
		return stringWithSM4EncryptString(key, key, plaintext, mode);
	}

	/**
	 * SM4解密，二进制数据
	 *
	 * @param key   用来解密的密钥
	 * @param iv    初始向量,如果指定为null,则以key为初始向量
	 * @param bytes 要解密的二进制数据
	 * @param mode  枚举型，加密模式
	 * @return 解密后的二进制数据
	 */
	public static byte[] dataWithSM4DecryptData(String key, String iv, byte[] bytes, SM4Mode mode) {
		if (!TextUtils.isEmpty(key) && bytes != null && bytes.length > 0) {
			try {
				if (TextUtils.isEmpty(iv)) {
					iv = key;
				}
				key = assign(key, 16);
				iv = assign(iv, 16);
				return dataWithSM4DecryptData(stringToBytes(key, "UTF-8"), stringToBytes(iv, "UTF-8"), bytes, mode);
			} catch (Exception e) {
			}
		}
		return new byte[0];
	}

	/**
	 * SM4解密，二进制密文
	 *
	 * @param key       用来解密的密钥
	 * @param iv        初始向量,如果指定为null,则以key为初始向量
	 * @param plaintext 二进制密文
	 * @param mode      枚举型，加密模式
	 * @return 解密后的二进制数据
	 */
	public static byte[] dataWithSM4DecryptString(String key, String iv, String plaintext, SM4Mode mode) {
		if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(plaintext)) {
			try {
				byte[] base64bytes = stringToBytes(plaintext, "UTF-8");
				byte[] bytes = Base64.decode(base64bytes, Base64.DEFAULT);
				return dataWithSM4DecryptData(key, iv, bytes, mode);
			} catch (Exception e) {
			}

		}
		return new byte[0];
	}

	/**
	 * SM4字符串解密，返回字符串
	 *
	 * @param key       用来解密的key
	 * @param iv        初始向量,如果指定为null,则以key为初始向量
	 * @param plaintext 密文
	 * @param mode      枚举型，加密模式
	 * @return 解密后的字符串
	 */
	public static String stringWithSM4DecryptString(String key, String iv, String plaintext, SM4Mode mode) {
		if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(plaintext)) {
			try {
				byte[] dataWithSM4DecryptString = dataWithSM4DecryptString(key, iv, plaintext, mode);
				return new String(dataWithSM4DecryptString,"UTF-8").trim();
			} catch (Exception e) {
			}
		}
		return "";
	}

	/**
	 * SM4字符串加密，返回字符串
	 *
	 * @param key       用来加密的key
	 * @param iv        初始向量,如果指定为null,则以key为初始向量
	 * @param plaintext 要加密的字符串
	 * @param mode      枚举型，加密模式
	 * @return 加密后的字符串
	 */
	public static String stringWithSM4EncryptString(String key, String iv, String plaintext, SM4Mode mode) {
		if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(plaintext)) {
			try {
				byte[] bytes = dataWithSM4EncryptString(key, iv, plaintext, mode);
				String result = Base64.encodeToString(bytes, Base64.DEFAULT);
				result = result.replace("\r", "");
				result = result.replace("\n", "");
				return result;
			} catch (Exception e) {
			}
		}
		return "";
	}

	/**
	 * SM4加密，二进制数据
	 *
	 * @param key   不能为null
	 * @param iv    初始向量,如果指定为null,则以key为初始向量
	 * @param bytes 要加密的二进制数据
	 * @param mode  枚举型，加密模式
	 * @return 加密后的二进制数据
	 */
	public static byte[] dataWithSM4EncryptData(byte[] key, byte[] iv, byte[] bytes, SM4Mode mode) {
		if (key == null || key.length <= 0 || bytes == null || bytes.length <= 0) {
			return new byte[0];
		}
		try {
			if (iv == null || iv.length == 0) {
				iv = key;
			}

			if (mode == SM4Mode.ECB_Padding) {
				SM4_Context ctx = new SM4_Context();
				ctx.isPadding = true;
				ctx.mode = 1; // 1表示加密，0表示解密
				SM4 sm4 = new SM4();
				sm4.sm4_setkey_enc(ctx, key);
				byte[] encrypted = sm4.sm4_crypt_ecb(ctx, bytes, 0);
				return encrypted;
			} else if (mode == SM4Mode.ECB_NoPadding) {
				SM4_Context ctx = new SM4_Context();
				ctx.isPadding = false;
				ctx.mode = 1; // 1表示加密，0表示解密
				SM4 sm4 = new SM4();
				sm4.sm4_setkey_enc(ctx, key);
				byte[] encrypted = sm4.sm4_crypt_ecb(ctx, bytes, 0);
				return encrypted;
			} else if (mode == SM4Mode.CBC_Padding) {
				SM4_Context ctx = new SM4_Context();
				ctx.isPadding = true;
				ctx.mode = 1; // 1表示加密，0表示解密
				SM4 sm4 = new SM4();
				sm4.sm4_setkey_enc(ctx, key);
				byte[] encrypted = sm4.sm4_crypt_cbc(ctx, iv, bytes, 0);
				return encrypted;
			} else if (mode == SM4Mode.CBC_NoPadding) {
				SM4_Context ctx = new SM4_Context();
				ctx.isPadding = false;
				ctx.mode = 1; // 1表示加密，0表示解密
				SM4 sm4 = new SM4();
				sm4.sm4_setkey_enc(ctx, key);
				byte[] encrypted = sm4.sm4_crypt_cbc(ctx, iv, bytes, 0);
				return encrypted;
			}
		} catch (Exception e) {
		}
		return new byte[0];
	}

	/**
	 * SM4解密，二进制数据
	 *
	 * @param key   不能为null
	 * @param iv    初始向量,为null,则以key为初始向量
	 * @param bytes 要解密的二进制数据
	 * @param mode  枚举型，加密模式
	 * @return 解密后的二进制数据
	 */
	public static byte[] dataWithSM4DecryptData(byte[] key, byte[] iv, byte[] bytes, SM4Mode mode) {
		if (key == null || key.length <= 0 || bytes == null || bytes.length <= 0) {
			return new byte[0];
		}
		try {
			if (iv == null || iv.length == 0) {
				iv = key;
			}

			if (mode == SM4Mode.ECB_Padding) {
				SM4_Context ctx = new SM4_Context();
				ctx.isPadding = true;
				ctx.mode = 0; // 1表示加密，0表示解密
				SM4 sm4 = new SM4();
				sm4.sm4_setkey_dec(ctx, key);
				byte[] decrypted = sm4.sm4_crypt_ecb(ctx, bytes, 0);
				return decrypted;
			} else if (mode == SM4Mode.ECB_NoPadding) {
				SM4_Context ctx = new SM4_Context();
				ctx.isPadding = false;
				ctx.mode = 0; // 1表示加密，0表示解密
				SM4 sm4 = new SM4();
				sm4.sm4_setkey_dec(ctx, key);
				byte[] decrypted = sm4.sm4_crypt_ecb(ctx, bytes, 0);
				return decrypted;
			} else if (mode == SM4Mode.CBC_Padding) {
				SM4_Context ctx = new SM4_Context();
				ctx.isPadding = true;
				ctx.mode = 0; // 1表示加密，0表示解密
				SM4 sm4 = new SM4();
				sm4.sm4_setkey_dec(ctx, key);
				byte[] decrypted = sm4.sm4_crypt_cbc(ctx, iv, bytes, 0);
				return decrypted;
			} else if (mode == SM4Mode.CBC_NoPadding) {
				SM4_Context ctx = new SM4_Context();
				ctx.isPadding = false;
				ctx.mode = 0; // 1表示加密，0表示解密
				SM4 sm4 = new SM4();
				sm4.sm4_setkey_dec(ctx, key);
				byte[] decrypted = sm4.sm4_crypt_cbc(ctx, iv, bytes, 0);
				return decrypted;
			}
		} catch (Exception e) {
		}
		return new byte[0];
	}

	public enum SM4Mode {
		ECB_Padding, // Electronic Code Book 电子密码本 padding:填充
		ECB_NoPadding, // no padding 无填充
		CBC_Padding, // Cipher Block Chaining 密码块链接 padding:填充
		CBC_NoPadding // no padding 无填充
	}
}
