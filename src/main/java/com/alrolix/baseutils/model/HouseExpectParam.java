/*
 * Maps each constant to the key string returned by getLabel(); most keys spell the field out in
 * full, e.g. bedroom gives numberOfBedrooms.
 */
package com.alrolix.baseutils.model;

public enum HouseExpectParam  {

    bedroom("numberOfBedrooms"),
    bathroom("numberOfBathrooms"),
    adult("numberOfAdults"),
    child("numberOfChildren"),
    numberOfDownPayers("numberOfDownPayers"),
    annualHouseholdIncomes("annualHouseholdIncomes"),
    purchaseBudget("purchaseBudget"),
    /**
     * The location constants map to plural id keys: region gives regionIds, district gives
     * districtIds and suburb gives suburbIds.
     */
    region("regionIds"),
    district("districtIds"),
    suburb("suburbIds"),
    phone("contactNumber"),
    email("contactEmail"),
    ;

    private String label;
    HouseExpectParam(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

}
