/*
 * Turns deep-link text into search filters. houseListNewUrlAnalysis and carListUrlAnalysis read
 * underscore-separated strings in which a key token is followed by its value token.
 * houseListUrlAnalysis reads &-separated key=value params. filter collects key/value tokens into a
 * map of sets that the caller passes in. The house parsers fill a MainSearchBean with a type id,
 * price, room counts, categories and SearchAreaDb areas built by idsToAreaNew or idsToArea. The
 * car parser returns filter names mapped to a Pair of query value and display text. Ranges follow
 * one rule: two bounds become "low-high" in ascending order, a lower bound alone gives "n+", and
 * an upper bound alone gives "0-n".
 */
package com.alrolix.baseutils.utils;

import android.text.TextUtils;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.R;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.db.SearchAreaDb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

/**
 * 动态链接路径解析工具
 */
public class DynamicLinksUtils {

    /**
     * 新版房源列表链接解析
     */
    public static MainSearchBean houseListNewUrlAnalysis(String url) {
        // Null or empty input gives null instead of a bean, so callers must check the result.
        if (TextUtils.isEmpty(url)) return null;
        MainSearchBean bean = new MainSearchBean();
        //设置分类id
        if (url.contains("/type_sold")) {
            bean.setTypeId("-99");
        } else if (url.contains("/type_rural")) {
            bean.setTypeId("3");
        } else if (url.contains("/type_commercial-for-lease")) {
            bean.setTypeId("6");
        } else if (url.contains("/type_commercial-for-sale")) {
            bean.setTypeId("2");
        } else if (url.contains("/type_rental")) {
            bean.setTypeId("5");
        } else {
            bean.setTypeId("1");
        }
        //以下划线拆分，键与值交替出现
        List<String> urls = Arrays.asList(url.split("_"));

        // contains needs an exact whole-token match. new and surround are bare flags with no
        // value. Every keyed lookup below takes the token right after the first occurrence of its
        // key.
        if (urls.contains("new")) {
            bean.setNewHouse("1");
        }

        if (urls.contains("surround")) {
            bean.setSurrounding("1");
        }

        StringBuffer priceBuffer = new StringBuffer();
        String priceFrom = "";
        String priceTo = "";
        // With both bounds, for example price-from_500_price-to_200, 500 > 200, so the values are
        // swapped to "200-500". If either bound fails PriceUtils.isNumeric or Long.parseLong,
        // nothing is appended and no price is set.
        if (urls.contains("price-from") && urls.contains("price-to")) {
            priceFrom = urls.get(urls.indexOf("price-from") + 1);
            priceTo = urls.get(urls.indexOf("price-to") + 1);
            if (PriceUtils.isNumeric(priceFrom) && PriceUtils.isNumeric(priceTo)) {
                try {
                    long priceFromLong = Long.parseLong(priceFrom);
                    long priceToLong = Long.parseLong(priceTo);
                    if (priceFromLong > priceToLong) {
                        priceBuffer.append(priceTo);
                        priceBuffer.append("-");
                        priceBuffer.append(priceFrom);
                    } else {
                        priceBuffer.append(priceFrom);
                        priceBuffer.append("-");
                        priceBuffer.append(priceTo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // A lower bound alone of 300 gives "300+", and an upper bound alone of 800 gives
            // "0-800". A non-numeric bound leaves the price unset.
            if (urls.contains("price-from")) {
                priceFrom = urls.get(urls.indexOf("price-from") + 1);
                if (PriceUtils.isNumeric(priceFrom)) {
                    priceBuffer.append(priceFrom);
                    priceBuffer.append("+");
                }
            } else if (urls.contains("price-to")) {
                priceTo = urls.get(urls.indexOf("price-to") + 1);
                if (PriceUtils.isNumeric(priceTo)) {
                    priceBuffer.append("0-");
                    priceBuffer.append(priceTo);
                }
            }
        }
        if (!TextUtils.isEmpty(priceBuffer)) {
            bean.setPrice(priceBuffer.toString());
        }

        // Counts are copied as raw tokens with no numeric check; only an empty token is skipped.
        if (urls.contains("carspaces")) {
            String carspaces = urls.get(urls.indexOf("carspaces") + 1);
            if (!TextUtils.isEmpty(carspaces)) {
                bean.setCarspaces(carspaces);
            }
        }

        if (urls.contains("bathroom")) {
            String bathrooms = urls.get(urls.indexOf("bathroom") + 1);
            if (!TextUtils.isEmpty(bathrooms)) {
                bean.setBathrooms(bathrooms);
            }
        }

        if (urls.contains("bedroom")) {
            String bedrooms = urls.get(urls.indexOf("bedroom") + 1);
            if (!TextUtils.isEmpty(bedrooms)) {
                bean.setBedrooms(bedrooms);
            }
        }

        // Each comma entry is name-id: the id is the part after the last dash and the name is the
        // part before the first dash. For example, house-12,unit-7 gives ids "12,7" and names
        // "house,unit". An entry with no dash, such as 9, is used whole as an id and adds no name.
        if (urls.contains("property-type")) {
            String categoryIds = urls.get(urls.indexOf("property-type") + 1);

            StringBuffer categoryIdBuffer = new StringBuffer();
            StringBuffer categoryNameBuffer = new StringBuffer();
            if (!TextUtils.isEmpty(categoryIds)) {
                String[] categoryIdsSplit = categoryIds.split(",");
                for (String categoryId : categoryIdsSplit) {
                    if (!TextUtils.isEmpty(categoryId)) {
                        String[] splits = categoryId.split("-");
                        if (categoryIdBuffer.length() != 0) {
                            categoryIdBuffer.append(",");
                        }
                        if (categoryNameBuffer.length() != 0) {
                            categoryNameBuffer.append(",");
                        }
                        if (splits.length > 1) {
                            categoryIdBuffer.append(splits[splits.length - 1]);
                            categoryNameBuffer.append(splits[0]);
                        } else {
                            categoryIdBuffer.append(categoryId);
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(categoryIdBuffer)) {
                bean.setCategoryId(categoryIdBuffer.toString());
            }
            if (!TextUtils.isEmpty(categoryNameBuffer)) {
                bean.setCategoryName(categoryNameBuffer.toString());
            }
        }

        // Areas are appended in suburb, district, region order, and this is the order that ends up
        // in the bean and reaches SuburbUtils.getTitle.
        ArrayList<SearchAreaDb> searchAreas = new ArrayList<>();
        if (urls.contains("suburb")) {
            String idList = urls.get(urls.indexOf("suburb") + 1);
            if (!TextUtils.isEmpty(idList)) {
                idsToAreaNew(searchAreas, idList.split(","), "suburb");
            }
        }
        if (urls.contains("district")) {
            String idList = urls.get(urls.indexOf("district") + 1);
            if (!TextUtils.isEmpty(idList)) {
                idsToAreaNew(searchAreas, idList.split(","), "district");
            }
        }
        if (urls.contains("region")) {
            String idList = urls.get(urls.indexOf("region") + 1);
            if (!TextUtils.isEmpty(idList)) {
                idsToAreaNew(searchAreas, idList.split(","), "region");
            }
        }
        bean.setList(searchAreas);
        bean.setSearchType("list");
        bean.setHistoryType("0");
        // If no title comes back from the areas, the undefined string resource is shown instead.
        String title = SuburbUtils.getTitle(searchAreas);
        bean.setTitle(TextUtils.isEmpty(title)
                ? BaseApplication.getResString(R.string.undefined)
                : title);
        return bean;
    }

    /**
     * 解析汽车列表车系系列价格等筛选条件
     */
    public static HashMap<String, Pair<String, String>> carListUrlAnalysis(String url) {
        // The map is never null; an empty url gives an empty map. Possible keys are price, year,
        // makeIds and seriesIds.
        HashMap<String, Pair<String, String>> map = new HashMap<>();
        if (!TextUtils.isEmpty(url)) {
            //以下划线拆分，键与值交替出现
            List<String> urls = Arrays.asList(url.split("_"));
            //价格范围
            StringBuffer priceBuffer = new StringBuffer();
            StringBuffer priceManyTextBuffer = new StringBuffer();
            String priceFrom = "";
            String priceTo = "";
            // Values follow the same rules as houseListNewUrlAnalysis. The display text joins both
            // raw bounds through PriceUtils.toShowSinglePrice and the "to" resource in URL order,
            // so it is not swapped: price-from_500_price-to_200 gives value "200-500" but text
            // that starts with the 500 form.
            if (urls.contains("price-from") && urls.contains("price-to")) {
                priceFrom = urls.get(urls.indexOf("price-from") + 1);
                priceTo = urls.get(urls.indexOf("price-to") + 1);
                if (PriceUtils.isNumeric(priceFrom) && PriceUtils.isNumeric(priceTo)) {
                    try {
                        long priceFromLong = Long.parseLong(priceFrom);
                        long priceToLong = Long.parseLong(priceTo);
                        if (priceFromLong > priceToLong) {
                            priceBuffer.append(priceTo);
                            priceBuffer.append("-");
                            priceBuffer.append(priceFrom);
                        } else {
                            priceBuffer.append(priceFrom);
                            priceBuffer.append("-");
                            priceBuffer.append(priceTo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                priceManyTextBuffer.append(PriceUtils.toShowSinglePrice(priceFrom))
                        .append(" ")
                        .append(BaseApplication.getResString(R.string.filters_priceRange_to))
                        .append(" ")
                        .append(PriceUtils.toShowSinglePrice(priceTo));
            } else {
                // With one bound, the text is only a resource string: filters_priceRange_max for a
                // lower bound and filters_priceRange_min for an upper bound. The number itself is
                // not shown.
                if (urls.contains("price-from")) {
                    priceFrom = urls.get(urls.indexOf("price-from") + 1);
                    if (PriceUtils.isNumeric(priceFrom)) {
                        priceBuffer.append(priceFrom);
                        priceBuffer.append("+");
                    }
                    priceManyTextBuffer.append("")
                            .append(BaseApplication.getResString(R.string.filters_priceRange_max));
                } else if (urls.contains("price-to")) {
                    priceTo = urls.get(urls.indexOf("price-to") + 1);
                    if (PriceUtils.isNumeric(priceTo)) {
                        priceBuffer.append("0-");
                        priceBuffer.append(priceTo);
                    }
                    priceManyTextBuffer.append(BaseApplication.getResString(R.string.filters_priceRange_min))
                            .append("");
                }
            }
            // The entry, text included, is stored only when a numeric range was built.
            if (!TextUtils.isEmpty(priceBuffer)) {
                map.put("price", new Pair<String, String>(priceBuffer.toString(), priceManyTextBuffer.toString()));
            }

            //年份
            StringBuffer yearValueBuffer = new StringBuffer();
            StringBuffer yearTextBuffer = new StringBuffer();
            // Years use the price range rules, and the text keeps URL order. For example,
            // year-from_2015_year-to_2010 gives value "2010-2015" and text "2015年-2010年".
            if (urls.contains("year-from") && urls.contains("year-to")) {
                String yearFrom = urls.get(urls.indexOf("year-from") + 1);
                String yearTo = urls.get(urls.indexOf("year-to") + 1);
                if (PriceUtils.isNumeric(yearFrom) && PriceUtils.isNumeric(yearTo)) {
                    try {
                        long yearFromLong = Long.parseLong(yearFrom);
                        long yearToLong = Long.parseLong(yearTo);
                        if (yearFromLong > yearToLong) {
                            yearValueBuffer.append(yearTo)
                                    .append("-")
                                    .append(yearFrom);
                        } else {
                            yearValueBuffer.append(yearFrom)
                                    .append("-")
                                    .append(yearTo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                yearTextBuffer.append(yearFrom).append("年-").append(yearTo).append("年");
            } else {
                // A lower bound of 2015 gives "2015+" with text "2015年以后". An upper bound of 2015
                // gives "0-2015" with text "2015年以内".
                if (urls.contains("year-from")) {
                    String yearFrom = urls.get(urls.indexOf("year-from") + 1);
                    if (PriceUtils.isNumeric(yearFrom)) {
                        yearValueBuffer.append(yearFrom)
                                .append("+");
                    }
                    yearTextBuffer.append(yearFrom).append("年以后");
                } else if (urls.contains("year-to")) {
                    String yearTo = urls.get(urls.indexOf("year-to") + 1);
                    if (PriceUtils.isNumeric(yearTo)) {
                        yearValueBuffer.append("0-")
                                .append(yearTo);
                    }
                    yearTextBuffer.append(yearTo).append("年以内");
                }
            }

            if (!TextUtils.isEmpty(yearValueBuffer)) {
                map.put("year", new Pair<String, String>(yearValueBuffer.toString(), yearTextBuffer.toString()));
            }

            // These two buffers are shared with the series block below, which clears them before
            // reuse.
            StringBuffer makeIds_value = new StringBuffer();
            StringBuffer makeIds_text = new StringBuffer();
            if (urls.contains("make")) {
                String idList = urls.get(urls.indexOf("make") + 1);
                if (!TextUtils.isEmpty(idList)) {
                    String[] scopeIds = idList.split(",");
                    // With several entries, every entry that has a dash adds its last-dash id to
                    // the value, and only the first such entry supplies the text, with its "-id"
                    // removed. The count includes skipped entries. For example, toyota-3,honda-5
                    // gives "3,5" and "toyota+2种品牌".
                    if (scopeIds.length > 1) {
                        for (String scopeId : scopeIds) {
                            if (!TextUtils.isEmpty(scopeId)) {
                                String[] splits = scopeId.split("-");
                                if (splits.length >= 2) {
                                    if (makeIds_value.length() != 0) {
                                        makeIds_value.append(",");
                                    }
                                    String id = splits[splits.length - 1];
                                    makeIds_value.append(id);
                                    if (makeIds_text.length() == 0) {
                                        makeIds_text.append(scopeId.replace(String.format("-%s", TextUtils.isEmpty(id) ? "" : id), ""));
                                    }
                                }
                            }
                        }
                        makeIds_text.append("+")
                                .append(scopeIds.length)
                                .append("种品牌");
                    } else {
                        // A single entry toyota-3 gives value "3" and text "toyota". An entry with
                        // no dash leaves both empty.
                        String[] splits = scopeIds[0].split("-");
                        if (splits.length >= 2) {
                            String id = splits[splits.length - 1];
                            makeIds_value.append(id);
                            makeIds_text.append(idList.replace(String.format("-%s", TextUtils.isEmpty(id) ? "" : id), ""));
                        }
                    }
                }
                // Unlike price and year, this entry is stored whenever the make key is present,
                // even when value and text are empty.
                map.put("makeIds", new Pair<String, String>(makeIds_value.toString(), makeIds_text.toString()));
            }

            if (urls.contains("series")) {
                // The reset is needed because the make block filled these buffers; without it,
                // series ids would be appended after the make ids.
                makeIds_value.setLength(0);
                makeIds_text.setLength(0);
                String idList = urls.get(urls.indexOf("series") + 1);
                if (!TextUtils.isEmpty(idList)) {
                    String[] scopeIds = idList.split(",");
                    if (scopeIds.length > 1) {
                        for (String scopeId : scopeIds) {
                            if (!TextUtils.isEmpty(scopeId)) {
                                String[] splits = scopeId.split("-");
                                if (splits.length >= 2) {
                                    if (makeIds_value.length() != 0) {
                                        makeIds_value.append(",");
                                    }
                                    String id = splits[splits.length - 1];
                                    makeIds_value.append(id);
                                    if (makeIds_text.length() == 0) {
                                        makeIds_text.append(scopeId.replace(String.format("-%s", TextUtils.isEmpty(id) ? "" : id), ""));
                                    }
                                }
                            }
                        }
                        // The series text uses the same first-name-plus-count form, with 种车系 in
                        // place of 种品牌.
                        makeIds_text.append("+")
                                .append(scopeIds.length)
                                .append("种车系");
                    } else {
                        String[] splits = scopeIds[0].split("-");
                        if (splits.length >= 2) {
                            String id = splits[splits.length - 1];
                            makeIds_value.append(id);
                            makeIds_text.append(idList.replace(String.format("-%s", TextUtils.isEmpty(id) ? "" : id), ""));
                        }
                    }
                }
                map.put("seriesIds", new Pair<String, String>(makeIds_value.toString(), makeIds_text.toString()));
            }
        }
        return map;
    }

    /**
     * 房源列表链接参数解析
     */
    public static MainSearchBean houseListUrlAnalysis(String screenOption, String regionUrl) {
        // Null is returned for an empty argument and for any screenOption other than the six
        // below, so a returned bean always has one of those type ids.
        if (TextUtils.isEmpty(regionUrl) || TextUtils.isEmpty(screenOption)) return null;
        MainSearchBean bean = new MainSearchBean();
        if (TextUtils.equals(screenOption, "houseListBuy")) {
            bean.setTypeId("1");
        } else if (TextUtils.equals(screenOption, "houseListRent")) {
            bean.setTypeId("5");
        } else if (TextUtils.equals(screenOption, "houseListSold")) {
            bean.setTypeId("-99");
        } else if (TextUtils.equals(screenOption, "houseListRural")) {
            bean.setTypeId("3");
        } else if (TextUtils.equals(screenOption, "houseListCommercialSale")) {
            bean.setTypeId("2");
        } else if (TextUtils.equals(screenOption, "houseListCommercialLease")) {
            bean.setTypeId("6");
        } else return null;

        // Flags are set only when a param's text is exactly openDay=1 or surrounding=1.
        List<String> regionUrls = Arrays.asList(regionUrl.split("&"));
        if (regionUrls.contains("openDay=1")) {
            bean.setOpenDay("1");
        }

        if (regionUrls.contains("surrounding=1")) {
            bean.setSurrounding("1");
        }

        // Values are taken raw from findParamValue, so price=200-500 sets price "200-500". A param
        // that is absent or empty leaves the field unset.
        String price = findParamValue(regionUrls, "price=");
        if (!TextUtils.isEmpty(price)) {
            bean.setPrice(price);
        }
        String carspaces = findParamValue(regionUrls, "carspaces=");
        if (!TextUtils.isEmpty(carspaces)) {
            bean.setCarspaces(carspaces);
        }
        String bathrooms = findParamValue(regionUrls, "bathrooms=");
        if (!TextUtils.isEmpty(bathrooms)) {
            bean.setBathrooms(bathrooms);
        }
        String bedrooms = findParamValue(regionUrls, "bedrooms=");
        if (!TextUtils.isEmpty(bedrooms)) {
            bean.setBedrooms(bedrooms);
        }
        // The category id comes from the element that follows an element equal to is, not from an
        // is= param.
        if (regionUrls.contains("is")) {
            String is = regionUrls.get(regionUrls.indexOf("is") + 1);
            if (!TextUtils.isEmpty(is)) {
                bean.setCategoryId(is);
            }
        }

        // These area ids are plain ids with no name part, so idsToArea sets no label. Suburbs are
        // read from the suburbId= param.
        ArrayList<SearchAreaDb> searchAreas = new ArrayList<>();
        String suburbIds = findParamValue(regionUrls, "suburbId=");
        if (!TextUtils.isEmpty(suburbIds)) {
            idsToArea(searchAreas, suburbIds.split(","), "suburb");
        }
        String districtIds = findParamValue(regionUrls, "district=");
        if (!TextUtils.isEmpty(districtIds)) {
            idsToArea(searchAreas, districtIds.split(","), "district");
        }
        String regionIds = findParamValue(regionUrls, "region=");
        if (!TextUtils.isEmpty(regionIds)) {
            idsToArea(searchAreas, regionIds.split(","), "region");
        }

        bean.setList(searchAreas);
        bean.setSearchType("list");
        bean.setHistoryType("0");
        // The title here is always the undefined resource; unlike the new-format parser, no title
        // is built from the areas.
        bean.setTitle(BaseApplication.getResString(R.string.undefined));
        return bean;
    }

    /**
     * Value of the first param starting with prefix (which ends in "="), cut at the next "=";
     * null when no param matches.
     */
    private static String findParamValue(List<String> params, String prefix) {
        for (String param : params) {
            // The -1 limit keeps trailing empty strings, so price= yields ["price", ""] and
            // returns "" instead of failing at index 1. a=b=c returns b.
            if (param != null && param.startsWith(prefix)) return param.split("=", -1)[1];
        }
        return null;
    }

    /**
     * Turns name-id entries into areas of one level. north-shore-12 gets id "12" and label
     * "north-shore", because the "-12" text is removed. An entry with no dash, such as 12, becomes
     * the id with no label. Empty entries are skipped, and invalid arguments add nothing.
     */
    private static void idsToAreaNew(List<SearchAreaDb> areas, String[] ids, String level) {
        if (areas == null || ids == null || ids.length == 0 || TextUtils.isEmpty(level))
            return;
        for (String id : ids) {
            if (!TextUtils.isEmpty(id)) {
                SearchAreaDb area = new SearchAreaDb();
                area.setLevel(level);
                String[] splits = id.split("-");
                if (splits.length > 1) {
                    area.setAreaId(splits[splits.length - 1]);
                } else {
                    area.setAreaId(id);
                }
                if (splits.length >= 2) {
                    area.setLabel(id.replace(String.format("-%s", TextUtils.isEmpty(area.getAreaId()) ? "" : area.getAreaId()), ""));
                }
                areas.add(area);
            }
        }
    }

    /**
     * Each non-empty entry becomes an area id as it stands, with the given level and no label.
     */
    private static void idsToArea(List<SearchAreaDb> areas, String[] ids, String level) {
        if (areas == null || ids == null || ids.length == 0 || TextUtils.isEmpty(level))
            return;
        for (String id : ids) {
            if (!TextUtils.isEmpty(id)) {
                SearchAreaDb area = new SearchAreaDb();
                area.setAreaId(id);
                area.setLevel(level);
                areas.add(area);
            }
        }
    }

    /**
     * 服务器筛选条件解析到集合，键与值交替出现
     */
    public static void filter(Map<String, HashSet<String>> filters, String regionUrl) {
        // Even-index tokens are keys and odd-index tokens are added to the set of the key before
        // them, so bedroom_2_bedroom_3 gives bedroom -> {2, 3}. Sets already in the map are kept,
        // so repeated calls accumulate values. A trailing key with no value gets an empty set.
        if (TextUtils.isEmpty(regionUrl) || filters == null) return;
        String[] regionUrls = regionUrl.split("_");
        String key = "";
        for (int i = 0; i < regionUrls.length; i++) {
            String item = regionUrls[i];
            if (i % 2 == 0) {
                if (!filters.containsKey(item)) {
                    filters.put(item, new HashSet<String>());
                }
                key = item;
            } else {
                filters.get(key).add(item);
            }
        }
    }

}
