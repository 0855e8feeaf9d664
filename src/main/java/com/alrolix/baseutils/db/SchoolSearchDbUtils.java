package com.alrolix.baseutils.db;

import android.text.TextUtils;

import com.alrolix.baseutils.bean.SchoolSearchBean;

import java.util.List;

import org.litepal.LitePal;

/**
 * 查询学校的历史记录
 */
public class SchoolSearchDbUtils {

    /**
     * Cap on stored school searches.
     */
    private static final int SearchAreaHistoryMaxNum = 20;

    /**
     * 添加搜索地址，保存学校的全部信息
     */
    public static void addSearchHistory(SchoolSearchBean schoolSearchBean) {
        // Both id and label are required; nothing is saved otherwise.
        if (schoolSearchBean == null || TextUtils.isEmpty(schoolSearchBean.getId())
                || TextUtils.isEmpty(schoolSearchBean.getLabel())) {
            return;
        }
        // A matching searchId ends the call, so the first saved copy of a school is kept.
        List<SchoolSearchDb> houseInfoSearchDbList = getHistoryDbs();
        if (houseInfoSearchDbList != null && !houseInfoSearchDbList.isEmpty()) {
            for (SchoolSearchDb historyDb : houseInfoSearchDbList) {
                if (TextUtils.equals(historyDb.getSearchId(), schoolSearchBean.getId())) {
                    return;
                }
            }
        }
        // At 20 rows, rows sharing the oldest row's searchId are deleted before inserting, keeping
        // the total at 20.
        if (houseInfoSearchDbList.size() >= SearchAreaHistoryMaxNum) {
            SchoolSearchDb lastDb = houseInfoSearchDbList.get(0);
            LitePal.deleteAll(SchoolSearchDb.class, "searchId = ?",
                    lastDb.getSearchId());
        }
        // Copies every field from the bean so the history can be shown again without another
        // lookup.
        SchoolSearchDb houseInfoSearchDb = new SchoolSearchDb();
        houseInfoSearchDb.setSearchId(schoolSearchBean.getId());

        houseInfoSearchDb.setLabel(schoolSearchBean.getLabel());
        houseInfoSearchDb.setPureLabel(schoolSearchBean.getPureLabel());

        houseInfoSearchDb.setDeciles(schoolSearchBean.getDeciles());

        houseInfoSearchDb.setGrade(schoolSearchBean.getGrade());
        houseInfoSearchDb.setLat(schoolSearchBean.getLat());
        houseInfoSearchDb.setLng(schoolSearchBean.getLng());

        houseInfoSearchDb.setMaxLat(schoolSearchBean.getMaxLat());
        houseInfoSearchDb.setMinLat(schoolSearchBean.getMinLat());
        houseInfoSearchDb.setMaxLng(schoolSearchBean.getMaxLng());
        houseInfoSearchDb.setMinLng(schoolSearchBean.getMinLng());

        houseInfoSearchDb.setAuthority(schoolSearchBean.getAuthority());
        houseInfoSearchDb.setAddress(schoolSearchBean.getAddress());

        houseInfoSearchDb.setSchoolTypeId(schoolSearchBean.getSchoolTypeId());
        houseInfoSearchDb.setAuthority_type(schoolSearchBean.getAuthority_type());

        houseInfoSearchDb.save();
    }


    /**
     * 查询搜索区域数据库列表
     */
    public static List<SchoolSearchDb> getHistoryDbs() {
        return LitePal.findAll(SchoolSearchDb.class);
    }
}
