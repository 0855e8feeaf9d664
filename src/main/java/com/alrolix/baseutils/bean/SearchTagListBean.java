/*
 * Wraps one entry of a mixed search result list, where data_type names which payload the entry
 * carries: house, roommate, car, university, sold or ad, or just a bare title. Only the payload
 * named by data_type is expected to be set. getItemType combines data_type with a null check on
 * the matching payload to give a multi-type adapter its view type.
 */
package com.alrolix.baseutils.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SearchTagListBean implements MultiItemEntity {

    /**
     * Distinct view-type codes; ITEM_UNKNOW is the fallback when no branch of getItemType matches.
     */
    public static final int ITEM_UNKNOW = 0;
    public static final int ITEM_HOUSE = 1;
    public static final int ITEM_ROOMIE = 3;
    public static final int ITEM_UNIVERSITY = 4;
    public static final int ITEM_CAR = 5;
    public static final int ITEM_TITLE = 6;
    public static final int ITEM_SOLD = 7;
    public static final int ITEM_AD = 2;

    private HouseListBean house;
    private RoomieListBean flatmate;
    private CarListBean car;
    private RentSchoolAroundBean university;
    private SoldListBean sold;
    private String title;
    private ADBean ad;
    private String data_type;

    public HouseListBean getHouse() {
        return house;
    }

    public void setHouse(HouseListBean house) {
        this.house = house;
    }

    public RoomieListBean getFlatmate() {
        return flatmate;
    }

    public void setFlatmate(RoomieListBean flatmate) {
        this.flatmate = flatmate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CarListBean getCar() {
        return car;
    }

    public void setCar(CarListBean car) {
        this.car = car;
    }

    public RentSchoolAroundBean getUniversity() {
        return university;
    }

    public void setUniversity(RentSchoolAroundBean university) {
        this.university = university;
    }

    public ADBean getAd() {
        return ad;
    }

    public void setAd(ADBean ad) {
        this.ad = ad;
    }

    public String getData_type() {
        return data_type;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public SoldListBean getSold() {
        return sold;
    }

    public void setSold(SoldListBean sold) {
        this.sold = sold;
    }

    /**
     * Tests data_type against "ad", "car", "house", "flatmate", "university" and "sold" in that
     * order, and a match counts only when its payload is non-null. For example, data_type "car"
     * with car null drops through to the title check. An entry with a non-empty title then becomes
     * ITEM_TITLE, and anything else becomes ITEM_UNKNOW. TextUtils.equals accepts null, so a
     * missing data_type causes no exception.
     */
    @Override
    public int getItemType() {
        if (TextUtils.equals(getData_type(), "ad") && getAd() != null) {
            return ITEM_AD;
        } else if (TextUtils.equals(getData_type(), "car") && getCar() != null) {
            return ITEM_CAR;
        } else if (TextUtils.equals(getData_type(), "house") && getHouse() != null) {
            return ITEM_HOUSE;
        } else if (TextUtils.equals(getData_type(), "flatmate") && getFlatmate() != null) {
            return ITEM_ROOMIE;
        } else if (TextUtils.equals(getData_type(), "university") && getUniversity() != null) {
            return ITEM_UNIVERSITY;
        } else if (TextUtils.equals(getData_type(), "sold") && getSold() != null) {
            return ITEM_SOLD;
        } else if (!TextUtils.isEmpty(getTitle())) {
            return ITEM_TITLE;
        }
        return ITEM_UNKNOW;
    }
}
