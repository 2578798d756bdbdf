/*
 * Hashes a type and a string into an int using one shared Hasher. The method is synchronized so
 * that reset, input and hashing are never interleaved between threads, and a null value is hashed
 * as "".
 */
package app.push3;

import app.hash.Hasher;

/**
 根据类型与字符串值计算整型哈希
 */
public final class ResultCoder
{
	private static final Hasher helper = Hasher.create();

	public static int compute( int type , String value ) {
		synchronized( helper ) {
			helper.reset();
			helper.putInt( type );
			helper.putString( null == value ? "" : value );
			return helper.hash().asInt();
		}
	}
}
