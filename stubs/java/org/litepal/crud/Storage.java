// Stand-in for the LitePal library (org.litepal), written from the app's calls.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.annotation.Column;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The SQLite side of the LitePal stand-in (used by org.litepal.LitePal and LitePalSupport; not an
 * app API). One database file; a table per model class, created on first use from the class's
 * fields and extended with ADD COLUMN when fields are added. Condition values are always bound as
 * SQL parameters; only the condition text and the order text (both from the app's code) go into
 * the SQL.
 */
public final class Storage {

    public static final String DEFAULT_DB_NAME = "alrolix";
    static final String ID = "id";

    private static Context context;
    private static String dbName = DEFAULT_DB_NAME;
    private static SQLiteDatabase database;
    private static final Set<Class<?>> checkedTables = new HashSet<>();
    private static final Map<Class<?>, Model> models = new HashMap<>();

    private Storage() {
    }

    public static synchronized void init(Context appContext) {
        Context c = appContext.getApplicationContext();
        context = c != null ? c : appContext;
    }

    private static synchronized SQLiteDatabase db() {
        if (database == null || !database.isOpen()) {
            if (context == null) throw new IllegalStateException("LitePal.initialize(context) was not called");
            // The database is opened directly, with no open helper and no schema version. In
            // LitePal, the version comes from litepal.xml and raising it upgrades the tables. Here
            // a table is checked only on its first use after each open of the database.
            database = context.openOrCreateDatabase(dbName + ".db", Context.MODE_PRIVATE, null);
            checkedTables.clear();
        }
        return database;
    }

    // ------------------------------------------------------------------ model description

    enum Kind { TEXT, LONG, INT, SHORT, BYTE, BOOLEAN, DOUBLE, FLOAT, CHAR, DATE, BLOB }

    static final class Col {
        final Field field;
        final String name;
        final Kind kind;
        final Column column;

        Col(Field field, Kind kind) {
            this.field = field;
            this.name = field.getName();
            this.kind = kind;
            this.column = field.getAnnotation(Column.class);
            field.setAccessible(true);
        }

        String sqlType() {
            switch (kind) {
                case TEXT:
                case CHAR:
                    return "TEXT";
                case DOUBLE:
                case FLOAT:
                    return "REAL";
                case BLOB:
                    return "BLOB";
                default:
                    return "INTEGER";
            }
        }
    }

    static final class Model {
        final String table;
        final Field idField;
        final Map<String, Col> columns = new LinkedHashMap<>();

        Model(Class<?> type) {
            table = type.getSimpleName();
            Field id = null;
            List<Class<?>> chain = new ArrayList<>();
            for (Class<?> c = type; c != null && c != Object.class && c != LitePalSupport.class; c = c.getSuperclass()) {
                chain.add(0, c);
            }
            for (Class<?> c : chain) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) continue;
                    Column column = f.getAnnotation(Column.class);
                    if (column != null && column.ignore()) continue;
                    Kind kind = kindOf(f.getType());
                    // Fields whose type is another model class or a collection are skipped. No
                    // association tables or foreign keys are made, whereas LitePal maps such
                    // fields to relations between tables.
                    if (kind == null) continue;
                    if (f.getName().equalsIgnoreCase(ID)) {
                        if (kind == Kind.LONG || kind == Kind.INT) {
                            f.setAccessible(true);
                            id = f;
                        }
                        continue;
                    }
                    columns.put(f.getName().toLowerCase(Locale.ROOT), new Col(f, kind));
                }
            }
            idField = id;
        }
    }

    static Kind kindOf(Class<?> t) {
        if (t == String.class) return Kind.TEXT;
        if (t == long.class || t == Long.class) return Kind.LONG;
        if (t == int.class || t == Integer.class) return Kind.INT;
        if (t == short.class || t == Short.class) return Kind.SHORT;
        if (t == byte.class || t == Byte.class) return Kind.BYTE;
        if (t == boolean.class || t == Boolean.class) return Kind.BOOLEAN;
        if (t == double.class || t == Double.class) return Kind.DOUBLE;
        if (t == float.class || t == Float.class) return Kind.FLOAT;
        if (t == char.class || t == Character.class) return Kind.CHAR;
        if (t == Date.class) return Kind.DATE;
        if (t == byte[].class) return Kind.BLOB;
        return null;
    }

    static synchronized Model model(Class<?> type) {
        Model m = models.get(type);
        if (m == null) {
            m = new Model(type);
            models.put(type, m);
        }
        return m;
    }

    // ------------------------------------------------------------------ DDL

    /** Column definition: name, type, then DEFAULT / NOT NULL / UNIQUE from @Column. */
    static String columnDefinition(Col col, boolean forAlter) {
        StringBuilder sb = new StringBuilder(quoteName(col.name)).append(' ').append(col.sqlType());
        String def = col.column == null ? "" : col.column.defaultValue();
        boolean hasDefault = def != null && !def.isEmpty();
        if (hasDefault) sb.append(" DEFAULT ").append(defaultLiteral(col, def));
        if (col.column != null && !col.column.nullable() && (!forAlter || hasDefault)) sb.append(" NOT NULL");
        if (col.column != null && col.column.unique() && !forAlter) sb.append(" UNIQUE");
        return sb.toString();
    }

    static String defaultLiteral(Col col, String value) {
        if (col.kind == Kind.BOOLEAN) {
            if ("true".equalsIgnoreCase(value)) return "1";
            if ("false".equalsIgnoreCase(value)) return "0";
        }
        if (!"TEXT".equals(col.sqlType()) && value.matches("-?\\d+(\\.\\d+)?")) return value;
        return "'" + value.replace("'", "''") + "'";
    }

    static String createTableSql(Model m) {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quoteName(m.table))
                .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Col col : m.columns.values()) sb.append(", ").append(columnDefinition(col, false));
        return sb.append(')').toString();
    }

    static String quoteName(String name) {
        return '"' + name.replace("\"", "\"\"") + '"';
    }

    /** Creates the table, or adds the columns of fields the table lacks. */
    static synchronized Model table(Class<?> type) {
        Model m = model(type);
        SQLiteDatabase db = db();
        if (checkedTables.contains(type)) return m;
        Set<String> existing = new HashSet<>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + quoteName(m.table) + ")", null);
        try {
            int nameIndex = c.getColumnIndex("name");
            while (c.moveToNext()) existing.add(c.getString(nameIndex).toLowerCase(Locale.ROOT));
        } finally {
            c.close();
        }
        if (existing.isEmpty()) {
            db.execSQL(createTableSql(m));
        } else {
            // Only columns that the table lacks are added. Columns of removed fields stay, and
            // columns whose field type changed are left as they are, whereas LitePal's upgrade
            // drops removed columns and changes column types.
            for (Map.Entry<String, Col> e : m.columns.entrySet()) {
                if (!existing.contains(e.getKey())) {
                    db.execSQL("ALTER TABLE " + quoteName(m.table) + " ADD COLUMN " + columnDefinition(e.getValue(), true));
                }
            }
        }
        checkedTables.add(type);
        return m;
    }

    // ------------------------------------------------------------------ queries

    /** Splits LitePal-style conditions: [0] is the clause with ? marks, the rest are its values. */
    static String clause(String[] conditions) {
        if (conditions == null || conditions.length == 0 || conditions[0] == null || conditions[0].trim().isEmpty()) {
            return null;
        }
        return conditions[0];
    }

    static String[] args(String[] conditions) {
        if (conditions == null || conditions.length <= 1) return null;
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /** SELECT statement for the given parts (limit/offset &lt; 0: none). */
    static String selectSql(String table, String what, String where, String order, int limit, int offset) {
        StringBuilder sb = new StringBuilder("SELECT ").append(what).append(" FROM ").append(quoteName(table));
        if (where != null) sb.append(" WHERE ").append(where);
        if (order != null && !order.trim().isEmpty()) sb.append(" ORDER BY ").append(order);
        if (limit >= 0 || offset > 0) sb.append(" LIMIT ").append(limit >= 0 ? limit : -1);
        if (offset > 0) sb.append(" OFFSET ").append(offset);
        return sb.toString();
    }

    public static <T> List<T> find(Class<T> type, String[] conditions, String order, int limit, int offset) {
        Model m = table(type);
        String sql = selectSql(m.table, "*", clause(conditions), order, limit, offset);
        Cursor c = db().rawQuery(sql, args(conditions));
        List<T> result = new ArrayList<>();
        try {
            while (c.moveToNext()) result.add(read(type, m, c));
        } finally {
            c.close();
        }
        return result;
    }

    public static <T> List<T> findByIds(Class<T> type, long[] ids) {
        if (ids == null || ids.length == 0) return find(type, null, ID, -1, 0);
        StringBuilder where = new StringBuilder(ID).append(" IN (");
        String[] conditions = new String[ids.length + 1];
        for (int i = 0; i < ids.length; i++) {
            where.append(i == 0 ? "?" : ",?");
            conditions[i + 1] = String.valueOf(ids[i]);
        }
        conditions[0] = where.append(')').toString();
        return find(type, conditions, ID, -1, 0);
    }

    public static int count(Class<?> type, String[] conditions) {
        Model m = table(type);
        Cursor c = db().rawQuery(selectSql(m.table, "COUNT(*)", clause(conditions), null, -1, 0), args(conditions));
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public static int deleteAll(Class<?> type, String[] conditions) {
        Model m = table(type);
        return db().delete(quoteName(m.table), clause(conditions), args(conditions));
    }

    public static int deleteById(Class<?> type, long id) {
        Model m = table(type);
        return db().delete(quoteName(m.table), ID + " = ?", new String[]{String.valueOf(id)});
    }

    public static int updateAll(Class<?> type, ContentValues values, String[] conditions) {
        Model m = table(type);
        if (values == null || values.size() == 0) return 0;
        return db().update(quoteName(m.table), values, clause(conditions), args(conditions));
    }

    public static <T extends LitePalSupport> void saveAll(Collection<T> items) {
        if (items == null || items.isEmpty()) return;
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (T item : items) save(item);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // ------------------------------------------------------------------ objects

    static void save(LitePalSupport obj) {
        Model m = table(obj.getClass());
        ContentValues values = new ContentValues();
        for (Col col : m.columns.values()) put(values, col, get(obj, col.field), obj.baseObjId > 0);
        SQLiteDatabase db = db();
        if (obj.baseObjId > 0) {
            int rows = db.update(quoteName(m.table), values, ID + " = ?", new String[]{String.valueOf(obj.baseObjId)});
            if (rows > 0) return;
            values.put(ID, obj.baseObjId);
        }
        long id = values.size() == 0
                ? db.insertOrThrow(quoteName(m.table), ID, values)
                : db.insertOrThrow(quoteName(m.table), null, values);
        assignId(obj, m, id);
    }

    static int update(LitePalSupport obj, long id) {
        Model m = table(obj.getClass());
        ContentValues values = new ContentValues();
        for (Col col : m.columns.values()) {
            Object v = get(obj, col.field);
            if (!isDefault(v)) put(values, col, v, false);
        }
        for (String name : obj.fieldsToSetToDefault) {
            Col col = m.columns.get(name.toLowerCase(Locale.ROOT));
            if (col == null) continue;
            Class<?> t = col.field.getType();
            if (t.isPrimitive()) put(values, col, primitiveDefault(t), false);
            else values.putNull(col.name);
        }
        if (values.size() == 0) return 0;
        return db().update(quoteName(m.table), values, ID + " = ?", new String[]{String.valueOf(id)});
    }

    static boolean isDefault(Object v) {
        if (v == null) return true;
        if (v instanceof Boolean) return !((Boolean) v);
        if (v instanceof Character) return (Character) v == '\0';
        if (v instanceof Number) return ((Number) v).doubleValue() == 0d;
        return false;
    }

    private static void assignId(LitePalSupport obj, Model m, long id) {
        obj.baseObjId = id;
        if (m.idField == null) return;
        try {
            if (m.idField.getType() == int.class || m.idField.getType() == Integer.class) m.idField.set(obj, (int) id);
            else m.idField.set(obj, id);
        } catch (IllegalAccessException ignored) {
            // id field stays as it was
        }
    }

    private static Object get(Object obj, Field f) {
        try {
            return f.get(obj);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Puts one field value; nulls are left out on insert (so column defaults apply). */
    static void put(ContentValues values, Col col, Object v, boolean putNulls) {
        if (v == null) {
            if (putNulls) values.putNull(col.name);
            return;
        }
        switch (col.kind) {
            case TEXT: values.put(col.name, (String) v); break;
            case CHAR: values.put(col.name, String.valueOf(v)); break;
            case LONG: values.put(col.name, (Long) v); break;
            case INT: values.put(col.name, (Integer) v); break;
            case SHORT: values.put(col.name, (Short) v); break;
            case BYTE: values.put(col.name, (Byte) v); break;
            case BOOLEAN: values.put(col.name, ((Boolean) v) ? 1 : 0); break;
            case DOUBLE: values.put(col.name, (Double) v); break;
            case FLOAT: values.put(col.name, (Float) v); break;
            case DATE: values.put(col.name, ((Date) v).getTime()); break;
            case BLOB: values.put(col.name, (byte[]) v); break;
            default: break;
        }
    }

    private static <T> T read(Class<T> type, Model m, Cursor c) {
        T obj = instantiate(type);
        try {
            int idIndex = c.getColumnIndex(ID);
            long id = idIndex >= 0 ? c.getLong(idIndex) : 0;
            for (int i = 0; i < c.getColumnCount(); i++) {
                Col col = m.columns.get(c.getColumnName(i).toLowerCase(Locale.ROOT));
                if (col == null) continue;
                Object v = c.isNull(i) ? null : value(col.kind, c, i);
                if (v == null && col.field.getType().isPrimitive()) continue;
                col.field.set(obj, v);
            }
            if (obj instanceof LitePalSupport) ((LitePalSupport) obj).baseObjId = id;
            if (m.idField != null) {
                if (m.idField.getType() == int.class || m.idField.getType() == Integer.class) m.idField.set(obj, (int) id);
                else m.idField.set(obj, id);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return obj;
    }

    private static Object value(Kind kind, Cursor c, int i) {
        switch (kind) {
            case TEXT: return c.getString(i);
            case CHAR: {
                String s = c.getString(i);
                return s == null || s.isEmpty() ? '\0' : s.charAt(0);
            }
            case LONG: return c.getLong(i);
            case INT: return c.getInt(i);
            case SHORT: return c.getShort(i);
            case BYTE: return (byte) c.getInt(i);
            case BOOLEAN: {
                // stored as 1/0; a text "true" counts as true too
                if (c.getType(i) == Cursor.FIELD_TYPE_STRING) return "true".equalsIgnoreCase(c.getString(i)) || "1".equals(c.getString(i));
                return c.getLong(i) != 0;
            }
            case DOUBLE: return c.getDouble(i);
            case FLOAT: return c.getFloat(i);
            case DATE: return new Date(c.getLong(i));
            case BLOB: return c.getBlob(i);
            default: return null;
        }
    }

    /** No-argument constructor, else the one with the fewest parameters fed with empty values. */
    @SuppressWarnings("unchecked")
    static <T> T instantiate(Class<T> type) {
        Constructor<?>[] ctors = type.getDeclaredConstructors();
        Arrays.sort(ctors, new Comparator<Constructor<?>>() {
            @Override
            public int compare(Constructor<?> a, Constructor<?> b) {
                return a.getParameterTypes().length - b.getParameterTypes().length;
            }
        });
        RuntimeException last = null;
        for (Constructor<?> ctor : ctors) {
            Class<?>[] params = ctor.getParameterTypes();
            Object[] values = new Object[params.length];
            for (int i = 0; i < params.length; i++) values[i] = emptyValue(params[i]);
            try {
                ctor.setAccessible(true);
                return (T) ctor.newInstance(values);
            } catch (Exception e) {
                last = new IllegalStateException("cannot create " + type.getName(), e);
            }
        }
        throw last != null ? last : new IllegalStateException("no constructor for " + type.getName());
    }

    private static Object emptyValue(Class<?> t) {
        if (t.isPrimitive()) return primitiveDefault(t);
        if (t == String.class) return "";
        return null;
    }

    static Object primitiveDefault(Class<?> t) {
        if (t == boolean.class) return false;
        if (t == char.class) return '\0';
        if (t == long.class) return 0L;
        if (t == double.class) return 0d;
        if (t == float.class) return 0f;
        if (t == short.class) return (short) 0;
        if (t == byte.class) return (byte) 0;
        return 0;
    }
}
