/*
 * Saves and removes media entries through the MediaStore content provider, choosing the collection
 * Uri from the request type. buildValues reads column values by reflection from the request's
 * annotated fields. find turns those values into an equality query and returns the first matching
 * row's Uri; handleRequest deletes that row and inserts a fresh one, while handleDownload only
 * deletes it. The handlers share one lazily built instance.
 */
package app.storage;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.velrodor.common.sandbox.annotion.SAFField;
import com.velrodor.common.sandbox.request.SAFBaseRequest;

import app.media.MediaHandle;
import storage.StorageRequestHandler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MediaStoreHandler implements StorageRequestHandler {

    private static volatile MediaStoreHandler instance;

    public static MediaStoreHandler getInstance() {
        if (instance == null) {
            synchronized (MediaStoreHandler.class) {
                if (instance == null) {
                    instance = new MediaStoreHandler();
                }
            }
        }
        return instance;
    }

    private HashMap<String, Uri> typeUris = new HashMap<>();

    private MediaStoreHandler() {
        typeUris.put("Audio", MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        typeUris.put("Video", MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        typeUris.put("Pictures", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        typeUris.put("Downloads", MediaStore.Downloads.EXTERNAL_CONTENT_URI);
    }

    private <T extends SAFBaseRequest> ContentValues buildValues(T request) {
        ContentValues values = new ContentValues();
        // getDeclaredFields sees only fields declared on the request's own class, not inherited
        // ones.
        Field[] fields = request.getClass().getDeclaredFields();
        for (Field field : fields) {
            // 获取注解
            SAFField safField = field.getAnnotation(SAFField.class);
            if (safField == null) continue;
            // The annotation value is used as the column name.
            String name = safField.value();
            String value = null;
            // 获取字段值
            String fieldName = field.getName();
            // 根据字段名生成对应的getter方法名
            String getterName = "get" + fieldName.substring(1);
            try {
                // 获取getter方法
                Method getterMethod = request.getClass().getMethod(getterName);
                // 调用getter方法获取值
                value = (String) getterMethod.invoke(request);
            } catch (Exception e) {
                // 处理异常，例如getter方法不存在
                e.printStackTrace();
            }

            // A missing getter or a non-String result throws inside the try and leaves value null,
            // so that field is skipped. An empty column name is skipped too.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) continue;
            values.put(name, value);
        }
        return values;
    }

    @Override
    public <T extends SAFBaseRequest> MediaHandle handleRequest(Context context, T request) {
        String type = request.getType();
        if (TextUtils.isEmpty(type)) return new MediaHandle(false);
        Uri uri = typeUris.get(type);
        if (uri == null) return new MediaHandle(false);

        // 尝试查询，如果有删除
        MediaHandle handle = find(context, request);
        if (handle != null && handle.getUri() != null) {
            context.getContentResolver().delete(handle.getUri(), null, null);
        }

        ContentValues values = buildValues(request);
        Uri saveTo = context.getContentResolver().insert(uri, values);
        // Success depends on whether insert returned a Uri, and ret carries that Uri or null.
        MediaHandle ret = new MediaHandle(saveTo != null);
        ret.setUri(saveTo);
        return ret;
    }

    @Override
    public <T extends SAFBaseRequest> MediaHandle handleDownload(Context context, T request) {
        // With an unknown type, find returns no Uri, so nothing is deleted and the result is
        // success. A found entry succeeds only if a row was actually removed.
        MediaHandle handle = find(context, request);

        boolean ret = true;
        if (handle != null && handle.getUri() != null) {
            ret = context.getContentResolver().delete(handle.getUri(), null, null) > 0;
        }
        return new MediaHandle(ret);
    }

    public <T extends SAFBaseRequest> MediaHandle find(Context context, T request) {
        String type = request.getType();
        if (TextUtils.isEmpty(type)) return new MediaHandle(false);
        Uri uri = typeUris.get(type);
        if (uri == null) return new MediaHandle(false);

        ContentValues values = buildValues(request);
        Selection selection = new Selection(values);

        Uri result = null;
        // Only _ID is fetched and only the first row is used. A null cursor or an empty result
        // gives an unsuccessful handle with no Uri.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{BaseColumns._ID},
                selection.where, selection.args, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(0);
                result = ContentUris.withAppendedId(uri, id);
            }
            cursor.close();
        }
        MediaHandle ret = new MediaHandle(result != null);
        ret.setUri(result);
        return ret;
    }

    private static class Selection {
        String where;
        String[] args;

        Selection(ContentValues values) {
            StringBuilder sb = new StringBuilder();
            // 1=1 lets every condition start with and. With no values, the where clause matches
            // every row of the collection.
            sb.append("1=1");
            // 查询字段
            ArrayList<String> list = new ArrayList<>();
            for (Map.Entry<String, Object> entry : values.valueSet()) {
                String key = entry.getKey();
                // buildValues stores only Strings, so this cast holds.
                String value = (String) entry.getValue();
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) continue;
                // Values go in as bound ? arguments. For title a and mime_type image/png, the
                // where clause reads 1=1 and title =?  and mime_type =?, with args a and
                // image/png, in valueSet order.
                sb.append(" and " + key + " =? ");
                list.add(value);
            }
            where = sb.toString();
            args = list.toArray(new String[0]);
        }
    }

}
