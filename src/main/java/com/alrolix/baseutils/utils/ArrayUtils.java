/*
 * Moves one list element from one index to another in place, and returns true only when the list
 * was changed.
 */
package com.alrolix.baseutils.utils;

import java.util.List;

public class ArrayUtils {

    // where item moved to new pos
    public static <T> boolean itemMoved(List<T> data, int from, int to) {
        if(data != null && from < data.size() && to < data.size() && from != to){
            T item = data.get(from);
            if (to < from) {
                data.remove(from);
                data.add(to, item);
                return true;
            }

            if (to > from) {
                // Inserting after the target first and then removing the lower index shifts the
                // item back onto `to`. Example: [A,B,C,D] with 1→2 becomes [A,B,C,B,D], then
                // [A,C,B,D].
                data.add(to + 1,item);
                data.remove(from);
                return true;
            }
        }

        return false;
    }
}
