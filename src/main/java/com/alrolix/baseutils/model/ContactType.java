/*
 * Fixed string ids for special contacts and notification channels, plus a chat marker string.
 */
package com.alrolix.baseutils.model;

public class ContactType {
    public final static String AlrolixServiceContactId = "5fba17ff416855c2b74b562e1f6563ab";
    /**
     * The notification ids run from -111111 to -111114 and are all distinct.
     */
    public final static String notification = "-111111";
    public final static String notification_feed_AT = "-111112";
    public final static String notification_feed_comment = "-111113";
    public final static String notification_feed_thumb = "-111114";
    public static final String CHAT_MARK = "hg";
}
