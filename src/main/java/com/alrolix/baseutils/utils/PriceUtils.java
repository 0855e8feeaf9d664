package com.alrolix.baseutils.utils;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.HousePriceMethodBean;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Price text: thousands separators, short forms ($500k, $1.2M), filter price steps and the
 * "min-max" / "min+" price labels the search filters use ("不限" is an open end).
 */
public class PriceUtils {
    public static final String ANY = "不限";

    public static boolean isNumeric(String str) {
        return !TextUtils.isEmpty(str) && str.trim().matches("-?\\d+(\\.\\d+)?");
    }

    public static String removeAllComma(String str) {
        return str == null ? null : str.replace(",", "");
    }

    /** "1234567.5" gives "1,234,567.5"; text that is not a number is returned as it is. */
    public static String addComma(String str) {
        String s = removeAllComma(str);
        if (!isNumeric(s)) return str;
        BigDecimal value = new BigDecimal(s.trim());
        return new DecimalFormat(value.scale() > 0 ? "#,##0.##" : "#,##0").format(value);
    }

    public static String addComma(long value) {
        return addComma(String.valueOf(value));
    }

    /** "$" and the amount with separators and at most two decimals. */
    public static String formatPrice(String price) {
        return "$" + addComma(TextUtils.isEmpty(price) ? "0" : price);
    }

    /** "500000" gives "$500k", "1200000" gives "$1.2M"; other text is returned as it is. */
    public static String toShowSinglePrice(String price) {
        String s = removeAllComma(price);
        if (!isNumeric(s)) return price;
        double v = Double.parseDouble(s.trim());
        DecimalFormat f = new DecimalFormat("0.##");
        if (Math.abs(v) >= 1000000) return "$" + f.format(v / 1000000) + "M";
        if (Math.abs(v) >= 1000) return "$" + f.format(v / 1000) + "k";
        return "$" + f.format(v);
    }

    /** A price step ("$500k", "$1.2M") as the plain amount ("500000"); other text as it is. */
    public static String toSinglePrice(String step) {
        if (step == null) return null;
        String s = removeAllComma(step).replace("$", "").trim();
        double unit = 1;
        if (s.endsWith("k") || s.endsWith("K")) unit = 1000;
        else if (s.endsWith("m") || s.endsWith("M")) unit = 1000000;
        if (unit > 1) s = s.substring(0, s.length() - 1);
        if (!isNumeric(s)) return step;
        return new BigDecimal(s).multiply(BigDecimal.valueOf(unit)).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** Two steps as a label: "500000-800000", "500000+" (open top), "0-800000", or "" for any. */
    public static String toPrice(String start, String end) {
        String lo = start == null || ANY.equals(start) ? "" : toSinglePrice(start);
        String hi = end == null || ANY.equals(end) ? "" : toSinglePrice(end);
        if (TextUtils.isEmpty(lo) && TextUtils.isEmpty(hi)) return "";
        if (TextUtils.isEmpty(hi)) return lo + "+";
        return (TextUtils.isEmpty(lo) ? "0" : lo) + "-" + hi;
    }

    /** A label from toPrice shown short: "$500k-$800k", "$500k+". */
    public static String toShowPrice(String label) {
        if (TextUtils.isEmpty(label)) return label;
        if (label.endsWith("+")) return toShowSinglePrice(label.substring(0, label.length() - 1)) + "+";
        String[] parts = label.split("-");
        if (parts.length == 2) return toShowSinglePrice(parts[0]) + "-" + toShowSinglePrice(parts[1]);
        return toShowSinglePrice(label);
    }

    public static String[] getBuyPriceRange() {
        return new String[]{ANY, "$100k", "$200k", "$300k", "$400k", "$500k", "$600k", "$700k", "$800k", "$900k",
                "$1M", "$1.2M", "$1.5M", "$2M", "$2.5M", "$3M", "$4M", "$5M", "$10M", ANY};
    }

    public static String[] getRentPriceRange() {
        return new String[]{ANY, "$100", "$200", "$300", "$400", "$500", "$600", "$700", "$800", "$900",
                "$1000", "$1500", "$2000", ANY};
    }

    public static String[] getCarPriceRange() {
        return new String[]{ANY, "$5k", "$10k", "$15k", "$20k", "$30k", "$40k", "$50k", "$70k", "$100k", "$150k", ANY};
    }

    public static String initPrice(int typeId, HousePriceMethodBean method, String price) {
        return initPrice(typeId, method, price, false);
    }

    /**
     * A listing's price: a number as "$1,250,000" (rentals "$650/周", projects "$800,000起"), other
     * price text as it is, else the price method's name.
     */
    public static String initPrice(int typeId, HousePriceMethodBean method, String price, boolean isProject) {
        String p = removeAllComma(price);
        if (isNumeric(p)) {
            String text = formatPrice(p);
            if (typeId == 5 || typeId == 6 || typeId == -1) return text + "/周";
            return isProject ? text + "起" : text;
        }
        if (!TextUtils.isEmpty(price)) return price;
        if (method != null) {
            JsonElement tree = BaseApplication.getGson().toJsonTree(method);
            if (tree.isJsonObject()) {
                for (String key : new String[]{"name", "label", "title"}) {
                    JsonElement e = tree.getAsJsonObject().get(key);
                    if (e != null && e.isJsonPrimitive()) return e.getAsString();
                }
            }
        }
        return "";
    }
}
