/*
 * Holds the details of one news item: text and media fields, counters, flags, an optional ad, and
 * lists of tags, comments and related items. Most accessors store and return values as given, with
 * no defaults, so an unset object or list reads as null. The two related-item getters are not
 * plain reads. Each call rewrites type_id to "0" on every NewsListBean in its list and returns
 * that same list, so the stored objects change in place.
 */
package com.alrolix.baseutils.bean;

import java.util.List;

public class NewsDetailsBean {

    /**
     * Nested beans such as poster, video, live_video, ad and audio stay null until set; no getter
     * creates a fallback.
     */
    private FeedUserBean poster;
    private String share_link;
    private String id;
    private String category;
    private String subject;
    private String brief;
    private String cover_img;
    private String publish_at;
    /**
     * The thumb, view and comment counts are kept as strings, so callers must parse them; nothing
     * here checks that they are numeric.
     */
    private String thumb_num;
    private String viewed_no;
    private String comment_no;
    /**
     * Booleans default to false when never set.
     */
    private boolean thumbed;
    private boolean is_favourite;
    private String slug;
    /**
     * The accessors for is_ad, is_video and is_headline are named is_ad(), is_video() and
     * is_headline(), while is_favourite uses isIs_favourite(). Code that looks up accessors by
     * name must use these exact spellings.
     */
    private boolean is_ad;
    private boolean is_video;
    private String comment_type;
    private VideoBean video;
    private String author;
    private LivePlayerBean live_video;
    private boolean is_headline;
    private String source;
    private ADBean ad;
    private String disclaimer;
    private String h_video_size;
    /**
     * Held as one string; nothing in this class inspects its format.
     */
    private String body;
    private String h_video_url;
    private String disclaimer_title;
    private NewsFMBean audio;
    private List<NewsTagBean> tags;
    /**
     * Exposed through getRelates, which overwrites type_id on each item every time it is read.
     */
    private List<NewsListBean> relates;
    private List<CommentBean> comments;
    private List<NewsListBean> video_relates;

    public FeedUserBean getPoster() {
        return poster;
    }

    public void setPoster(FeedUserBean poster) {
        this.poster = poster;
    }

    public String getShare_link() {
        return share_link;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getPublish_at() {
        return publish_at;
    }

    public void setPublish_at(String publish_at) {
        this.publish_at = publish_at;
    }

    public String getThumb_num() {
        return thumb_num;
    }

    public void setThumb_num(String thumb_num) {
        this.thumb_num = thumb_num;
    }

    public String getViewed_no() {
        return viewed_no;
    }

    public void setViewed_no(String viewed_no) {
        this.viewed_no = viewed_no;
    }

    public String getComment_no() {
        return comment_no;
    }

    public void setComment_no(String comment_no) {
        this.comment_no = comment_no;
    }

    public boolean isThumbed() {
        return thumbed;
    }

    public void setThumbed(boolean thumbed) {
        this.thumbed = thumbed;
    }

    public boolean isIs_favourite() {
        return is_favourite;
    }

    public void setIs_favourite(boolean is_favourite) {
        this.is_favourite = is_favourite;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public boolean is_ad() {
        return is_ad;
    }

    public void setIs_ad(boolean is_ad) {
        this.is_ad = is_ad;
    }

    public boolean is_video() {
        return is_video;
    }

    public void setIs_video(boolean is_video) {
        this.is_video = is_video;
    }

    public String getComment_type() {
        return comment_type;
    }

    public void setComment_type(String comment_type) {
        this.comment_type = comment_type;
    }

    public VideoBean getVideo() {
        return video;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public LivePlayerBean getLive_video() {
        return live_video;
    }

    public void setLive_video(LivePlayerBean live_video) {
        this.live_video = live_video;
    }

    public boolean is_headline() {
        return is_headline;
    }

    public void setIs_headline(boolean is_headline) {
        this.is_headline = is_headline;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public ADBean getAd() {
        return ad;
    }

    public void setAd(ADBean ad) {
        this.ad = ad;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public String getH_video_size() {
        return h_video_size;
    }

    public void setH_video_size(String h_video_size) {
        this.h_video_size = h_video_size;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getH_video_url() {
        return h_video_url;
    }

    public void setH_video_url(String h_video_url) {
        this.h_video_url = h_video_url;
    }

    public String getDisclaimer_title() {
        return disclaimer_title;
    }

    public void setDisclaimer_title(String disclaimer_title) {
        this.disclaimer_title = disclaimer_title;
    }

    public NewsFMBean getAudio() {
        return audio;
    }

    public void setAudio(NewsFMBean audio) {
        this.audio = audio;
    }

    public List<NewsTagBean> getTags() {
        return tags;
    }

    public void setTags(List<NewsTagBean> tags) {
        this.tags = tags;
    }

    public List<NewsListBean> getRelates() {
        // A null list is returned as null with no changes.
        if(relates != null){
            for (NewsListBean item : relates) {
                // Runs on every call, so a type_id a caller set after an earlier read is replaced
                // with "0" again. The returned list is the stored one, not a copy.
                item.setType_id("0");
            }
        }
        return relates;
    }

    public void setRelates(List<NewsListBean> relates) {
        this.relates = relates;
    }

    public List<CommentBean> getComments() {
        return comments;
    }

    public void setComments(List<CommentBean> comments) {
        this.comments = comments;
    }

    public List<NewsListBean> getVideo_relates() {
        // The same in-place type_id rewrite as getRelates, applied to video_relates; null is
        // returned unchanged.
        if(video_relates != null){
            for (NewsListBean item : video_relates) {
                item.setType_id("0");
            }
        }
        return video_relates;
    }

    public void setVideo_relates(List<NewsListBean> video_relates) {
        this.video_relates = video_relates;
    }
}
