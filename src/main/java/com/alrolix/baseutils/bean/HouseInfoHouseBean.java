package com.alrolix.baseutils.bean;

/** A property record's house: its listing details, or a nearby sold record; the same record as PropertyHouseBean (whose adapters show it). */
public class HouseInfoHouseBean extends PropertyHouseBean {
}
