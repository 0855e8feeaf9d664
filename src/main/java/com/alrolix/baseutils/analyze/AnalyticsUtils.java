/*
 * Sends click statistics two ways: house location features are mapped to Google Analytics house
 * events, and shopping listing clicks are reported to the server with an HTTP GET whose response
 * is ignored.
 */
package com.alrolix.baseutils.analyze;

import android.text.TextUtils;

import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils;
import com.alrolix.baseutils.utils.UrlsConfig;
import com.alrolix.http.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

/**
 * 点击事件统计
 */
public class AnalyticsUtils {

	/**
	 * Turns a Chinese location-feature label into an event name and logs it with the house type;
	 * for example action 巴士信息 with type 5 logs category house, action view_bus and label rental_
	 * plus the id.
	 */
	public static void houseLocationClick(String id,String type,String action){
		// Returning early keeps a null action out of the string switch, which would throw, and
		// skips empty ones.
		if(TextUtils.isEmpty(action)){
			return;
		}
		// Labels not listed here fall through with no event logged.
		switch (action){
			case "上班通勤":
				GoogleAnalyticsUtils.logHouseEvent("view_commute",GoogleAnalyticsUtils.getHouseType(type),id);
				break;
			case "所属学区":
				GoogleAnalyticsUtils.logHouseEvent("view_school",GoogleAnalyticsUtils.getHouseType(type),id);
				break;
			case "地下水管道":
				GoogleAnalyticsUtils.logHouseEvent("view_pipeline",GoogleAnalyticsUtils.getHouseType(type),id);
				break;
			case "城市规划":
				GoogleAnalyticsUtils.logHouseEvent("view_unitary_plan",GoogleAnalyticsUtils.getHouseType(type),id);
				break;
			case "巴士信息":
				GoogleAnalyticsUtils.logHouseEvent("view_bus",GoogleAnalyticsUtils.getHouseType(type),id);
				break;
			case "犯罪率":
				GoogleAnalyticsUtils.logHouseEvent("view_crimerate",GoogleAnalyticsUtils.getHouseType(type),id);
				break;
			case "周边设施":
				GoogleAnalyticsUtils.logHouseEvent("view_facilities",GoogleAnalyticsUtils.getHouseType(type),id);
				break;

			case "周边估价":
				GoogleAnalyticsUtils.logHouseEvent("view_estimate",GoogleAnalyticsUtils.getHouseType(type),id);
				break;

			case "房价热力图":
				GoogleAnalyticsUtils.logHouseEvent("view_affordable",GoogleAnalyticsUtils.getHouseType(type),id);
				break;

			case "增长热力图":
				GoogleAnalyticsUtils.logHouseEvent("view_capital_growth",GoogleAnalyticsUtils.getHouseType(type),id);
				break;
		}
	}

	/**
	 * Both ids go into the query map handed to URL_GET; the empty success and failure callbacks
	 * mean the result is never checked or retried.
	 */
	public static void logShoppingListingClick(String listingId,String dealerId) {
		Map<String,String> map=new HashMap<>();
		map.put("listingId", listingId);
		map.put("dealerId",dealerId);
		AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/listing-click", map),new HttpNewListener() {
			@Override
			public void HttpSucceed(String json, Headers headers, Object hiPage) {

			}

			@Override
			public void HttpFail(ApiException e) {

			}
		});

	}

}
