/*
 * Lowercase string keys naming the kinds of content an ad can extend to.
 */
package com.alrolix.baseutils.ad;

/*
 * 广告扩展类型
 * */
public class AdExtendType {
    public static final String EVENT = "event";
    public static final String NEWS = "news";
    public static final String SPCECIAL = "special-event";
    public static final String LANDING_PAGE = "landing-page";
}
