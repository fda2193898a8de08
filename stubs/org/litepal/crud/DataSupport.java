/* Stand-in for LitePal's model base: one SQLite table per subclass, one column per stored field. */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataSupport {
    // Row of this object, 0 while it was never saved or loaded
    private transient long rowId;

    public boolean save() {
        Class<?> c = getClass();
        SQLiteDatabase db = table(c);
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(c)) values.putObject(f.getName(), f.get(this));
            if (rowId > 0) {
                return db.update(c.getSimpleName(), values, "id = ?", new String[]{String.valueOf(rowId)}) > 0;
            }
            long id = db.insert(c.getSimpleName(), null, values);
            if (id == -1) return false;
            setRowId(this, id);
            return true;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The row with the smallest id, or null. */
    public static <T> T findFirst(Class<T> c) {
        Cursor cursor = table(c).query(c.getSimpleName(), null, null, null, null, null, "id", "1");
        try {
            if (!cursor.moveToFirst()) return null;
            T o = c.getDeclaredConstructor().newInstance();
            for (Field f : fields(c)) {
                int i = cursor.getColumnIndexOrThrow(f.getName());
                // Only String and primitive fields are read back; any other stored field keeps its
                // default here, whereas LitePal also restores types such as Date and boxed
                // numbers.
                Class<?> t = f.getType();
                if (t == String.class) f.set(o, cursor.getString(i));
                else if (t == int.class) f.setInt(o, cursor.getInt(i));
                else if (t == long.class) f.setLong(o, cursor.getLong(i));
                else if (t == float.class) f.setFloat(o, cursor.getFloat(i));
                else if (t == double.class) f.setDouble(o, cursor.getDouble(i));
                else if (t == boolean.class) f.setBoolean(o, cursor.getInt(i) != 0);
            }
            setRowId((DataSupport) o, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
            return o;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
    }

    /** Empty or absent conditions delete every row; else conditions[0] is the where clause, the rest its args. */
    public static int deleteAll(Class<?> c, String... conditions) {
        boolean all = conditions.length == 0 || TextUtils.isEmpty(conditions[0]);
        return table(c).delete(c.getSimpleName(), all ? null : conditions[0],
                all ? null : Arrays.copyOfRange(conditions, 1, conditions.length));
    }

    // Stored fields: the subclass's non-static, non-transient fields except id
    private static List<Field> fields(Class<?> c) {
        List<Field> list = new ArrayList<>();
        for (Field f : c.getDeclaredFields()) {
            int m = f.getModifiers();
            if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.getName().equals("id")) continue;
            f.setAccessible(true);
            list.add(f);
        }
        return list;
    }

    // Creates the class's table when missing
    private static SQLiteDatabase table(Class<?> c) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(c.getSimpleName())
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : fields(c)) {
            Class<?> t = f.getType();
            sql.append(", ").append(f.getName())
                    .append(t == String.class ? " TEXT" : t == float.class || t == double.class ? " REAL" : " INTEGER");
        }
        SQLiteDatabase db = LitePal.getDatabase();
        db.execSQL(sql.append(')').toString());
        return db;
    }

    // Remembers the row and copies it into the subclass's id field (int or long), if it has one
    private static void setRowId(DataSupport o, long id) throws IllegalAccessException {
        o.rowId = id;
        try {
            Field f = o.getClass().getDeclaredField("id");
            f.setAccessible(true);
            if (f.getType() == int.class) f.setInt(o, (int) id);
            else f.setLong(o, id);
        } catch (NoSuchFieldException ignored) {
        }
    }
}
