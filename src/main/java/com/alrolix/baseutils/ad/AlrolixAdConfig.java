package com.alrolix.baseutils.ad;

/**
 * alrolixAd 广告位配置
 * */
public class AlrolixAdConfig {
    //1005	榜单首页Banner
    public static final String App_MAIN_HOME_BANNER="1005";

    //1006	榜单首页推广
    public static final String App_MAIN_HOME_PROMOTION_1="1006";
    //1012	榜单首页推广2
    public static final String App_MAIN_HOME_PROMOTION_2="1012";

    //1014	首页住宅顶部轮播
    public static final String App_Residential_Top_Carousel="1014";
    //1017	首页租房顶部轮播
    public static final String App_Rental_Top_Carousel="1017";
    //1015	首页住宅Banner位 界面1
    public static final String App_Residential_Banner_screen1="1015";
    //1018	首页租房Banner位 界面1
    public static final String App_Rental_Banner_screen1="1018";
    //1020	首页商业顶部轮播
    public static final String App_Commercial_Top_Carousel="1020";
    //1021	首页商业Banner位 界面1
    public static final String App_Commercial_Banner_screen1="1021";

    //1028	Know ledge 顶部轮播
    public static final String App_Know_Ledge_Top_Carousel="1028";
    //1029	Property 顶部轮播
    public static final String App_Property_Top_Carousel="1029";

    //1040	资讯列表顶部轮播
    public static final String App_News_List_Top_Carousel="1040";
    //1041	Topics 首页顶部轮播
    public static final String App_Topics_Home_Top_Carousel="1041";
    //1043	活动列表顶部轮播
    public static final String App_Event_List_Top_Carousel="1043";
    //1044	活动列表中间轮播
    public static final String App_Event_List_Center_Carousel="1044";
    //1045	Fresh 顶部轮播
    public static final String App_FRESH_HOME_BANNER="1045";
    //1060	住宅Map Pipe
    public static final String App_Map_Pipe="1060";
    //1061	住宅详情页-代理推荐
    public static final String App_Residential_Details_Agent="1061";
    //1052	Fresh 专区
    public static final String App_FRESH_SPECIAL_BANNER="1052";
    //1053	Fresh 专区
    public static final String App_FRESH_SPECIAL="1053";
    //1054	投票广场 Banner
    public static final String App_Vote_List_Banner="1054";
    //1055	Fresh 新人专享
    public static final String App_FRESH_HOME_NEW_PEOPLE="1055";
    //1064
    public static final String App_FRESH_GROUP="1064";
    //1065
    public static final String App_FRESH_VOUCHER="1065";
    //1068
    public static final String App_FRESH_LANDING_PAGE="1068";
    //1069
    public static final String App_PANDA_REMIT="1069";
    //1070
    public static final String App_FRESH_SOCIAL_CAMPAIGN="1070";

}
