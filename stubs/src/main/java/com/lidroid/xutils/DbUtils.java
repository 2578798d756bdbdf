/*
 * Each database file gets one SQLiteDatabase, and each entity class gets one EntityTable, built
 * once by reflection and cached for the process. Saving inserts every entity as ContentValues, and
 * the whole batch runs in one transaction only after configAllowTransaction(true). Queries rebuild
 * rows through the class's no-argument constructor and leave fields at their defaults where the
 * column is missing or NULL. A one-value Selector condition is bound as a single string parameter,
 * with booleans turned into 1 or 0.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the xUtils 2 DbUtils ORM: stores entity objects in SQLite. The table is the @Table
 * name, else the class name with '.' as '_'; it is created on first save. Columns are the fields of
 * simple types (name from @Column, else the field name); the key is the @Id field, else a field
 * named id or _id, and an int or long key is generated and written back by saveBindingIdAll.
 * Condition values are bound as parameters.
 */
public class DbUtils {
    private static final Map<String, DbUtils> OPENED = new HashMap<String, DbUtils>();

    private final SQLiteDatabase database;
    private boolean allowTransaction;

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    public static class DaoConfig {
        private final Context context;
        private String dbName = "xUtils.db";
        private String dbDir;
        private int dbVersion = 1;
        private DbUpgradeListener dbUpgradeListener;

        public DaoConfig(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        /** The folder the database file dbName is kept in (the app's database folder when unset). */
        public void setDbDir(String dbDir) {
            this.dbDir = dbDir;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }

        public void setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
            this.dbUpgradeListener = dbUpgradeListener;
        }
    }

    private DbUtils(DaoConfig config) {
        if (config.dbDir != null) {
            File dir = new File(config.dbDir);
            dir.mkdirs();
            database = SQLiteDatabase.openOrCreateDatabase(new File(dir, config.dbName), null);
        } else {
            database = config.context.openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
        }
        int oldVersion = database.getVersion();
        if (oldVersion != config.dbVersion) {
            // When the version changes and no listener is set, this stub keeps the existing
            // tables, whereas xUtils drops them all.
            if (oldVersion != 0 && config.dbUpgradeListener != null) {
                config.dbUpgradeListener.onUpgrade(this, oldVersion, config.dbVersion);
            }
            database.setVersion(config.dbVersion);
        }
    }

    /** One DbUtils per database file: later calls with the same file get the first one. */
    public static synchronized DbUtils create(DaoConfig config) {
        // The key joins folder and name, so the same name in two folders opens two databases;
        // xUtils keys its cache by name alone.
        String key = config.dbDir + "/" + config.dbName;
        DbUtils db = OPENED.get(key);
        if (db == null) {
            db = new DbUtils(config);
            OPENED.put(key, db);
        }
        return db;
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public void dropTable(Class<?> entityType) throws DbException {
        try {
            database.execSQL("DROP TABLE IF EXISTS \"" + EntityTable.of(entityType).name + "\"");
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void saveBindingIdAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        if (allowTransaction) {
            database.beginTransaction();
        }
        try {
            for (Object entity : entities) {
                EntityTable table = EntityTable.of(entity.getClass());
                table.createIfMissing(database);
                long rowId = database.insertOrThrow("\"" + table.name + "\"", null, table.values(entity));
                table.bindId(entity, rowId);
            }
            if (allowTransaction) {
                database.setTransactionSuccessful();
            }
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            if (allowTransaction) {
                database.endTransaction();
            }
        }
    }

    /** All rows of the class's table, or null when the table has never been created. */
    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return query(entityType, null, null, null);
    }

    public <T> T findFirst(Class<T> entityType) throws DbException {
        List<T> rows = query(entityType, null, null, "1");
        return rows == null || rows.isEmpty() ? null : rows.get(0);
    }

    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        Object value = selector.getWhereValue();
        if (value instanceof Boolean) {
            value = ((Boolean) value) ? 1 : 0;
        }
        String[] args = selector.getWhereClause() == null ? null : new String[]{String.valueOf(value)};
        List<T> rows = query((Class<T>) selector.getEntityType(), selector.getWhereClause(), args, "1");
        return rows == null || rows.isEmpty() ? null : rows.get(0);
    }

