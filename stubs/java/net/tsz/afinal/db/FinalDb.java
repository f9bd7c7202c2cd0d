/*
 * Stand-in for the afinal FinalDb ORM: stores plain beans in SQLite.
 * One table per bean class (simple class name). Every declared non-static field of the bean and its
 * superclasses (String, primitives and their boxes) is a TEXT column; the table key is an
 * auto-increment "_id" column, copied into a bean field named "_id" when the bean has one.
 * Where clauses and order strings from callers are SQL and are used as given.
 */
package net.tsz.afinal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FinalDb {
    private static final String DEFAULT_DB_NAME = "afinal.db";
    private static final String KEY = "_id";
    private static final Map<String, FinalDb> instances = new HashMap<>();

    private final SQLiteDatabase db;
    private final Set<String> checkedTables = new HashSet<>();

    private FinalDb(Context context, String dbName) {
        db = context.getApplicationContext() != null
                ? context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null)
                : context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
    }

    public static synchronized FinalDb create(Context context, String dbName) {
        if (dbName == null || dbName.length() == 0) {
            dbName = DEFAULT_DB_NAME;
        }
        FinalDb fdb = instances.get(dbName);
        if (fdb == null || !fdb.db.isOpen()) {
            fdb = new FinalDb(context, dbName);
            instances.put(dbName, fdb);
        }
        return fdb;
    }

    public static FinalDb create(Context context) {
        return create(context, DEFAULT_DB_NAME);
    }

    /**
     * The isDebug argument is ignored in this stub and the call behaves like create(context,
     * dbName), unlike afinal, where true turns on logging of the SQL that FinalDb runs.
     */
    public static FinalDb create(Context context, String dbName, boolean isDebug) {
        return create(context, dbName);
    }

    public synchronized void save(Object entity) {
        if (entity == null) return;
        String table = checkTable(entity.getClass());
        long rowId = db.insert(table, null, toValues(entity));
        Field keyField = keyField(entity.getClass());
        if (keyField != null && rowId != -1) {
            setValue(entity, keyField, String.valueOf(rowId));
        }
    }

    public synchronized void update(Object entity) {
        if (entity == null) return;
        Field keyField = keyField(entity.getClass());
        if (keyField == null) {
            save(entity);
            return;
        }
        String table = checkTable(entity.getClass());
        db.update(table, toValues(entity), KEY + "=?", new String[]{getValue(entity, keyField)});
    }

    public synchronized void update(Object entity, String strWhere) {
        if (entity == null) return;
        String table = checkTable(entity.getClass());
        db.update(table, toValues(entity), emptyToNull(strWhere), null);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return query(clazz, null, null, null);
    }

    public <T> List<T> findAll(Class<T> clazz, String orderBy) {
        return query(clazz, null, null, orderBy);
    }

    public <T> List<T> findAll(Class<T> clazz, String orderColumn, String order) {
        return query(clazz, null, null, orderColumn + " " + (order == null ? "" : order));
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        return query(clazz, emptyToNull(strWhere), null, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String orderBy) {
        return query(clazz, emptyToNull(strWhere), null, orderBy);
    }

    public synchronized void deleteByWhere(Class<?> clazz, String strWhere) {
        db.delete(checkTable(clazz), emptyToNull(strWhere), null);
    }

    public synchronized void deleteByWhere(Class<?> clazz, String[] keys, String[] values) {
        String where = where(keys);
        db.delete(checkTable(clazz), where, where == null ? null : values);
    }

    /** rows whose columns keys[i] equal values[i] (values are bound as parameters) */
    public <T> List<T> findAllByWhere(Class<T> clazz, String[] keys, String[] values) {
        String where = where(keys);
        return query(clazz, where, where == null ? null : values, null);
    }

    private static String where(String[] keys) {
        StringBuilder where = new StringBuilder();
        for (int i = 0; keys != null && i < keys.length; i++) {
            if (i > 0) where.append(" and ");
            where.append(keys[i]).append("=?");
        }
        return where.length() == 0 ? null : where.toString();
    }

    public void deleteAll(Class<?> clazz) {
        deleteByWhere(clazz, (String) null);
    }

    private synchronized <T> List<T> query(Class<T> clazz, String where, String[] args, String orderBy) {
        String table = checkTable(clazz);
        List<T> list = new ArrayList<>();
        Cursor cursor = db.query(table, null, where, args, null, null, emptyToNull(orderBy));
        try {
            List<Field> fields = columns(clazz);
            Field keyField = keyField(clazz);
            while (cursor.moveToNext()) {
                T bean = newInstance(clazz);
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        setValue(bean, field, cursor.getString(index));
                    }
                }
                if (keyField != null) {
                    setValue(bean, keyField, cursor.getString(cursor.getColumnIndex(KEY)));
                }
                list.add(bean);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private String checkTable(Class<?> clazz) {
        String table = clazz.getSimpleName();
        if (checkedTables.contains(table)) {
            return table;
        }
        List<Field> fields = columns(clazz);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table)
                .append("\" (").append(KEY).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields) {
            sql.append(", \"").append(field.getName()).append("\" TEXT");
        }
        db.execSQL(sql.append(")").toString());
        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        for (Field field : fields) {
            if (!existing.contains(field.getName())) {
                db.execSQL("ALTER TABLE \"" + table + "\" ADD COLUMN \"" + field.getName() + "\" TEXT");
            }
        }
        checkedTables.add(table);
        return table;
    }

    private static List<Field> columns(Class<?> clazz) {
        List<Field> list = new ArrayList<>();
        Set<String> names = new HashSet<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) continue;
                if (!isSimple(field.getType()) || KEY.equals(field.getName())) continue;
                if (names.add(field.getName())) {
                    field.setAccessible(true);
                    list.add(field);
                }
            }
        }
        return list;
    }

    private static Field keyField(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(KEY);
                if (isSimple(field.getType())) {
                    field.setAccessible(true);
                    return field;
                }
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    private static boolean isSimple(Class<?> type) {
        return type.isPrimitive() || type == String.class || type == Integer.class || type == Long.class
                || type == Boolean.class || type == Double.class || type == Float.class
                || type == Short.class || type == Character.class || type == Byte.class;
    }

    private static ContentValues toValues(Object entity) {
        ContentValues values = new ContentValues();
        for (Field field : columns(entity.getClass())) {
            String value = getValue(entity, field);
            if (value == null) {
                values.putNull(field.getName());
            } else {
                values.put(field.getName(), value);
            }
        }
        return values;
    }

    private static String getValue(Object entity, Field field) {
        try {
            Object value = field.get(entity);
            return value == null ? null : String.valueOf(value);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    private static void setValue(Object entity, Field field, String text) {
        if (text == null) return;
        Class<?> type = field.getType();
        try {
            if (type == String.class) {
                field.set(entity, text);
            } else if (type == int.class || type == Integer.class) {
                field.set(entity, Integer.parseInt(text));
            } else if (type == long.class || type == Long.class) {
                field.set(entity, Long.parseLong(text));
            } else if (type == boolean.class || type == Boolean.class) {
                field.set(entity, "true".equalsIgnoreCase(text) || "1".equals(text));
            } else if (type == double.class || type == Double.class) {
                field.set(entity, Double.parseDouble(text));
            } else if (type == float.class || type == Float.class) {
                field.set(entity, Float.parseFloat(text));
            } else if (type == short.class || type == Short.class) {
                field.set(entity, Short.parseShort(text));
            } else if (type == byte.class || type == Byte.class) {
                field.set(entity, Byte.parseByte(text));
            } else if ((type == char.class || type == Character.class) && text.length() > 0) {
                field.set(entity, text.charAt(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static <T> T newInstance(Class<T> clazz) {
        try {
            java.lang.reflect.Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("cannot create " + clazz.getName(), e);
        }
    }

    private static String emptyToNull(String s) {
        return s == null || s.trim().length() == 0 ? null : s;
    }
}
