/*
 * Combines the app-version key with the night bits of the current UI mode, so entries differ
 * between light and dark configurations. create reads both values once from the context, and
 * digest, equality and hash all use the pair.
 */
package app.cache.key;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import option.Key;
import util.Util;

/** A {@link Key} implementation that includes app version and UI mode. */
public final class UiModeSignature implements Key {
  private final int uiMode;
  private final Key key;

  private UiModeSignature(int uiMode, Key key) {
    this.uiMode = uiMode;
    this.key = key;
  }

  @NonNull
  public static Key create(@NonNull Context context) {
    // Masking with UI_MODE_NIGHT_MASK keeps only the night flag and drops the UI mode type bits.
    return new UiModeSignature(context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK, AppVersionSignature.getSignature(context));
  }

  @Override
  public void updateDigest(@NonNull MessageDigest messageDigest) {
    key.updateDigest(messageDigest);
    // The int becomes four big-endian bytes, appended after the version key's bytes.
    byte[] uiModeBytes = ByteBuffer.allocate(4)
            .putInt(uiMode)
            .array();
    messageDigest.update(uiModeBytes);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof UiModeSignature) {
      UiModeSignature other = (UiModeSignature) o;
      return uiMode == other.uiMode && key.equals(other.key);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return Util.hashCode(key, uiMode);
  }
}
