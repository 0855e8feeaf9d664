/*
 * Turns house, region and school beans into Google Maps marker options and icons, merges beans
 * into count markers, and converts between coordinate lists and encoded polyline strings.
 * createMarkerList and createMarkerOptions pick a title, snippet, position and icon for each bean.
 * Count badges and region labels are drawn into TextViews and turned into bitmaps by
 * getViewBitmap. The region view and the badge TextView are built lazily, kept in static fields
 * and rewritten for every marker, so each marker's text must be set and rendered before the next
 * item is handled; destroy() drops them. listMerge and listAggregation collapse bean lists into
 * fewer, counted beans, and distance, getRect and the polyline helpers serve the map screen
 * separately.
 */
package com.alrolix.utils;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.maps.android.SphericalUtil;
import com.alrolix.MyApplication;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.HouseMapBean;
import com.alrolix.baseutils.bean.PropertyListBean;
import com.alrolix.baseutils.bean.SchoolBean;
import com.alrolix.marker.MyGeoHash;
import com.nzme.uikit.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MapUtils {

    private static double EARTH_RADIUS = 6371.393;
    /**
     * Region label view inflated once by getRegionView and reused for every region marker; its
     * text is overwritten per item, so it only holds the last item's label.
     */
    private static View view_region;
    private static TextView tv_region_title;
    private static TextView tv_region_content;
    /**
     * Shared badge TextView for houseList and suburbList markers in createMarkerList, created by
     * getHouseListIcon; text and background are set right before each render.
     */
    private static TextView tv_houseList_icon;

    /**
     * 根据type生成未选中状态的图标
     */
    public static BitmapDescriptor createIcon(HouseMapBean entity) {
        return createIcon(entity, false);
    }

    /**
     * Chooses an icon by bean type: houseList gets a rendered count bubble, school a fixed image
     * by school_type_id, a bean with a non-empty sold price a sold image, and anything else a
     * plain oval pin. getAllNum is parsed with Integer.parseInt, so a null or non-numeric count
     * throws NumberFormatException.
     */
    public static BitmapDescriptor createIcon(HouseMapBean entity, boolean isSelected) {
        BitmapDescriptor bitmapDescriptor = null;
        if (TextUtils.equals(entity.getType(), "houseList")) {
            TextView view = new TextView(MyApplication.getInstance());
            view.setGravity(Gravity.CENTER);
            view.setTextColor(BaseApplication.getResColor(R.color.colorWhite));
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                            ViewGroup.LayoutParams.WRAP_CONTENT));
            // Example: "150" shows "99+", "42" shows "42", "3" shows "3"; all three cases use the
            // same yellow or blue background pair, so only the text differs.
            if (Integer.parseInt(entity.getAllNum()) > 99) {
                view.setText("99+");
                if (isSelected) {
                    view.setBackgroundResource(R.mipmap.icon_map_house_oval_yellow_big);
                } else {
                    view.setBackgroundResource(R.mipmap.icon_map_house_oval_blue_big);
                }
            } else if (Integer.parseInt(entity.getAllNum()) > 9) {
                view.setText(entity.getAllNum());
                if (isSelected) {
                    view.setBackgroundResource(R.mipmap.icon_map_house_oval_yellow_big);
                } else {
                    view.setBackgroundResource(R.mipmap.icon_map_house_oval_blue_big);
                }
            } else {
                if (isSelected) {
                    view.setBackgroundResource(R.mipmap.icon_map_house_oval_yellow_big);
                } else {
                    view.setBackgroundResource(R.mipmap.icon_map_house_oval_blue_big);
                }
                view.setText(entity.getAllNum());
            }
            bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(getViewBitmap(view));
        } else if (TextUtils.equals(entity.getType(), "school")) {
            // This branch returns the unselected school images whatever isSelected is;
            // createSchoolIcon is the method that has selected variants.
            if (TextUtils.equals(entity.getSchool_type_id(), "1")) {
                //小学
                bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_school_oval_primary_no);
            } else if (TextUtils.equals(entity.getSchool_type_id(), "4")) {
                //私立
                bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_school_oval_private_no);
            } else {
                //其他学校
                bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_school_oval_no);
            }
        } else if (!TextUtils.isEmpty(entity.getSold_price())) {
            // Only a type_id of "-99" gets the price drawn on a rendered background; every other
            // sold entry uses a fixed selected or unselected image.
            if (TextUtils.equals(entity.getType_id(), "-99")) {
                TextView view = new TextView(MyApplication.getInstance());
                view.setGravity(Gravity.CENTER);
                view.setTextColor(BaseApplication.getResColor(R.color.colorWhite));
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                ViewGroup.LayoutParams.WRAP_CONTENT));
                view.setText(entity.getSold_price());
                if (isSelected) {
                    view.setBackgroundResource(R.mipmap.icon_map_house_oval_sold_bg_yes);
                } else {
                    view.setBackgroundResource(R.mipmap.icon_map_house_oval_sold_bg_no);
                }
                bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(getViewBitmap(view));
            } else {
                if (isSelected) {
                    bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_house_oval_sold_yes);
                } else {
                    bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_house_oval_sold_no);
                }
            }
        } else {
            if (isSelected) {
                bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_house_oval_yellow);
            } else {
                bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_house_oval_blue);
            }
        }
        return bitmapDescriptor;
    }

    /**
     * Same three-way split as createIcon's school branch: "1", "4", or anything else including
     * null, since TextUtils.equals handles null without throwing.
     */
    public static BitmapDescriptor createSchoolIcon(SchoolBean entity, boolean isSelected) {
        if (TextUtils.equals(entity.getSchool_type_id(), "1")) {
            //小学
            if (isSelected) {
                return BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_school_oval_primary_yes);
            }
            return BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_school_oval_primary_no);
        } else if (TextUtils.equals(entity.getSchool_type_id(), "4")) {
            //私立
            if (isSelected) {
                return BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_school_oval_private_yes);
            }
            return BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_school_oval_private_no);
        } else {
            //其他学校
            if (isSelected) {
                return BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_school_oval_yes);
            }
            return BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_school_oval_no);
        }
    }

    //角度转弧度
    private static double rad(double d) {
        // Example: 90 degrees gives π/2, about 1.5708.
        return d * Math.PI / 180.0;
    }

    /**
     * 批量生成Marker
     */
    public static List<MarkerOptions> createMarkerList(GoogleMap googleMap, List<HouseMapBean> list) {
        // A fresh list is returned even for null input, so callers can add to it without a null
        // check.
        List<MarkerOptions> temp = new ArrayList<>();
        if (googleMap == null || list == null) {
            return temp;
        }
        // The try spans the whole loop: a null type in the switch, a non-numeric allNum or a null
        // suburb count stops processing, and the markers built up to that point are still
        // returned.
        try {
            MarkerOptions markerOptions = null;
            StringBuilder sb = new StringBuilder();
            for (HouseMapBean item : list) {
                markerOptions = new MarkerOptions();
                // The title carries the bean type and the snippet its id, or comma-joined ids for
                // houseList, so each marker can be matched back to its data.
                markerOptions.title(item.getType());
                BitmapDescriptor icon = null;
                switch (item.getType()) {
                    case "suburb":
                    case "district":
                    case "region": {
                        markerOptions.snippet(item.getId());
                        // The builder is shared across iterations, so it is cleared first; a
                        // number of 12 gives "12套".
                        sb.setLength(0);
                        // The shared region view is filled first and rendered at the end of this
                        // case; the bitmap captures the text at that moment, so the next item can
                        // safely overwrite it.
                        getRegion_tv_title().setText(item.getLabel());
                        sb.append(item.getNumber());
                        sb.append("套");
                        getRegion_tv_content().setText(sb.toString());
                        markerOptions.position(new LatLng(item.getLat(), item.getLng()));
                        icon = BitmapDescriptorFactory.fromBitmap(getViewBitmap(getRegionView()));
                    }
                    break;
                    case "houseList": {
                        // The zoom is rounded before comparing: 14.6 becomes 15 and gets a count
                        // bubble, 14.4 becomes 14 and gets the plain blue pin.
                        if (Math.round(googleMap.getCameraPosition().zoom) >= 15) {
                            markerOptions.snippet(item.getAllId());
                            markerOptions.position(new LatLng(item.getLat(), item.getLng()));
                            TextView view = getHouseListIcon();
                            // Wider backgrounds for more digits: above 99 shows "99+" on big_3, 10
                            // to 99 uses big_2, and 0 to 9 uses big.
                            if (Integer.parseInt(item.getAllNum()) > 99) {
                                view.setText("99+");
                                view.setBackgroundResource(R.mipmap.icon_map_house_oval_blue_big_3);
                            } else if (Integer.parseInt(item.getAllNum()) > 9) {
                                view.setText(item.getAllNum());
                                view.setBackgroundResource(R.mipmap.icon_map_house_oval_blue_big_2);
                            } else {
                                view.setBackgroundResource(R.mipmap.icon_map_house_oval_blue_big);
                                view.setText(item.getAllNum());
                            }
                            icon = BitmapDescriptorFactory.fromBitmap(getViewBitmap(view));
                        } else {
                            markerOptions.snippet(item.getAllId());
                            markerOptions.position(new LatLng(item.getLat(), item.getLng()));
                            icon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_house_oval_blue);
                        }
                    }
                    break;
                    // suburbList beans come from listAggregation; the background is picked by the
                    // length of the count string, so "1234" uses big_4, "250" big_3, "42" big_2
                    // and "7" big.
                    case "suburbList": {
                        markerOptions.snippet(item.getId());
                        markerOptions.position(new LatLng(item.getLat(), item.getLng()));
                        TextView view = getHouseListIcon();
                        view.setText(item.getSuburbListNum());
                        if (item.getSuburbListNum().length() >= 4) {
                            view.setBackgroundResource(R.mipmap.icon_map_house_oval_blue_big_4);
                        } else if (item.getSuburbListNum().length() == 3) {
                            view.setBackgroundResource(R.mipmap.icon_map_house_oval_blue_big_3);
                        } else if (item.getSuburbListNum().length() == 2) {
                            view.setBackgroundResource(R.mipmap.icon_map_house_oval_blue_big_2);
                        } else {
                            view.setBackgroundResource(R.mipmap.icon_map_house_oval_blue_big);
                        }
                        icon = BitmapDescriptorFactory.fromBitmap(getViewBitmap(view));
                    }
                    break;
                    case "house": {
                        markerOptions.snippet(item.getId());
                        markerOptions.position(new LatLng(item.getLat(), item.getLng()));
                        icon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_house_oval_blue);
                    }
                    break;
                    // Empty ids are checked first, so a null or empty school_type_id falls through
                    // to the generic "school" title.
                    case "school": {
                        if (!TextUtils.isEmpty(item.getSchool_type_id()) &&
                            item.getSchool_type_id().equals("1")) {
                            //小学
                            markerOptions.title("school_primary");
                            markerOptions.snippet(item.getId());
                            markerOptions.position(new LatLng(item.getLat(), item.getLng()));
                            icon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_school_oval_primary_no);
                        } else if (!TextUtils.isEmpty(item.getSchool_type_id()) &&
                                   item.getSchool_type_id().equals("4")) {
                            //私立
                            markerOptions.title("school_private");
                            markerOptions.snippet(item.getId());
                            markerOptions.position(new LatLng(item.getLat(), item.getLng()));
                            icon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_school_oval_private_no);
                        } else {
                            markerOptions.title("school");
                            markerOptions.snippet(item.getId());
                            markerOptions.position(new LatLng(item.getLat(), item.getLng()));
                            icon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_school_oval_no);
                        }
                    }
                    break;
                    // Unrecognised types get only a position and the raw type as title, with no
                    // snippet and the map's default marker image.
                    default: {
                        markerOptions.position(new LatLng(item.getLat(), item.getLng()));
                    }
                    break;
                }
                if (icon != null) {
                    markerOptions.icon(icon);
                }
                temp.add(markerOptions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * 生成单个Marker
     */
    public static MarkerOptions createMarkerOptions(HouseMapBean item) {
        // Unlike createMarkerList this has no zoom check, titles every non-list, non-school bean
        // "house", and takes the unselected icon from createIcon.
        MarkerOptions markerOptions = new MarkerOptions();
        if (TextUtils.equals(item.getType(), "houseList")) {
            markerOptions.title("houseList");
            markerOptions.snippet(item.getAllId());
            markerOptions.position(new LatLng(item.getLat(), item.getLng()));
        } else if (TextUtils.equals(item.getType(), "school")) {
            if (TextUtils.equals(item.getSchool_type_id(), "1")) {
                //小学
                markerOptions.title("school_primary");
            } else if (TextUtils.equals(item.getSchool_type_id(), "4")) {
                //私立
                markerOptions.title("school_private");
            } else {
                markerOptions.title("school");
            }
            markerOptions.snippet(item.getId());
            markerOptions.position(new LatLng(item.getLat(), item.getLng()));
        } else {
            markerOptions.title("house");
            markerOptions.snippet(item.getId());
            markerOptions.position(new LatLng(item.getLat(), item.getLng()));
        }
        BitmapDescriptor icon = createIcon(item);
        if (icon != null) {
            markerOptions.icon(icon);
        }
        return markerOptions;
    }

    /**
     * 根据边界点划线
     *
     * @param routes 所有线路点
     */
    public static List<LatLng> decodePoly(String routes) {
        // Decodes an encoded polyline: each value is read in 5-bit chunks, each character minus
        // 63, with 0x20 marking that more chunks follow; values are deltas added to running lat
        // and lng totals. A null string throws, and an empty one gives an empty list.
        int index = 0, len = routes.length();
        int lat = 0, lng = 0;
        ArrayList<LatLng> listPoints = new ArrayList<>();
        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                // Example: 'A' (65) gives b = 2, which has no continuation bit, so result = 2; '?'
                // (63) gives 0. A string cut off mid-value throws StringIndexOutOfBoundsException
                // here.
                b = routes.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // The lowest bit holds the sign: result 2 gives +1, result 1 gives ~0 = -1, result 3
            // gives ~1 = -2.
            int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lat += dlat;
            shift = 0;
            result = 0;
            do {
                b = routes.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lng += dlng;
            // Integers are in units of 1e-5 degrees, so a running total of 1 becomes 0.00001.
            LatLng p = new LatLng((((double) lat / 1E5)), (((double) lng / 1E5)));
            listPoints.add(p);
        }
        return listPoints;
    }

    /**
     * Returns kilometres between two string coordinates, rounded to two places; missing or
     * unparsable input returns 0, the same value as two identical points.
     */
    public static double distance(
            String base_lat,
            String base_lng,
            String lat,
            String lng) {

        if (TextUtils.isEmpty(base_lat) || TextUtils.isEmpty(base_lng) ||
            TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
            return 0;
        }
        double distance = 0;
        LatLng home;
        LatLng subject;
        try {
            double homeLat = Double.valueOf(base_lat);
            double subjectLat = Double.valueOf(lat);
            double homeLng = Double.valueOf(base_lng);
            double subjectLng = Double.valueOf(lng);

            home = new LatLng(homeLat, homeLng);
            subject = new LatLng(subjectLat, subjectLng);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        // computeDistanceBetween returns metres; 2346 m becomes 2.346 km and then rounds half-up
        // to 2.35.
        distance = (SphericalUtil.computeDistanceBetween(home, subject) / 1000);
        BigDecimal b = new BigDecimal(distance);
        distance = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        return distance;
    }

    /**
     * 清空静态界面以便于释放View
     */
    public static void destroy() {
        // The lazy getters rebuild these views on their next call, so marker creation still works
        // after destroy.
        view_region = null;
        tv_region_title = null;
        tv_region_content = null;
        tv_houseList_icon = null;
    }

    /**
     * 可视区域范围，格式：左经度,右经度,下纬度,上纬度
     */
    public static String getRect(StringBuilder sb, GoogleMap googleMap) {
        // Returns null when either argument is missing; otherwise the caller's builder is cleared,
        // filled and returned as a new String, e.g. "174.7,174.9,-36.9,-36.8".
        if (sb == null || googleMap == null) {
            return null;
        }
        sb.setLength(0);
        VisibleRegion vr = googleMap.getProjection().getVisibleRegion();
        // Only the nearLeft and farRight corners are used: nearLeft gives the west longitude and
        // south latitude, farRight the east and north.
        Point farRight = googleMap.getProjection().toScreenLocation(vr.farRight);
        Point nearLeft = googleMap.getProjection().toScreenLocation(vr.nearLeft);

        LatLng nearLeftLatLng = googleMap.getProjection().fromScreenLocation(nearLeft);
        LatLng farRightLatLng = googleMap.getProjection().fromScreenLocation(farRight);
        sb.append(nearLeftLatLng.longitude);
        sb.append(",");
        sb.append(farRightLatLng.longitude);
        sb.append(",");
        sb.append(nearLeftLatLng.latitude);
        sb.append(",");
        sb.append(farRightLatLng.latitude);
        return sb.toString();
    }

    /**
     * Inflated with no parent, so it has no layout params from a container; getViewBitmap measures
     * it at its natural content size.
     */
    private static View getRegionView() {
        if (view_region == null) {
            view_region = LayoutInflater.from(MyApplication.getInstance())
                       .inflate(com.alrolix.house.R.layout.item_housemap_region, null);
        }
        return view_region;
    }

    /**
     * findViewById runs once and the result is cached; destroy clears it together with
     * view_region, so the child is never left pointing into a dropped view.
     */
    private static TextView getRegion_tv_title() {
        if (tv_region_title == null) {
            tv_region_title = getRegionView().findViewById(com.alrolix.house.R.id.houseMap_item_region_tv_title);
        }
        return tv_region_title;
    }

    private static TextView getRegion_tv_content() {
        if (tv_region_content == null) {
            tv_region_content = getRegionView().findViewById(com.alrolix.house.R.id.houseMap_item_region_tv_content);
        }
        return tv_region_content;
    }

    /**
     * Shared by houseList and suburbList badges; callers set text and background on every use,
     * because values from the previous marker remain.
     */
    private static TextView getHouseListIcon() {
        if (tv_houseList_icon == null) {
            tv_houseList_icon = new TextView(MyApplication.getInstance());
            tv_houseList_icon.setGravity(Gravity.CENTER);
            tv_houseList_icon.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorWhite));
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            tv_houseList_icon.setLayoutParams(layoutParams);
        }
        return tv_houseList_icon;
    }

    /**
     * Renders a view that was never attached to a window into a standalone bitmap: it measures to
     * natural size, lays out at the origin, builds the drawing cache, copies it, and restores the
     * view's cache and alpha settings. Returns null for a null view or when no cache bitmap is
     * produced.
     */
    public static Bitmap getViewBitmap(View addView) {
        if (addView == null) {
            return null;
        }
        addView.clearFocus();
        addView.setPressed(false);
        boolean willNotCache = addView.willNotCacheDrawing();
        addView.setWillNotCacheDrawing(false);

        // Reset the drawing cache background color to fully transparent
        // for the duration of this operation
        int color = addView.getDrawingCacheBackgroundColor();
        addView.setDrawingCacheBackgroundColor(0);
        // Alpha is saved and forced to 1 so a faded view still renders fully opaque; it is
        // restored after the copy.
        float alpha = addView.getAlpha();
        addView.setAlpha(1.0f);

        // A cache built with a non-zero background colour is dropped so the new cache uses the
        // transparent background.
        if (color != 0) {
            addView.destroyDrawingCache();
        }
        // UNSPECIFIED lets the view take its full content size, for example text plus background
        // image; the size of 0 is ignored in this mode.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        addView.measure(widthMeasureSpec, heightMeasureSpec);
        addView.layout(0, 0, addView.getMeasuredWidth(), addView.getMeasuredHeight());

        Bitmap bitmap = null;
        addView.buildDrawingCache();
        Bitmap cacheBitmap = addView.getDrawingCache();
        if (cacheBitmap == null) {
            StringBuilder sb = new StringBuilder();
            sb.append("failed getViewBitmap(").append(addView).append(")");
            new RuntimeException(sb.toString());
            return null;
        }
        // Copied so the returned bitmap does not depend on the view's drawing cache, which is
        // destroyed when the view's settings are restored.
        bitmap = Bitmap.createBitmap(cacheBitmap);
        // Restore the view
        cacheBitmap.recycle();
        addView.setAlpha(alpha);
        addView.destroyDrawingCache();
        addView.setWillNotCacheDrawing(willNotCache);
        addView.setDrawingCacheBackgroundColor(color);
        return bitmap;
    }

    /**
     * 列表聚合
     */
    public static List<HouseMapBean> listAggregation(GoogleMap googleMap, List<HouseMapBean> mapDatas) {
        // Suburb beans at rounded zoom 12 get a cluster code from the visible bounds and are
        // merged by code into "suburbList" beans; every other bean passes through unchanged. The
        // caller's list is changed: pass-through beans are removed and the rest are sorted and
        // have counts written onto them.
        List<HouseMapBean> mapDatas_a = new ArrayList<>();
        if (googleMap == null || mapDatas == null) {
            return mapDatas_a;
        }
        VisibleRegion vr = googleMap.getProjection().getVisibleRegion();
        Point farRight = googleMap.getProjection().toScreenLocation(vr.farRight);
        Point nearLeft = googleMap.getProjection().toScreenLocation(vr.nearLeft);

        LatLng nearLeftLatLng = googleMap.getProjection().fromScreenLocation(nearLeft);
        LatLng farRightLatLng = googleMap.getProjection().fromScreenLocation(farRight);

        for (HouseMapBean item : mapDatas) {
            // Example: zoom 11.6 rounds to 12 and is clustered; at 12.6 the suburbs pass through
            // untouched.
            if (TextUtils.equals(item.getType(), "suburb") &&
                Math.round(googleMap.getCameraPosition().zoom) == 12) {
                //geoHash
                item.setClusterCode(MyGeoHash.getInstance(nearLeftLatLng, farRightLatLng)
                               .calculate(item.getLat(), item.getLng()));
            } else {
                mapDatas_a.add(item);
            }
        }
        // After this loop mapDatas holds only the beans that received a cluster code.
        for (HouseMapBean item : mapDatas_a) {
            mapDatas.remove(item);
        }

        // Orders beans by numeric cluster code so beans in the same cell are adjacent;
        // Collections.sort is stable, so equal codes keep their input order.
        Collections.sort(mapDatas, new Comparator<HouseMapBean>() {
            @Override
            public int compare(HouseMapBean o1, HouseMapBean o2) {
                if (o1.getClusterCode() < (o2.getClusterCode())) {
                    return -1;
                } else if (o1.getClusterCode() > (o2.getClusterCode())) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        List<HouseMapBean> suburbs = new ArrayList<>();
        // nums is the offset from the run start i to the bean being compared; running totals are
        // written onto the bean at i.
        int nums = 1;
        int size = mapDatas.size();

        for (int i = 0; i < size; i++) {
            // When the lookahead would pass the end, the bean at i is emitted as the last
            // suburbList entry and the loop stops.
            if (i + nums >= size) {
                HouseMapBean itemBean = new HouseMapBean();
                itemBean.setColor(mapDatas.get(i).getColor());
                itemBean.setId(mapDatas.get(i).getId());
                itemBean.setLabel(mapDatas.get(i).getLabel());
                itemBean.setLat(mapDatas.get(i).getLat());
                itemBean.setLng(mapDatas.get(i).getLng());
                itemBean.setType(mapDatas.get(i).getType());
                itemBean.setNumber(mapDatas.get(i).getNumber());

                itemBean.setType("suburbList");
                if (mapDatas.get(i).getSuburbListNum() == null) {
                    itemBean.setSuburbListNum(String.valueOf(mapDatas.get(i).getNumber()));
                } else {
                    itemBean.setSuburbListNum(mapDatas.get(i).getSuburbListNum());
                }
                suburbs.add(itemBean);
                break;
            }
            // A matching code extends the run; when SuburbListNum is still null or empty, the
            // total starts as the sum of both beans' numbers.
            if (mapDatas.get(i).getClusterCode() == mapDatas.get(i + nums).getClusterCode()) {
                if (mapDatas.get(i).getSuburbListNum() == null || mapDatas.get(i).getSuburbListNum().equals("")) {
                    mapDatas.get(i).setSuburbListNum(String.valueOf(mapDatas.get(i).getNumber() + mapDatas.get(i + nums).getNumber()));
                } else {
                    // Running total of the run. Example: numbers 5, 3 and 2 in one cell give "8",
                    // then "10" on the run's first entry. A non-numeric SuburbListNum
                    // throws NumberFormatException here.
                    mapDatas.get(i).setSuburbListNum(String.valueOf(Integer.valueOf(mapDatas.get(i).getSuburbListNum()) + mapDatas.get(i + nums).getNumber()));
                }
                nums++;
            } else {
                // A new bean copies display fields from the bean at i; setType is called twice,
                // and the second call leaves it as "suburbList".
                HouseMapBean itemBean = new HouseMapBean();

                itemBean.setColor(mapDatas.get(i).getColor());
                itemBean.setId(mapDatas.get(i).getId());
                itemBean.setLabel(mapDatas.get(i).getLabel());
                itemBean.setLat(mapDatas.get(i).getLat());
                itemBean.setLng(mapDatas.get(i).getLng());
                itemBean.setType(mapDatas.get(i).getType());
                itemBean.setNumber(mapDatas.get(i).getNumber());

                itemBean.setType("suburbList");

                // The count shown is SuburbListNum when one was summed, otherwise the bean's own
                // number.
                if (mapDatas.get(i).getSuburbListNum() == null) {
                    itemBean.setSuburbListNum(String.valueOf(mapDatas.get(i).getNumber()));
                } else {
                    itemBean.setSuburbListNum(mapDatas.get(i).getSuburbListNum());
                }
                suburbs.add(itemBean);
                // i jumps by nums - 1 before the loop's own i++, and nums resets to 1 for the next
                // run.
                i = i + nums - 1;
                nums = 1;
            }
        }
        mapDatas_a.addAll(suburbs);
        return mapDatas_a;
    }

    /**
     * Copies the array into a list, sorts it, and joins neighbours with exactly equal lat and lng
     * into one bean carrying comma-joined ids in allId and a count in allNum. A null array gives
     * an empty list. The source beans are shared with the array, so setAllId changes are visible
     * to the caller.
     */
    public static List<HouseMapBean> listMerge(HouseMapBean[] houseBeans) {
        // 排序
        List<HouseMapBean> houseList = new ArrayList<HouseMapBean>();
        List<HouseMapBean> clusters = new ArrayList<HouseMapBean>();
        if (houseBeans == null) {
            return clusters;
        }

        // 计算开始时间
        new StringBuilder().append("数据量:").append(houseBeans.length)
                .append("计算开始前:").append(System.currentTimeMillis());

        for (HouseMapBean bean : houseBeans) {
            houseList.add(bean);
        }

        // Relies on HouseMapBean's Comparable order; only neighbours are joined, so beans at the
        // same point merge only if the sort places them next to each other.
        Collections.sort(houseList);
        // 求聚合点
        int nums = 1;
        StringBuffer sb = new StringBuffer();
        int size = houseList.size();
        for (int i = 0; i < size; i++) {
            // Last position reached: emits the bean at i with the current count and stops.
            if (i + nums >= size) {
                HouseMapBean itemBean = new HouseMapBean();

                itemBean.setColor(houseList.get(i).getColor());
                itemBean.setId(houseList.get(i).getId());
                itemBean.setLabel(houseList.get(i).getLabel());
                itemBean.setLat(houseList.get(i).getLat());
                itemBean.setLng(houseList.get(i).getLng());
                itemBean.setType(houseList.get(i).getType());
                itemBean.setNumber(houseList.get(i).getNumber());

                // allNum holds nums as text; createIcon later parses it with Integer.parseInt to
                // pick the badge.
                itemBean.setAllNum(String.valueOf(nums));
                itemBean.setSold_price(houseList.get(i).getSold_price());
                itemBean.setType_id(houseList.get(i).getType_id());
                // A bean that collected no ids keeps its own type and uses its id as allId; one
                // that did is retyped "houseList".
                if (houseList.get(i).getAllId() == null) {
                    itemBean.setAllId(houseList.get(i).getId());
                } else {
                    itemBean.setType("houseList");
                    itemBean.setAllId(houseList.get(i).getAllId());
                }
                clusters.add(itemBean);
                break;
            } else if (houseList.get(i).getLng() != houseList.get(i + nums).getLng() ||
                       houseList.get(i).getLat() != houseList.get(i + nums).getLat()) {
                HouseMapBean itemBean = new HouseMapBean();

                itemBean.setColor(houseList.get(i).getColor());
                itemBean.setId(houseList.get(i).getId());
                itemBean.setLabel(houseList.get(i).getLabel());
                itemBean.setLat(houseList.get(i).getLat());
                itemBean.setLng(houseList.get(i).getLng());
                itemBean.setType(houseList.get(i).getType());
                itemBean.setNumber(houseList.get(i).getNumber());

                itemBean.setAllNum(String.valueOf(nums));
                itemBean.setSold_price(houseList.get(i).getSold_price());
                itemBean.setType_id(houseList.get(i).getType_id());
                if (houseList.get(i).getAllId() == null) {
                    itemBean.setAllId(houseList.get(i).getId());
                } else {
                    itemBean.setType("houseList");
                    itemBean.setAllId(houseList.get(i).getAllId());
                }
                clusters.add(itemBean);
                i = i + nums - 1;
                nums = 1;
            } else {
                // Ids accumulate on the bean at i: allId "7,9" followed by id 12 gives "7,9,12"; a
                // null or empty allId starts from the bean's own id, giving "7,12".
                if (houseList.get(i).getAllId() != null && !houseList.get(i).getAllId().equals("")) {
                    sb.setLength(0);
                    sb.append(houseList.get(i).getAllId());
                    sb.append(",");
                    sb.append(houseList.get(i + nums).getId());
                    houseList.get(i).setAllId(sb.toString());
                } else {
                    sb.setLength(0);
                    sb.append(houseList.get(i).getId());
                    sb.append(",");
                    sb.append(houseList.get(i + nums).getId());
                    houseList.get(i).setAllId(sb.toString());
                }
                nums++;
            }
        }
        // 计算结束时间
        new StringBuilder().append("数据量:").append(clusters.size())
                .append(",相同点聚合结束:").append(System.currentTimeMillis());
        return clusters;
    }

    /**
     * Takes the largest latitude and the largest longitude separately, so the result may not be
     * one of the inputs: (1,5) and (3,2) give (3,5). A null or empty list gives null.
     */
    public static LatLng getMaxLatlng(List<LatLng> list) {
        LatLng latLng = null;
        if (list != null) {
            for (LatLng item : list) {
                if (latLng == null) {
                    latLng = item;
                } else {
                    if (latLng.latitude < item.latitude) {
                        latLng = new LatLng(item.latitude, latLng.longitude);
                    }
                    if (latLng.longitude < item.longitude) {
                        latLng = new LatLng(latLng.latitude, item.longitude);
                    }
                }
            }
        }
        return latLng;
    }

    /**
     * Takes the smallest latitude and the smallest longitude separately: (1,5) and (3,2) give
     * (1,2). A null or empty list gives null.
     */
    public static LatLng getMixLatlng(List<LatLng> list) {
        LatLng latLng = null;
        if (list != null) {
            for (LatLng item : list) {
                if (latLng == null) {
                    latLng = item;
                } else {
                    if (latLng.latitude > item.latitude) {
                        latLng = new LatLng(item.latitude, latLng.longitude);
                    }
                    if (latLng.longitude > item.longitude) {
                        latLng = new LatLng(latLng.latitude, item.longitude);
                    }
                }
            }
        }
        return latLng;
    }

    /**
     * All bounds are inclusive, and longitude is checked against two ranges on either side of ±180
     * so an area crossing that meridian is covered. Example: (-36.85, 174.8) and (-44.0, -177.0)
     * are both true.
     */
    public static boolean inNewZealand(double latitude, double longitude) {
        if ((latitude >= -46.56069 && latitude <= -35.22676) &&
            (longitude >= -180.00000 && longitude <= -176.55973 || longitude >= 165.00000 && longitude <= 180.00000)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Encodes each point as deltas from the previous one, latitude then longitude, so the first
     * point is encoded against (0,0); an empty list gives "" and a null list throws.
     */
    public static String encodePoly(List<PropertyListBean.Boundary> bounds) {
        int plat = 0;
        int plng = 0;
        StringBuilder out = new StringBuilder();
        for (PropertyListBean.Boundary line : bounds) {
            int lat = scaleAndRound(line.getLat());
            int lng = scaleAndRound(line.getLng());
            out.append(encodePoint(lat - plat));
            out.append(encodePoint(lng - plng));
            plat = lat;
            plng = lng;
        }

        return out.toString();
    }

    private static int scaleAndRound(double value) {
        // Keeps five decimal places: -36.84853 becomes -3684853.
        return (int) Math.round((value * 100000.0));
    }

    private static int leftShift(int original) {
        // Doubling frees the lowest bit to carry the sign in invertBin.
        return original << 1;
    }

    private static int invertBin(int original) {
        // Negatives are bit-inverted after the shift, so 0, -1, 1, -2 map to 0, 1, 2, 3, matching
        // the sign handling in decodePoly.
        return original < 0 ? ~original : original;
    }

    private static String encodePoint(int rounded) {
        int trial = leftShift(rounded);
        trial = invertBin(trial);
        return encode(trial);
    }

    private static String encode(int trial) {
        StringBuilder out = new StringBuilder();
        // Emits the low 5 bits first, flagged with 0x20 while more follow, offset by 63 into
        // printable characters: 40 becomes 'g' then '@', and 1 alone becomes '@'.
        while (trial >= 0x20) {
            out.append((char) ((0x20 | (trial & 0x1f)) + 63));
            trial >>= 5;
        }
        out.append((char) (trial + 63));
        return replaceBackslash(out.toString());
    }

    private static String replaceBackslash(String originalEncoding) {
        // A chunk value of 29 encodes to character 92, a backslash, which this step doubles in the
        // output.
        return originalEncoding.replace("\\", "\\\\");
    }

}
