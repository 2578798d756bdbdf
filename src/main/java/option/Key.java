package option;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * A cache key of a loaded image: equal keys name the same cached data, and updateDigest writes
 * the key's identity into the digest that names the disk cache file.
 */
public interface Key {
    Charset CHARSET = Charset.forName("UTF-8");

    void updateDigest(MessageDigest messageDigest);

    @Override
    boolean equals(Object o);

    @Override
    int hashCode();
}
