/*
 * Int result codes. The small ones run from 2 to 10 with gaps, and the feed and campaign ones run
 * from 139810 to 139813.
 */
package com.alrolix.baseutils.model;

public class ResultCode {
    public final static int CLAIM_SOLD_ADDRESS = 10;
    public final static int USER_PROFILE_LANGUAGE = 2;
    public final static int USER_PROFILE_SKILLS = 6;
    public final static int USER_PROFILE_TESTIMONIALS = 7;
    public final static int CAMPAIGN_ARRIVE = 139810;
    public final static int FEED_THUMB = 139811;
    public final static int FEED_COMMENT = 139812;
    public final static int FEED_PUBLISH = 139813;
}
