/*
 * Holds a user profile as attached to posts, comments and likes: ids, display fields, counts kept
 * as strings, role flags, and optional nested flatmate and agent data. FeedBean reads user_id and
 * nickname from it for getUserId and getUserName. Fields are declared in several places across the
 * class, but each has a plain getter and setter, and the boolean getters follow the isIs_ pattern
 * for fields named is_. It is Serializable so it can travel inside a serialized FeedBean.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;

/**
 * When serialized, a non-null flatmate_info or agent must also be Serializable, or writing throws
 * NotSerializableException.
 */
public class FeedUserBean implements Serializable {
    /**
     * Counts such as f_count, fed_count, feed_count and collection_count are strings and are never
     * parsed here.
     */
    private String f_count;
    private String fed_count;
    /**
     * id and user_id are separate fields; FeedBean.getUserId returns user_id, not id.
     */
    private String id;
    private String user_id;
    private String nickname;
    private String avatar;
    private String banner;
    private String feed_count;
    private String collection_count;
    private String share_link;
    /**
     * A free-form string, returned as stored; no values are checked here.
     */
    private String relation;
    /**
     * All boolean flags default to false when never set.
     */
    private boolean is_merchant;
    private boolean is_office;
    private boolean is_company;
    private boolean is_agent;
    private RoomieInfoBean flatmate_info;
    /**
     * Independent of is_agent: the flag and this object are set separately, so either may be
     * present without the other.
     */
    private FeedAgentBean agent;
    private boolean is_news_platform_user;
    private boolean is_news_author;

    private String netease_id;

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getJob_title() {
        return job_title;
    }

    public void setJob_title(String job_title) {
        this.job_title = job_title;
    }

    /**
     * Declared after their accessors, which Java allows; like brief, job_type, website and wechat
     * below, these fields start null until set.
     */
    private String background;
    private String job_title;

    public boolean isIs_agent() {
        return is_agent;
    }

    public void setIs_agent(boolean is_agent) {
        this.is_agent = is_agent;
    }

    public boolean isIs_company() {
        return is_company;
    }

    public void setIs_company(boolean is_company) {
        this.is_company = is_company;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getJob_type() {
        return job_type;
    }

    public void setJob_type(String job_type) {
        this.job_type = job_type;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    private String brief;
    private String job_type;
    private String website;
    private String wechat;

    public RoomieInfoBean getFlatmate_info() {
        return flatmate_info;
    }

    public void setFlatmate_info(RoomieInfoBean flatmate_info) {
        this.flatmate_info = flatmate_info;
    }

    public String getF_count() {
        return f_count;
    }

    public void setF_count(String f_count) {
        this.f_count = f_count;
    }

    public String getFed_count() {
        return fed_count;
    }

    public void setFed_count(String fed_count) {
        this.fed_count = fed_count;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getFeed_count() {
        return feed_count;
    }

    public void setFeed_count(String feed_count) {
        this.feed_count = feed_count;
    }

    public String getCollection_count() {
        return collection_count;
    }

    public void setCollection_count(String collection_count) {
        this.collection_count = collection_count;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public boolean isIs_merchant() {
        return is_merchant;
    }

    public void setIs_merchant(boolean is_merchant) {
        this.is_merchant = is_merchant;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public boolean isIs_office() {
        return is_office;
    }

    public void setIs_office(boolean is_office) {
        this.is_office = is_office;
    }

    public FeedAgentBean getAgent() {
        return agent;
    }

    public void setAgent(FeedAgentBean agent) {
        this.agent = agent;
    }

    public String getShare_link() {
        return share_link;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public String getNetease_id() {
        return user_id;
    }

    public void setNetease_id(String netease_id) {
        this.netease_id = netease_id;
    }

    public boolean isIs_news_platform_user() {
        return is_news_platform_user;
    }

    public void setIs_news_platform_user(boolean is_news_platform_user) {
        this.is_news_platform_user = is_news_platform_user;
    }

    public boolean isIs_news_author() {
        return is_news_author;
    }

    public void setIs_news_author(boolean is_news_author) {
        this.is_news_author = is_news_author;
    }
}
