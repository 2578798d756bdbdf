package app.cache.key;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import option.Key;

/** A singleton key that adds nothing to the digest. */
public final class EmptySignature implements Key {
  /**
   * Only this instance exists, so the inherited identity equals is enough.
   */
  private static final EmptySignature instance = new EmptySignature();

  private EmptySignature() {
    // Do nothing.
  }


  @NonNull
  public static EmptySignature getInstance() {
    return instance;
  }

  @Override
  public String toString() {
    return "EmptySignature";
  }

  /**
   * Adding nothing leaves the digest exactly as the other keys built it.
   */
  @Override
  public void updateDigest(@NonNull MessageDigest messageDigest) {
    // Do nothing.
  }
}
