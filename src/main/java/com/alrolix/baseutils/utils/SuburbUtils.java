/*
 * Builds display text for a saved property search and keeps selection flags in suburb and school
 * pick lists consistent. getTitle and getContent turn a MainSearchBean into a header line and a
 * pipe-separated filter summary. selectSuburb and selectSchool change the isSelect flags of a list
 * in place, keeping an "all suburbs" row in step with the others. The other helpers walk
 * SearchAreaDb entries and join matching ids with commas. They return null for a null list and an
 * empty string when nothing matches.
 */
package com.alrolix.baseutils.utils;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.R;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.bean.SchoolBean;
import com.alrolix.baseutils.bean.SuburbBean;
import com.alrolix.baseutils.db.SearchAreaDb;
import com.alrolix.baseutils.spannable.HouseSpannable;

import java.util.Iterator;
import java.util.List;

public class SuburbUtils {

    /**
     * A non-empty rect wins over the area list and gives the map-area label. Otherwise the title
     * is built from the bean's list, and a null bean gives null.
     */
    public static String getTitle(MainSearchBean bean) {
        if (bean == null) return null;
        if (!TextUtils.isEmpty(bean.getRect())) {
            return BaseApplication.getResString(R.string.houseList_map_area);
        }
        return getTitle(bean.getList());
    }

    public static CharSequence getContent(MainSearchBean bean) {
        return getContent(bean, false);
    }

    /**
     * Segments are joined with tab-pipe-tab separators in a fixed order: search type, price, room
     * counts, first category, then one label per set flag. With isRange, the finished text goes
     * through HouseSpannable.addMute before it is returned.
     */
    public static CharSequence getContent(MainSearchBean bean, boolean isRange) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // Type id "5" picks the rent label and "-99" picks the sold label; any other value,
        // including empty, falls back to buy.
        if (!TextUtils.isEmpty(bean.getTypeId())
                && bean.getTypeId().equals("5")) {
            sb.append(BaseApplication.getResString(R.string.main_search_rent));
        } else if (!TextUtils.isEmpty(bean.getTypeId())
                && bean.getTypeId().equals("-99")) {
            sb.append(BaseApplication.getResString(R.string.main_search_sold));
        } else {
            sb.append(BaseApplication.getResString(R.string.main_search_buy));
        }
        String price;
        // An empty price shows a dollar sign and the Any label instead of going through
        // PriceUtils.
        if (TextUtils.isEmpty(bean.getPrice())) {
            price = "$\t" + BaseApplication.getResString(R.string.Any);
            sb.append("\t|\t").append(price);
        } else {
            sb.append("\t|\t").append(PriceUtils.toShowPrice(bean.getPrice()));
        }

