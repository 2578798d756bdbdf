/*
 * Routes ContentProvider requests to one of two named ProviderClient handlers, "login" and
 * "statistics". For query, insert, update and delete the first URI path segment picks the handler
 * and the "p" query parameter is passed on as its first argument; for call the name comes from the
 * "_NAME_" extra. The handler map is static, built lazily on first lookup under a class lock and
 * shared by all instances. When no handler matches, the methods return null or 0, and call falls
 * back to the base implementation.
 */
package com.velrodor.taf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.env.ProviderClient;

import login.LoginService;

import app.stats.StatisticsService;

import app.util2.SystemUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对外提供数据的内容提供者，只公开login和statistics
 */
public final class TAFProvider extends ContentProvider {
    /**
     * Filled once inside ensureInitialized; readers rely on the volatile flag below to see it
     * complete.
     */
    private static Map<String, ProviderClient> providers;
    /**
     * Volatile so a thread that reads true also sees the map entries written before the flag was
     * set.
     */
    private static volatile boolean initialized = false;

    /**
     * Only the first segment counts: a path of /login/x selects "login"; a URI with no path
     * segments yields null.
     */
    private ProviderClient getProviderForUri(Uri uri) {
        ProviderClient provider = null;
        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments != null && !pathSegments.isEmpty()) {
            provider = getProvider(pathSegments.get(0));
        }
        return provider;
    }

    /**
     * A null or empty name returns null without a lookup, though initialization still runs first.
     */
    private ProviderClient getProvider(String name) {
        ensureInitialized();
        ProviderClient provider = null;
        if (!TextUtils.isEmpty(name)) {
            provider = providers.get(name);
        }
        return provider;
    }

    /**
     * Double-checked locking: the outer test skips the lock once set up, the inner test keeps a
     * thread that waited on the lock from rebuilding the map.
     */
    private void ensureInitialized() {
        if (!initialized) {
            synchronized (TAFProvider.class) {
                if (!initialized) {
                    Context context = SystemUtils.getAppContext(getContext());
                    providers = new HashMap<>();
                    providers.put("login", new LoginService(context));
                    providers.put("statistics", new StatisticsService(context));
                    // Must stay the last step; setting the flag before the puts would let an
                    // unlocked reader see a partly filled map.
                    initialized = true;
                }
            }
        }
    }

    @Override
    public boolean onCreate() {
        // Handler creation is deferred to the first lookup rather than done here.
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        String providerName = "";
        if (extras != null) {
            // The routing key is removed before the bundle reaches the handler. With null extras
            // or a missing key the name is empty or null, getProvider returns null and super.call
            // handles the request.
            providerName = extras.getString("_NAME_");
            extras.remove("_NAME_");
        }
        ProviderClient provider = getProvider(providerName);
        return provider != null ? provider.onCall(method, arg, extras) : super.call(method, arg, extras);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        ProviderClient provider = getProviderForUri(uri);
        if (provider != null) {
            // When the URI has no "p" parameter the handler receives null.
            cursor = provider.onQuery(uri.getQueryParameter("p"), projection, selection, selectionArgs, sortOrder);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri result = null;
        ProviderClient provider = getProviderForUri(uri);
        if (provider != null) {
            result = provider.onInsert(uri.getQueryParameter("p"), values);
        }
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Stays 0 when no handler matches the first path segment.
        int result = 0;
        ProviderClient provider = getProviderForUri(uri);
        if (provider != null) {
            result = provider.onUpdate(uri.getQueryParameter("p"), values, selection, selectionArgs);
        }
        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int result = 0;
        ProviderClient provider = getProviderForUri(uri);
        if (provider != null) {
            result = provider.onDelete(uri.getQueryParameter("p"), selection, selectionArgs);
        }
        return result;
    }

}
