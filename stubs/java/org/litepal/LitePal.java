// Stand-in for the LitePal library (org.litepal), written from the app's calls.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;

import org.litepal.crud.LitePalSupport;
import org.litepal.crud.Storage;

import java.util.Collection;
import java.util.List;

/**
 * Static entry of the SQLite object store. The database file is "alrolix.db" in the app's database
 * folder (no assets/litepal.xml needed). Conditions are LitePal-style: the first string is the
 * clause with ? marks (column names are the field names), the other strings are its values, which
 * are bound as SQL parameters.
 */
public class LitePal {

    private LitePal() {
    }

    /** Remembers the context; tables are created when first used. */
    public static void initialize(Context context) {
        Storage.init(context);
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static int count(Class<?> modelClass) {
        return Storage.count(modelClass, null);
    }

    /** All rows (ordered by id), or the rows with the given ids. */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        return Storage.findByIds(modelClass, ids);
    }

    /** The row with the highest id, or null. */
    public static <T> T findLast(Class<T> modelClass) {
        List<T> list = Storage.find(modelClass, null, "id DESC", 1, 0);
        return list.isEmpty() ? null : list.get(0);
    }

    public static boolean isExist(Class<?> modelClass, String... conditions) {
        return Storage.count(modelClass, conditions) > 0;
    }

    public static int delete(Class<?> modelClass, long id) {
        return Storage.deleteById(modelClass, id);
    }

    /** Deletes the matching rows (every row without conditions); returns how many. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return Storage.deleteAll(modelClass, conditions);
    }

    /** Sets the given columns on the matching rows (every row without conditions); returns how many. */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return Storage.updateAll(modelClass, values, conditions);
    }

    /** Saves every object in one transaction. */
    public static <T extends LitePalSupport> boolean saveAll(Collection<T> collection) {
        Storage.saveAll(collection);
        return true;
    }
}