        // The builder is passed to getHouseListTitle with the three counts, and the
        // SpannableString it returns replaces the builder's whole content, so every later segment
        // is appended after it.
        if (!TextUtils.isEmpty(bean.getBedrooms())
                || !TextUtils.isEmpty(bean.getBathrooms())
                || !TextUtils.isEmpty(bean.getCarspaces())) {
            sb.append("\t|\t");
            SpannableString ssb = HouseSpannable.getHouseListTitle(sb,
                    bean.getBedrooms(),
                    bean.getBathrooms(),
                    bean.getCarspaces());

            SpannableString spannableString = new SpannableString(ssb);
            sb.clear();
            sb.append(spannableString);
        }
        if (!TextUtils.isEmpty(bean.getCategoryName())) {
            // Only the first of several comma-separated names is shown: "A,B" becomes "A...",
            // while a single name "A" is appended unchanged.
            String[] cates = bean.getCategoryName().split(",");
            sb.append("\t|\t");
            if (cates.length > 1)
                sb.append(cates[0]).append("...");
            else sb.append(bean.getCategoryName());
        }
        // Each of these flags only has to be non-empty; its value is not read.
        if (!TextUtils.isEmpty(bean.getOpenDay())) {
            sb.append("\t|\t").append(BaseApplication.getResString(R.string.filters_openHome));
        }
        if (!TextUtils.isEmpty(bean.getNewHouse())) {
            sb.append("\t|\t").append(BaseApplication.getResString(R.string.filters_brandNew));
        }
        if (!TextUtils.isEmpty(bean.getSurrounding())) {
            sb.append("\t|\t").append(BaseApplication.getResString(R.string.filters_surrounding));
        }
        if (!TextUtils.isEmpty(bean.getSold()) ) {
            sb.append("\t|\t").append(BaseApplication.getResString(R.string.filters_recentSold));
        }
        if (isRange)
            return HouseSpannable.addMute(sb);
        return sb;
    }

    /**
     * Toggles the entry at index. Tapping the row whose label matches the all-suburbs string flips
     * every entry, itself included, to the opposite of that row's state. Any other row is toggled
     * alone, and entry 0 is taken to be the all row: it is set once every other row is selected
     * and cleared when any row is deselected. With [All, A, B] all clear: tapping A selects only
     * A; tapping B selects B and then All; tapping A again clears All and A.
     */
    public static void selectSuburb(int index, List<SuburbBean> suburbList) {
        SuburbBean suburbBean = suburbList.get(index);
        if (suburbBean.getLabel().equals(BaseApplication.getResString(R.string.select_suburbs_all_suburbs))) {
            boolean select = suburbBean.isSelect();
            if (select) {
                for (SuburbBean bean : suburbList) {
                    bean.setSelect(false);
                }
            } else {
                for (SuburbBean bean : suburbList) {
                    bean.setSelect(true);
                }
            }
            return;
        }
        boolean select = suburbBean.isSelect();
        if (!select) {
            suburbList.get(index).setSelect(true);
            // flag stays true only if no non-all row is left unselected.
            boolean flag = true;
            Iterator iterator = suburbList.iterator();
            while (iterator.hasNext()) {
                SuburbBean subBean = (SuburbBean) iterator.next();
                if (!subBean.isSelect() && !subBean.getLabel().equals(BaseApplication.getResString(R.string.select_suburbs_all_suburbs))) {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                suburbList.get(0).setSelect(true);
            }
        } else {
            // The label check stops a list whose first entry is an ordinary row from having that
            // row cleared here.
            if (suburbList.get(0).isSelect()) {
                if (suburbList.get(0).getLabel().equals(BaseApplication.getResString(R.string.select_suburbs_all_suburbs))) {
                    suburbList.get(0).setSelect(false);
                }

            }
            suburbList.get(index).setSelect(false);

        }

    }

    /**
     * Applies the same toggling rules as selectSuburb to school rows, including the comparison
     * against the all-suburbs label and the all row at index 0.
     */
    public static void selectSchool(int index, List<SchoolBean> schoolList) {
        SchoolBean schoolBean = schoolList.get(index);
        if (schoolBean.getLabel().equals(BaseApplication.getResString(R.string.select_suburbs_all_suburbs))) {
            boolean select = schoolBean.isSelect();
            if (select) {
                for (SchoolBean bean : schoolList) {
                    bean.setSelect(false);
                }
            } else {
                for (SchoolBean bean : schoolList) {
                    bean.setSelect(true);
                }
            }
            return;
        }
        boolean select = schoolBean.isSelect();
        if (!select) {
            schoolList.get(index).setSelect(true);
            boolean flag = true;
            Iterator iterator = schoolList.iterator();
            while (iterator.hasNext()) {
                SchoolBean subBean = (SchoolBean) iterator.next();
                if (!subBean.isSelect() && !subBean.getLabel().equals(BaseApplication.getResString(R.string.select_suburbs_all_suburbs))) {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                schoolList.get(0).setSelect(true);
            }
        } else {
            if (schoolList.get(0).isSelect()) {
                if (schoolList.get(0).getLabel().equals(BaseApplication.getResString(R.string.select_suburbs_all_suburbs))) {
                    schoolList.get(0).setSelect(false);
                }

            }
            schoolList.get(index).setSelect(false);

        }

    }

    /**
     * Joins the ids of entries whose level equals level. For the "property" level, an entry's
     * schoolTypeId is used in place of its areaId when it is non-empty. A comma goes before every
     * id except the first, so the result has no leading or trailing separator.
     */
    public static String getSearchIds(List<SearchAreaDb> list, String level) {
        if (list == null) return null;
        StringBuilder sb = new StringBuilder();
        for (SearchAreaDb areaDb : list) {
            if (TextUtils.equals(areaDb.getLevel(), level)) {
                if (sb.length() != 0) {
                    sb.append(",");
                }
                if (TextUtils.equals(level, "property")
                        && !TextUtils.isEmpty(areaDb.getSchoolTypeId())) {
                    sb.append(areaDb.getSchoolTypeId());
                } else {
                    sb.append(areaDb.getAreaId());
                }
            }
        }
        return sb.toString();
    }

    /**
     * Among "school" entries, true keeps only those whose schoolTypeId is "6" and false keeps all
     * the others, so the two calls split the school ids into disjoint sets.
     */
    public static String getSchoolIds(List<SearchAreaDb> list, boolean isZoned) {
        if (list == null) return null;
        StringBuilder sb = new StringBuilder();
        for (SearchAreaDb areaDb : list) {
            if (TextUtils.equals(areaDb.getLevel(), "school")) {
                if (isZoned) {
                    if (TextUtils.equals(areaDb.getSchoolTypeId(), "6")) {
                        if (sb.length() != 0) {
                            sb.append(",");
                        }
                        sb.append(areaDb.getAreaId());
                    }
                } else {
                    if (!TextUtils.equals(areaDb.getSchoolTypeId(), "6")) {
                        if (sb.length() != 0) {
                            sb.append(",");
                        }
                        sb.append(areaDb.getAreaId());
                    }
                }


            }
        }
        return sb.toString();
    }

    /**
     * Collects the areaIds of entries at any of the six listed levels and skips every other level.
     */
    public static String getSuburbs(List<SearchAreaDb> list) {
        if (list == null) return null;
        StringBuilder sb = new StringBuilder();
        for (SearchAreaDb areaDb : list) {
            if (TextUtils.equals(areaDb.getLevel(), "suburb")
                    || TextUtils.equals(areaDb.getLevel(), "region")
                    || TextUtils.equals(areaDb.getLevel(), "district")
                    || TextUtils.equals(areaDb.getLevel(), "street")
                    || TextUtils.equals(areaDb.getLevel(), "property")
                    || TextUtils.equals(areaDb.getLevel(), "school")) {
                if (sb.length() != 0) {
                    sb.append(",");
                }
                sb.append(areaDb.getAreaId());
            }
        }
        return sb.toString();
    }

    /**
     * Shows the first label plus a count of the rest. Entries labelled X, Y, Z give "X, 2 more";
     * one entry gives just "X"; a null or empty list gives an empty string.
     */
    public static String getTitle(List<SearchAreaDb> list) {
        StringBuilder titleSb = new StringBuilder();
        if (list != null && !list.isEmpty()) {
            titleSb.append(list.get(0).getLabel());
            if (list.size() > 1) {
                titleSb.append(", ").append(list.size() - 1).append(" more");
            }
        } else {
            return "";
        }

        return titleSb.toString();
    }

    /**
     * Uses the same format as getTitle over plain strings, but a null or empty list gives the text
     * "null" instead of an empty string.
     */
    public static String getTitleFormString(List<String> list) {
        StringBuilder titleSb = new StringBuilder();
        if (list != null && !list.isEmpty()) {
            titleSb.append(list.get(0));
            if (list.size() > 1) {
                titleSb.append(", ").append(list.size() - 1).append(" more");
            }
        } else {
            return "null";
        }

        return titleSb.toString();
    }
}
