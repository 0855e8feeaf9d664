/*
 * Turns house, school, suburb and estimate beans into Mapbox marker options and icons, and groups
 * beans before they are drawn. listMerge collapses beans that share exact coordinates into counted
 * list beans, and listAggregation folds suburb beans at zoom 12 into cluster beans.
 * createMarkerList, or createMarkerOptions with the createIcon overloads, then picks each marker's
 * position, title, snippet and icon from the bean type, the camera zoom and a selected flag. Badge
 * icons are drawn with icon generators held by the application, and each call sets their
 * background and text style right before makeIcon. Encoded-polyline helpers and bounding helpers
 * for point lists and the visible map region sit alongside.
 */
package com.alrolix.utils;

import android.graphics.PointF;
import android.text.TextUtils;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.HouseMapBean;
import com.alrolix.baseutils.bean.LatLngBean;
import com.alrolix.baseutils.bean.SchoolBean;
import com.alrolix.baseutils.model.MarkerType;
import com.alrolix.baseutils.utils.AlrolixIconGenerator;
import com.alrolix.marker.MyGeoHashMapBox;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.VisibleRegion;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Static helpers with no state of their own apart from the constant; the icon generators they
 * borrow from the application are shared, and their settings persist from one call to the next.
 */
public class MapBoxUtils {
    /**
     * Given in kilometres, matching the Earth's mean radius of about 6371 km.
     */
    private static double EARTH_RADIUS = 6371.393;//地球半径

    /**
     * Unselected icon with no map and no estimate type, so zoom tests are skipped and estimate
     * beans always get their label badge; the call runs through the three- and four-argument
     * overloads.
     */
    public static Icon createIcon(HouseMapBean bean) {
        return createIcon(bean, false);
    }

