package com.alrolix.utils;

import android.text.TextUtils;

import com.alrolix.baseutils.bean.SchoolSearchBean;

import java.util.Comparator;

/**
 * Orders schools by decile, highest first. A missing or non-numeric decile goes after the rest;
 * two such schools compare as equal, so a stable sort keeps their relative order.
 */
public class DecilesComparator implements Comparator<SchoolSearchBean> {

    @Override
    public int compare(SchoolSearchBean o1, SchoolSearchBean o2) {
        Integer d1 = parseDeciles(o1.getDeciles());
        Integer d2 = parseDeciles(o2.getDeciles());
        if (d1 == null || d2 == null) {
            return d1 == null ? (d2 == null ? 0 : 1) : -1;
        }
        return d2.compareTo(d1);
    }

    /** Null for an empty or non-numeric value; empty values are caught before parsing throws. */
    private static Integer parseDeciles(String deciles) {
        if (TextUtils.isEmpty(deciles)) {
            return null;
        }
        try {
            return Integer.valueOf(deciles);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
