/*
 * Models one feed post for a multi-type list. Besides plain data, it picks a numeric view type
 * from its card, its repost, and its images or body, and it toggles the like and collect states
 * with their counts held as strings. getItemType, from MultiItemEntity, checks in a fixed order:
 * an ad card, then the reposted post, then its own card, then images and body, so the first
 * matching case wins. A repost is another FeedBean, but only one level of it is read. thumbed and
 * collect each flip a boolean and move its count by one in the same call.
 */
package com.alrolix.baseutils.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so every non-null object field (user, card, repost and their contents) must itself
 * be Serializable when the post is serialized, or writing it throws NotSerializableException.
 */
public class FeedBean implements MultiItemEntity, Serializable {
    private String id;
    private String rate;
    private String video;
    private String video_id;
    private String video_cover;
    private FeedUserBean user;
    /**
     * May be null or empty; getItemType treats both cases as having no images.
     */
    private List<String> images;
    private String body;
    private String create_at;
    /**
     * Counts are text: thumbed and collect parse and rewrite thumb_count and collect_count, while
     * comment_count and repost_count are only stored.
     */
    private String thumb_count;
    private String comment_count;
    private String repost_count;
    private String collect_count;
    private boolean ad;
    private boolean collected;
    private boolean thumbed;//点赞了？
    private boolean is_incognito;//匿名
    private FeedContentBean card;
    /**
     * A nested post of the same type; getItemType reads only its card, images and body, never its
     * own repost or ad flag.
     */
    private FeedBean repost;
    /**
     * Both flags start false and are read and written only through their own accessors;
     * getItemType ignores them.
     */
    private boolean isEdit = false;
    private boolean isSelect = false;

    @Override
    public int getItemType() {
        // An ad with a card is typed first, and house, sold and property ads all map to 1. An ad
        // whose card type matches none of these strings falls through to the repost and card
        // checks below, so the ad flag alone does not fix the type.
        if (isAd() && getCard() != null) {
            if (TextUtils.equals(getCard().getType(), "house")) {
                return 1;
            } else if (TextUtils.equals(getCard().getType(), "sold")) {
                return 1;
            } else if (TextUtils.equals(getCard().getType(), "property")) {
                return 1;
            } else if (TextUtils.equals(getCard().getType(), "news")) {
                return 2;
            } else if (TextUtils.equals(getCard().getType(), "topic")) {
                return 10;
            } else if (TextUtils.equals(getCard().getType(), "streaming")) {
                return 12;
            } else if (TextUtils.equals(getCard().getType(), "agents")) {
                return 21;
            } else if (TextUtils.equals(getCard().getType(), "motor")) {
                return 25;
            }
        }

        // Once a repost is present, this block returns on every path, so the post's own card,
        // images and body are never examined. Each known card type whose payload is null yields
        // 22; for example, a repost card of type motor with motor null gives 22, and with motor
        // set gives 24.
        if (getRepost() != null) {
            if (getRepost().getCard() != null) {
                if (TextUtils.equals(getRepost().getCard().getType(), "house")) {
                    if (getRepost().getCard().getHouse() == null) {
                        return 22;
                    }
                    return 16;
                } else if (TextUtils.equals(getRepost().getCard().getType(), "sold")) {
                    if (getRepost().getCard().getHouse() == null) {
                        return 22;
                    }
                    return 16;
                } else if (TextUtils.equals(getRepost().getCard().getType(), "property")) {
                    if (getRepost().getCard().getHouse() == null) {
                        return 22;
                    }
                    return 16;
                } else if (TextUtils.equals(getRepost().getCard().getType(), "motor")) {
                    if (getRepost().getCard().getMotor() == null) {
                        return 22;
                    }
                    return 24;
                } else if (TextUtils.equals(getRepost().getCard().getType(), "news")) {
                    if (getRepost().getCard().getNews() == null) {
                        return 22;
                    }
                    return 18;
                } else if (TextUtils.equals(getRepost().getCard().getType(), "topic")) {
                    if (getRepost().getCard().getTopic() == null) {
                        return 22;
                    }
                    return 19;
                } else if (TextUtils.equals(getRepost().getCard().getType(), "agent")) {
                    if (getRepost().getCard().getAgent() == null) {
                        return 22;
                    }
                    return 17;
                } else if (TextUtils.equals(getRepost().getCard().getType(), "streaming")) {
                    if (getRepost().getCard().getStreaming() == null) {
                        return 22;
                    }
                    return 20;
                }
            }
            // A repost with no matching card type is typed by its content: any image gives 15,
            // otherwise an empty or null body gives 22, otherwise text gives 14.
            if (getRepost().getImages() != null && !getRepost().getImages().isEmpty()) {
                return 15;
            } else if (TextUtils.isEmpty(getRepost().getBody())) {
                return 22;
            } else {
                return 14;
            }
        }

        // The same card types as for a repost, but with their own codes; a type none of these
        // match, or a null type, falls through to the images and body checks.
        if (getCard() != null) {
            if (TextUtils.equals(getCard().getType(), "house")) {
                if (getCard().getHouse() == null) {
                    return 22;
                }
                return 7;
            } else if (TextUtils.equals(getCard().getType(), "sold")) {
                if (getCard().getHouse() == null) {
                    return 22;
                }
                return 7;
            } else if (TextUtils.equals(getCard().getType(), "property")) {
                if (getCard().getHouse() == null) {
                    return 22;
                }
                return 7;
            } else if (TextUtils.equals(getCard().getType(), "motor")) {
                if (getCard().getMotor() == null) {
                    return 22;
                }
                return 23;
            } else if (TextUtils.equals(getCard().getType(), "news")) {
                if (getCard().getNews() == null) {
                    return 22;
                }
                return 9;
            } else if (TextUtils.equals(getCard().getType(), "topic")) {
                if (getCard().getTopic() == null) {
                    return 22;
                }
                return 11;
            } else if (TextUtils.equals(getCard().getType(), "agent")) {
                if (getCard().getAgent() == null) {
                    return 22;
                }
                return 8;
            } else if (TextUtils.equals(getCard().getType(), "streaming")) {
                if (getCard().getStreaming() == null) {
                    return 22;
                }
                return 13;
            }
        }

        // Fallback for a plain post: 6 with images, 5 with text only, 0 when both are missing; for
        // example, empty images and body "hi" give 5.
        if (getImages() != null && !getImages().isEmpty()) {
            return 6;
        } else if (!TextUtils.isEmpty(getBody())) {
            return 5;
        } else {
            return 0;
        }
    }

