/*
 * String constants used as keys for a residential count, coordinates, area id and name, features,
 * and a city id.
 */
package com.alrolix.house

public const val residentialCount: String = "residential_count"
public const val latitude: String = "lat"
public const val longitude: String = "lng"
public const val areaId: String = "area_id"
public const val areaName: String = "area_name"
public const val features: String = "features"
public const val notAskChangeCityId: String = "not_ask_change_city_id"
