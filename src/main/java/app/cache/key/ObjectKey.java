/*
 * Wraps one non-null object as a cache key. Equality and hash delegate to the wrapped object,
 * while the digest is fed the bytes of its toString text.
 */
package app.cache.key;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import option.Key;
import util.Preconditions;

/** A {@link Key} that wraps an object and digests its {@link Object#toString()} value. */
public final class ObjectKey implements Key {
  private final Object value;

  public ObjectKey(@NonNull Object value) {
    // Null is rejected at construction, so equals, hashCode and updateDigest can call methods on
    // value without checks.
    this.value = Preconditions.checkNotNull(value);
  }

  @Override
  public void updateDigest(@NonNull MessageDigest messageDigest) {
    // Two keys whose values print the same text feed identical bytes to the digest, even if their
    // equals results differ.
    messageDigest.update(value.toString().getBytes(CHARSET));
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof ObjectKey) {
      ObjectKey other = (ObjectKey) o;
      return value.equals(other.value);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return value.hashCode();
  }

  @Override
  public String toString() {
    return "ObjectKey{" + "object=" + value + '}';
  }
}
