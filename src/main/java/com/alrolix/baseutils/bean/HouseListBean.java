/*
 * Holds one house-list row as filled from server fields, and tells a multi-layout list adapter
 * which layout to use through getItemType from MultiItemEntity. Several getters don't just return
 * their field but choose among fields. getType_id comes from the type object, then the property
 * bean, then the raw id. Name and icon switch to the publisher for rental ids, price falls back
 * from bold and light parts to a label to the raw value, and the address comes from street parts
 * or an address list. Local display flags such as edit, select, click, tracked and bargain sit
 * beside the data but play no part in choosing the layout.
 */
package com.alrolix.baseutils.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HouseListBean implements Serializable, MultiItemEntity {

    /**
     * Layout codes returned by getItemType, all distinct from 1 to 15, so the adapter can map each
     * to its own row view; -1 is kept apart as the unset marker for the itemType field.
     */
    public static final int Small = 1;
    public static final int Big = 2;
    public static final int AD = 3;
    public static final int AD_GOOGLE = 4;
    public static final int Small_Rent = 5;
    public static final int AD_GOOGLE_NATIVE_SMALL = 6;
    public static final int ESTIMATE = 7;
    public static final int AD_BIG = 8;
    public static final int HOUSE_EXPECT = 9;
    public static final int PROJECT = 10;
    public static final int PROPERTY = 11;
    public static final int PROPERTY_RECOMMEND = 12;
    public static final int TITLE = 13;
    public static final int AGENT_RECOMMEND = 14;
    public static final int SOLD_RECOMMEND = 15;

    /**
     * Read by getItemType only when is_ad is true: an ad of type "google" gives AD_GOOGLE whatever
     * its size, otherwise size "large" gives AD_BIG and anything else gives AD.
     */
    private ADBean ad;
    private List<ProjectHouseChildBean> home_plans;
    private ADNativeBean adNative;
    /**
     * Held as Object because only a List value is used: getAddressList casts a List and treats any
     * other non-null value as an empty list.
     */
    private Object address;
    private String status;
    private String office_name;
    private String office_icon;
    private String office_color;
    private String agent_id;
    private String agent_name;
    private String agent_icon;
    private String agent_number;
    private String landarea;
    private String floorarea;
    private String market_time;
    private String street_address;
    private String street;
    private String auction_address;
    private String auction_lat;
    private String auction_lng;
    private String price;
    private String title;
    @Deprecated
    private String note;
    private String pic;
    private String bathrooms;
    private String bedrooms;
    private String carspaces;
    /**
     * When non-null, its id, turned into a string, overrides both propertyBean and type_id in
     * getType_id, and so drives the type label, the rental publisher switch and the Small_Rent
     * layout.
     */
    private HouseTypeBean type;
    /**
     * Raw id read only through getType_id, and only when both type and propertyBean are null;
     * setting it has no visible effect while either of those is set.
     */
    private String type_id;
    private String teaser;
    private boolean is_open_homes;
    private boolean is_video;
    private boolean is_favourite;
    private String longitude;
    private String latitude;
    private String district_id;
    private String district_name;
    private String region_id;
    private String region_name;
    private String suburb_id;
    private String suburb_name;
    private String code;
    private String id;
    /**
     * May stay null; getSold_price turns null or empty into "" so callers never receive null from
     * it.
     */
    private String sold_price = null;
    private String sold_date;
    private String three_d_view;
    private String list_at_label;
    private String list_at_label_color;
    private String price_label;
    private String sold_price_label;
    /**
     * Combined with price_light in getPrice_bold: when price_light is non-empty the two are joined
     * bold first, e.g. "$1.2M" and " neg" give "$1.2M neg".
     */
    private String price_bold;
    private String price_light;
    private String open_home_label;
    private String trade_date;
    private String office_oss_avatar;
    private String agent_oss_avatar;
    private boolean is_auction;
    private String historyId;
    private List<String> images;
    private AuctionTimeBean auction_time;
    private HousePriceMethodBean price_method;
    private OpenHomeBean recent_open_home;
    /**
     * Not enough on its own for an ad row: getItemType also needs ad to be non-null, and several
     * earlier rules such as is_recommended win over it.
     */
    private boolean is_ad;
    private List<HouseTagBean> tags;
    private boolean is_off_plan; //是否期房
    private boolean is_project;
    private boolean is_agent;
    private boolean is_viewed; //是否看过
    private boolean is_archiland; //是否土地
    private boolean new_house;
    private boolean new_listing; //房屋上新
    private boolean new_homes; //新房
    /**
     * For rental type ids "-1" and "5", supplies the agent name and, when its avatar is non-empty,
     * the agent icon in place of the agent fields.
     */
    private HousePublisherBean publisher;
    private HouseNoteBean user_note;
    /**
     * Non-null marks an aggregated property row: getItemType returns PROPERTY or
     * PROPERTY_RECOMMEND, and getType_id returns "-100" when no type object is set.
     */
    private PropertyListBean propertyBean;
    /**
     * Checked twice in getItemType: with a property bean it picks PROPERTY_RECOMMEND, otherwise,
     * unless the row is a project, it gives Big before any ad or type rule.
     */
    private boolean is_recommended;
    /**
     * Local display-state flags defaulting to false; they are only read and written through their
     * plain accessors and are never consulted by getItemType.
     */
    private boolean is_click = false;
    private String property_id;
    /**
     * Used by getItemType only for type id "-99": a non-null, non-empty list turns that row into
     * Big; an empty or null list lets it fall through to the stored type or Small.
     */
    private List<AgentListBean> agents;
    private boolean isBargain = false;
    private boolean isEdit = false;
    private boolean isSelect = false;
    private boolean tracked = false;
    /**
     * -1 means unset. getItemType() only falls back to this stored value after every data-driven
     * rule has failed to match, but for a title row (TITLE), which keeps its type before the type rules.
     */
    private int itemType = -1;
    private VideoBean video;
    private HouseCategoryBean category;
    private RentalBean rental;
    /**
     * Together with status "2" this is the first rule in getItemType, so a sold showcase row is
     * SOLD_RECOMMEND even if it is also an agent, project, recommended or ad row.
     */
    private boolean showcase;
    //聚合项目
    private List<List<LatLngBean>> boundaries;

    /**
     * Leaves itemType at -1, so the layout comes purely from data and defaults to Small when no
     * rule matches.
     */
    public HouseListBean() {
    }

    /**
     * Builds a locally made row such as a section title: with no ad, agent, property, project or
     * recommended data, passing TITLE makes getItemType return TITLE; the given type_id is only
     * seen by getType_id while type and propertyBean stay null.
     */
    public HouseListBean(String teaser, String type_id, int itemType) {
        this.teaser = teaser;
        this.type_id = type_id;
        this.itemType = itemType;
    }

    public ADBean getAd() {
        return ad;
    }

    public Object getAddress() {
        return address;
    }

    /**
     * Uses the two-line form, with the street on its own line.
     */
    public String getHouseAddress() {
        return getHouseAddress(true);
    }

    /**
     * With street A, suburb B and district C all non-empty, true gives "A\nB, C" and false gives
     * "A B, C"; if any of the three is empty the address list is joined with ", " instead, and a
     * null address gives "".
     */
    public String getHouseAddress(boolean flag) {
        if (!TextUtils.isEmpty(getStreet_address()) && !TextUtils.isEmpty(getSuburb_name()) && !TextUtils.isEmpty(getDistrict_name())) {
            if (flag) {
                return String.format("%s\n%s, %s", getStreet_address(), getSuburb_name(), getDistrict_name());
            } else {
                return String.format("%s %s, %s", getStreet_address(), getSuburb_name(), getDistrict_name());
            }
        } else if (getAddress() != null) {
            return TextUtils.join(", ", getAddressList());
        } else {
            return "";
        }
    }

    /**
     * Returns the stored list itself when address is a List, so changing the result changes this
     * bean; any other value, including null, gives a new empty list.
     */
    public List<String> getAddressList() {
        if (getAddress() instanceof List) {
            return (List<String>) getAddress();
        }
        return new ArrayList<>();
    }

    public AgentDetailsBean getAgent() {
        return agent;
    }

    /**
     * Paired with is_agent in getItemType: both must hold for AGENT_RECOMMEND, and the check runs
     * second, after the sold showcase rule.
     */
    private AgentDetailsBean agent;

    /**
     * Picks the icon in order: the publisher avatar for rental ids "-1" or "5" when it is
     * non-empty, then agent_oss_avatar if non-empty, then agent_icon; the type id is the derived
     * one from getType_id.
     */
    public String getAgent_icon() {
        if ((TextUtils.equals(getType_id(), "-1") || TextUtils.equals(getType_id(), "5"))
                && getPublisher() != null && !TextUtils.isEmpty(getPublisher().getAvatar())) {
            return getPublisher().getAvatar();
        }
        if (!TextUtils.isEmpty(getAgent_oss_avatar())) {
            return getAgent_oss_avatar();
        }
        return agent_icon;
    }

    public String getAgent_id() {
        return agent_id;
    }

    /**
     * For rental ids with a publisher present it returns the publisher nickname as is, even if
     * empty, with no fallback to agent_name, unlike getAgent_icon.
     */
    public String getAgent_name() {
        if ((TextUtils.equals(getType_id(), "-1") || TextUtils.equals(getType_id(), "5"))
                && getPublisher() != null) {
            return getPublisher().getNickname();
        }
        return agent_name;
    }

    public String getAgent_number() {
        return agent_number;
    }

    public String getCode() {
        return code;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public String getFloorarea() {
        return floorarea;
    }

    public String getId() {
        return id;
    }

    public String getLandarea() {
        return landarea;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    @Deprecated
    public String getNote() {
        return note;
    }

    public String getOffice_color() {
        return office_color;
    }

    public String getOffice_icon() {
        // The oss avatar wins whenever it is non-empty, mirroring the agent icon fallback.
        if (!TextUtils.isEmpty(getOffice_oss_avatar())) return getOffice_oss_avatar();
        return office_icon;
    }

    public String getOffice_name() {
        return office_name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * Falls back in order: the composed bold price, then price_label, then the raw price; e.g.
     * bold empty, label "Auction", price "900000" gives "Auction". Because it calls getPrice_bold,
     * the weekly suffix and bold+light joining show up here too.
     */
    public String getPrice() {
        if (!TextUtils.isEmpty(getPrice_bold())) {
            return getPrice_bold();
        } else if (!TextUtils.isEmpty(getPrice_label())) {
            return getPrice_label();
        } else {
            return price;
        }
    }

    public String getPrice_label() {
        return price_label;
    }

    /**
     * With price_light non-empty, returns light alone if bold is empty, else bold+light.
     * Otherwise, when the type object id is "-1", an empty bold gives "$0" and "650" gives
     * "650/周". Only the type object is checked here, not getType_id, so a row with just type_id
     * "-1" gets no suffix.
     */
    public String getPrice_bold() {
        if (!TextUtils.isEmpty(getPrice_light())) {
            return TextUtils.isEmpty(price_bold) ? getPrice_light() : price_bold + getPrice_light();
        } else {
            if (getType() != null &&
                    String.valueOf(getType().getId()).equals("-1")) {

                return TextUtils.isEmpty(price_bold) ? "$0" : String.format("%s/周", price_bold);
            }
            return price_bold;
        }
    }

    public String getPrice_light() {
        return price_light;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Maps the derived type id to a display label; an empty id gives "" while any unknown
     * non-empty id gets the default label, and "-100" comes from getType_id when only a property
     * bean is set.
     */
    public String getTypeLabel() {
        if (!TextUtils.isEmpty(getType_id())) {
            switch (getType_id()) {
                case "-100":
                    return "房屋估价";
                case "-1":
                case "5":
                    return "房屋出租";
                case "1":
                    return "住宅买卖";
                case "2":
                    return "商业买卖";
                case "3":
                    return "农场买卖";
                case "-99":
                    return "最近售出";
                case "6":
                    return "商业租赁";
                default:
                    return "房屋信息";
            }
        }
        return "";
    }

    /**
     * Priority is the type object id, then "-100" for any row with a property bean, then the
     * stored type_id; every rental, label and layout check in this class goes through this method.
     */
    public String getType_id() {
        if (getType() != null) {
            return String.valueOf(getType().getId());
        } else if (getPropertyBean() != null) {
            return "-100";
        } else {
            return type_id;
        }
    }

    public HouseTypeBean getType() {
        return type;
    }

    public boolean isIs_open_homes() {
        return is_open_homes;
    }

    public String getBedrooms() {
        return bedrooms;
    }

    public String getBathrooms() {
        return bathrooms;
    }

    public String getCarspaces() {
        return carspaces;
    }

    public boolean isIs_ad() {
        return is_ad;
    }

    public boolean isIs_video() {
        return is_video;
    }

    public String getTeaser() {
        return teaser;
    }

    public boolean isIs_viewed() {
        return is_viewed;
    }

    public boolean isIs_archiland() {
        return is_archiland;
    }

    public boolean isNew_house() {
        return new_house;
    }

    public void setNew_house(boolean new_house) {
        this.new_house = new_house;
    }

    public boolean isIs_off_plan() {
        return is_off_plan;
    }

    public void setTags(List<HouseTagBean> tags) {
        this.tags = tags;
    }

    public String getRegion_id() {
        return region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public String getSuburb_id() {
        return suburb_id;
    }

    public String getSuburb_name() {
        return suburb_name;
    }

    public String getStreet() {
        return street;
    }

    public boolean isIs_project() {
        return is_project;
    }

    public String getThree_d_view() {
        return three_d_view;
    }

    public String getOpen_home_label() {
        return open_home_label;
    }

    public String getList_at_label() {
        return list_at_label;
    }

    public String getList_at_label_color() {
        return list_at_label_color;
    }

    /**
     * The label wins when non-empty; otherwise null or empty sold_price becomes "", so the result
     * is never null.
     */
    public String getSold_price() {
        if (!TextUtils.isEmpty(getSold_price_label())) {
            return getSold_price_label();
        } else if (TextUtils.isEmpty(sold_price)) {
            return "";
        }
        return sold_price;
    }

    /**
     * Turns null into "" so getSold_price can test it with isEmpty and callers get a non-null
     * string.
     */
    public String getSold_price_label() {
        if (TextUtils.isEmpty(sold_price_label)) return "";
        return sold_price_label;
    }

    public String getSold_date() {
        return sold_date;
    }

    //历史用，记录id
    public String getHistoryId() {
        return historyId;
    }

    public void setHistoryId(String historyId) {
        this.historyId = historyId;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public boolean isIs_agent() {
        return is_agent;
    }

    public HouseNoteBean getUser_note() {
        return user_note;
    }

    /**
     * True only when a note object exists and it reports a note itself; a null user_note gives
     * false instead of throwing.
     */
    public boolean haveUserNote() {
        return getUser_note() != null && getUser_note().haveUserNote();
    }

    public boolean isIs_click() {
        return is_click;
    }

    public void setIs_click(boolean is_click) {
        this.is_click = is_click;
    }

    public String getProperty_id() {
        return property_id;
    }

    public void setProperty_id(String property_id) {
        this.property_id = property_id;
    }

    public boolean isIs_favourite() {
        return is_favourite;
    }

    public void setIs_favourite(boolean is_favourite) {
        this.is_favourite = is_favourite;
    }

    public HousePriceMethodBean getPrice_method() {
        return price_method;
    }

    public OpenHomeBean getRecent_open_home() {
        return recent_open_home;
    }

    public void setIs_ad(boolean is_ad) {
        this.is_ad = is_ad;
    }

    public String getTrade_date() {
        return trade_date;
    }

    public void setTrade_date(String trade_date) {
        this.trade_date = trade_date;
    }

    public String getOffice_oss_avatar() {
        return office_oss_avatar;
    }

    public String getAgent_oss_avatar() {
        return agent_oss_avatar;
    }

    public String getMarket_time() {
        return market_time;
    }

    public String getAuction_address() {
        return auction_address;
    }

    public String getAuction_lat() {
        return auction_lat;
    }

    public String getAuction_lng() {
        return auction_lng;
    }

    public boolean is_auction() {
        return is_auction;
    }

    public AuctionTimeBean getAuction_time() {
        return auction_time;
    }

    public List<String> getImages() {
        return images;
    }

    public boolean is_recommended() {
        return is_recommended;
    }

    public List<ProjectHouseChildBean> getHome_plans() {
        return home_plans;
    }

    public ADNativeBean getAdNative() {
        return adNative;
    }

    public HousePublisherBean getPublisher() {
        return publisher;
    }

    public PropertyListBean getPropertyBean() {
        return propertyBean;
    }

    public List<AgentListBean> getAgents() {
        return agents;
    }

    public List<HouseTagBean> getTags() {
        return tags;
    }

    public List<List<LatLngBean>> getBoundaries() {
        return boundaries;
    }

    public String getStreet_address() {
        return street_address;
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

    /**
     * These is_-prefixed accessors read the same fields as the isIs_ ones, so both forms always
     * return the same value.
     */
    public boolean is_open_homes() {
        return is_open_homes;
    }

    public boolean is_favourite() {
        return is_favourite;
    }

    public boolean is_viewed() {
        return is_viewed;
    }

    public boolean is_video() {
        return is_video;
    }

    public boolean is_ad() {
        return is_ad;
    }

    public boolean is_project() {
        return is_project;
    }

    public boolean isBargain() {
        return isBargain;
    }

    public void setBargain(boolean bargain) {
        isBargain = bargain;
    }

    public boolean isNew_listing() {
        return new_listing;
    }

    public void setNew_listing(boolean new_listing) {
        this.new_listing = new_listing;
    }

    public boolean isNew_homes() {
        return new_homes;
    }

    public void setNew_homes(boolean new_homes) {
        this.new_homes = new_homes;
    }

    public boolean isTracked() {
        return tracked;
    }

    public void setTracked(boolean tracked) {
        this.tracked = tracked;
    }

    /**
     * Tests rules in a fixed order and returns the first match: sold showcase, agent
     * recommendation, property bean, project, recommended, ad, native ad, title, rental id,
     * recently sold with agents, stored type, then Small. E.g. a row with is_recommended true and
     * is_ad true with an ad returns Big, never an ad layout, because the recommended check comes
     * first.
     */
    @Override
    public int getItemType() {
        //是否已出售
        if (TextUtils.equals(getStatus(), "2") && isShowcase()) {
            return SOLD_RECOMMEND;
        }
        //是否为经纪人推荐
        if (isIs_agent() && getAgent() != null)
            return AGENT_RECOMMEND;
        //是否为聚合项目
        if (getPropertyBean() != null) {
            // Must stay ahead of the plain recommended check below, or a recommended property row
            // would get Big instead of PROPERTY_RECOMMEND.
            if (is_recommended()) {
                return PROPERTY_RECOMMEND;
            } else {
                return PROPERTY;
            }
        }
        // Projects are checked before recommendation, so a recommended project still gets PROJECT.
        if (is_project()) {
            return PROJECT;
        }
        //是否为推荐房源
        if (is_recommended()) {
            return Big;
        }

        // The else-if chain means adNative is consulted only when is_ad is false or ad is null;
        // e.g. is_ad false with an adNative set gives AD_GOOGLE_NATIVE_SMALL.
        if (is_ad && getAd() != null) {
            if (TextUtils.equals(getAd().getType(), "google")) {
                return AD_GOOGLE;
            } else {
                if (TextUtils.equals(getAd().getSize(), "large")) {
                    return AD_BIG;
                } else {
                    return AD;
                }
            }
        } else if (getAdNative() != null) {
            return AD_GOOGLE_NATIVE_SMALL;
        }
        else if (itemType == TITLE) {
            return TITLE;
        } else if (TextUtils.equals(getType_id(), "5")
                || TextUtils.equals(getType_id(), "-1")) {
            // Uses the derived id, so a type object with id 5 or -1 also lands here; a row built
            // with type_id "5" and stored itemType TITLE still returns TITLE because that test
            // runs first.
            return Small_Rent;
        } else if (TextUtils.equals(getType_id(), "-99") &&
                getAgents() != null && !getAgents().isEmpty()) {
            //最近售出房源
            return Big;
        } else if (itemType != -1) {
            // Reached only when no data rule matched; any stored code other than -1 comes back as
            // is, and a "-99" row with a null or empty agent list also lands here.
            return itemType;
        } else {
            return Small;
        }
    }

    /**
     * Only affects rows that no earlier rule in getItemType matches, apart from TITLE; e.g.
     * setting AD on a recommended row still yields Big.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public VideoBean getVideo() {
        return video;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    public RentalBean getRental() {
        return rental;
    }

    public void setRental(RentalBean rental) {
        this.rental = rental;
    }

    public void setShowcase(boolean showcase) {
        this.showcase = showcase;
    }

    public boolean isShowcase() {
        return showcase;
    }

    public HouseCategoryBean getCategory() {
        return category;
    }

    public void setCategory(HouseCategoryBean category) {
        this.category = category;
    }

    public boolean isIs_auction() {
        return is_auction;
    }

    public boolean isIs_recommended() {
        return is_recommended;
    }

    public boolean is_click() {
        return is_click;
    }

    public void setAd(ADBean ad) {
        this.ad = ad;
    }

    public void setAdNative(ADNativeBean adNative) {
        this.adNative = adNative;
    }

    public void setAddress(Object address) {
        this.address = address;
    }

    public void setAgent(AgentDetailsBean agent) {
        this.agent = agent;
    }

    public void setAgent_icon(String agent_icon) {
        this.agent_icon = agent_icon;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public void setAgent_name(String agent_name) {
        this.agent_name = agent_name;
    }

    public void setAgent_number(String agent_number) {
        this.agent_number = agent_number;
    }

    public void setAgent_oss_avatar(String agent_oss_avatar) {
        this.agent_oss_avatar = agent_oss_avatar;
    }

    public void setAgents(List<AgentListBean> agents) {
        this.agents = agents;
    }

    public void setAuction_address(String auction_address) {
        this.auction_address = auction_address;
    }

    public void setAuction_lat(String auction_lat) {
        this.auction_lat = auction_lat;
    }

    public void setAuction_lng(String auction_lng) {
        this.auction_lng = auction_lng;
    }

    public void setAuction_time(AuctionTimeBean auction_time) {
        this.auction_time = auction_time;
    }

    public void setBathrooms(String bathrooms) {
        this.bathrooms = bathrooms;
    }

    public void setBedrooms(String bedrooms) {
        this.bedrooms = bedrooms;
    }

    public void setBoundaries(List<List<LatLngBean>> boundaries) {
        this.boundaries = boundaries;
    }

    public void setCarspaces(String carspaces) {
        this.carspaces = carspaces;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public void setFloorarea(String floorarea) {
        this.floorarea = floorarea;
    }

    public void setHome_plans(List<ProjectHouseChildBean> home_plans) {
        this.home_plans = home_plans;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setIs_agent(boolean is_agent) {
        this.is_agent = is_agent;
    }

    public void setIs_archiland(boolean is_archiland) {
        this.is_archiland = is_archiland;
    }

    public void setIs_auction(boolean is_auction) {
        this.is_auction = is_auction;
    }

    public void setIs_off_plan(boolean is_off_plan) {
        this.is_off_plan = is_off_plan;
    }

    public void setIs_open_homes(boolean is_open_homes) {
        this.is_open_homes = is_open_homes;
    }

    public void setIs_project(boolean is_project) {
        this.is_project = is_project;
    }

    public void setIs_recommended(boolean is_recommended) {
        this.is_recommended = is_recommended;
    }

    public void setIs_video(boolean is_video) {
        this.is_video = is_video;
    }

    public void setIs_viewed(boolean is_viewed) {
        this.is_viewed = is_viewed;
    }

    public void setLandarea(String landarea) {
        this.landarea = landarea;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setList_at_label(String list_at_label) {
        this.list_at_label = list_at_label;
    }

    public void setList_at_label_color(String list_at_label_color) {
        this.list_at_label_color = list_at_label_color;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMarket_time(String market_time) {
        this.market_time = market_time;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOffice_color(String office_color) {
        this.office_color = office_color;
    }

    public void setOffice_icon(String office_icon) {
        this.office_icon = office_icon;
    }

    public void setOffice_name(String office_name) {
        this.office_name = office_name;
    }

    public void setOffice_oss_avatar(String office_oss_avatar) {
        this.office_oss_avatar = office_oss_avatar;
    }

    public void setOpen_home_label(String open_home_label) {
        this.open_home_label = open_home_label;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrice_bold(String price_bold) {
        this.price_bold = price_bold;
    }

    public void setPrice_label(String price_label) {
        this.price_label = price_label;
    }

    public void setPrice_light(String price_light) {
        this.price_light = price_light;
    }

    public void setPrice_method(HousePriceMethodBean price_method) {
        this.price_method = price_method;
    }

    public void setPropertyBean(PropertyListBean propertyBean) {
        this.propertyBean = propertyBean;
    }

    public void setPublisher(HousePublisherBean publisher) {
        this.publisher = publisher;
    }

    public void setRecent_open_home(OpenHomeBean recent_open_home) {
        this.recent_open_home = recent_open_home;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public void setSold_date(String sold_date) {
        this.sold_date = sold_date;
    }

    public void setSold_price(String sold_price) {
        this.sold_price = sold_price;
    }

    public void setSold_price_label(String sold_price_label) {
        this.sold_price_label = sold_price_label;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setStreet_address(String street_address) {
        this.street_address = street_address;
    }

    public void setSuburb_id(String suburb_id) {
        this.suburb_id = suburb_id;
    }

    public void setSuburb_name(String suburb_name) {
        this.suburb_name = suburb_name;
    }

    public void setTeaser(String teaser) {
        this.teaser = teaser;
    }

    public void setThree_d_view(String three_d_view) {
        this.three_d_view = three_d_view;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(HouseTypeBean type) {
        this.type = type;
    }

    public void setUser_note(HouseNoteBean user_note) {
        this.user_note = user_note;
    }
}
