/*
 * Replacement doing real work for LitePal's set-up (the library is not served). initialize(Context)
 * remembers the application's context; the database is then opened there with
 * android.database.sqlite, named and versioned by assets/litepal.xml (<dbname value>,
 * <version value>, <list><mapping class/></list>). The mapped classes get their tables when the
 * database is created or upgraded; any other DataSupport class gets its table on first use.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.util.Xml;

import org.litepal.crud.Table;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {

    private static final String TAG = "LitePal";

    private static Context sContext;
    private static SQLiteOpenHelper sHelper;
    /** Classes whose table has been checked against the open database. */
    private static final Set<Class<?>> sChecked = new HashSet<>();

    /**
     * Call once from Application.onCreate. A second call (a new Application, as in tests) closes
     * the database opened for the previous context.
     */
    public static synchronized void initialize(Context context) {
        if (sHelper != null) {
            sHelper.close();
            sHelper = null;
        }
        sChecked.clear();
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
    }

    /** The open database, with the table of modelClass created or brought up to its fields. */
    public static synchronized SQLiteDatabase getDatabase(Class<?> modelClass) {
        if (sContext == null) {
            throw new IllegalStateException("LitePal.initialize(Context) was not called");
        }
        if (sHelper == null) {
            sHelper = openHelper(sContext);
        }
        SQLiteDatabase db = sHelper.getWritableDatabase();
        if (sChecked.add(modelClass)) {
            Table.ensure(db, modelClass);
        }
        return db;
    }

    private static SQLiteOpenHelper openHelper(final Context context) {
        String dbName = null;
        int version = 1;
        final List<String> mappings = new ArrayList<>();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                if ("dbname".equals(tag)) {
                    dbName = parser.getAttributeValue(null, "value");
                } else if ("version".equals(tag)) {
                    version = Integer.parseInt(parser.getAttributeValue(null, "value").trim());
                } else if ("mapping".equals(tag)) {
                    mappings.add(parser.getAttributeValue(null, "class"));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("assets/litepal.xml could not be read", e);
        }
        if (dbName == null || dbName.trim().isEmpty()) {
            throw new IllegalStateException("assets/litepal.xml names no dbname");
        }
        dbName = dbName.trim();
        if (!dbName.endsWith(".db")) {
            dbName += ".db";
        }
        return new SQLiteOpenHelper(context, dbName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                createMapped(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // An upgrade here only creates missing tables and adds missing columns, while
                // LitePal itself also drops tables and columns that the mapping no longer has.
                createMapped(db);
            }

            private void createMapped(SQLiteDatabase db) {
                for (String name : mappings) {
                    try {
                        Table.ensure(db, Class.forName(name.trim(), false, LitePal.class.getClassLoader()));
                    } catch (ClassNotFoundException e) {
                        Log.w(TAG, "litepal.xml maps a class that is not there: " + name);
                    }
                }
            }
        };
    }
}
