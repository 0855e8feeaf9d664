// Stand-in for the LitePal library (org.litepal), written from the app's calls.
package org.litepal.crud;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Base of the model classes: one table per class (named after the class), one column per field of
 * a supported type, and an "id" primary key (copied into a field named id when the class has one).
 */
public class LitePalSupport {

    /** Row id once saved or loaded; 0 while not stored. */
    long baseObjId;

    /** Fields that the next update(id) writes back to their default value. */
    final Set<String> fieldsToSetToDefault = new LinkedHashSet<>();

    /** Inserts the object, or updates its row when it was saved or loaded before. */
    public boolean save() {
        try {
            Storage.save(this);
            return true;
        } catch (RuntimeException e) {
            android.util.Log.e("LitePal", "save failed for " + getClass().getName(), e);
            return false;
        }
    }

    /** Deletes the row of a saved or loaded object; returns the number of rows removed. */
    public int delete() {
        if (baseObjId <= 0) return 0;
        int rows = Storage.deleteById(getClass(), baseObjId);
        baseObjId = 0;
        return rows;
    }

    /**
     * Updates the row with this id from the fields holding a non-default value (not null, 0 or
     * false) plus the fields named in setToDefault, which are written as their default.
     */
    public int update(long id) {
        int rows = Storage.update(this, id);
        fieldsToSetToDefault.clear();
        return rows;
    }

    /** Makes the next update(id) write this field's default value (0, false or null). */
    public void setToDefault(String fieldName) {
        fieldsToSetToDefault.add(fieldName);
    }
}
