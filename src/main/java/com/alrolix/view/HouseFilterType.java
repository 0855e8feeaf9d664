/*
 * Enumerates six house-list filter kinds as constants, with no behaviour attached.
 */
package com.alrolix.view;

public enum HouseFilterType {
    PRICE, MORE, BATH, BED, SORT, CAR
}
