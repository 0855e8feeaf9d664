/*
 * Records one like on a post: who gave it, as a FeedUserBean, and when, as a string.
 */
package com.alrolix.baseutils.bean;

public class FeedThumbBean {
    private String create_at;
    private FeedUserBean from;

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public FeedUserBean getFrom() {
        return from;
    }

    public void setFrom(FeedUserBean from) {
        this.from = from;
    }

}
