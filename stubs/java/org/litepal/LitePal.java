// Stand-in for LitePal (org.litepal): an SQLite object store configured by assets/litepal.xml
// (dbname, version, mapping); each DataSupport subclass gets a table of its stored fields.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {
    private static SQLiteOpenHelper helper;
    private static final Set<String> checkedTables = new HashSet<>();

    private LitePal() {
    }

    public static synchronized void initialize(Context context) {
        LitePalApplication.sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (helper != null) {
            helper.close();
        }
        helper = null;
        checkedTables.clear();
    }

    /** The database, opened on first use; the mapped classes' tables are made when it is created. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            Context context = LitePalApplication.getContext();
            String name = "litepal";
            int version = 1;
            final List<String> mapping = new ArrayList<>();
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                parser.setInput(in, "UTF-8");
                for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
                    if (ev != XmlPullParser.START_TAG) {
                        continue;
                    }
                    String value = parser.getAttributeValue(null, "value");
                    if ("dbname".equals(parser.getName()) && value != null) {
                        name = value;
                    } else if ("version".equals(parser.getName()) && value != null) {
                        version = Integer.parseInt(value.trim());
                    } else if ("mapping".equals(parser.getName())) {
                        String cls = parser.getAttributeValue(null, "class");
                        if (cls != null) {
                            mapping.add(cls);
                        }
                    }
                }
            } catch (Exception e) {
                // No or unreadable litepal.xml: default name and version, tables made on first use.
            }
            if (!name.endsWith(".db")) {
                name = name + ".db";
            }
            helper = new SQLiteOpenHelper(context, name, null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (String cls : mapping) {
                        try {
                            org.litepal.crud.DataSupport.createTable(db, Class.forName(cls));
                        } catch (ClassNotFoundException e) {
                            throw new IllegalStateException("litepal.xml maps unknown class " + cls, e);
                        }
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    checkedTables.clear();
                    onCreate(db);
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /** Makes sure the class's table exists with a column for each stored field (once per run). */
    public static synchronized SQLiteDatabase getDatabase(Class<?> modelClass) {
        SQLiteDatabase db = getDatabase();
        if (checkedTables.add(modelClass.getName())) {
            org.litepal.crud.DataSupport.createTable(db, modelClass);
        }
        return db;
    }
}
