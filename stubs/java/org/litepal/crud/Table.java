/*
 * Part of the LitePal replacement (real work): how one DataSupport class maps to a SQLite table.
 * The table is the class's simple name in lower case, with "id INTEGER PRIMARY KEY AUTOINCREMENT"
 * and one column per field of the class and its superclasses below DataSupport, named by the
 * field in lower case (SQLite matches column names case-insensitively, so a condition such as
 * "QuizId = ?" finds the column quizid). Stored types: primitives and their boxes, String,
 * java.util.Date (as milliseconds); static, transient and fields of other types are not stored.
 * A field named id of an integer type is the primary key itself: it is filled with the row id.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class Table {

    private static final Map<Class<?>, Table> CACHE = new HashMap<>();

    final String name;
    /** The class's own integer field named id, or null. */
    final Field idField;
    private final List<Field> fields = new ArrayList<>();
    private final List<String> columns = new ArrayList<>();
    private final Class<?> modelClass;

    private Table(Class<?> modelClass) {
        this.modelClass = modelClass;
        name = modelClass.getSimpleName().toLowerCase(Locale.US);
        Field id = null;
        Set<String> seen = new HashSet<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                // Fields of other types, such as associated models or collections, are not stored,
                // while LitePal turns them into foreign keys or join tables.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || sqlType(f.getType()) == null) {
                    continue;
                }
                String column = f.getName().toLowerCase(Locale.US);
                if (column.equals("id")) {
                    if (id == null && "INTEGER".equals(sqlType(f.getType())) && f.getType() != boolean.class
                            && f.getType() != Boolean.class) {
                        f.setAccessible(true);
                        id = f;
                    }
                    continue;
                }
                if (seen.add(column)) {
                    f.setAccessible(true);
                    fields.add(f);
                    columns.add(column);
                }
            }
        }
        idField = id;
    }

    static synchronized Table of(Class<?> modelClass) {
        Table table = CACHE.get(modelClass);
        if (table == null) {
            table = new Table(modelClass);
            CACHE.put(modelClass, table);
        }
        return table;
    }

    /** Creates the table of modelClass if it is missing and adds the columns it lacks. */
    public static void ensure(SQLiteDatabase db, Class<?> modelClass) {
        Table t = of(modelClass);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(t.name)
                .append("\" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (int i = 0; i < t.fields.size(); i++) {
            // Columns carry only a type, because LitePal's @Column settings for unique, nullable,
            // defaultValue or ignore are not read here.
            sql.append(", \"").append(t.columns.get(i)).append("\" ").append(sqlType(t.fields.get(i).getType()));
        }
        db.execSQL(sql.append(')').toString());
        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + t.name + "\")", null);
        try {
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex).toLowerCase(Locale.US));
            }
        } finally {
            cursor.close();
        }
        for (int i = 0; i < t.fields.size(); i++) {
            if (!existing.contains(t.columns.get(i))) {
                db.execSQL("ALTER TABLE \"" + t.name + "\" ADD COLUMN \"" + t.columns.get(i) + "\" "
                        + sqlType(t.fields.get(i).getType()));
            }
        }
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || type == Date.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        return null;
    }

    /** The table name, quoted for SQL. */
    String quoted() {
        return '"' + name + '"';
    }

    /** The object's stored fields as column values (nulls included). */
    ContentValues toValues(Object bean) {
        ContentValues values = new ContentValues();
        try {
            for (int i = 0; i < fields.size(); i++) {
                String column = '"' + columns.get(i) + '"'; // quoted: a field may be named like an SQL keyword
                Object v = fields.get(i).get(bean);
                if (v == null) {
                    values.putNull(column);
                } else if (v instanceof Boolean) {
                    values.put(column, (Boolean) v ? 1 : 0);
                } else if (v instanceof Date) {
                    values.put(column, ((Date) v).getTime());
                } else if (v instanceof Float || v instanceof Double) {
                    values.put(column, ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    values.put(column, ((Number) v).longValue());
                } else {
                    values.put(column, String.valueOf(v));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** The value of the class's own id field, 0 when it has none. */
    long ownId(Object bean) {
        try {
            Object v = idField == null ? null : idField.get(bean);
            return v == null ? 0 : ((Number) v).longValue();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    void setOwnId(Object bean, long id) {
        if (idField == null) {
            return;
        }
        try {
            Class<?> type = idField.getType();
            if (type == long.class || type == Long.class) {
                idField.set(bean, id);
            } else if (type == int.class || type == Integer.class) {
                idField.set(bean, (int) id);
            } else if (type == short.class || type == Short.class) {
                idField.set(bean, (short) id);
            } else {
                idField.set(bean, (byte) id);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new object of the class filled from the cursor's current row. */
    Object fromCursor(Cursor cursor) {
        try {
            Constructor<?> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            for (int i = 0; i < fields.size(); i++) {
                int index = cursor.getColumnIndex(columns.get(i));
                if (index < 0 || cursor.isNull(index)) {
                    continue; // a primitive keeps its default, anything else stays null
                }
                Field f = fields.get(i);
                Class<?> type = f.getType();
                if (type == String.class) {
                    f.set(bean, cursor.getString(index));
                } else if (type == int.class || type == Integer.class) {
                    f.set(bean, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    f.set(bean, cursor.getLong(index));
                } else if (type == short.class || type == Short.class) {
                    f.set(bean, cursor.getShort(index));
                } else if (type == byte.class || type == Byte.class) {
                    f.set(bean, (byte) cursor.getInt(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    f.set(bean, cursor.getInt(index) != 0);
                } else if (type == float.class || type == Float.class) {
                    f.set(bean, cursor.getFloat(index));
                } else if (type == double.class || type == Double.class) {
                    f.set(bean, cursor.getDouble(index));
                } else if (type == Date.class) {
                    f.set(bean, new Date(cursor.getLong(index)));
                } else {
                    String s = cursor.getString(index);
                    if (!s.isEmpty()) {
                        f.set(bean, s.charAt(0));
                    }
                }
            }
            long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            ((DataSupport) bean).baseObjId = id;
            setOwnId(bean, id);
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + modelClass.getName() + " from its row", e);
        }
    }
}
