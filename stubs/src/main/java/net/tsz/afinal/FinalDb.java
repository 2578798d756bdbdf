package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for afinal's FinalDb ORM: stores entity objects in SQLite. The table is the @Table name,
 * else the class name with '.' as '_', created when the class is first used. Columns are the fields
 * of simple types that are not @Transient (name from @Property or @Id column, else the field name);
 * the key is the @Id field, else a field named id or _id, and an int or long key is generated on
 * save. Where-clauses and orderings are the caller's SQL; values this class writes are bound as
 * parameters. A version change calls the DbUpdateListener.
 */
public class FinalDb {
    private static final String TAG = "FinalDb";
    private static final Map<String, FinalDb> OPENED = new HashMap<String, FinalDb>();

    private final SQLiteDatabase db;
    private final boolean debug;
    private final Set<String> checkedTables = new HashSet<String>();

    public interface DbUpdateListener {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    private FinalDb(Context context, String dbName, boolean debug, int dbVersion, final DbUpdateListener listener) {
        this.debug = debug;
        this.db = new SQLiteOpenHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                dbName, null, dbVersion) {
            @Override
            public void onCreate(SQLiteDatabase database) {
            }

            // When no listener is given, a version change leaves the tables untouched here,
            // whereas afinal's helper drops all tables in that case.
            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
                if (listener != null) {
                    listener.onUpgrade(database, oldVersion, newVersion);
                }
            }
        }.getWritableDatabase();
    }

    public static FinalDb create(Context context, String dbName, boolean isDebug) {
        return create(context, dbName, isDebug, 1, null);
    }

    /** One FinalDb per database name: later calls get the first one. */
    public static synchronized FinalDb create(Context context, String dbName, boolean isDebug, int dbVersion,
                                              DbUpdateListener dbUpdateListener) {
        FinalDb finalDb = OPENED.get(dbName);
        if (finalDb == null) {
            finalDb = new FinalDb(context, dbName, isDebug, dbVersion, dbUpdateListener);
            OPENED.put(dbName, finalDb);
        }
        return finalDb;
    }

    public void save(Object entity) {
        EntityTable table = table(entity.getClass());
        long rowId = db.insertOrThrow(quote(table.name), null, table.values(entity, false));
        debug("INSERT INTO " + table.name + " -> " + rowId);
    }

    /** Sets every column but the key on the rows that strWhere selects. */
    public void update(Object entity, String strWhere) {
        EntityTable table = table(entity.getClass());
        int rows = db.update(quote(table.name), table.values(entity, true), strWhere, null);
        debug("UPDATE " + table.name + " WHERE " + strWhere + " -> " + rows);
    }

    public void delete(Object entity) {
        EntityTable table = table(entity.getClass());
        deleteById(entity.getClass(), table.idValue(entity));
    }

    public void deleteById(Class<?> clazz, Object id) {
        EntityTable table = table(clazz);
        execDelete(table, quote(table.keyColumn()) + " = ?", new String[]{String.valueOf(id)});
    }

    public void deleteAll(Class<?> clazz) {
        execDelete(table(clazz), null, null);
    }

    public void deleteByWhere(Class<?> clazz, String strWhere) {
        execDelete(table(clazz), empty(strWhere) ? null : strWhere, null);
    }

    public void dropTable(Class<?> clazz) {
        EntityTable table = EntityTable.of(clazz);
        db.execSQL("DROP TABLE IF EXISTS " + quote(table.name));
        debug("DROP TABLE " + table.name);
        checkedTables.remove(table.name);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return find(clazz, null, null, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        return find(clazz, empty(strWhere) ? null : strWhere, null, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String orderBy) {
        return find(clazz, empty(strWhere) ? null : strWhere, null, empty(orderBy) ? null : orderBy);
    }

    public <T> T findById(Object id, Class<T> clazz) {
        EntityTable table = table(clazz);
        List<T> rows = find(clazz, quote(table.keyColumn()) + " = ?", new String[]{String.valueOf(id)}, null);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private void execDelete(EntityTable table, String where, String[] args) {
        int rows = db.delete(quote(table.name), where, args);
        debug("DELETE FROM " + table.name + (where == null ? "" : " WHERE " + where) + " -> " + rows);
    }

    private <T> ArrayList<T> find(Class<T> clazz, String where, String[] args, String orderBy) {
        EntityTable table = table(clazz);
        String sql = "SELECT * FROM " + quote(table.name) + (where == null ? "" : " WHERE " + where)
                + (orderBy == null ? "" : " ORDER BY " + orderBy);
        debug(sql);
        ArrayList<T> rows = new ArrayList<T>();
        Cursor cursor = db.rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                rows.add(table.read(clazz, cursor));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    /** The class's table, created in the database on first use. */
    private EntityTable table(Class<?> clazz) {
        EntityTable table = EntityTable.of(clazz);
        synchronized (checkedTables) {
            if (!checkedTables.contains(table.name)) {
                String sql = table.createSql();
                debug(sql);
                db.execSQL(sql);
                checkedTables.add(table.name);
            }
        }
        return table;
    }

    private void debug(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().length() == 0;
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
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
            name = annotation != null && annotation.name().length() > 0 ? annotation.name()
                    : type.getName().replace('.', '_');
            Field namedId = null;
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (field.isSynthetic() || Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                            || field.isAnnotationPresent(Transient.class) || sqlType(field.getType()) == null) {
                        continue;
                    }
                    field.setAccessible(true);
                    String column = field.getName();
                    Id id = field.getAnnotation(Id.class);
                    Property property = field.getAnnotation(Property.class);
                    if (id != null && id.column().length() > 0) {
                        column = id.column();
                    } else if (property != null && property.column().length() > 0) {
                        column = property.column();
                    }
                    if (id != null) {
                        idField = field;
                        idColumn = column;
                    } else if (namedId == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
                        namedId = field;
                    }
                    fields.add(field);
                    columns.add(column);
                }
            }
            if (idField == null && namedId != null) {
                idField = namedId;
                idColumn = columns.get(fields.indexOf(namedId));
            }
        }

        String createSql() {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name)).append(" (");
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                if (i > 0) {
                    sql.append(", ");
                }
                sql.append(quote(columns.get(i))).append(' ').append(sqlType(field.getType()));
                if (field == idField) {
                    sql.append(autoId() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            return sql.append(')').toString();
        }

        String keyColumn() {
            if (idColumn == null) {
                throw new IllegalStateException(name + " has no @Id field and no id or _id field");
            }
            return idColumn;
        }

        private boolean autoId() {
            Class<?> type = idField.getType();
            return type == int.class || type == Integer.class || type == long.class || type == Long.class;
        }

        Object idValue(Object entity) {
            keyColumn();
            try {
                return idField.get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        /** The column values; a generated key is left out, and withoutId leaves out any key. */
        ContentValues values(Object entity, boolean withoutId) {
            ContentValues values = new ContentValues();
            try {
                for (int i = 0; i < fields.size(); i++) {
                    Field field = fields.get(i);
                    if (field == idField && (withoutId || autoId())) {
                        continue;
                    }
                    put(values, columns.get(i), field.get(entity));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return values;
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
            return null;
        }

        /** The column name is quoted, as SQLiteDatabase writes the keys into its SQL as they are. */
        private static void put(ContentValues values, String name, Object value) {
            String column = quote(name);
            if (value == null) {
                values.putNull(column);
            } else if (value instanceof Boolean) {
                values.put(column, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof java.util.Date) {
                values.put(column, ((java.util.Date) value).getTime());
            } else if (value instanceof Double || value instanceof Float) {
                values.put(column, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                values.put(column, ((Number) value).longValue());
            } else {
                values.put(column, value.toString());
            }
        }

        private static Object get(Cursor cursor, int index, Class<?> type) {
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
            return cursor.getString(index);
        }
    }
}
