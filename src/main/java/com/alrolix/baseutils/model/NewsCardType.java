/*
 * Card kind keys held as strings. Several constant names differ from their values, so match on the
 * constant and not on its name.
 */
package com.alrolix.baseutils.model;

public class NewsCardType {
    /**
     * NEWS is deprecated; its value is "article", not "news".
     */
    @Deprecated
    public static final String NEWS = "article";
    public static final String FEED = "feed";
    public static final String HOUSE = "house";
    public static final String AD = "localAd";
    public static final String AGENT = "agent";
    public static final String OFFICE = "office";
    public static final String RECOMMEND_HOUSE = "recommendHouse";
    public static final String SOLD = "sold";
    public static final String VOTE = "vote";
    public static final String ESTIMATE = "estimate";
    /**
     * EVENT_LIVE shares the value "live" with EventType.LIVE. IDLES and MOTOR share "marketplace"
     * and "motor" with FeedCardType.FEED_CARD_TYPE_USED and FEED_CARD_TYPE_CAR.
     */
    public static final String EVENT_LIVE = "live";
    public static final String EVENT_OPEN_COURSE = "opencourse";
    public static final String IDLES = "marketplace";
    public static final String MOTOR = "motor";
    /**
     * DELITE_SALE_DISCOUNT and the FRESH_ keys hold values unlike their names: "saleDiscount",
     * "groceriesDealer", "groceriesListing", "groceriesVoucher" and "specialEvent".
     */
    public static final String DELITE_SALE_DISCOUNT = "saleDiscount";
    public static final String RECOMMEND_MOTOR = "recommendMotor";
    public static final String KNOWLEDGE_NEWS = "knowledge_news";
    public static final String KNOWLEDGE_TOPIC = "knowledge_topic";
    public static final String VOTING = "voting";
    public static final String FRESH_DEALER = "groceriesDealer";
    public static final String FRESH_GOODS = "groceriesListing";
    public static final String FRESH_VOUCHER = "groceriesVoucher";
    public static final String FRESH_SPECIAL = "specialEvent";
    public static final String SPECIAL_EVENT_MORE = "specialList";
}
