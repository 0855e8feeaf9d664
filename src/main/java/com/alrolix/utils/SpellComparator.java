package com.alrolix.utils;

import com.alrolix.baseutils.bean.SpellBean;

import java.util.Comparator;

/**
 * "@" entries sort before everything and "#" entries after everything; all others sort by plain
 * string order.
 */
public class SpellComparator implements Comparator<SpellBean> {

    @Override
    public int compare(SpellBean o1, SpellBean o2) {
        // Equal sort letters compare as equal, which keeps the order symmetric; sortLetters
        // must be non-null.
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("@")
                || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#")
                || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }

}
