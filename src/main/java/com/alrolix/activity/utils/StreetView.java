/*
 * Shows a street view picture for the coordinates passed as string extras. start packs "lat" and
 * "lng" into the intent. loadData checks both extras and builds the query map, and GlideLoadUtils
 * loads the URL that UrlsConfig builds from that map into the layout's single image view. The
 * toolbar only sets a title.
 */
package com.alrolix.activity.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.UrlsConfig;
import com.alrolix.house.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Street view of one spot, given as the "lat" and "lng" extras: the Google street view image of
 * that location. Written by h8b from its callers (house info, suburb details, the map entrance).
 */
public class StreetView extends BaseActivity {

    public static void start(Context context, String lat, String lng) {
        if (context == null) return;
        context.startActivity(new Intent(context, StreetView.class)
                .putExtra("lat", lat)
                .putExtra("lng", lng));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_street_view;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.streetView_title;
        return config;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void loadData() {
        String lat = getIntent().getStringExtra("lat");
        String lng = getIntent().getStringExtra("lng");
        // If either coordinate is missing or empty, the screen closes at once, because no request
        // could be built without both.
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
            finish();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("size", "640x640");
        // The coordinates are joined as "lat,lng". For example, lat "-36.8" and lng "174.7" give
        // "-36.8,174.7", sent exactly as the caller supplied them.
        map.put("location", lat + "," + lng);
        // Size, field of view, heading and pitch are fixed here, so every location is pictured
        // with the same framing.
        map.put("fov", "90");
        map.put("heading", "235");
        map.put("pitch", "10");
        GlideLoadUtils.getInstance().load(this, UrlsConfig.URL_GET_Google("streetview", map),
                (ImageView) findViewById(R.id.streetView_pic));
    }
}
