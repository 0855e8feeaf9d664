/*
 * Four filter steps as a plain enum with no fields: location, price, door and category.
 */
package com.alrolix.baseutils.model;

public enum HouseFilterFlowType {
    LOCATION,
    PRICE,
    DOOR,
    CATEGORY,
}
