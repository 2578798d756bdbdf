package app.cache.key;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import option.Key;

/**
 * Provides a {@link Key} per package based on the version code in {@link PackageInfo}, or a random
 * value if the package info cannot be resolved.
 */
public final class AppVersionSignature  {
  private static final String TAG = "AppVersionSignature";
  /**
   * One signature per package name, kept for the life of the process.
   */
  private static final ConcurrentMap<String, Key> signatures =
          new ConcurrentHashMap<>();

  @Nullable
  private static PackageInfo findPackageInfo(@NonNull Context context) {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), /*flags=*/ 0);
    } catch (PackageManager.NameNotFoundException e) {
      Log.e(TAG, "Cannot resolve info for" + context.getPackageName(), e);
    }
    return null;
  }

  @NonNull
  private static String toVersionString(@Nullable PackageInfo packageInfo) {
    // With no package info the value is random, so a new process never matches cache entries from
    // an earlier one; within one process the map keeps it stable.
    return packageInfo != null ? String.valueOf(packageInfo.versionCode) : UUID.randomUUID().toString();
  }

  @NonNull
  public static Key getSignature(@NonNull Context context) {
    String packageName = context.getPackageName();
    // Two threads may both create a signature; putIfAbsent keeps the first stored, so every caller
    // shares one key.
    Key result = signatures.get(packageName);
    if (result == null) {
      result = createSignature(context);
      // Keep the signature stored first if another thread raced us.
      Key currentResult = signatures.putIfAbsent(packageName, result);
      if (currentResult != null) {
        result = currentResult;
      }
    }
    return result;
  }

  @NonNull
  private static Key createSignature(@NonNull Context context) {
     PackageInfo packageInfo = findPackageInfo(context);
     String version = toVersionString(packageInfo);
    return new ObjectKey(version);
  }
}
