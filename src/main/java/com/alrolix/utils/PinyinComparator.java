package com.alrolix.utils;

import com.alrolix.baseutils.bean.SchoolSearchBean;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SchoolSearchBean> {

    /**
     * "@" is sorted first and "#" last; entries with equal sort letters, including two "@" or two
     * "#" entries, return 0.
     */
    @Override
    public int compare(SchoolSearchBean o1, SchoolSearchBean o2) {
        // 这里主要是用来对sortKey进行排序，把所有以#号开头的放到后面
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
