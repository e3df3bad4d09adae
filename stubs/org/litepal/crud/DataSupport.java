package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for LitePal's DataSupport (LitePal is not served), with only the members the app calls.
 * Each model class is a table of its simple name, each plain field a column of its name, and a
 * field named id the row id. A field holding another model, or a list of them, links that model's
 * rows to this one through their column {@code <thisclass>_id}, as LitePal names it.
 */
public class DataSupport {
    private static final Set<Class<?>> tables = new HashSet<>();
    private static SQLiteDatabase tablesDatabase;
    long baseObjId;

    private boolean isSaved() {
        return baseObjId > 0;
    }

    public synchronized boolean save() {
        SQLiteDatabase db = database(getClass());
        ContentValues values = valuesOf(this);
        if (isSaved()) {
            db.update(table(getClass()), values, "id = ?", new String[]{String.valueOf(baseObjId)});
        } else {
            long id = db.insert(table(getClass()), null, values);
            if (id < 0) {
                return false;
            }
            assignId(this, id);
        }
        saveLinks(db);
        return true;
    }

    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return database(modelClass).update(table(modelClass), values, "id = ?", new String[]{String.valueOf(id)});
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return database(modelClass).update(table(modelClass), values, clause(conditions), args(conditions));
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return database(modelClass).delete(table(modelClass), clause(conditions), args(conditions));
    }

    public static <T> T find(Class<T> modelClass, long id) {
        List<T> found = query(modelClass, "id = ?", new String[]{String.valueOf(id)}, null);
        return found.isEmpty() ? null : found.get(0);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null, null);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    /** The rows that {@link #where} selects. */
    public static class ClusterQuery {
        private final String[] conditions;

        ClusterQuery(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> List<T> find(Class<T> modelClass) {
            return query(modelClass, clause(conditions), args(conditions), null);
        }

        public <T> T findFirst(Class<T> modelClass) {
            List<T> found = query(modelClass, clause(conditions), args(conditions), "1");
            return found.isEmpty() ? null : found.get(0);
        }

        public int count(Class<?> modelClass) {
            String where = clause(conditions);
            try (Cursor cursor = database(modelClass).rawQuery("SELECT COUNT(*) FROM " + table(modelClass)
                    + (where == null ? "" : " WHERE " + where), args(conditions))) {
                return cursor.moveToFirst() ? cursor.getInt(0) : 0;
            }
        }
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        if (conditions == null || conditions.length < 2) {
            return null;
        }
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    private static <T> List<T> query(Class<T> modelClass, String where, String[] args, String limit) {
        List<T> found = new ArrayList<>();
        try (Cursor cursor = database(modelClass).query(table(modelClass), null, where, args, null, null, "id", limit)) {
            while (cursor.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                for (Field field : columns(modelClass)) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(model, read(cursor, index, field.getType()));
                    }
                }
                assignId((DataSupport) model, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                found.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) return cursor.getInt(index);
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        if (type == short.class || type == Short.class) return cursor.getShort(index);
        if (type == float.class || type == Float.class) return cursor.getFloat(index);
        if (type == double.class || type == Double.class) return cursor.getDouble(index);
        if (type == boolean.class || type == Boolean.class) return cursor.getInt(index) != 0;
        return cursor.getString(index);
    }

    private static ContentValues valuesOf(DataSupport model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(model.getClass())) {
                Object value = field.get(model);
                if (value == null) {
                    values.putNull(column(field));
                } else if (value instanceof Boolean) {
                    values.put(column(field), (Boolean) value ? 1 : 0);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(column(field), ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(column(field), ((Number) value).longValue());
                } else {
                    values.put(column(field), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private void saveLinks(SQLiteDatabase db) {
        try {
            for (Field field : fields(getClass())) {
                Object value = field.get(this);
                List<?> linked = value instanceof List ? (List<?>) value : value instanceof DataSupport
                        ? java.util.Collections.singletonList(value) : java.util.Collections.emptyList();
                for (Object item : linked) {
                    if (item instanceof DataSupport && ((DataSupport) item).isSaved()) {
                        ContentValues link = new ContentValues();
                        link.put(linkColumn(getClass()), baseObjId);
                        database(item.getClass()).update(table(item.getClass()), link, "id = ?",
                                new String[]{String.valueOf(((DataSupport) item).baseObjId)});
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void assignId(DataSupport model, long id) {
        model.baseObjId = id;
        try {
            for (Field field : fields(model.getClass())) {
                if (field.getName().equalsIgnoreCase("id")) {
                    field.set(model, field.getType() == long.class ? (Object) id : (Object) (int) id);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String table(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    /** Quoted, since a field may bear an SQL keyword's name (Palettes.index). */
    private static String column(Field field) {
        return "\"" + field.getName() + "\"";
    }

    private static String linkColumn(Class<?> owner) {
        return owner.getSimpleName().toLowerCase() + "_id";
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /** The plain fields, each a column; the id field is the row id and is not written. */
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> columns = new ArrayList<>();
        for (Field field : fields(modelClass)) {
            Class<?> type = field.getType();
            if (!field.getName().equalsIgnoreCase("id") && (type.isPrimitive() || type == String.class
                    || Number.class.isAssignableFrom(type) || type == Boolean.class)) {
                columns.add(field);
            }
        }
        return columns;
    }

    private static synchronized SQLiteDatabase database(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        if (db != tablesDatabase) {
            tables.clear();
            tablesDatabase = db;
        }
        // Tables are made on a class's first use, and an existing table only ever gains link
        // columns, where LitePal creates every class listed in litepal.xml when the database opens
        // and alters the tables when that file's version is raised.
        if (tables.add(modelClass)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(modelClass)
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(modelClass)) {
                Class<?> type = field.getType();
                sql.append(", ").append(column(field)).append(type == String.class ? " TEXT"
                        : type == float.class || type == double.class || type == Float.class || type == Double.class
                        ? " REAL" : " INTEGER");
            }
            db.execSQL(sql.append(")").toString());
            // Every model field, single or list, puts the link column in the linked table, where
            // LitePal keeps a single model's key, named after the linked class, in this table, and
            // links two classes that list each other through a separate join table.
            for (Field field : fields(modelClass)) {
                Class<?> linked = field.getType();
                if (List.class.isAssignableFrom(linked)) {
                    linked = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                }
                if (DataSupport.class.isAssignableFrom(linked)) {
                    database(linked);
                    addColumn(db, linked, linkColumn(modelClass));
                }
            }
        }
        return db;
    }

    private static void addColumn(SQLiteDatabase db, Class<?> modelClass, String name) {
        try (Cursor cursor = db.rawQuery("SELECT * FROM " + table(modelClass) + " LIMIT 0", null)) {
            if (cursor.getColumnIndex(name) >= 0) {
                return;
            }
        }
        db.execSQL("ALTER TABLE " + table(modelClass) + " ADD COLUMN " + name + " INTEGER");
    }
}
