/*
 * Represents one entry of a news feed and tells a multi-type list adapter which layout that entry
 * needs. It implements MultiItemEntity from the com.chad.library adapter library, whose multi-type
 * adapters call getItemType to pick a view type. The returned code is always one of the int
 * constants declared below. It is not stored but worked out again on each call from which payload
 * fields are set, so a setter call can change the row type. The class is Serializable, so every
 * non-null nested bean it holds must be Serializable too, or writing it out throws
 * NotSerializableException.
 */
package com.alrolix.baseutils.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class NewsListBean implements MultiItemEntity, Serializable {

    /**
     * Item-type codes returned by getItemType. They are not contiguous (0 to 11, with no 6
     * declared), so compare by constant rather than by order or range.
     */
    public static final int NEW_LIST_COMMON = 1;
    public static final int NEW_LIST_VIDEO = 2;
    public static final int NEW_LIST_IMAGES = 3;
    public static final int NEW_LIST_TOPICS = 4;
    public static final int NEW_LIST_TOPICS_DETAILS = 5;
    public static final int NEW_LIST_TOPICS_DETAILS_TEXT = 11;
    public static final int NEW_LIST_FM = 10;
    public static final int NEW_LIST_AD = 0;
    public static final int AD_GOOGLE = 7;
    public static final int NEW_LIST_FLASH = 9;
    public static final int AD_GOOGLE_NATIVE_SMALL = 8;

    private String id;
    private String type_id;
    private String category;
    private String genre;
    private String subject;
    private String cover_img;
    private String historyId;
    private String author;
    private String owner_name;
    private String publish_at;
    private String viewed_no;
    private int comment_no;
    /**
     * Getters and setters pass list and array references through unchanged, so a caller that edits
     * the returned images, topicsList or flashList changes this bean.
     */
    private List<String> images;
    private boolean is_headline;
    /**
     * These two flags, like isEdit and isSelect, start false and are never read by getItemType, so
     * toggling them leaves the row type unchanged.
     */
    private boolean is_click = false;
    private boolean is_viewed = false;
    /**
     * getItemType never reads is_video; the video row type comes only from type_id "2" or "4".
     */
    private boolean is_video;
    private LivePlayerBean live_video;
    private TopicsListBean[] topicsList;
    private TopicsListBean topicsBean;
    private boolean is_ad;
    private ADBean ad;
    private ADNativeBean adNative;
    private boolean isEdit = false;
    private boolean isSelect = false;
    private List<NewsFlashBean> flashList;
    private NewsFMBannerBean fm;
    private TopicsListBean topicsTextBean;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getHistoryId() {
        return historyId;
    }

    public void setHistoryId(String historyId) {
        this.historyId = historyId;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public String getPublish_at() {
        return publish_at;
    }

    public void setPublish_at(String publish_at) {
        this.publish_at = publish_at;
    }

    public String getViewed_no() {
        return viewed_no;
    }

    public void setViewed_no(String viewed_no) {
        this.viewed_no = viewed_no;
    }

    public int getComment_no() {
        return comment_no;
    }

    public void setComment_no(int comment_no) {
        this.comment_no = comment_no;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public boolean is_headline() {
        return is_headline;
    }

    public void setIs_headline(boolean is_headline) {
        this.is_headline = is_headline;
    }

    public boolean is_click() {
        return is_click;
    }

    public void setIs_click(boolean is_click) {
        this.is_click = is_click;
    }

    public boolean is_viewed() {
        return is_viewed;
    }

    public void setIs_viewed(boolean is_viewed) {
        this.is_viewed = is_viewed;
    }

    public boolean is_video() {
        return is_video;
    }

    public void setIs_video(boolean is_video) {
        this.is_video = is_video;
    }

    public LivePlayerBean getLive_video() {
        return live_video;
    }

    public void setLive_video(LivePlayerBean live_video) {
        this.live_video = live_video;
    }

    public TopicsListBean[] getTopicsList() {
        return topicsList;
    }

    public void setTopicsList(TopicsListBean[] topicsList) {
        this.topicsList = topicsList;
    }

    public boolean is_ad() {
        return is_ad;
    }

    public void setIs_ad(boolean is_ad) {
        this.is_ad = is_ad;
    }

    public ADBean getAd() {
        return ad;
    }

    public void setAd(ADBean ad) {
        this.ad = ad;
    }

    public TopicsListBean getTopicsBean() {
        return topicsBean;
    }

    public void setTopicsBean(TopicsListBean topicsBean) {
        this.topicsBean = topicsBean;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public List<NewsFlashBean> getFlashList() {
        return flashList;
    }

    public void setFlashList(List<NewsFlashBean> flashList) {
        this.flashList = flashList;
    }

    public NewsFMBannerBean getFm() {
        return fm;
    }

    public void setFm(NewsFMBannerBean fm) {
        this.fm = fm;
    }

    public ADNativeBean getAdNative() {
        return adNative;
    }

    public void setAdNative(ADNativeBean adNative) {
        this.adNative = adNative;
    }

    public TopicsListBean getTopicsTextBean() {
        return topicsTextBean;
    }

    public void setTopicsTextBean(TopicsListBean topicsTextBean) {
        this.topicsTextBean = topicsTextBean;
    }

    /**
     * Checks fields in a fixed priority and the first match wins: native ad, then the ad flag,
     * then type_id, then topic, flash and FM payloads, else NEW_LIST_COMMON. Only non-null is
     * tested, so an empty topicsList array or flashList still selects its type.
     */
    @Override
    public int getItemType() {
        // A non-null adNative outranks everything, so an entry that also has is_ad true still
        // returns AD_GOOGLE_NATIVE_SMALL (8).
        if (getAdNative() != null) {
            return AD_GOOGLE_NATIVE_SMALL;
        } else if (is_ad()) {
            // With is_ad true, an ad whose type is "google" gives AD_GOOGLE (7). A null ad, or any
            // other type including null, returns NEW_LIST_AD (0) and stops here instead of falling
            // through.
            if (getAd() != null && TextUtils.equals(getAd().getType(), "google")) {
                return AD_GOOGLE;
            }
            return NEW_LIST_AD;
        } else if (TextUtils.equals(getType_id(), "5")) {
            return NEW_LIST_IMAGES;
        } else if (TextUtils.equals(getType_id(), "2")
                || TextUtils.equals(getType_id(), "4")) {
            return NEW_LIST_VIDEO;
        } else if (getTopicsList() != null) {
            return NEW_LIST_TOPICS;
        } else if (getTopicsBean() != null) {
            return NEW_LIST_TOPICS_DETAILS;
        } else if (getTopicsTextBean() != null) {
            return NEW_LIST_TOPICS_DETAILS_TEXT;
        } else if (getFlashList() != null) {
            return NEW_LIST_FLASH;
        } else if (getFm() != null) {
            return NEW_LIST_FM;
        }
        // Reached only when nothing above matched, for example is_ad false, type_id "1" and every
        // payload null.
        return NEW_LIST_COMMON;
    }
}