    private <T> List<T> query(Class<T> entityType, String where, String[] args, String limit)
            throws DbException {
        EntityTable table = EntityTable.of(entityType);
        Cursor cursor = null;
        try {
            if (!table.exists(database)) {
                return null;
            }
            cursor = database.query("\"" + table.name + "\"", null, where, args, null, null, null, limit);
            List<T> rows = new ArrayList<T>();
            while (cursor.moveToNext()) {
                rows.add(table.read(entityType, cursor));
            }
            return rows;
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** How one entity class maps to its table. */
    private static final class EntityTable {
        private static final Map<Class<?>, EntityTable> TABLES = new HashMap<Class<?>, EntityTable>();

        final String name;
        final List<Field> fields = new ArrayList<Field>();
        final List<String> columns = new ArrayList<String>();
        Field idField;
        String idColumn;

        static synchronized EntityTable of(Class<?> type) {
            EntityTable table = TABLES.get(type);
            if (table == null) {
                table = new EntityTable(type);
                TABLES.put(type, table);
            }
            return table;
        }

        private EntityTable(Class<?> type) {
            Table annotation = type.getAnnotation(Table.class);
            name = annotation != null ? annotation.name() : type.getName().replace('.', '_');
            Field namedId = null;
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (field.isSynthetic() || Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                            || sqlType(field.getType()) == null) {
                        continue;
                    }
                    field.setAccessible(true);
                    Column column = field.getAnnotation(Column.class);
                    String columnName = column != null ? column.column() : field.getName();
                    if (field.isAnnotationPresent(Id.class)) {
                        idField = field;
                        idColumn = columnName;
                    } else if (namedId == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
                        namedId = field;
                    }
                    fields.add(field);
                    columns.add(columnName);
                }
            }
            if (idField == null && namedId != null) {
                idField = namedId;
                idColumn = columns.get(fields.indexOf(namedId));
            }
        }

        boolean exists(SQLiteDatabase db) {
            Cursor cursor = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{name});
            try {
                return cursor.moveToFirst();
            } finally {
                cursor.close();
            }
        }

        void createIfMissing(SQLiteDatabase db) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(name).append("\" (");
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                if (i > 0) {
                    sql.append(", ");
                }
                sql.append('"').append(columns.get(i)).append("\" ").append(sqlType(field.getType()));
                if (field == idField) {
                    sql.append(autoId() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            db.execSQL(sql.append(')').toString());
        }

        private boolean autoId() {
            Class<?> type = idField.getType();
            return type == int.class || type == Integer.class || type == long.class || type == Long.class;
        }

        ContentValues values(Object entity) {
            ContentValues values = new ContentValues();
            try {
                for (int i = 0; i < fields.size(); i++) {
                    Field field = fields.get(i);
                    Object value = field.get(entity);
                    if (field == idField && autoId() && (value == null || ((Number) value).longValue() == 0)) {
                        continue;
                    }
                    put(values, columns.get(i), value);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return values;
        }

        void bindId(Object entity, long rowId) {
            if (idField == null || !autoId()) {
                return;
            }
            try {
                Class<?> type = idField.getType();
                if (type == int.class || type == Integer.class) {
                    idField.set(entity, (int) rowId);
                } else {
                    idField.set(entity, rowId);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        <T> T read(Class<T> type, Cursor cursor) {
            try {
                Constructor<T> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                T entity = constructor.newInstance();
                for (int i = 0; i < fields.size(); i++) {
                    int index = cursor.getColumnIndex(columns.get(i));
                    if (index >= 0 && !cursor.isNull(index)) {
                        fields.get(i).set(entity, get(cursor, index, fields.get(i).getType()));
                    }
                }
                return entity;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot build " + type.getName(), e);
            }
        }

        static String sqlType(Class<?> type) {
            if (type == String.class || type == char.class || type == Character.class) {
                return "TEXT";
            }
            if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                    || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                    || type == boolean.class || type == Boolean.class || type == java.util.Date.class) {
                return "INTEGER";
            }
            if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
                return "REAL";
            }
            if (type == byte[].class) {
                return "BLOB";
            }
            return null;
        }

        /** The column name is quoted, as SQLiteDatabase writes the keys into its SQL as they are. */
        private static void put(ContentValues values, String name, Object value) {
            String column = "\"" + name + "\"";
            if (value == null) {
                values.putNull(column);
            } else if (value instanceof Boolean) {
                values.put(column, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof java.util.Date) {
                values.put(column, ((java.util.Date) value).getTime());
            } else if (value instanceof byte[]) {
                values.put(column, (byte[]) value);
            } else if (value instanceof Double || value instanceof Float) {
                values.put(column, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                values.put(column, ((Number) value).longValue());
            } else {
                values.put(column, value.toString());
            }
        }

        private static Object get(Cursor cursor, int index, Class<?> type) {
            if (type == String.class) {
                return cursor.getString(index);
            }
            if (type == int.class || type == Integer.class) {
                return cursor.getInt(index);
            }
            if (type == long.class || type == Long.class) {
                return cursor.getLong(index);
            }
            if (type == short.class || type == Short.class) {
                return cursor.getShort(index);
            }
            if (type == byte.class || type == Byte.class) {
                return (byte) cursor.getInt(index);
            }
            if (type == boolean.class || type == Boolean.class) {
                return cursor.getInt(index) != 0;
            }
            if (type == float.class || type == Float.class) {
                return cursor.getFloat(index);
            }
            if (type == double.class || type == Double.class) {
                return cursor.getDouble(index);
            }
            if (type == char.class || type == Character.class) {
                String s = cursor.getString(index);
                return s.isEmpty() ? '\0' : s.charAt(0);
            }
            if (type == java.util.Date.class) {
                return new java.util.Date(cursor.getLong(index));
            }
            return cursor.getBlob(index);
        }
    }
}