    /**
     * Builds one MarkerOptions per bean in list order, using the bean type as the default title. A
     * null map or a null list gives an empty list.
     */
    public static List<MarkerOptions> createMarkerList(MapboxMap mapboxMap, List<HouseMapBean> list) {
        List<MarkerOptions> optionsList = new ArrayList<>();
        if (mapboxMap == null) {
            return optionsList;
        }
        if (list == null) {
            return optionsList;
        }

        try {
            // Carried across loop turns, which is why the default case resets it to null; without
            // that, a bean of an unknown type would inherit the previous bean's icon.
            Icon icon = null;
            // One generator shared across the whole app. Each badge branch sets text style and
            // background before makeIcon because the settings from the last call stay on it.
            final AlrolixIconGenerator iconGenerator = BaseApplication.getInstance().getIconGenerator();
            for (HouseMapBean bean : list) {
                MarkerOptions option = new MarkerOptions();
                option.title(bean.getType());
                // A null type makes this switch throw; the catch below then ends the whole list
                // early.
                switch (bean.getType()) {
                    // Unknown types keep the raw type as title, get no snippet and get no icon
                    // set.
                    default:
                        option.position(new LatLng(bean.getLat(), bean.getLng()));
                        icon = null;
                        break;
                    // Area types share one large blue oval and use the bean id as snippet.
                    case "suburb":
                    case "region":
                    case "district":
                        //蓝色范围  大
                        icon = IconFactory.getInstance(BaseApplication.getInstance()).fromResource(R.mipmap.icon_map_house_oval_blue_big);
                        option.snippet(bean.getId());
                        option.position(new LatLng(bean.getLat(), bean.getLng()));
                        break;
                    case "suburbList":
                        option.snippet(bean.getId());
                        option.position(new LatLng(bean.getLat(), bean.getLng()));
                        iconGenerator.setTextAppearance(BaseApplication.getInstance(), R.style.IconGeneratorTextAppearance_white);
                        // The background width follows the digit count of the total text: "1234"
                        // picks the four-digit oval, "250" the three-digit one and "8" the plain
                        // one. A null total throws here and ends the list through the catch.
                        if (bean.getSuburbListNum().length() >= 4) {
                            iconGenerator.setBackgroundRes(R.mipmap.icon_map_house_oval_blue_big_4);
                        } else if (bean.getSuburbListNum().length() == 3) {
                            iconGenerator.setBackgroundRes(R.mipmap.icon_map_house_oval_blue_big_3);
                        } else if (bean.getSuburbListNum().length() == 2) {
                            iconGenerator.setBackgroundRes(R.mipmap.icon_map_house_oval_blue_big_2);
                        } else {
                            iconGenerator.setBackgroundRes(R.mipmap.icon_map_house_oval_blue_big);
                        }
                        icon = IconFactory.getInstance(BaseApplication.getInstance()).fromBitmap(iconGenerator.makeIcon(bean.getSuburbListNum()));
                        break;
                    case "school":
                        // Type id "1" retitles the marker school_primary and "4" retitles it
                        // school_private. Any other id, including empty or null, keeps the plain
                        // school title and icon.
                        if (!TextUtils.isEmpty(bean.getSchool_type_id()) && bean.getSchool_type_id().equals("1")) {
                            option.title("school_primary");
                            icon = IconFactory.getInstance(BaseApplication.getInstance()).fromResource(R.mipmap.icon_map_school_oval_primary_no);
                        } else if (!TextUtils.isEmpty(bean.getSchool_type_id()) && bean.getSchool_type_id().equals("4")) {
                            option.title("school_private");
                            icon = IconFactory.getInstance(BaseApplication.getInstance()).fromResource(R.mipmap.icon_map_school_oval_private_no);
                        } else {
                            option.title("school");
                            icon = IconFactory.getInstance(BaseApplication.getInstance()).fromResource(R.mipmap.icon_map_school_oval_no);
                        }
                        option.snippet(bean.getId());
                        option.position(new LatLng(bean.getLat(), bean.getLng()));
                        break;
                    case "house":
                        option.snippet(bean.getId());
                        option.position(new LatLng(bean.getLat(), bean.getLng()));
                        //蓝色房子
                        icon = IconFactory.getInstance(BaseApplication.getInstance()).fromResource(R.mipmap.icon_map_house_oval_blue);
                        break;
                    case "houseList":
                    case "soldList":
                        // Zoom is rounded first, so 14.5 counts as 15 and already shows the count
                        // badge. Below that, every merged point shows the same plain blue house.
                        // At or above it the badge shows allNum: 120 is capped to "99+" on the
                        // three-digit background, and 42 uses the two-digit one. The snippet is
                        // the comma-joined allId in both cases.
                        if (Math.round(mapboxMap.getCameraPosition().zoom) < 15) {
                            option.snippet(bean.getAllId());
                            option.position(new LatLng(bean.getLat(), bean.getLng()));
                            icon = IconFactory.getInstance(BaseApplication.getInstance()).fromResource(R.mipmap.icon_map_house_oval_blue);
                        } else {
                            option.snippet(bean.getAllId());
                            option.position(new LatLng(bean.getLat(), bean.getLng()));
                            iconGenerator.setTextAppearance(BaseApplication.getInstance(), R.style.IconGeneratorTextAppearance_white);
                            // allNum must be a decimal integer string; a null or non-numeric value
                            // throws NumberFormatException, which is caught below and stops the
                            // loop.
                            if (Integer.parseInt(bean.getAllNum()) > 99) {
                                iconGenerator.setBackgroundRes(R.mipmap.icon_map_house_oval_blue_big_3);
                                icon = IconFactory.getInstance(BaseApplication.getInstance()).fromBitmap(iconGenerator.makeIcon("99+"));
                            } else if (Integer.parseInt(bean.getAllNum()) > 9) {
                                iconGenerator.setBackgroundRes(R.mipmap.icon_map_house_oval_blue_big_2);
                                icon = IconFactory.getInstance(BaseApplication.getInstance()).fromBitmap(iconGenerator.makeIcon(bean.getAllNum()));
                            } else {
                                iconGenerator.setBackgroundRes(R.mipmap.icon_map_house_oval_blue_big);
                                icon = IconFactory.getInstance(BaseApplication.getInstance()).fromBitmap(iconGenerator.makeIcon(bean.getAllNum()));
                            }
                        }
                        break;
                }
                // Only the default case leaves icon null, so only unknown types keep no icon.
                if (icon != null) {
                    option.icon(icon);
                }
                optionsList.add(option);
            }
        } catch (Exception e) {
            // Any exception ends processing, but the markers finished before the failing bean are
            // still returned; the failing bean itself is not added.
            e.printStackTrace();
        }

        return optionsList;
    }


    /**
     * Marker for a bean with no map and no estimate type; the work is done by the three-argument
     * overload.
     */
    public static MarkerOptions createMarkerOptions(HouseMapBean bean) {
        return createMarkerOptions(bean, null);
    }

    /**
     * Maps school type ids "1" to "4" to their own icon pair, and anything else, null included, to
     * the _6 pair; set picks the yes image over the no one. The same table appears in the school
     * branch of the four-argument createIcon.
     */
    public static Icon createSchoolIcon(SchoolBean bean, boolean set) {
        if (TextUtils.equals(bean.getSchool_type_id(), "1")) {
            if (set) {
                return IconFactory.getInstance(BaseApplication.getInstance()).fromResource(R.mipmap.icon_map_school_1_yes);
            } else {
                return IconFactory.getInstance(BaseApplication.getInstance()).fromResource(R.mipmap.icon_map_school_1_no);
            }
        } else if (TextUtils.equals(bean.getSchool_type_id(), "2")) {
            if (set) {
                return IconFactory.getInstance(BaseApplication.getInstance()).fromResource(R.mipmap.icon_map_school_2_yes);
            } else {
                return IconFactory.getInstance(BaseApplication.getInstance()).fromResource(R.mipmap.icon_map_school_2_no);
            }
        } else if (TextUtils.equals(bean.getSchool_type_id(), "3")) {
            if (set) {
                return IconFactory.getInstance(BaseApplication.getInstance()).fromResource(R.mipmap.icon_map_school_3_yes);
            } else {
                return IconFactory.getInstance(BaseApplication.getInstance()).fromResource(R.mipmap.icon_map_school_3_no);
            }
        } else if (TextUtils.equals(bean.getSchool_type_id(), "4")) {
            if (set) {
                return IconFactory.getInstance(BaseApplication.getInstance()).fromResource(R.mipmap.icon_map_school_4_yes);
            } else {
                return IconFactory.getInstance(BaseApplication.getInstance()).fromResource(R.mipmap.icon_map_school_4_no);
            }
        } else {
            if (set) {
                return IconFactory.getInstance(BaseApplication.getInstance()).fromResource(R.mipmap.icon_map_school_6_yes);
            } else {
                return IconFactory.getInstance(BaseApplication.getInstance()).fromResource(R.mipmap.icon_map_school_6_no);
            }
        }
    }

