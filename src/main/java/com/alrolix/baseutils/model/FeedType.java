/*
 * Int codes for feed item kinds. Plain kinds, their FEED_ forms and their FEED_..._REPOST forms
 * each take their own number, and all 26 values from 0 to 25 are used.
 */
package com.alrolix.baseutils.model;

public class FeedType {
    public final static int UNKNOW = 0;
    public final static int HOUSE = 1;
    public final static int NEWS = 2;
    public final static int AUCTION = 3;
    public final static int AGENT = 4;
    public final static int FEED_TEXT = 5;
    public final static int FEED_IMAGE = 6;
    public final static int FEED_HOUSE = 7;
    public final static int FEED_AGENT = 8;
    public final static int FEED_NEWS = 9;
    public final static int TOPIC = 10;
    public final static int FEED_TOPIC = 11;
    public final static int STREAMING = 12;
    public final static int FEED_STREAMING = 13;
    public final static int FEED_TEXT_REPOST = 14;
    public final static int FEED_IMAGE_REPOST = 15;
    public final static int FEED_HOUSE_REPOST = 16;
    public final static int FEED_AGENT_REPOST = 17;
    public final static int FEED_NEWS_REPOST = 18;
    public final static int FEED_TOPIC_REPOST = 19;
    public final static int FEED_STREAMING_REPOST = 20;
    public final static int AGENTS = 21;
    public final static int FEED_DELETE = 22;
    /**
     * CAR is 25, while FEED_CAR and FEED_CAR_REPOST take 23 and 24, so the numbers do not follow
     * declaration order; every value still stays distinct.
     */
    public final static int CAR = 25;
    public final static int FEED_CAR = 23;
    public final static int FEED_CAR_REPOST = 24;
}
