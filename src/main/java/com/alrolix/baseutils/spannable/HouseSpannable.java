/*
 * Builds the styled text shown for house listings, searches and notifications, mostly with one
 * pattern: assemble a plain string that contains short label words, wrap it in a SpannableString,
 * then lay an ImageSpan over each label's characters so an icon draws in place of the word. Each
 * image span is built with the context from BaseApplication.getInstance(). Spans are found with
 * indexOf or lastIndexOf on the finished string, so a label's text must stay identical between
 * building the string and spanning it.
 */
package com.alrolix.baseutils.spannable;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import androidx.annotation.DrawableRes;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.R;
import com.alrolix.baseutils.bean.FindHouseListBean;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.utils.HouseListUtils;
import com.alrolix.baseutils.utils.PriceUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings({"unused", "ConstantConditions"})
public class HouseSpannable {
    // Appends a two-character marker after the title and covers it with the mute icon. lastIndexOf
    // finds the appended copy even when the title itself contains the same text, and the +2 end
    // matches the marker's length.
    public static SpannableString addMute(CharSequence title) {
        StringBuilder show = new StringBuilder(title);
        show.append("静音");
        SpannableString spannable = new SpannableString(show);
        spannable.setSpan(
                new ImageSpan(BaseApplication.getInstance(), R.mipmap.icon_push_mute),
                show.lastIndexOf("静音"), show.lastIndexOf("静音") + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    // Returns space, dash, space with the dash covered by a centered dot drawable, so the dot sits
    // between two spaces and serves as a separator between title segments.
    public static CharSequence createCircle() {
        SpannableString spannableString = new SpannableString(" - ");
        spannableString.setSpan(new ImageCenterSpan(BaseApplication.getInstance(), R.drawable.oval_indicator_main_search),
                1,
                2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    // Falls back to 0 for null, empty or unparseable input; for example, "3a" prints a stack trace
    // and gives 0.
    private static int disposeInteger(String data) {
        if (TextUtils.isEmpty(data)) return 0;
        try {
            return Integer.parseInt(data);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static SpannableString getHouseArea(String floorArea, String landArea) {
        return getHouseArea(floorArea, landArea, null, null);
    }

    public static SpannableString getHouseListTitle(String bedrooms, String bathrooms, String carspaces) {
        return getHouseListTitle("", bedrooms, bathrooms, carspaces, false);
    }

    // Produces "type | price". The type label and separator only appear when the id maps to a
    // known label; for example, typeId "5" gives "整租 | " followed by the PriceUtils text. An empty
    // price label shows "$" plus the localized Any string instead.
    public static SpannableString getHousePrice(String typeId, boolean isProject, String priceLabel) {
        StringBuilder priceStr = new StringBuilder();
        if (!TextUtils.isEmpty(getSearchType(typeId, isProject))) {
            priceStr.append(getSearchType(typeId, isProject));
            priceStr.append(" | ");
        }
        if (TextUtils.isEmpty(priceLabel)) {
            priceStr.append("$");
            priceStr.append(BaseApplication.getResString(R.string.Any));
        } else {
            priceStr.append(PriceUtils.toShowPrice(priceLabel));
        }

        return new SpannableString(priceStr);
    }

    // Joins the search type, the price label and a room summary, putting a dot separator before
    // each later segment that has text. The separator is added even when the type label is empty,
    // so the title can begin with a dot. The room part comes from getHouseListTitle without the
    // required flag, so zero counts are left out.
    public static CharSequence getMainSearchTitle(MainSearchBean searchData) {
        SpannableStringBuilder title = new SpannableStringBuilder();
        title.append(getSearchType(searchData.getTypeId(), searchData.isProject()));
        if (!TextUtils.isEmpty(searchData.getFilterPriceLabel())) {
            title.append(createCircle()).append(searchData.getFilterPriceLabel());
        }
        HouseListUtils houseListUtils = HouseListUtils.INSTANCE;
        String bedrooms = houseListUtils.getBedrooms(searchData.getFilter());
        String bathrooms = houseListUtils.getBathrooms(searchData.getFilter());
        String carspaces = houseListUtils.getCarspaces(searchData.getFilter());
        if (!TextUtils.isEmpty(bedrooms)
                || !TextUtils.isEmpty(bathrooms)
                || !TextUtils.isEmpty(carspaces)) {
            title.append(createCircle()).append(getHouseListTitle(bedrooms, bathrooms, carspaces));
        }
        return title;
    }

    /** A saved find-house search's line: how many houses it holds (num, or the listings given). */
    public static CharSequence getFindHouseContent(FindHouseListBean bean) {
        String num = bean.getNum();
        // A null listings list counts as zero houses.
        if (TextUtils.isEmpty(num)) num = String.valueOf(bean.getListings() == null ? 0 : bean.getListings().size());
        return "共" + num + "套房源";
    }

    // Bedroom and bathroom counts are skipped when empty or "0", but car spaces are skipped only
    // when empty, so "0" still shows; car spaces get no icon and a "   |   " divider. For example,
    // ("3","2","1") gives "3 卧室数   2 浴室数   |   1", and the two 3-character labels are then drawn
    // as white icons.
    public static SpannableString getMapSoldTitle(String bedrooms, String bathrooms, String carspaces) {
        StringBuilder title = new StringBuilder();
        if (!TextUtils.isEmpty(bedrooms) && !bedrooms.equals("0")) {
            title.append(bedrooms);
            title.append(" ");
            title.append("卧室数");
        }
        if (!TextUtils.isEmpty(bathrooms) && !bathrooms.equals("0")) {
            if (title.length() != 0) title.append("   ");
            title.append(bathrooms);
            title.append(" ");
            title.append("浴室数");
        }
        if (!TextUtils.isEmpty(carspaces)) {
            if (title.length() != 0) title.append("   |   ");
            title.append(carspaces);
        }
        SpannableString spannable = new SpannableString(title);


        // The same conditions as the building steps decide the spans, so a label is only searched
        // for when it was appended and indexOf cannot return -1.
        if (!TextUtils.isEmpty(bedrooms) && !bedrooms.equals("0")) {
            spannable.setSpan(
                    new ImageSpan(BaseApplication.getInstance(), R.mipmap.icon_bedrooms_white),
                    title.indexOf("卧室数"), title.indexOf("卧室数") + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            );
        }
        if (!TextUtils.isEmpty(bathrooms) && !bathrooms.equals("0")) {
            spannable.setSpan(
                    new ImageSpan(BaseApplication.getInstance(), R.mipmap.icon_bathrooms_white),
                    title.indexOf("浴室数"), title.indexOf("浴室数") + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    // Maps a type id and the project flag to its display label; empty or unknown ids give "",
    // which callers treat as no type. Id "1" depends on isProject, and several ids share a label.
    private static String getSearchType(String searchType, boolean isProject) {
        if (TextUtils.isEmpty(searchType)) return "";
        switch (searchType) {
            case "-667":
                return "找室友";
            case "1":
                if (isProject)
                    return "全新房";
                else
                    return "买房";
            case "2":
                return "商业买卖";
            case "3":
                return "农场买卖";
            case "5":
                return "整租";
            case "-1":
                return "分租";
            case "6":
                return "商业租赁";
            case "-100":
            case "-99998":
                return "房屋估价";
            case "-99995":
                return "找中介";
            case "-99991":
                return "全新房";
            case "-99996":
                return "房产开发";
            case "-99994":
                return "全部房源";
            case "-99":
                return "查成交";
        }
        return "";
    }

    // Covers only the first occurrence of target with the icon, and does nothing when target is
    // absent, so callers can pass labels that may not have been added.
    private static void setSpan(SpannableString spannableString, @NotNull String str, @NotNull String target, @DrawableRes int sourceId) {
        if (str.contains(target)) {
            spannableString.setSpan(
                    new ImageSpan(BaseApplication.getInstance(), sourceId),
                    str.indexOf(target), str.indexOf(target) + target.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            );
        }
    }

    // Lists bedrooms, bathrooms, floor area and land area in that order, skipping empty or "0"
    // values, and joins them with three spaces; if none remain the text is "-" and no icon
    // applies. For example, floorArea "120" with the rest empty gives "建筑面积 120m²", with its first
    // four characters drawn as the floor-area icon.
    public static SpannableString getHouseArea(String floorArea, String landArea, String bedrooms, String bathrooms) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(bedrooms) && !TextUtils.equals(bedrooms, "0")) {
            list.add(String.format("房间数 %s", bedrooms));
        }
        if (!TextUtils.isEmpty(bathrooms) && !TextUtils.equals(bathrooms, "0")) {
            list.add(String.format("浴室数 %s", bathrooms));
        }
        if (!TextUtils.isEmpty(floorArea) && !TextUtils.equals(floorArea, "0")) {
            list.add(String.format("建筑面积 %sm²", floorArea));
        }
        if (!TextUtils.isEmpty(landArea) && !TextUtils.equals(landArea, "0")) {
            list.add(String.format("土地面积 %sm²", landArea));
        }
        String str = list.isEmpty() ? "-" : TextUtils.join("   ", list);

        SpannableString spannable = new SpannableString(str);
        setSpan(spannable, str, "房间数", R.mipmap.icon_bedroom_gray);
        setSpan(spannable, str, "浴室数", R.mipmap.icon_bathroom_gray);
        setSpan(spannable, str, "建筑面积", R.mipmap.icon_floor_area_gray);
        setSpan(spannable, str, "土地面积", R.mipmap.icon_land_area_gray);
        return spannable;
    }

    public static SpannableString getHouseListTitle(String bedrooms, String bathrooms, String carspaces, boolean isrRequire) {
        return getHouseListTitle("", bedrooms, bathrooms, carspaces, isrRequire);
    }

    public static SpannableString getHouseListTitle(CharSequence district, String bedrooms, String bathrooms, String carspaces) {
        return getHouseListTitle(district, bedrooms, bathrooms, carspaces, false);
    }

    // Starts from the district text, then adds each non-empty, non-"0" count followed by its
    // label. With isrRequire, a missing count becomes "不限" instead of being dropped.
    public static SpannableString getHouseListTitle(CharSequence district, String bedrooms, String bathrooms, String carspaces, boolean isrRequire) {
        StringBuilder title = new StringBuilder(district);
        if (!TextUtils.isEmpty(bedrooms) && !bedrooms.equals("0")) {
            title.append(bedrooms);
            title.append(" ");
            title.append("卧室数");
        } else if (isrRequire) {
            // Reassigning the local keeps the span check below true, so the icon is still drawn
            // for a "不限" entry.
            bedrooms = "不限";
            title.append("不限");
            title.append(" ");
            title.append("卧室数");
        }
        if (!TextUtils.isEmpty(bathrooms) && !bathrooms.equals("0")) {
            if (title.length() != 0) title.append("   ");
            title.append(bathrooms);
            title.append(" ");
            title.append("浴室数");
        } else if (isrRequire) {
            bathrooms = "不限";
            // In the isrRequire branches the two-space gap is added regardless of title length,
            // unlike the three-space gap. For example, ("", "3", "0", "", true) gives "3 卧室数  不限
            // 浴室数  不限 车库数".
            title.append("  ");
            title.append("不限");
            title.append(" ");
            title.append("浴室数");
        }
        if (!TextUtils.isEmpty(carspaces) && !carspaces.equals("0")) {
            if (title.length() != 0) title.append("   ");
            title.append(carspaces);
            title.append(" ");
            title.append("车库数");
        } else if (isrRequire) {
            carspaces = "不限";
            title.append("  ");
            title.append("不限");
            title.append(" ");
            title.append("车库数");
        }

	    // When nothing was appended and district is empty, "--" is shown; every span check below
	    // then fails, so it carries no icon.
	    if (TextUtils.isEmpty(title))
		    title.append("--");
        SpannableString spannable = new SpannableString(title);


        // Each icon covers the first occurrence of its label, so a district containing the same
        // label word would take the icon.
        if (!TextUtils.isEmpty(bedrooms) && !bedrooms.equals("0")) {
            spannable.setSpan(
                    new ImageSpan(BaseApplication.getInstance(), R.mipmap.icon_bedrooms_big),
                    title.indexOf("卧室数"), title.indexOf("卧室数") + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            );
        }
        if (!TextUtils.isEmpty(bathrooms) && !bathrooms.equals("0")) {
            spannable.setSpan(
                    new ImageSpan(BaseApplication.getInstance(), R.mipmap.icon_bathrooms_big),
                    title.indexOf("浴室数"), title.indexOf("浴室数") + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(carspaces) && !carspaces.equals("0")) {
            spannable.setSpan(
                    new ImageSpan(BaseApplication.getInstance(), R.mipmap.icon_carspaces_big),
                    title.indexOf("车库数"), title.indexOf("车库数") + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
