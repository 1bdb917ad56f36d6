/*
 * Replacement doing real work for LitePal's DataSupport (the library is not served): the base
 * class of the app's stored beans, on android.database.sqlite through org.litepal.LitePal. Each
 * bean class is a table (see Table); each saved object remembers its row id. Conditions are a
 * where clause with ? placeholders followed by its values, bound as parameters.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataSupport {

    /** Row id of this object once saved or read; 0 while it is not stored. */
    transient long baseObjId;

    /**
     * Stores this object: a new row the first time (with the object's own id, if it sets one),
     * the same row again on later calls. True when a row was written.
     */
    public boolean save() {
        // Only this object's own row is written; LitePal's save also stores the objects it is
        // associated with.
        Table table = Table.of(getClass());
        SQLiteDatabase db = LitePal.getDatabase(getClass());
        ContentValues values = table.toValues(this);
        if (baseObjId > 0 && db.update(table.quoted(), values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0) {
            return true;
        }
        long ownId = table.ownId(this);
        if (ownId > 0) {
            values.put("id", ownId);
        }
        long id = db.insert(table.quoted(), null, values);
        if (id == -1) {
            return false;
        }
        baseObjId = id;
        table.setOwnId(this, id);
        return true;
    }

    /** Overwrites the row with the given id by this object's fields; returns the rows changed. */
    public int update(long id) {
        // Every stored field is written, nulls and zeros included, while LitePal's update skips
        // fields left at their default values unless setToDefault names them.
        Table table = Table.of(getClass());
        return LitePal.getDatabase(getClass())
                .update(table.quoted(), table.toValues(this), "id = ?", new String[]{String.valueOf(id)});
    }

    /** Deletes this object's row; does nothing (0) when the object was never stored. */
    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        Table table = Table.of(getClass());
        int rows = LitePal.getDatabase(getClass())
                .delete(table.quoted(), "id = ?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Every row of the class's table, in the order they were stored. */
    public static <T> List<T> findAll(Class<T> modelClass) {
        return find(modelClass, null);
    }

    /** conditions: a where clause with ? placeholders, then one value per placeholder. */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    /** Deletes the rows that match the conditions (every row when none are given). */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return LitePal.getDatabase(modelClass)
                .delete(Table.of(modelClass).quoted(), clause(conditions), args(conditions));
    }

    /** Sets the given column values on the rows that match the conditions. */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return LitePal.getDatabase(modelClass)
                .update(Table.of(modelClass).quoted(), values, clause(conditions), args(conditions));
    }

    static <T> List<T> find(Class<T> modelClass, String[] conditions) {
        Table table = Table.of(modelClass);
        Cursor cursor = LitePal.getDatabase(modelClass)
                .query(table.quoted(), null, clause(conditions), args(conditions), null, null, "id");
        List<T> result = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                result.add(modelClass.cast(table.fromCursor(cursor)));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