    /**
     * Titles every school marker plain "school", unlike createMarkerList, which splits out primary
     * and private titles. Lat and lng are strings here and are parsed with Double.valueOf, so a
     * null or non-numeric value throws.
     */
    public static MarkerOptions createSchoolMarkerOptions(SchoolBean bean) {
        MarkerOptions option = new MarkerOptions();
        option.title("school");
        option.snippet(bean.getId());
        option.position(new LatLng(Double.valueOf(bean.getLat()), Double.valueOf(bean.getLng())));
        Icon icon = createSchoolIcon(bean, false);
        if (icon != null) {
            option.icon(icon);
        }
        return option;
    }

    // Decodes an encoded polyline string into a list of coordinates
    public static List<LatLng> decodePoly(String encoded) {
        // lat and lng hold running totals in units of 1e-5 degrees, because each encoded pair is a
        // difference from the previous point.
        List poly = new ArrayList();
        int index = 0;
        int len = encoded.length();
        int lat = 0;
        int lng = 0;

        // Each turn reads one latitude value, then one longitude value. The string must hold whole
        // pairs, or charAt runs past the end and throws StringIndexOutOfBoundsException. An empty
        // string gives an empty list.
        while (index < len) {
            int b;
            int shift = 0;
            int result = 0;
            do {
                // Each char minus 63 is a 6-bit chunk: the low five bits are data, stacked from
                // least significant up, and 0x20 means another chunk follows. For "g@", 'g' gives
                // 40 (data 8 plus the continue bit), then '@' gives 1, adding 1 << 5, so the
                // result is 40.
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // Bit 0 carries the sign: odd results are negative, so 1 becomes ~0 = -1 and 2 becomes
            // 1. Thus "A@" decodes to one point, (0.00001, -0.00001).
            int dlat = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            lng += dlng;
            // Dividing the totals by 1e5 turns them back into degrees.
            LatLng p = new LatLng((((double) lat / 1E5)),
                    (((double) lng / 1E5)));
            poly.add(p);
        }

        return poly;
    }

    /**
     * Writes a non-negative value as 5-bit chunks, low first, each offset by 63 and with 0x20 set
     * on every chunk but the last. 40 becomes 'g' (8 | 0x20, plus 63) then '@' (1 plus 63); 2
     * becomes the single char 'A'.
     */
    private static String encode(int v) {
        StringBuilder sb = new StringBuilder();
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
        String ret = sb.toString();
        // A chunk value of 29 maps to the backslash character, and each one is doubled here, so
        // such a value adds one extra character to the output.
        ret = replaceBackslash(ret);
        return ret;
    }

    /**
     * Applies the sign fold that decodePoly undoes: -0.00001 rounds to -1, shifts to -2 and
     * inverts to 1, giving '@'; 0.00001 goes 1, 2, 2 and gives 'A'. Deltas up to 360 degrees scale
     * to 72,000,000 after the shift, well within int range.
     */
    private static String encodePoint(double c) {
        c = scaleAndRound(c);
        c = leftShift((int) c);
        c = invertBin((int) c);
        return encode((int) c);
    }

    /**
     * Encodes the latitude, then the longitude, of each point as a difference from the previous
     * rounded point; the first point is measured from (0, 0). Points (0.00001, 0) then (0.00002,
     * 0) give "A?" twice, so "A?A?". An empty list gives "".
     */
    public static String encodePoly(List<LatLngBean> points) {
        StringBuilder sb = new StringBuilder();
        double lastLat = 0;
        double lastLng = 0;

        for (LatLngBean point : points) {
            double lat = Double.valueOf(point.getLat());
            double lng = Double.valueOf(point.getLng());
            double dLat = lat - lastLat;
            double dLng = lng - lastLng;

            sb.append(encodePoint(dLat));
            sb.append(encodePoint(dLng));
            // Subtracting the rounded previous coordinate rather than the raw one keeps rounding
            // errors from building up over long lists.
            lastLat = scaleAndRound(lat) / 1e5;
            lastLng = scaleAndRound(lng) / 1e5;
        }

        return sb.toString();
    }

    private static String replaceBackslash(String in) {
        return in.replace("\\", "\\\\");
    }

    /**
     * Converts degrees to integer units of 1e-5 with rounding: 174.123456 becomes 17412346.
     */
    private static int scaleAndRound(double c) {
        return (int) Math.round(c * 1e5);
    }

    /**
     * Frees bit 0 for the sign flag that invertBin sets.
     */
    private static int leftShift(int c) {
        return c << 1;
    }

    /**
     * For negative input, ~c equals -c - 1, an odd non-negative number, so -2 becomes 1 and
     * decodePoly's odd test reads it as negative.
     */
    private static int invertBin(int c) {
        return c < 0 ? ~c : c;
    }

    /**
     * Forwards with no map, so zoom-dependent branches use their zoomed-in form.
     */
    public static Icon createIcon(HouseMapBean bean, boolean set) {
        return createIcon(bean, set, null);
    }

    /**
     * Adds the map for zoom tests, but no estimate type.
     */
    public static MarkerOptions createMarkerOptions(HouseMapBean bean, MapboxMap mapboxMap) {
        return createMarkerOptions(bean, mapboxMap, null);
    }

    /**
     * With no estimate type, houseList follows the selected flag and unsold houses get the plain
     * yellow or blue icon.
     */
    public static Icon createIcon(HouseMapBean bean, boolean set, MapboxMap mapboxMap) {
        return createIcon(bean, set, mapboxMap, null);
    }

    /**
     * Picks title and snippet from the bean type, then asks the four-argument createIcon for the
     * unselected icon. List types use allId as snippet; all others use the id. The named types are
     * checked first, so a houseList bean with type id "-99" stays houseList; an unlisted type
     * becomes sold for type id "-99" and house otherwise.
     */
    public static MarkerOptions createMarkerOptions(HouseMapBean bean, MapboxMap mapboxMap, String type) {
        MarkerOptions option = new MarkerOptions();
        if (TextUtils.equals(bean.getType(), "houseList")) {
            option.title("houseList");
            option.snippet(bean.getAllId());
            option.position(new LatLng(bean.getLat(), bean.getLng()));
        } else if (TextUtils.equals(bean.getType(), "soldList")) {
            option.title("soldList");
            option.snippet(bean.getAllId());
            option.position(new LatLng(bean.getLat(), bean.getLng()));
        } else if (TextUtils.equals(bean.getType(), "school")) {
            option.title("school");
            option.snippet(bean.getId());
            option.position(new LatLng(bean.getLat(), bean.getLng()));
        } else if (TextUtils.equals(bean.getType(), "estimate_sold")) {
            option.title("estimate_sold");
            option.snippet(bean.getId());
            option.position(new LatLng(bean.getLat(), bean.getLng()));
        } else if (TextUtils.equals(bean.getType(), "estimate_rv")) {
            option.title("estimate_rv");
            option.snippet(bean.getId());
            option.position(new LatLng(bean.getLat(), bean.getLng()));
        } else if (TextUtils.equals(bean.getType(), "estimate_avm")) {
            option.title("estimate_avm");
            option.snippet(bean.getId());
            option.position(new LatLng(bean.getLat(), bean.getLng()));
        } else if (TextUtils.equals(bean.getType(), MarkerType.SOLD) || TextUtils.equals(bean.getType_id(), "-99")) {
            option.title(MarkerType.SOLD);
            option.snippet(bean.getId());
            option.position(new LatLng(bean.getLat(), bean.getLng()));
        } else {
            option.title("house");
            option.snippet(bean.getId());
            option.position(new LatLng(bean.getLat(), bean.getLng()));
        }
        Icon icon = createIcon(bean, false, mapboxMap, type);
        if (icon != null) {
            option.icon(icon);
        }
        return option;
    }

    /**
     * Chooses the icon by bean type, then by estimate type, camera zoom and the selected flag. A
     * null map skips every zoom test and always takes the zoomed-in form. Unlike createMarkerList,
     * the zoom here is not rounded, so at 16.6 the plain icon is still used.
     */
    public static Icon createIcon(HouseMapBean bean, boolean set, MapboxMap mapboxMap, String type) {
        // A null bean still gets an icon: the large blue oval.
        if (bean == null) {
            return IconFactory.getInstance(BaseApplication.getInstance()).fromResource(R.mipmap.icon_map_house_oval_blue_big);
        }

        final AlrolixIconGenerator iconGenerator = BaseApplication.getInstance().getIconGenerator();
        if (TextUtils.equals(bean.getType(), "houseList")) {
            // houseList draws with the circle generator, a second shared instance, instead of the
            // plain one.
            final AlrolixIconGenerator iconGenerator2 = BaseApplication.getInstance().getIconCircleGenerator();
            iconGenerator2.setTextAppearance(BaseApplication.getInstance(), R.style.IconGeneratorTextAppearance_white);
            // Estimate screens always use the blue number background, so selection makes no
            // visible change there; elsewhere, set switches to the yellow oval.
            if (TextUtils.equals(type, "estimate_sale")) {
                iconGenerator2.setBackgroundRes(R.drawable.oval_map_house_blue_number);
            } else if (TextUtils.equals(type, "estimate_rent")) {
                iconGenerator2.setBackgroundRes(R.drawable.oval_map_house_blue_number);
            } else {
                if (set) {
                    iconGenerator2.setBackgroundRes(R.mipmap.icon_map_house_oval_yellow_big);
                } else {
                    iconGenerator2.setBackgroundRes(R.drawable.oval_map_house_blue_number);
                }
            }

            // allNum must parse as an integer; above 99 the badge reads "99+", so 150 shows "99+"
            // and 7 shows "7".
            if (Integer.parseInt(bean.getAllNum()) > 99) {
                return IconFactory.getInstance(BaseApplication.getInstance()).fromBitmap(iconGenerator2.makeIcon("99+"));
            } else {
                return IconFactory.getInstance(BaseApplication.getInstance()).fromBitmap(iconGenerator2.makeIcon(bean.getAllNum()));
            }
        } else if (TextUtils.equals(bean.getType(), "school")) {

            // Same id-to-icon table as createSchoolIcon; the two must be changed together.
            if (TextUtils.equals(bean.getSchool_type_id(), "1")) {
                if (set) {
                    return IconFactory.getInstance(BaseApplication.getInstance()).fromResource(R.mipmap.icon_map_school_1_yes);
                } else {
                    return IconFactory.getInstance(BaseApplication.getInstance()).fromResource(R.mipmap.icon_map_school_1_no);
                }
            } else if (TextUtils.equals(bean.getSchool_type_id(), "2")) {
                if (set) {
                    return IconFactory.getInstance(BaseApplication.getInstance()).fromResource(R.mipmap.icon_map_school_2_yes);
                } else {
                    return IconFactory.getInstance(BaseApplication.getInstance()).fromResource(R.mipmap.icon_map_school_2_no);
                }
            } else if (TextUtils.equals(bean.getSchool_type_id(), "3")) {
                if (set) {
                    return IconFactory.getInstance(BaseApplication.getInstance()).fromResource(R.mipmap.icon_map_school_3_yes);
                } else {
                    return IconFactory.getInstance(BaseApplication.getInstance()).fromResource(R.mipmap.icon_map_school_3_no);
                }
            } else if (TextUtils.equals(bean.getSchool_type_id(), "4")) {
                if (set) {
                    return IconFactory.getInstance(BaseApplication.getInstance()).fromResource(R.mipmap.icon_map_school_4_yes);
                } else {
                    return IconFactory.getInstance(BaseApplication.getInstance()).fromResource(R.mipmap.icon_map_school_4_no);
                }
            } else {
                if (set) {
                    return IconFactory.getInstance(BaseApplication.getInstance()).fromResource(R.mipmap.icon_map_school_6_yes);
                } else {
                    return IconFactory.getInstance(BaseApplication.getInstance()).fromResource(R.mipmap.icon_map_school_6_no);
                }
            }

        } else if (TextUtils.equals(bean.getType(), "estimate_sold")) {
            // Below zoom 17 a plain estimate oval is shown; otherwise the bean label is drawn on
            // the matching badge. The three estimate types differ only in their images, and set is
            // ignored in all three.
            if (mapboxMap != null && mapboxMap.getCameraPosition().zoom  < 17) {
                return IconFactory.getInstance(BaseApplication.getInstance()).fromResource(R.mipmap.icon_map_estimate_oval_sold);
            }
            iconGenerator.setTextAppearance(BaseApplication.getInstance(), R.style.IconGeneratorTextAppearance_white);
            iconGenerator.setBackgroundRes(R.mipmap.icon_house_map_avm_sold);
            return IconFactory.getInstance(BaseApplication.getInstance()).fromBitmap(iconGenerator.makeIcon(bean.getLabel()));

        } else if (TextUtils.equals(bean.getType(), "estimate_rv")) {
            if (mapboxMap != null && mapboxMap.getCameraPosition().zoom  < 17) {
                return IconFactory.getInstance(BaseApplication.getInstance()).fromResource(R.mipmap.icon_map_estimate_oval_rv);
            }
            iconGenerator.setTextAppearance(BaseApplication.getInstance(), R.style.IconGeneratorTextAppearance_white);
            iconGenerator.setBackgroundRes(R.mipmap.icon_house_map_avm_cv);
            return IconFactory.getInstance(BaseApplication.getInstance()).fromBitmap(iconGenerator.makeIcon(bean.getLabel()));
        } else if (TextUtils.equals(bean.getType(), "estimate_avm")) {
            if (mapboxMap != null && mapboxMap.getCameraPosition().zoom  < 17) {
                return IconFactory.getInstance(BaseApplication.getInstance()).fromResource(R.mipmap.icon_map_estimate_oval_avm);
            }
            iconGenerator.setTextAppearance(BaseApplication.getInstance(), R.style.IconGeneratorTextAppearance_white);
            iconGenerator.setBackgroundRes(R.mipmap.icon_house_map_avm_estimate);
            return IconFactory.getInstance(BaseApplication.getInstance()).fromBitmap(iconGenerator.makeIcon(bean.getLabel()));
        } else {
            // Any bean reaching this branch with a non-empty sold price is handled here whatever
            // the type parameter, so the estimate_sale and estimate_rent cases below only see
            // unsold beans.
            if (!TextUtils.isEmpty(bean.getSold_price())) {
                if (mapboxMap != null && mapboxMap.getCameraPosition().zoom < 17) {
                    return IconFactory.getInstance(BaseApplication.getInstance()).fromResource(R.mipmap.icon_map_house_oval_sold);
                }
                // Type id "-99" draws the sold price on a badge: white text on the selected
                // background, or red text on the unselected one. Other sold beans get fixed
                // images.
                if (TextUtils.equals(bean.getType_id(),"-99")){
                    if (set) {
                    iconGenerator.setBackgroundRes(R.mipmap.icon_map_house_oval_sold_bg_yes);
                    iconGenerator.setTextAppearance(BaseApplication.getInstance(), R.style.IconGeneratorTextAppearance_white);
                } else {
                    iconGenerator.setBackgroundRes(R.mipmap.icon_map_house_oval_sold_bg_no);
                    iconGenerator.setTextAppearance(BaseApplication.getInstance(), R.style.IconGeneratorTextAppearance_red);
                }
                return IconFactory.getInstance(BaseApplication.getInstance()).fromBitmap(iconGenerator.makeIcon(bean.getSold_price()));
                }else {
                    if (set) {
                    return IconFactory.getInstance(BaseApplication.getInstance()).fromResource(R.mipmap.icon_map_house_oval_sold_yes);
                } else {
                    return IconFactory.getInstance(BaseApplication.getInstance()).fromResource(R.mipmap.icon_map_house_oval_sold_no);
                }
                }
            } else if (TextUtils.equals(type, "estimate_sale")) {
                // Sale and rent estimates behave alike: a blue oval below zoom 17, otherwise the
                // label in blue on the price background; set has no effect here.
                if (mapboxMap != null) {
                    if (mapboxMap.getCameraPosition().zoom  < 17) {
                        return IconFactory.getInstance(BaseApplication.getInstance()).fromResource(R.mipmap.icon_map_house_oval_blue);
                    }
                }
                iconGenerator.setTextAppearance(BaseApplication.getInstance(), R.style.IconGeneratorTextAppearance_blue);
                iconGenerator.setBackgroundRes(R.mipmap.icon_map_house_oval_blue_price);
                return IconFactory.getInstance(BaseApplication.getInstance()).fromBitmap(iconGenerator.makeIcon(bean.getLabel()));
            } else if (TextUtils.equals(type, "estimate_rent")) {
                if (mapboxMap != null) {
                    if (mapboxMap.getCameraPosition().zoom  < 17) {
                        return IconFactory.getInstance(BaseApplication.getInstance()).fromResource(R.mipmap.icon_map_house_oval_blue);
                    }
                }
                iconGenerator.setTextAppearance(BaseApplication.getInstance(), R.style.IconGeneratorTextAppearance_blue);
                iconGenerator.setBackgroundRes(R.mipmap.icon_map_house_oval_blue_price);
                return IconFactory.getInstance(BaseApplication.getInstance()).fromBitmap(iconGenerator.makeIcon(bean.getLabel()));
            } else {
                // Plain houses are yellow when selected and blue otherwise.
                if (set) {
                    return IconFactory.getInstance(BaseApplication.getInstance()).fromResource(R.mipmap.icon_map_house_oval_yellow);
                } else {
                    return IconFactory.getInstance(BaseApplication.getInstance()).fromResource(R.mipmap.icon_map_house_oval_blue);
                }
            }
        }

    }

    /**
     * Converts degrees to radians, so 180 becomes π.
     */
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    /**
     * Returns the north-east corner of the bounding box: the highest latitude and the highest
     * longitude, which may come from different points, so the result need not be in the list.
     * (-36.9, 174.7) and (-36.8, 174.6) give (-36.8, 174.7). A null or empty list returns null,
     * and a one-item list returns that same object.
     */
    public static LatLng getMaxLatlng(List<LatLng> latLngList) {
        LatLng maxPoint = null;
        if (latLngList != null) {
            for (LatLng latlng : latLngList) {
                if (maxPoint == null) {
                    maxPoint = latlng;
                } else {
                    if (maxPoint.getLatitude() < latlng.getLatitude()) {
                        maxPoint = new LatLng(latlng.getLatitude(), maxPoint.getLongitude());
                    }
                    if (maxPoint.getLongitude() < latlng.getLongitude()) {
                        maxPoint = new LatLng(maxPoint.getLatitude(), latlng.getLongitude());
                    }

                }
            }
        }
        return maxPoint;
    }

    /**
     * Mirror of getMaxLatlng for the south-west corner, taking the lowest latitude and the lowest
     * longitude; the same two points give (-36.9, 174.6).
     */
    public static LatLng getMixLatlng(List<LatLng> latLngList) {
        LatLng mixLatlng = null;
        if (latLngList != null) {
            for (LatLng latlng : latLngList) {
                if (mixLatlng == null) {
                    mixLatlng = latlng;
                } else {
                    if (mixLatlng.getLatitude() > latlng.getLatitude()) {
                        mixLatlng = new LatLng(latlng.getLatitude(), mixLatlng.getLongitude());
                    }
                    if (mixLatlng.getLongitude() > latlng.getLongitude()) {
                        mixLatlng = new LatLng(mixLatlng.getLatitude(), latlng.getLongitude());
                    }
                }
            }
        }
        return mixLatlng;
    }

    /**
     * Writes the visible area as "leftLng,rightLng,leftLat,rightLat" into the reused builder and
     * returns it as a string. It takes the near-left and far-right corners of the visible region,
     * sending each to a screen point and back through the projection. The builder is cleared
     * first, so the caller's earlier content is lost. A null builder or map gives null.
     */
    public static String getRect(StringBuilder builder, MapboxMap map) {
        if (builder == null || map == null) {
            return null;
        }
        builder.setLength(0);
        VisibleRegion visibleRegion = map.getProjection().getVisibleRegion();
        PointF farRight = map.getProjection().toScreenLocation(visibleRegion.farRight);
        PointF nearLeft = map.getProjection().toScreenLocation(visibleRegion.nearLeft);
        LatLng left = map.getProjection().fromScreenLocation(nearLeft);
        LatLng right = map.getProjection().fromScreenLocation(farRight);


        builder.append(left.getLongitude());
        builder.append(",");
        builder.append(right.getLongitude());
        builder.append(",");

        builder.append(left.getLatitude());
        builder.append(",");
        builder.append(right.getLatitude());
        return builder.toString();
    }

    // Groups suburb beans at zoom 12 by geohash cluster code into "suburbList" beans
    public static List<HouseMapBean> listAggregation(MapboxMap mapboxMap, List<HouseMapBean> list) {
        // Collects the beans passed through unchanged, with the new cluster beans appended after
        // them.
        List<HouseMapBean> relList = new ArrayList<>();
        if (list == null) {
            return relList;
        }
        if (mapboxMap == null) {
            return relList;
        }

        //获取地图可视屏幕区域
        LatLng swLatLng = mapboxMap.getProjection().getVisibleRegion().nearLeft;
        LatLng neLatLng = mapboxMap.getProjection().getVisibleRegion().farRight;


        // Only suburb beans at a rounded zoom of 12 are clustered, each getting a code from
        // MyGeoHashMapBox for the visible corners; every other bean, including all beans at other
        // zooms, goes straight to the result. At zoom 12.4 suburbs cluster; at 12.5 the rounding
        // gives 13 and none do.
        for (HouseMapBean bean : list) {
           if (TextUtils.equals(bean.getType(), "suburb")
                   &&Math.round(mapboxMap.getCameraPosition().zoom)==12){
                bean.setClusterCode(MyGeoHashMapBox.getInstance(swLatLng,neLatLng).calculate(bean.getLat(),bean.getLng()));
            }else {
                relList.add(bean);
           }
        }

        // Removes the passed-through beans from the caller's list, so afterwards that list holds
        // only the clustered suburbs, sorted by code.
        for (HouseMapBean bean : relList) {
            list.remove(bean);
        }

        // Sorting puts equal cluster codes next to each other, and the run scan below depends on
        // that.
        Collections.sort(list, new Comparator<HouseMapBean>() {
            @Override
            public int compare(HouseMapBean bean0, HouseMapBean bean1) {
                if (bean0.getClusterCode() < bean1.getClusterCode()) {
                    return -1;
                }
                if (bean0.getClusterCode() > bean1.getClusterCode()) {
                    return 1;
                }
                return 0;
            }
        });

        // Walks runs of equal codes: count grows while the next bean matches, and index then jumps
        // past the whole run.
        int index = 0;
        int count;
        HouseMapBean houseMapBean = null;
        while (index < list.size()) {
            count = 1;
            while ((index + count) < list.size() && list.get(index).getClusterCode() == list.get(index + count).getClusterCode()) {
                // The running total lives in the first bean's suburbListNum, which changes the
                // caller's bean. For a run with numbers 5, 7 and 2, the first step stores "12" and
                // the second adds 2 to give "14"; the stored text is parsed back with
                // Integer.valueOf at each step.
                if (list.get(index).getSuburbListNum() != null && !list.get(index).getSuburbListNum().equals("")) {
                    list.get(index).setSuburbListNum((Integer.valueOf(list.get(index).getSuburbListNum()) + list.get(index + count).getNumber()) + "");
                } else {
                    list.get(index).setSuburbListNum((list.get(index).getNumber() + list.get(index + count).getNumber()) + "");
                }
                count++;
            }


            // Produces one suburbList bean per run, copying position, id, label, colour and number
            // from the run's first bean, so the marker sits at that bean's point.
            houseMapBean = new HouseMapBean();
            houseMapBean.setColor(list.get(index).getColor());
            houseMapBean.setId(list.get(index).getId());
            houseMapBean.setLabel(list.get(index).getLabel());
            houseMapBean.setLat(list.get(index).getLat());
            houseMapBean.setLng(list.get(index).getLng());
            houseMapBean.setType(list.get(index).getType());
            houseMapBean.setNumber(list.get(index).getNumber());
            houseMapBean.setType("suburbList");

            // A single-bean run never sets the total, so its own number is used: one bean with
            // number 9 shows "9".
            if (list.get(index).getSuburbListNum() == null) {
                houseMapBean.setSuburbListNum(list.get(index).getNumber() + "");
            } else {
                houseMapBean.setSuburbListNum(list.get(index).getSuburbListNum());
            }
            relList.add(houseMapBean);
            index = index + count;
        }
        return relList;
    }

    // Merges beans at identical coordinates into "houseList"/"soldList" beans
    public static List<HouseMapBean> listMerge(HouseMapBean[] houseMapBeans) {
        // houseMapBeanList is a sortable copy of the array, and outList receives one bean per
        // merged point. A null array gives an empty list.
        List<HouseMapBean> houseMapBeanList = new ArrayList<>();
        List<HouseMapBean> outList = new ArrayList<>();
        if (houseMapBeans == null) {
            return outList;
        }
        new StringBuilder().append("数据量:").append(houseMapBeans.length).append("计算开始前:").append(System.currentTimeMillis());
        for (HouseMapBean houseMapBean : houseMapBeans) {
            houseMapBeanList.add(houseMapBean);
        }
        // Sorts by HouseMapBean's natural order. Only beans that end up adjacent with exactly
        // equal lat and lng are merged, so that order must keep equal coordinates together.
        Collections.sort(houseMapBeanList);
        int offset = 0;
        StringBuffer stringBuffer = new StringBuffer();
        int count;
        HouseMapBean houseMapBean = null;
        // Uses the same run scan as listAggregation: offset marks a run's first bean and count its
        // length.
        while (offset <= houseMapBeanList.size() - 1) {
            count = 1;
            // Coordinates are compared with ==, so points that differ in the last decimal place
            // stay separate.
            while ((offset + count) <= houseMapBeanList.size() - 1
                    && houseMapBeanList.get(offset).getLng() == houseMapBeanList.get(offset + count).getLng()
                    && houseMapBeanList.get(offset).getLat() == houseMapBeanList.get(offset + count).getLat()) {
                // The first bean gathers the comma-joined ids of its run in allId, which changes
                // the caller's bean. Ids a, b and c at one point give "a,b", then "a,b,c". If that
                // bean already had an allId, the new ids are appended to it.
                if (houseMapBeanList.get(offset).getAllId() != null && !houseMapBeanList.get(offset).getAllId().equals("")) {
                    // The buffer is shared across joins, so it is cleared before each one.
                    stringBuffer.setLength(0);
                    stringBuffer.append(houseMapBeanList.get(offset).getAllId());
                    stringBuffer.append(",");
                    stringBuffer.append(houseMapBeanList.get(offset + count).getId());
                    houseMapBeanList.get(offset).setAllId(stringBuffer.toString());
                } else {
                    stringBuffer.setLength(0);
                    stringBuffer.append(houseMapBeanList.get(offset).getId());
                    stringBuffer.append(",");
                    stringBuffer.append(houseMapBeanList.get(offset + count).getId());
                    houseMapBeanList.get(offset).setAllId(stringBuffer.toString());
                }
                count++;
            }

            houseMapBean = new HouseMapBean();
            houseMapBean.setColor(houseMapBeanList.get(offset).getColor());
            houseMapBean.setId(houseMapBeanList.get(offset).getId());
            houseMapBean.setLabel(houseMapBeanList.get(offset).getLabel());
            houseMapBean.setLat(houseMapBeanList.get(offset).getLat());
            houseMapBean.setLng(houseMapBeanList.get(offset).getLng());
            houseMapBean.setType(houseMapBeanList.get(offset).getType());
            houseMapBean.setNumber(houseMapBeanList.get(offset).getNumber());
            // allNum is the run length, which later becomes the badge count.
            houseMapBean.setAllNum(count + "");
            houseMapBean.setSold_price(houseMapBeanList.get(offset).getSold_price());
            houseMapBean.setType_id(houseMapBeanList.get(offset).getType_id());
            houseMapBean.setProperty_id(houseMapBeanList.get(offset).getProperty_id());
            // A bean whose allId is still null stood alone, so it keeps its type and uses its own
            // id. Otherwise the type becomes soldList for type id "-99" and houseList for the
            // rest. A lone bean that already carried an allId is still typed as a list, with
            // allNum "1".
            if (houseMapBeanList.get(offset).getAllId() == null) {
                houseMapBean.setAllId(houseMapBeanList.get(offset).getId());
            } else {
                if (TextUtils.equals(houseMapBeanList.get(offset).getType_id(), "-99")) {
                    houseMapBean.setType("soldList");
                } else {
                    houseMapBean.setType("houseList");
                }
                houseMapBean.setAllId(houseMapBeanList.get(offset).getAllId());
            }
            outList.add(houseMapBean);
            offset = offset + count;
        }
        new StringBuilder().append("数据量:").append(outList.size()).append(",相同点聚合结束:").append(System.currentTimeMillis());

        return outList;
    }
}
