// Stand-in for the unserved cn.ittiger database library: only the members this app calls, written from its callers.
package cn.ittiger.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.ittiger.database.annotation.NotDBColumn;
import cn.ittiger.database.annotation.PrimaryKey;

/**
 * One SQLite table per bean class, named after the class's simple name, with one column per
 * stored field (String, numbers and booleans; static, transient and {@link NotDBColumn} fields
 * are left out). The {@link PrimaryKey} field is the table's key. A table is created the first
 * time its class is used.
 */
public class SQLiteDB {

    private final SQLiteOpenHelper mHelper;
    private final Map<Class<?>, Table> mTables = new HashMap<>();

    public SQLiteDB(Context context, String dbName) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mHelper = new SQLiteOpenHelper(appContext, dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public boolean save(Object bean) {
        Table table = table(bean.getClass());
        return db().insert(table.name, null, table.values(bean)) != -1;
    }

    public boolean update(Object bean) {
        Table table = table(bean.getClass());
        return db().update(table.name, table.values(bean), table.keyWhere(), table.keyArgs(bean)) > 0;
    }

    public boolean delete(Object bean) {
        Table table = table(bean.getClass());
        return db().delete(table.name, table.keyWhere(), table.keyArgs(bean)) > 0;
    }

    /**
     * Runs the caller's delete statement. A table that was never created has no rows to delete.
     */
    public void delete(String sql, String[] args) {
        try {
            db().execSQL(sql, args == null ? new Object[0] : args);
        } catch (SQLiteException e) {
            if (!isMissingTable(e)) {
                throw e;
            }
        }
    }

    /**
     * Returns the row whose primary key equals {@code primaryKey}, or null.
     */
    public <T> T query(Class<T> cls, Object primaryKey) {
        Table table = table(cls);
        List<T> list = read(cls, "select * from " + table.name + " where " + table.keyWhere(),
                new String[]{String.valueOf(primaryKey)});
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> query(Class<T> cls, String where, String[] args) {
        Table table = table(cls);
        return read(cls, "select * from " + table.name + whereClause(where), args);
    }

    public <T> List<T> queryAll(Class<T> cls) {
        Table table = table(cls);
        return read(cls, "select * from " + table.name, null);
    }

    public <T> List<T> queryBySQL(Class<T> cls, String sql, String[] args) {
        table(cls);
        return read(cls, sql, args);
    }

    public long queryTotal(Class<?> cls, String where, String[] args) {
        Table table = table(cls);
        return count("select count(*) from " + table.name + whereClause(where), args);
    }

    /**
     * Runs the caller's count statement. A table that was never created counts as empty.
     */
    public long queryTotal(String sql, String[] args) {
        try {
            return count(sql, args);
        } catch (SQLiteException e) {
            if (isMissingTable(e)) {
                return 0;
            }
            throw e;
        }
    }

    private SQLiteDatabase db() {
        return mHelper.getWritableDatabase();
    }

    private long count(String sql, String[] args) {
        Cursor cursor = db().rawQuery(sql, args);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private <T> List<T> read(Class<T> cls, String sql, String[] args) {
        Table table = table(cls);
        List<T> list = new ArrayList<>();
        Cursor cursor = db().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                list.add(table.bean(cls, cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static String whereClause(String where) {
        return TextUtils.isEmpty(where) ? "" : " where " + where;
    }

    private static boolean isMissingTable(SQLiteException e) {
        return e.getMessage() != null && e.getMessage().contains("no such table");
    }

    private synchronized Table table(Class<?> cls) {
        Table table = mTables.get(cls);
        if (table == null) {
            table = new Table(cls);
            db().execSQL(table.createSQL());
            mTables.put(cls, table);
        }
        return table;
    }

    private static final class Table {
        final String name;
        final List<Field> fields = new ArrayList<>();
        Field key;

        Table(Class<?> cls) {
            name = cls.getSimpleName();
            for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                            || field.isAnnotationPresent(NotDBColumn.class) || columnType(field.getType()) == null) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.add(field);
                    if (key == null && field.isAnnotationPresent(PrimaryKey.class)) {
                        key = field;
                    }
                }
            }
            if (key == null) {
                throw new IllegalArgumentException(cls.getName() + " has no @PrimaryKey field");
            }
        }

        String createSQL() {
            StringBuilder sb = new StringBuilder("create table if not exists ").append(name).append(" (");
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                if (i > 0) {
                    sb.append(", ");
                }
                sb.append('"').append(field.getName()).append("\" ").append(columnType(field.getType()));
                if (field == key) {
                    sb.append(" primary key");
                }
            }
            return sb.append(')').toString();
        }

        String keyWhere() {
            return "\"" + key.getName() + "\"=?";
        }

        String[] keyArgs(Object bean) {
            try {
                return new String[]{String.valueOf(key.get(bean))};
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        ContentValues values(Object bean) {
            ContentValues values = new ContentValues();
            try {
                for (Field field : fields) {
                    String column = field.getName();
                    Object value = field.get(bean);
                    if (value == null) {
                        values.putNull(column);
                    } else if (value instanceof String) {
                        values.put(column, (String) value);
                    } else if (value instanceof Boolean) {
                        values.put(column, (Boolean) value ? 1 : 0);
                    } else if (value instanceof Float || value instanceof Double) {
                        values.put(column, ((Number) value).doubleValue());
                    } else if (value instanceof Character) {
                        values.put(column, String.valueOf(value));
                    } else {
                        values.put(column, ((Number) value).longValue());
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return values;
        }

        <T> T bean(Class<T> cls, Cursor cursor) {
            try {
                Constructor<T> constructor = cls.getDeclaredConstructor();
                constructor.setAccessible(true);
                T bean = constructor.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    if (type == String.class) {
                        field.set(bean, cursor.getString(index));
                    } else if (type == int.class || type == Integer.class) {
                        field.set(bean, cursor.getInt(index));
                    } else if (type == long.class || type == Long.class) {
                        field.set(bean, cursor.getLong(index));
                    } else if (type == short.class || type == Short.class) {
                        field.set(bean, cursor.getShort(index));
                    } else if (type == byte.class || type == Byte.class) {
                        field.set(bean, (byte) cursor.getInt(index));
                    } else if (type == float.class || type == Float.class) {
                        field.set(bean, cursor.getFloat(index));
                    } else if (type == double.class || type == Double.class) {
                        field.set(bean, cursor.getDouble(index));
                    } else if (type == boolean.class || type == Boolean.class) {
                        field.set(bean, cursor.getInt(index) != 0);
                    } else if (type == char.class || type == Character.class) {
                        String s = cursor.getString(index);
                        if (!TextUtils.isEmpty(s)) {
                            field.set(bean, s.charAt(0));
                        }
                    }
                }
                return bean;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot read " + cls.getName(), e);
            }
        }

        private static String columnType(Class<?> type) {
            if (type == String.class || type == char.class || type == Character.class) {
                return "text";
            }
            if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
                return "real";
            }
            if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                    || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                    || type == boolean.class || type == Boolean.class) {
                return "integer";
            }
            return null;
        }
    }
}
