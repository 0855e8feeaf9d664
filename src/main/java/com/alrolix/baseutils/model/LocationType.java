/*
 * String level names for places, from region down through district, suburb and street to a single
 * house, plus separate property and school levels.
 */
package com.alrolix.baseutils.model;

public class LocationType {
    public final static String LEVEL_REGION = "region";/*大洲*/
    public final static String LEVEL_DISTRICT = "district";/*实际上小州*/
    public final static String LEVEL_SUBURB = "suburb";/*街区*/
    public final static String LEVEL_STREET = "street";/*街道*/
    public final static String LEVEL_HOUSE = "house";/*具体房源*/
    public final static String LEVEL_PROPERTY = "property";/*固定资产*/
    public final static String LEVEL_SCHOOL = "school";/*学校*/
}
