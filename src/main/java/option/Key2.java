package option;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Decode options and transformations as part of a disk cache key: updateDiskCacheKey writes
 * what changes the cached result into the digest.
 */
public interface Key2 {
    Charset CHARSET = Charset.forName("UTF-8");

    void updateDiskCacheKey(MessageDigest messageDigest);

    @Override
    boolean equals(Object o);

    @Override
    int hashCode();
}
