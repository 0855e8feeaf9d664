/*
 * Ad unit path constants for the main home buy slot and the buy and rental house lists, kept as
 * plain strings.
 */
package com.alrolix.baseutils.ad;

public class GoogleAdUnitConfig {
    //主页 Buy
    public static final String UNIT_ID_MAIN_HOME_BUY_AH1="/4439966/AH1_320x100_HG_App";
    //房源列表 Buy
    public static final String UNIT_ID_HOUSE_LIST_BUY_AH1="/4439966/S6_HouGarden_320x100_AppPSP";

    //公寓租赁 AH1
    public static final String UNIT_ID_HOUSE_LIST_RENT_AH1="/4439966/ARS1_NativeAd_HG_App";

}
