/*
 * Carries a company's detail page as plain data: images, name, address, bio, location, phone
 * numbers, articles, merchants, a share link and a video. Each getter returns the stored value,
 * and nothing is derived or validated.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** Written by h8 from the getters and setters its callers use (JSON keys as field names). */
public class CompanyDetailsBean implements Serializable {

    /**
     * type is free text, with no fixed set of values enforced here.
     */
    private String type;
    private String bg_image;
    private String icon;
    private String name;
    private String address;
    private OfficePhoneBean phone_numbers;
    private boolean is_video;
    private String bio;
    /**
     * Longitude and latitude are strings, so a caller that needs numbers must parse them and cope
     * with null or non-numeric text.
     */
    private String lng;
    private String lat;
    /**
     * Both lists are returned as stored, not copied, so edits made through the getters change this
     * bean. Either list is null if never set.
     */
    private List<NewsListBean> articles;
    private List<AgentsListPeopleBean> merchants;
    private String share_link;
    /**
     * video is a separate string that nothing here ties to is_video, so check it for null before
     * use.
     */
    private String video;

    public String getBg_image() {
        return bg_image;
    }

    public void setBg_image(String bg_image) {
        this.bg_image = bg_image;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public OfficePhoneBean getPhone_numbers() {
        return phone_numbers;
    }

    public void setPhone_numbers(OfficePhoneBean phone_numbers) {
        this.phone_numbers = phone_numbers;
    }

    /**
     * The accessors for is_video are named is_video() and set_video(boolean) rather than the usual
     * get/set pair.
     */
    public boolean is_video() {
        return is_video;
    }

    public void set_video(boolean v) {
        this.is_video = v;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public List<NewsListBean> getArticles() {
        return articles;
    }

    public void setArticles(List<NewsListBean> articles) {
        this.articles = articles;
    }

    public List<AgentsListPeopleBean> getMerchants() {
        return merchants;
    }

    public void setMerchants(List<AgentsListPeopleBean> merchants) {
        this.merchants = merchants;
    }

    public String getShare_link() {
        return share_link;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
