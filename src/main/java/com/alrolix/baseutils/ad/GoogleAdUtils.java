/*
 * Holds ad unit paths for the home search, house details, house list and news screens, plus
 * page-size numbers for placing ads in house and news lists. The class is marked deprecated and
 * carries only constants, with no behaviour.
 */
package com.alrolix.baseutils.ad;

@Deprecated
public class GoogleAdUtils {

    /*主页搜索*/
    public static final String UNIT_ID_MAIN_SEARCH_H2 = "/4439966/H2_HouGarden_320x100_AppHP";
    public static final String UNIT_ID_MAIN_SEARCH_H3 = "/4439966/H3_HouGarden_320x50_AppHP";
    public static final String UNIT_ID_MAIN_SEARCH_H4 = "/4439966/H4_HouGarden_320x50_AppHP";
    public static final String UNIT_ID_MAIN_SEARCH_H5 = "/4439966/H5_HouGarden_300x25_AppHP";

    /*房产详情*/
    public static final String UNIT_ID_HOUSE_DETAILS_P5 = "/4439966/P5_HouGarden_320x100_AppPLP";
    public static final String UNIT_ID_HOUSE_DETAILS_P6 = "\u200b/4439966/P6_HouGarden_300x250_AppPLP";

    /*公寓租赁列表*/
    public static final String UNIT_ID_HOUSE_LIST_S6 = "/4439966/S6_HouGarden_320x100_AppPSP";

    /*新闻列表*/
    public static final String UNIT_ID_NEWS_LIST_NH4 = "/4439966/NH4_HouGarden_320x50_AppNHP";

    /**
     * News article detail units; A4 and A5 differ in the size named in their paths, 320x100 versus
     * 300x250.
     */
    public static final String UNIT_ID_NEW_DETAILS_A4 = "/4439966/A4_HouGarden_320x100_AppNAP";
    public static final String UNIT_ID_NEW_DETAILS_A5 = "/4439966/A5_HouGarden_300x250_AppNAP";



    /*房屋租售列表广告规则配置*/
    public static final int PAGE_SIZE_HOUSE_LIST_START = 10;
    public static final int PAGE_SIZE_HOUSE_LIST = 10;

    /*资讯列表广告规则配置*/
    public static final int PAGE_SIZE_NEWS_LIST = 10;
}
