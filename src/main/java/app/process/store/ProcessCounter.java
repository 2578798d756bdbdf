/*
 * Keeps per-code create and start counters in a content provider table so that separate processes
 * share them. The four public increase and decrease methods all go through change, which holds a
 * lock for the whole read-then-write in applyChange. The lock is both the class monitor and an
 * exclusive file lock on process_counter.lock in the app's files directory. applyChange reads the
 * current column value, then inserts a new row or updates the existing one. getAllProcesses and
 * removeProcess read or delete rows directly, without the lock.
 */
package app.process.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import pushmodel.ProcessRecord;

/**
 * Counts, per code, how often it was created and started, in the process_data table of
 * UPDataProvider, so that every process of the app sees the same counts. A count never goes
 * below 0.
 */
public final class ProcessCounter {
    private ProcessCounter() {
    }

    private static Uri uri(Context context) {
        // Each call builds the Uri again; the authority is the package name followed by
        // ".UPDataProvider".
        return Uri.parse("content://" + context.getPackageName() + ".UPDataProvider/process_data");
    }

    public static void increaseCreateCount(Context context, String code) {
        change(context, code, "create_count", 1);
    }

    public static void decreaseCreateCount(Context context, String code) {
        change(context, code, "create_count", -1);
    }

    public static void increaseStartCount(Context context, String code) {
        change(context, code, "start_count", 1);
    }

    public static void decreaseStartCount(Context context, String code) {
        change(context, code, "start_count", -1);
    }

    public static void removeProcess(Context context, String code) {
        context.getContentResolver().delete(uri(context), "code=?", new String[]{code});
    }

    public static List<ProcessRecord> getAllProcesses(Context context) {
        List<ProcessRecord> list = new ArrayList<>();
        // The projection order code, create_count, start_count is what the column indexes 0, 1 and
        // 2 below rely on.
        Cursor cursor = context.getContentResolver().query(uri(context), new String[]{"code", "create_count", "start_count"}, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    ProcessRecord record = new ProcessRecord();
                    record.code = cursor.getString(0);
                    record.createCount = cursor.getInt(1);
                    record.startCount = cursor.getInt(2);
                    list.add(record);
                }
            } finally {
                // The cursor is closed even when reading a row throws; an empty table yields an
                // empty list, never null.
                cursor.close();
            }
        }
        return list;
    }

    private static synchronized void change(Context context, String code, String column, int delta) {
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(new File(context.getFilesDir(), "process_counter.lock"), "rw");
            // The channel lock blocks until no other process holds it, and closing the file
            // releases it.
            file.getChannel().lock();
        } catch (IOException e) {
            // Without the file lock, only the synchronized method keeps other threads out.
        }
        try {
            // The read and the write run under the lock, so two callers of change in different
            // processes cannot both read the same old value and lose an update.
            applyChange(context, code, column, delta);
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static void applyChange(Context context, String code, String column, int delta) {
        Uri uri = uri(context);
        // -1 means no row was found, which this code can tell apart because it never stores a
        // negative count.
        int value = -1;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, "code=?", new String[]{code}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    value = cursor.getInt(0);
                }
            } finally {
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        if (value < 0) {
            values.put("code", code);
            // First change for a code: delta 1 stores 1, delta -1 stores 0, and the other count
            // column is left to the table default.
            values.put(column, Math.max(0, delta));
            context.getContentResolver().insert(uri, values);
        } else {
            // Example: a stored 3 with delta 1 becomes 4, while a stored 0 with delta -1 stays at
            // 0.
            values.put(column, Math.max(0, value + delta));
            context.getContentResolver().update(uri, values, "code=?", new String[]{code});
        }
    }
}