    /**
     * Toggles the like: the count goes down when already thumbed and up otherwise, and the flag
     * flips in either case.
     */
    public void thumbed() {
        int count;
        // A null or non-numeric thumb_count makes parseInt throw, and the catch sets -1. Unliking
        // then gives -2 and leaves the stored count unchanged, while liking gives 0 and stores
        // "0". With "5" and thumbed false, the result is "6" and thumbed true.
        try {
            count = Integer.parseInt(getThumb_count());
        } catch (Exception e) {
            e.printStackTrace();
            count = -1;
        }
        if (isThumbed()) {
            count--;
            setThumbed(false);
        } else {
            count++;
            setThumbed(true);
        }

        // Negative results are never written back, so this method cannot store a count below zero.
        if (count >= 0) {
            setThumb_count(String.valueOf(count));
        }
    }

    /**
     * The same toggle as thumbed, applied to collected and collect_count, including the -1
     * fallback for an unparsable count and the skipping of negative results.
     */
    public void collect() {
        int count;
        try {
            count = Integer.parseInt(getCollect_count());
        } catch (Exception e) {
            e.printStackTrace();
            count = -1;
        }
        if (isCollected()) {
            count--;
            setCollected(false);
        } else {
            count++;
            setCollected(true);
        }

        if (count >= 0) {
            setCollect_count(String.valueOf(count));
        }
    }

    public FeedBean() {
    }

    public boolean isAd() {
        return ad;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    /**
     * Returns "" when there is no user, while getUserName returns null in that case, so callers
     * must handle the two differently.
     */
    public String getUserId() {
        if (getUser() != null) {
            return getUser().getUser_id();
        }
        return "";
    }

    public String getUserName() {
        if (getUser() != null) {
            return getUser().getNickname();
        }
        return null;
    }

    public boolean isThumbed() {
        return thumbed;
    }

    public void setThumbed(boolean thumbed) {
        this.thumbed = thumbed;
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

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public boolean isIs_incognito() {
        return is_incognito;
    }

    public void setIs_incognito(boolean is_incognito) {
        this.is_incognito = is_incognito;
    }

    public FeedBean getRepost() {
        return repost;
    }

    public void setRepost(FeedBean repost) {
        this.repost = repost;
    }

    public String getCollect_count() {
        return collect_count;
    }

    public void setCollect_count(String collect_count) {
        this.collect_count = collect_count;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public FeedContentBean getCard() {
        return card;
    }

    public void setCard(FeedContentBean card) {
        this.card = card;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public FeedUserBean getUser() {
        return user;
    }

    public void setUser(FeedUserBean user) {
        this.user = user;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getThumb_count() {
        return thumb_count;
    }

    public void setThumb_count(String thumb_count) {
        this.thumb_count = thumb_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getRepost_count() {
        return repost_count;
    }

    public void setRepost_count(String repost_count) {
        this.repost_count = repost_count;
    }

    /**
     * Never returns null: a null or empty video_id comes back as "". The other video fields are
     * returned as stored.
     */
    public String getVideo_id() {
        return TextUtils.isEmpty(video_id) ? "" : video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }

}
