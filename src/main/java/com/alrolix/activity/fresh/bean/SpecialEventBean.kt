/*
 * Gson-mapped model for a special-event page: the top-level bean holds categories, a grid of
 * items, a layout template and sharing fields. getList picks grid items, optionally by category,
 * and copies the template's typeset and button texts onto each one. getItemType reads typeset, so
 * it gives the template's layout only after getList has run. Each grid item is an adapter entity
 * that picks a grid or vertical view type. It builds its display text, image, label and tags from
 * whichever nested house, news, used, car or event object matches its type string.
 */
package com.alrolix.activity.fresh.bean

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.alrolix.baseutils.bean.CarListBean
import com.alrolix.baseutils.bean.EventListBean
import com.alrolix.baseutils.bean.HouseListBean
import com.alrolix.baseutils.bean.NewsListBean
import com.alrolix.baseutils.enum_.SpecialEventItem
import com.alrolix.baseutils.model.SpecialEventType
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.idles.bean.GoodsDetailBean

/**
 * Root bean deserialized by Gson; shareIcon and shareContent come from the JSON keys "icon" and
 * "content", not from keys matching their names.
 */
data class SpecialEventBean(
        @SerializedName("categories")
        var categories: MutableList<Category>?,
        @SerializedName("eventId")
        var eventId: String,
        @SerializedName("specialEventGrid")
        var specialEventGrid: MutableList<SpecialEventGrid>?,
        @SerializedName("specialEventType")
        var specialEventType: String?,
        @SerializedName("template")
        var template: Template?,
        @SerializedName("title")
        var title: String?,
        // 分享
        @SerializedName("shareLink")
        var shareLink: String?,
        @SerializedName("icon")
        var shareIcon: String?,
        @SerializedName("content")
        var shareContent: String?,
) {
    /**
     * Returns a new list, which is empty when specialEventGrid is null or empty. A null or empty
     * categoryId means no filtering. For example, categoryId "a" over items with categoryIds "a",
     * "b", "a" returns the two "a" items. The items are the same objects held in specialEventGrid,
     * so the template values are written into that list too.
     */
    fun getList(categoryId: String? = null): MutableList<SpecialEventGrid> {
        val list = arrayListOf<SpecialEventGrid>()

        var list2 = specialEventGrid
        if (list2?.isNotEmpty() == true) {
            if (categoryId?.isNotEmpty() == true) {
                // Matching is exact string equality, so an item whose categoryId is null never
                // matches a non-empty categoryId.
                list2 = list2.filter { categoryId == it.categoryId }.toMutableList()
            }
            for (i in list2) {
                // With no template, items keep whatever typeset and button text they already had.
                template?.let { item ->
                    i.typeset = item.typeset
                    i.buttonEnabled = item.buttonEnabled
                    i.buttonDisabled = item.buttonDisabled
                }
                list.add(i)

            }
        }
        return list
    }

    data class Category(
            @SerializedName("id")
            var id: String?,
            @SerializedName("name")
            var name: String?,
            @SerializedName("status")
            var status: String?
    )

    /**
     * One entry in the event grid; type and categoryId accept several JSON key spellings.
     * buttonEnabled, buttonDisabled and typeset have no annotation, so Gson fills them by field
     * name, and getList overwrites them from the template.
     */
    data class SpecialEventGrid(
            @SerializedName("brief")
            var brief: String?,
            @SerializedName(value = "category_id", alternate = ["categoryId"])
            var categoryId: String?,
            @SerializedName("cover")
            var cover: String?,
            @SerializedName("event")
            var event: EventListBean?,
            @SerializedName("house")
            var house: HouseListBean?,
            @SerializedName("car")
            var car: CarListBean?,
            @SerializedName("news")
            var news: NewsListBean?,
            @SerializedName("status")
            var status: String?,
            @SerializedName(value = "type", alternate = ["data_type", "dataType"])
            var type: String?,
            @SerializedName("used")
            var used: GoodsDetailBean?,
            var buttonEnabled: String?,
            var buttonDisabled: String?,
            var typeset: String?,
    ) : MultiItemEntity {

        /**
         * Only typeset "2" gives the GRID ordinal; null or any other value gives VERTICAL. The
         * adapter view type is the enum ordinal, so reordering SpecialEventItem changes these
         * numbers.
         */
        override fun getItemType(): Int {
            if (TextUtils.equals(typeset, "2"))
                return SpecialEventItem.GRID.ordinal
            return SpecialEventItem.VERTICAL.ordinal
        }

        /**
         * Builds the styled secondary line for the item's type, but only when the matching nested
         * object is non-null; otherwise it returns an empty string. The font size comes from
         * fontSize, and size only feeds it. For example, a house item shown in grid layout gets 15
         * bold text, and the same item in vertical layout gets 18.
         */
        fun getContent(): CharSequence {

            var content = ""
            var color = "#FF3838"
            var size = 18
            var fontSize = 12
            var isBold = false

            // house price bold
            if (TextUtils.equals(type, SpecialEventType.HOUSE) && house != null) {
                content = house?.price_bold.orEmpty()
                color = "#FF3838"
                // Reading itemType calls getItemType, so this size depends on the typeset copied
                // in by getList.
                size = if (itemType == SpecialEventItem.GRID.ordinal) 15 else 18
                fontSize = size
                isBold = true
            }
            // news
            if (TextUtils.equals(type, SpecialEventType.NEWS) && news != null) {
                content = news?.author.orEmpty()
                color = "#6F7485"
                size = 12
                fontSize = size
            }
            // 二手
            if (TextUtils.equals(type, SpecialEventType.USED) && used != null) {
                content = used?.price.orEmpty()
                color = "#FF3838"
                size = if (itemType == SpecialEventItem.GRID.ordinal) 15 else 18
                fontSize = size
                isBold = true
            }
            // 汽车
            if (TextUtils.equals(type, SpecialEventType.CAR) && car != null) {
                content = car?.price.orEmpty()
                color = "#FF3838"
                size = if (itemType == SpecialEventItem.GRID.ordinal) 15 else 18
                fontSize = size
                isBold = true
            }
            // 活动
            if (TextUtils.equals(type, SpecialEventType.EVENT) && event != null) {
                // The event branch sets fontSize directly and is never bold; its text is whatever
                // DateUtils.getRuleTime returns for the start time and pattern.
                content = DateUtils.getRuleTime(event?.startTime, "yyyy-MM-dd HH:mm:ss")
                color = "#6F7485"
                fontSize = 12
            }
            // The spans cover the whole string. AbsoluteSizeSpan's second argument true makes the
            // size dp rather than pixels. SPAN_EXCLUSIVE_INCLUSIVE extends the styling to text
            // appended at the end.
            if (content.isNotEmpty()) {
                val span = SpannableString(content)
                if (isBold) {
                    span.setSpan(StyleSpan(Typeface.BOLD), 0, content.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                }
                span.setSpan(AbsoluteSizeSpan(fontSize, true), 0, content.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                span.setSpan(ForegroundColorSpan(Color.parseColor(color)), 0, content.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                return span
            }
            return ""
        }

        /**
         * A non-empty cover on the grid item always wins over the nested object's image. House and
         * news may return null when their object or field is missing. Used, car and event fall
         * back to an empty string, as does an unknown type.
         */
        fun getImage(): String? {
            if (cover?.isNotEmpty() == true) return cover
            if (TextUtils.equals(type, SpecialEventType.HOUSE)) {
                return house?.pic
            }
            if (TextUtils.equals(type, SpecialEventType.NEWS)) {
                return news?.cover_img
            }
            if (TextUtils.equals(type, SpecialEventType.USED)) {
                return used?.cover.orEmpty()
            }
            if (TextUtils.equals(type, SpecialEventType.CAR)) {
                return car?.cover.orEmpty()
            }
            if (TextUtils.equals(type, SpecialEventType.EVENT)) {
                return event?.cover.orEmpty()
            }
            return ""
        }

        /**
         * Picks one text field per type, or an empty string for a null object or an unknown type.
         * The grid item's own brief is not used here.
         */
        fun getLabel(): String {
            if (TextUtils.equals(type, SpecialEventType.HOUSE)) {
                return house?.teaser.orEmpty()
            }
            if (TextUtils.equals(type, SpecialEventType.NEWS)) {
                return news?.subject.orEmpty()
            }
            if (TextUtils.equals(type, SpecialEventType.USED)) {
                return used?.title.orEmpty()
            }
            if (TextUtils.equals(type, SpecialEventType.CAR)) {
                return car?.title.orEmpty()
            }
            if (TextUtils.equals(type, SpecialEventType.EVENT)) {
                return event?.brief.orEmpty()
            }
            return ""
        }

        /**
         * Collects tag strings per type; an unknown type or a null nested object gives an empty
         * list.
         */
        fun getTags(): MutableList<String> {

            val list = arrayListOf<String>()

            if (TextUtils.equals(type, SpecialEventType.HOUSE)) {
                house?.let {
                    // A house yields zero to two tags, in the order new listing then open home.
                    if (it.isNew_listing)
                        list.add("新上市")
                    if (it.is_open_homes)
                        list.add("开放日")
                }
            }
            if (TextUtils.equals(type, SpecialEventType.NEWS)) {
                news?.let {
                    list.add(it.category)
                }
            }
            if (TextUtils.equals(type, SpecialEventType.USED)) {
                used?.let {
                    // is_new is compared with true, so both false and null give the second label.
                    if (it.is_new == true)
                        list.add("全新")
                    else
                        list.add("二手")
                }
            }
            if (TextUtils.equals(type, SpecialEventType.CAR)) {
                // Car tags keep the order of car.tags, one label per entry.
                car?.tags?.let {
                    for (t in it) {
                        list.add(t.label)
                    }
                }
            }
            if (TextUtils.equals(type, SpecialEventType.EVENT)) {
                event?.let {
                    // Only eventType "openCourse" gets the first label; every other value,
                    // including null, gets the second.
                    if (TextUtils.equals(it.eventType, "openCourse")) {
                        list.add("公开课")
                    } else {
                        list.add("直播")
                    }
                }
            }
            return list
        }
    }

    /**
     * Layout template; getList copies typeset, buttonEnabled and buttonDisabled from it onto grid
     * items, and the other flags are not read in this class.
     */
    data class Template(
            @SerializedName("adCarousel")
            var adCarousel: Boolean,
            @SerializedName("buttonDisabled")
            var buttonDisabled: String?,
            @SerializedName("buttonEnabled")
            var buttonEnabled: String?,
            @SerializedName("eventType")
            var eventType: String?,
            @SerializedName("eventTypeString")
            var eventTypeString: String?,
            @SerializedName("hasCategory")
            var hasCategory: Boolean,
            @SerializedName("hasEvents")
            var hasEvents: Boolean,
            @SerializedName("id")
            var id: String?,
            @SerializedName("name")
            var name: String?,
            @SerializedName("typeset")
            var typeset: String?,
            @SerializedName("typesetString")
            var typesetString: String?
    )

}
