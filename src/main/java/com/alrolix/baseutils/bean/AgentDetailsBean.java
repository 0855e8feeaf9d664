/*
 * Holds one agent's full profile: identity, office, contact and WeChat values, name-card images,
 * colour strings, video, location, stats, team members and articles. Nearly every member is a
 * plain getter or setter over its own field, with no state shared beyond the instance. A few
 * getters derive their result. The icon, office icon, background and WeChat QR getters prefer an
 * oss_ field when it is non-empty, getNameCardCover picks between two card images, and
 * isShowSoldList turns sold_no into a flag. Because the class implements Serializable, serializing
 * an instance also needs every non-null nested bean and list element to be serializable.
 */
package com.alrolix.baseutils.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class AgentDetailsBean implements Serializable {

    private String id;
    private String code;
    private String icon;
    /**
     * Takes precedence over icon in getIcon whenever it is neither null nor empty.
     */
    private String oss_avatar;
    private String name;
    private String job_title;
    private String user_id;
    private OfficeAddressBean address;
    private String office_name;
    private String bio;
    private String phone_number;
    private String office_id;
    private String office_icon;
    private String office_oss_avatar;
    private String office_code;
    private String name_card_desktop;
    private String name_card_mobile;
    private String name_card_text;
    private String oss_wechat_q_r;
    private String wechat_q_r;
    private String wechat_no;
    private String house_num;
    private String sold_no;
    /**
     * Boxed Double so a missing coordinate stays null; getLat and getLng pass that null through,
     * and unboxing it to a primitive double would throw NullPointerException.
     */
    private Double lat;
    private Double lng;
    private String template_id;
    private String font_color;
    private String underline_color;
    private String bg_color;
    private String agent_bg_pic;
    /**
     * Set independently of video; neither setter touches the other field.
     */
    private boolean is_video;
    private VideoBean video;
    private boolean is_fav;

    /**
     * Wins over agent_bg_pic in getAgent_bg_pic whenever it is neither null nor empty.
     */
    private String oss_background;
    private String share_link;
    private boolean is_vip;
    private boolean premium;
    private String login;
    private String netease_id;
    private String language;
    private boolean is_wechat;
    private boolean is_located;
    private String type_id;
    private AgentListStatBean list_stat;
    private AgentsPhoneBean agent_numbers;
    /**
     * Stored as text, so callers needing a number must parse it and cope with null.
     */
    private String fav_count;
    /**
     * Both lists are null until set, not empty, so code iterating team or articles has to check
     * for null first.
     */
    private List<AgentsListPeopleBean> team;
    private List<NewsListBean> articles;

    public OfficeAddressBean getAddress() {
        return address;
    }

    /**
     * Returns oss_background if TextUtils.isEmpty finds it neither null nor "", otherwise
     * agent_bg_pic, which may itself be null. Example: oss_background "" and agent_bg_pic "bg.png"
     * gives "bg.png"; oss_background "x.png" gives "x.png" whatever agent_bg_pic holds.
     */
    public String getAgent_bg_pic() {
        if (!TextUtils.isEmpty(getOss_background())) {
            return getOss_background();
        }
        return agent_bg_pic;
    }

    public AgentsPhoneBean getAgent_numbers() {
        return agent_numbers;
    }

    public List<NewsListBean> getArticles() {
        return articles;
    }

    public String getBg_color() {
        return bg_color;
    }

    public String getBio() {
        return bio;
    }

    public String getCode() {
        return code;
    }

    public String getFav_count() {
        return fav_count;
    }

    public String getFont_color() {
        return font_color;
    }

    public String getHouse_num() {
        return house_num;
    }

    /**
     * Same fallback as getAgent_bg_pic: oss_avatar when non-empty, else icon, so with both null
     * the result is null.
     */
    public String getIcon() {
        if (!TextUtils.isEmpty(getOss_avatar())) {
            return getOss_avatar();
        }
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getJob_title() {
        return job_title;
    }

    public String getLanguage() {
        return language;
    }

    public Double getLat() {
        return lat;
    }

    public AgentListStatBean getList_stat() {
        return list_stat;
    }

    public Double getLng() {
        return lng;
    }

    public String getLogin() {
        return login;
    }

    public String getName() {
        return name;
    }

    /**
     * Never returns null: tries name_card_mobile, then name_card_desktop, then falls back to "".
     * Example: mobile "" and desktop "d.jpg" gives "d.jpg"; both null gives "".
     */
    public String getNameCardCover() {
        if (!TextUtils.isEmpty(getName_card_mobile())) {
            return getName_card_mobile();
        }

        if (!TextUtils.isEmpty(getName_card_desktop())) {
            return getName_card_desktop();
        }
        return "";
    }

    public String getName_card_desktop() {
        return name_card_desktop;
    }

    public String getName_card_mobile() {
        return name_card_mobile;
    }

    public String getName_card_text() {
        return name_card_text;
    }

    public String getNetease_id() {
        return user_id;
    }

    public String getOffice_code() {
        return office_code;
    }

    /**
     * Returns office_oss_avatar when non-empty, otherwise office_icon, which may be null.
     */
    public String getOffice_icon() {
        if (!TextUtils.isEmpty(getOffice_oss_avatar())) {
            return getOffice_oss_avatar();
        }
        return office_icon;
    }

    public String getOffice_id() {
        return office_id;
    }

    public String getOffice_name() {
        return office_name;
    }

    public String getOffice_oss_avatar() {
        return office_oss_avatar;
    }

    public String getOss_avatar() {
        return oss_avatar;
    }

    public String getOss_background() {
        return oss_background;
    }

    public String getOss_wechat_q_r() {
        return oss_wechat_q_r;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getShare_link() {
        return share_link;
    }

    public String getSold_no() {
        return sold_no;
    }

    public List<AgentsListPeopleBean> getTeam() {
        return team;
    }

    public String getTemplate_id() {
        return template_id;
    }

    public String getType_id() {
        return type_id;
    }

    public String getUnderline_color() {
        return underline_color;
    }

    public String getUser_id() {
        return user_id;
    }

    public VideoBean getVideo() {
        return video;
    }

    public String getWechat_no() {
        return wechat_no;
    }

    /**
     * Returns oss_wechat_q_r when non-empty, otherwise wechat_q_r.
     */
    public String getWechat_q_r() {
        if (!TextUtils.isEmpty(getOss_wechat_q_r())) {
            return getOss_wechat_q_r();
        }
        return wechat_q_r;
    }

    public boolean isIs_fav() {
        return is_fav;
    }

    public boolean isIs_located() {
        return is_located;
    }

    public boolean isIs_video() {
        return is_video;
    }

    public boolean isIs_vip() {
        return is_vip;
    }

    public boolean isIs_wechat() {
        return is_wechat;
    }

    public boolean isPremium() {
        return premium;
    }

    /**
     * True only when sold_no is non-empty and not the exact string "0"; the comparison is textual.
     * So null or "" gives false, "0" gives false and "12" gives true.
     */
    public boolean isShowSoldList() {
        return !TextUtils.isEmpty(getSold_no()) && !TextUtils.equals(getSold_no(), "0");
    }

    /**
     * These four is_ accessors read the same fields as the isIs_ ones, so each setter changes the
     * result of both names.
     */
    public boolean is_located() {
        return is_located;
    }

    public boolean is_video() {
        return is_video;
    }

    public boolean is_vip() {
        return is_vip;
    }

    public boolean is_wechat() {
        return is_wechat;
    }

    public void setAddress(OfficeAddressBean address) {
        this.address = address;
    }

    /**
     * The stored value only shows through getAgent_bg_pic while oss_background is null or empty.
     */
    public void setAgent_bg_pic(String agent_bg_pic) {
        this.agent_bg_pic = agent_bg_pic;
    }

    public void setAgent_numbers(AgentsPhoneBean agent_numbers) {
        this.agent_numbers = agent_numbers;
    }

    public void setArticles(List<NewsListBean> articles) {
        this.articles = articles;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFav_count(String fav_count) {
        this.fav_count = fav_count;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public void setHouse_num(String house_num) {
        this.house_num = house_num;
    }

    /**
     * Visible through getIcon only while oss_avatar is null or empty.
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_fav(boolean is_fav) {
        this.is_fav = is_fav;
    }

    public void setIs_located(boolean is_located) {
        this.is_located = is_located;
    }

    public void setIs_video(boolean is_video) {
        this.is_video = is_video;
    }

    public void setIs_vip(boolean is_vip) {
        this.is_vip = is_vip;
    }

    public void setIs_wechat(boolean is_wechat) {
        this.is_wechat = is_wechat;
    }

    public void setJob_title(String job_title) {
        this.job_title = job_title;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Accepts null, which getLat then returns unchanged.
     */
    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setList_stat(AgentListStatBean list_stat) {
        this.list_stat = list_stat;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setName_card_desktop(String name_card_desktop) {
        this.name_card_desktop = name_card_desktop;
    }

    public void setName_card_mobile(String name_card_mobile) {
        this.name_card_mobile = name_card_mobile;
    }

    public void setName_card_text(String name_card_text) {
        this.name_card_text = name_card_text;
    }

    public void setNetease_id(String netease_id) {
        this.netease_id = netease_id;
    }

    public void setOffice_code(String office_code) {
        this.office_code = office_code;
    }

    /**
     * Hidden behind office_oss_avatar in getOffice_icon whenever that field is non-empty.
     */
    public void setOffice_icon(String office_icon) {
        this.office_icon = office_icon;
    }

    public void setOffice_id(String office_id) {
        this.office_id = office_id;
    }

    public void setOffice_name(String office_name) {
        this.office_name = office_name;
    }

    public void setOffice_oss_avatar(String office_oss_avatar) {
        this.office_oss_avatar = office_oss_avatar;
    }

    public void setOss_avatar(String oss_avatar) {
        this.oss_avatar = oss_avatar;
    }

    public void setOss_background(String oss_background) {
        this.oss_background = oss_background;
    }

    public void setOss_wechat_q_r(String oss_wechat_q_r) {
        this.oss_wechat_q_r = oss_wechat_q_r;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public void setSold_no(String sold_no) {
        this.sold_no = sold_no;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through getTeam.
     */
    public void setTeam(List<AgentsListPeopleBean> team) {
        this.team = team;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public void setUnderline_color(String underline_color) {
        this.underline_color = underline_color;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    public void setWechat_no(String wechat_no) {
        this.wechat_no = wechat_no;
    }

    /**
     * Hidden behind oss_wechat_q_r in getWechat_q_r whenever that field is non-empty.
     */
    public void setWechat_q_r(String wechat_q_r) {
        this.wechat_q_r = wechat_q_r;
    }


}
