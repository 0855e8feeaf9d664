/*
 * String keys, one for each kind of card a feed can show.
 */
package com.alrolix.baseutils.model;

public class FeedCardType {
    public static final String FEED_CARD_TYPE_AGENT = "agent";
    public static final String FEED_CARD_TYPE_AGENTS = "agents";
    public static final String FEED_CARD_TYPE_PROPERTY = "property";
    public static final String FEED_CARD_TYPE_HOUSE = "house";
    public static final String FEED_CARD_TYPE_SOLD = "sold";
    public static final String FEED_CARD_TYPE_NEWS = "news";
    public static final String FEED_CARD_TYPE_STREAMING = "streaming";
    public static final String FEED_CARD_TYPE_TOPIC = "topic";
    /**
     * Here the names differ from the values: USED maps to "marketplace" and CAR to "motor". Match
     * on the constant, not on its name.
     */
    public static final String FEED_CARD_TYPE_USED = "marketplace";
    public static final String FEED_CARD_TYPE_CAR = "motor";
}
