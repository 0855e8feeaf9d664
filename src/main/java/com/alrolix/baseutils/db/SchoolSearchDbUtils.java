/*
 * Keeps a history of up to 20 searched schools. addSearchHistory copies the fields of a
 * SchoolSearchBean into a new SchoolSearchDb row, but only when the id is not already stored. When
 * the table is full it drops the oldest entry first. getHistoryDbs returns all rows in the order
 * findAll gives.
 */
package com.alrolix.baseutils.db;

import android.text.TextUtils;

import com.alrolix.baseutils.bean.SchoolSearchBean;

import java.util.List;

import org.litepal.LitePal;

/**
 * 查询学校的历史记录
 */
public class SchoolSearchDbUtils {

    private static final int SearchAreaHistoryMaxNum = 20;

    /**
     * 添加搜索地址，保存学校的全部信息
     */
    public static void addSearchHistory(SchoolSearchBean schoolSearchBean) {
        // A null bean, or one with an empty id or label, is ignored.
        if (schoolSearchBean == null || TextUtils.isEmpty(schoolSearchBean.getId())
                || TextUtils.isEmpty(schoolSearchBean.getLabel())) {
            return;
        }
        // Loads all rows and checks for a duplicate in memory. If a stored searchId equals the
        // bean's id, the call returns without any change, so searching a school again neither
        // refreshes nor reorders it.
        List<SchoolSearchDb> schoolSearchDbList = getHistoryDbs();
        if (schoolSearchDbList != null && !schoolSearchDbList.isEmpty()) {
            for (SchoolSearchDb historyDb : schoolSearchDbList) {
                if (TextUtils.equals(historyDb.getSearchId(), schoolSearchBean.getId())) {
                    return;
                }
            }
        }
        // At 20 rows, rows sharing the oldest row's searchId are deleted before inserting, keeping
        // the total at 20.
        if (schoolSearchDbList.size() >= SearchAreaHistoryMaxNum) {
            SchoolSearchDb lastDb = schoolSearchDbList.get(0);
            LitePal.deleteAll(SchoolSearchDb.class, "searchId = ?",
                    lastDb.getSearchId());
        }
        SchoolSearchDb schoolSearchDb = new SchoolSearchDb();
        // The bean's id becomes searchId, which is the key used both for the duplicate check and
        // for trimming.
        schoolSearchDb.setSearchId(schoolSearchBean.getId());

        schoolSearchDb.setLabel(schoolSearchBean.getLabel());
        schoolSearchDb.setPureLabel(schoolSearchBean.getPureLabel());

        schoolSearchDb.setDeciles(schoolSearchBean.getDeciles());

        schoolSearchDb.setGrade(schoolSearchBean.getGrade());
        schoolSearchDb.setLat(schoolSearchBean.getLat());
        schoolSearchDb.setLng(schoolSearchBean.getLng());

        // The bounding-box values are copied as given; nothing here compares min with max.
        schoolSearchDb.setMaxLat(schoolSearchBean.getMaxLat());
        schoolSearchDb.setMinLat(schoolSearchBean.getMinLat());
        schoolSearchDb.setMaxLng(schoolSearchBean.getMaxLng());
        schoolSearchDb.setMinLng(schoolSearchBean.getMinLng());

        schoolSearchDb.setAuthority(schoolSearchBean.getAuthority());
        schoolSearchDb.setAddress(schoolSearchBean.getAddress());

        schoolSearchDb.setSchoolTypeId(schoolSearchBean.getSchoolTypeId());
        schoolSearchDb.setAuthority_type(schoolSearchBean.getAuthority_type());

        schoolSearchDb.save();
    }


    /**
     * 查询搜索区域数据库列表
     */
    public static List<SchoolSearchDb> getHistoryDbs() {
        // Returns every stored row, with no sort or limit applied here.
        return LitePal.findAll(SchoolSearchDb.class);
    }
}
