/*
 * Keeps saved house-filter conditions as HouseConditionDb rows, grouped by a type string; the
 * public constants are the type values callers pass. saveDb replaces what is stored for a type,
 * getDb reads it back, and clearDb and clearAll delete rows.
 */
package com.alrolix.baseutils.db;

import org.litepal.LitePal;

/**
 * 房源筛选条件保存数据库
 */
public class HouseConditionDbUtils {
    /**
     * 买房
     */
    public static final String maifang = "1";
    /**
     * 商业买卖
     */
    public static final String shanyemaimai = "2";
    /**
     * 农场
     */
    public static final String nongchang = "3";
    /**
     * 出租
     */
    public static final String zufang = "5";
    /**
     * 商业租赁出租
     */
    public static final String shangyezulin = "6";
    /**
     * 地图找房
     */
    public static final String dituzhaofang = "7";
    /**
     * 楼盘项目
     */
    public static final String loupanxiangmu = "8";

    /**
     * 获取条件数据库的长度
     *
     * @param type {@link HouseConditionDbUtils#shanyemaimai} ...
     */
    public static int getDbSize(String type) {
        return LitePal.where("type = ?", type).count(HouseConditionDb.class);
    }

    /**
     * 获取单个条件数据库
     */
    public static HouseConditionDb getDb(String type) {
        // Counts first, then queries again and takes the first match, so null means no row of that
        // type.
        if (getDbSize(type) > 0) {
            return LitePal.where("type = ?", type).find(HouseConditionDb.class).get(0);
        }
        return null;
    }

    public static void saveDb(String type, HouseConditionDb houseConditionDb) {
        if (houseConditionDb != null) {
            // The type argument only picks the rows to delete; the type column of the saved row
            // comes from the object passed in.
            if (getDbSize(type) > 0) {
                clearDb(type);
            }
            houseConditionDb.save();
        }
    }

    public static void clearDb(String type) {
        LitePal.deleteAll(HouseConditionDb.class, "type = ?", type);
    }

    public static void clearAll() {
        LitePal.deleteAll(HouseConditionDb.class);
    }
}
