/*
 * Holds the full data for one property listing (address parts, price texts, rooms, media, agents,
 * schools, history, estimates and many display flags) as a mutable Serializable bean of plain
 * fields with getters and setters. Most accessors read or write a single field, but a few derive
 * values. getPrice_bold joins price_bold with price_light unless getType_id rules it out.
 * getHouseAddress builds a comma-separated address, getType_id and getTypeId prefer the nested
 * type's id over stored text, and haveUserNote checks the nested note. No call order is enforced;
 * unset references read as null and unset primitives as false or 0.
 */
package com.alrolix.baseutils.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Being Serializable, the object is written together with everything its non-transient fields
 * reach, so the nested bean types and the list instances stored here must be serializable too for
 * writing to succeed.
 */
public class HouseDetailsBean implements Serializable {
    private String note;
    private boolean publish_address;
    /**
     * Getters in this class return the stored references directly, with no copy, so a caller that
     * changes a returned list changes this bean's data.
     */
    private List<AgentsBean> agents;
    private String share_link;
    private String rate_link;
    private VideoBean video;
    private boolean is_show_hover_button;
    private String sold_date;

    /**
     * Reads 0 until a value is assigned; setStatus lets a caller replace it afterward.
     */
    private int status;

    public List<AgentsBean> getAgents() {
        return agents;
    }

    private AchilandReportBean achiland_report;
    private int district_id;
    private int region_id;
    private int suburb_id;
    private List<ProjectHouseChildBean> home_plans;
    /**
     * The is_show_* flags are independent booleans that default to false; nothing here ties them
     * to the data they describe, so for example is_show_unitary_plan can be true while
     * unitary_plan_zone is null.
     */
    private boolean is_show_capital_growth_heat_map;
    private boolean is_show_avm_heat_map;
    /**
     * First part of the headline price; no getter returns it unchanged, because getPrice_bold may
     * append price_light to it.
     */
    private String price_bold;
    private String list_at_label;
    private String list_at_label_color;
    private List<ImageLabelBean> image_labels;
    private String auction_address;

    public String getShare_link() {
        return share_link;
    }

    public VideoBean getVideo() {
        return video;
    }

    public String getAuction_address() {
        return auction_address;
    }

    public List<ImageLabelBean> getImage_labels() {
        return image_labels;
    }

    /**
     * Builds the headline price: price_bold, a space, then getPrice_light(), but only when that
     * second part is non-null, non-empty and not exactly "Unknown", and getType_id() is not "-99";
     * otherwise price_bold alone. For example price_bold "P" with price_light "L" and type id "1"
     * gives "P L", while the same values with type id "-99" give "P". TextUtils.equals is
     * null-safe, so a null type id passes the check; a null price_bold with a usable price_light
     * yields "null L" through string concatenation.
     */
    public String getPrice_bold() {
        if (!TextUtils.isEmpty(getPrice_light())
                && !TextUtils.equals(getPrice_light(), "Unknown")
                && !TextUtils.equals(getType_id(), "-99"))
            return price_bold + " " + getPrice_light();
        else
            return price_bold;
    }

    public String getList_at_label_color() {
        return list_at_label_color;
    }

    public String getList_at_label() {
        return list_at_label;
    }

    public String getYear_build() {
        return year_build;
    }

    public List<ProjectHouseChildBean> getHome_plans() {
        return home_plans;
    }

    public String getMaterial() {
        return material;
    }

    public int getRegion_id() {
        return region_id;
    }

    public int getDistrict_id() {
        return district_id;
    }

    public int getSuburb_id() {
        return suburb_id;
    }

    public boolean isPublish_address() {
        return publish_address;
    }

    public HouseNoteBean getUser_note() {
        return user_note;
    }

    private String title;
    private String landarea;
    private String bathrooms;
    private String bedrooms;
    private String carspaces;
    /**
     * Suburb, district and region names feed getHouseAddress in that order, and each is appended
     * even when null.
     */
    private String suburb_name;
    private String district_name;
    private String region_name;
    private String description;
    private String price;
    /**
     * Read by getCategoryName, which turns a missing category into an empty string.
     */
    private HouseCategoryBean category;
    /**
     * Coordinates stay as text; nothing here parses or range-checks them.
     */
    private String latitude;
    private String longitude;
    private String tender_date;
    private List<PropertyDetailsHistoryBean> histories;
    private List<String> images;
    private List<String> floor_plan_images;
    private String update_at;
    /**
     * Read only by getType_id, and only while type is null; getTypeId ignores it.
     */
    private String type_id;
    private String id;
    private String property_id;
    private String code;
    private List<HouseCrimesBean> crimes;
    private HouseRecordsBean public_records;
    private PropertyDetailsSchoolBean propertySchools;
    private List<SchoolBean> schools;
    private AuctionTimeBean auction_time;
    /**
     * When set, its id takes precedence in getType_id and getTypeId, and so decides
     * getPrice_bold's "-99" exclusion.
     */
    private HouseTypeBean type;
    private String teaser;
    private String land_value;
    private String land_tax;
    private String rent;
    /**
     * Second part of the headline price; getPrice_bold decides when it is appended.
     */
    private String price_light;
    private String unitary_plan_zone;
    private HouseLiveBean open_home_live;
    private String open_home_label;
    private String property_value;
    private List<BargainListBean> trading_records;
    private HousePriceMethodBean price_method;
    private String hold_type;
    private String font_color;
    private HousePublisherBean publisher;
    private List<AgentsOfficeBean> offices;
    private String floorarea;
    /**
     * Each element is itself a list of Boundary items, so several separate boundary lists can be
     * held at once.
     */
    private List<List<PropertyListBean.Boundary>> boundaries;
    private List<PropertyListBean.BoundaryDistance> boundary_distances;
    private List<BusInfoBean> bus_stops;
    private String office_color;
    private List<OpenHomesBean> open_homes;
    private String sold_price;
    private String three_d_view;
    /**
     * Nested estimate object whose own show_avm flag is separate from is_show_avm_heat_map here.
     */
    private HouseInfoEstimatesBean avm;
    private boolean is_have_buy_history;

    public HousePublisherBean getPublisher() {
        return publisher;
    }

    /**
     * Checked by haveUserNote, which treats null as no note.
     */
    private HouseNoteBean user_note;
    private String history_update_at;
    private PropertyTrackBean landlord_info;
    private boolean is_show_pipe;
    /**
     * Kept apart from getHouseAddress, which builds its text from street and the name fields
     * instead of this list.
     */
    private List<String> address;

    public String getHistory_update_at() {
        return history_update_at;
    }

    public List<String> getAddress() {
        return address;
    }

    public boolean isIs_show_hover_button() {
        return is_show_hover_button;
    }

    public String getOffice_color() {
        return office_color;
    }

    public String getTeaser() {
        return teaser;
    }

    public HouseTypeBean getType() {
        return type;
    }

    public PropertyTrackBean getLandlord_info() {
        return landlord_info;
    }

    public String getFont_color() {
        return font_color;
    }

    public HouseLiveBean getOpen_home_live() {
        return open_home_live;
    }

    public String getOpen_home_label() {
        return open_home_label;
    }

    /**
     * Joins address parts with ", ". The street comes first, only if non-null and non-empty, then
     * suburb, district and region, which are always appended. With street "S", suburb "A",
     * district "B" and region "C" the result is "S, A, B, C"; with an empty street it is "A, B,
     * C". StringBuilder writes a null part as the text "null", so a missing name still takes its
     * slot.
     */
    public String getHouseAddress() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(getStreet())) {
            sb.append(getStreet());
            sb.append(", ");
        }
        sb.append(getSuburb_name());
        sb.append(", ");
        sb.append(getDistrict_name());
        sb.append(", ");
        sb.append(getRegion_name());
        return sb.toString();
    }

    public String getMarket_time() {
        return market_time;
    }

    public String getHold_type() {
        return hold_type;
    }

    private String market_time;

    public String getPrice_light() {
        return price_light;
    }

    public String getRent() {
        return rent;
    }

    /**
     * Deprecated, so callers compiling against it get a warning, yet the value is still stored and
     * setNote still writes it.
     */
    @Deprecated
    public String getNote() {
        return note;
    }

    private String year_build;
    private RentalBean rental;
    /**
     * Optional leading part of getHouseAddress; null or empty leaves it out along with its
     * separator.
     */
    private String street;
    private List<HouseTagBean> tags;

    public int getCollect_num() {
        return collect_num;
    }

    public int getSee_num() {
        return see_num;
    }

    /**
     * Counters default to 0 when never assigned.
     */
    private int collect_num;
    private int see_num;
    private String material;
    private String my_note;

    /**
     * Prefers the nested type. When getType() is non-null, its id converted with String.valueOf is
     * returned and the stored type_id is ignored; only a null type falls back to type_id, which
     * may itself be null. getPrice_bold relies on this value for its "-99" check.
     */
    public String getType_id() {
        if (getType() != null) {
            return String.valueOf(getType().getId());
        }
        return type_id;
    }

    public String getId() {
        return id;
    }

    public String getProperty_id() {
        return property_id;
    }

    public String getCode() {
        return code;
    }

    public List<HouseCrimesBean> getCrimes() {
        return crimes;
    }

    public HouseRecordsBean getPublic_records() {
        return public_records;
    }

    public PropertyDetailsSchoolBean getPropertySchools() {
        return propertySchools;
    }

    public List<SchoolBean> getSchools() {
        return schools;
    }

    public AuctionTimeBean getAuction_time() {
        return auction_time;
    }

    public String getTender_date() {
        return tender_date;
    }

    public String getLand_value() {
        return land_value;
    }

    public String getMy_note() {
        return my_note;
    }

    /**
     * True only when user_note is set and its own haveUserNote() agrees; the null check runs
     * first, so a missing note gives false instead of a NullPointerException.
     */
    public boolean haveUserNote() {
        return getUser_note() != null && getUser_note().haveUserNote();
    }

    public String getLand_tax() {
        return land_tax;
    }

    public String getUnitary_plan_zone() {
        return unitary_plan_zone;
    }

    public String getProperty_value() {
        return property_value;
    }

    public List<HouseTagBean> getTags() {
        return tags;
    }

    public List<BargainListBean> getTrading_records() {
        return trading_records;
    }

    public HousePriceMethodBean getPrice_method() {
        return price_method;
    }

    public List<OpenHomesBean> getOpen_homes() {
        return open_homes;
    }

    public List<AgentsOfficeBean> getOffices() {
        return offices;
    }

    public String getUpdate_at() {
        return update_at;
    }

    public String getLandarea() {
        return landarea;
    }

    public String getFloorarea() {
        return floorarea;
    }

    public String getPrice() {
        return price;
    }

    public HouseCategoryBean getCategory() {
        return category;
    }

    /**
     * Returns the category's getCh() value, or an empty string when no category is set, so a
     * missing category gives "" rather than a NullPointerException.
     */
    public String getCategoryName() {
        if (category != null) {
            return category.getCh();
        }
        return "";
    }

    public String getCarspaces() {
        return carspaces;
    }

    public String getTitle() {
        return title;
    }

    public String getBathrooms() {
        return bathrooms;
    }

    public String getBedrooms() {
        return bedrooms;
    }

    public String getSuburb_name() {
        return suburb_name;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public String getRegion_name() {
        return region_name;
    }

    public String getDescription() {
        return description;
    }

    public String getSold_date() {
        return sold_date;
    }

    public String getSold_price() {
        return sold_price;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public List<PropertyDetailsHistoryBean> getHistories() {
        return histories;
    }

    public List<String> getImages() {
        return images;
    }

    public List<String> getFloor_plan_images() {
        return floor_plan_images;
    }

    public int getStatus() {
        return status;
    }

    public ADBean getAd() {
        return ad;
    }

    private ADBean ad;

    public List<PropertyListBean.BoundaryDistance> getBoundary_distances() {
        return boundary_distances;
    }

    public List<List<PropertyListBean.Boundary>> getBoundaries() {
        return boundaries;
    }

    public String getThree_d_view() {
        return three_d_view;
    }

    public List<BusInfoBean> getBus_stops() {
        return bus_stops;
    }

    public HouseInfoEstimatesBean getAvm() {
        return avm;
    }

    public boolean is_have_buy_history() {
        return is_have_buy_history;
    }

    public boolean isIs_show_avm_heat_map() {
        return is_show_avm_heat_map;
    }

    public boolean isIs_show_capital_growth_heat_map() {
        return is_show_capital_growth_heat_map;
    }

    public boolean isNew_house() {
        return new_house;
    }

    private boolean new_house;

    public List<HouseListBean> getHouses_of_project() {
        return houses_of_project;
    }

    public boolean isIs_show_unitary_plan() {
        return is_show_unitary_plan;
    }

    public boolean isIs_archiland() {
        return is_archiland;
    }

    private boolean is_archiland;
    private List<HouseListBean> houses_of_project;

    public AchilandReportBean getAchiland_report() {
        return achiland_report;
    }

    public boolean isIs_show_pipe() {
        return is_show_pipe;
    }

    /**
     * Like getType_id but never falls back to the type_id field. A null type yields "1", and any
     * exception thrown while reading the type's id is printed and also yields "1". So with type
     * null and type_id "5", getType_id returns "5" while this returns "1".
     */
    public String getTypeId() {
        if (getType() != null) {
            try {
                return String.valueOf(getType().getId());
            } catch (Exception e) {
                e.printStackTrace();
                return "1";
            }
        }
        return "1";
    }

    public boolean is_project() {
        return is_project;
    }

    private boolean is_show_unitary_plan;
    private boolean is_project;

    public boolean is_favourite() {
        return is_favourite;
    }

    public boolean is_auction() {
        return is_auction;
    }

    public boolean is_ad() {
        return is_ad;
    }

    public boolean is_video() {
        return is_video;
    }

    private boolean is_favourite;
    private boolean is_auction;
    private boolean is_ad;
    private boolean is_video;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setOpen_home_label(String open_home_label) {
        this.open_home_label = open_home_label;
    }

    public String getRate_link() {
        return rate_link;
    }

    public void setHistory_update_at(String history_update_at) {
        this.history_update_at = history_update_at;
    }

    public void setHold_type(String hold_type) {
        this.hold_type = hold_type;
    }

    public RentalBean getRental() {
        return rental;
    }

    public String getStreet() {
        return street;
    }

    public void setAchiland_report(AchilandReportBean achiland_report) {
        this.achiland_report = achiland_report;
    }

    public void setAd(ADBean ad) {
        this.ad = ad;
    }

    public void setAddress(List<String> address) {
        this.address = address;
    }

    public void setAgents(List<AgentsBean> agents) {
        this.agents = agents;
    }

    public void setAuction_address(String auction_address) {
        this.auction_address = auction_address;
    }

    public void setAuction_time(AuctionTimeBean auction_time) {
        this.auction_time = auction_time;
    }

    public void setAvm(HouseInfoEstimatesBean avm) {
        this.avm = avm;
    }

    public void setBathrooms(String bathrooms) {
        this.bathrooms = bathrooms;
    }

    public void setBedrooms(String bedrooms) {
        this.bedrooms = bedrooms;
    }

    public void setBoundaries(List<List<PropertyListBean.Boundary>> boundaries) {
        this.boundaries = boundaries;
    }

    public void setBoundary_distances(List<PropertyListBean.BoundaryDistance> boundary_distances) {
        this.boundary_distances = boundary_distances;
    }

    public void setBus_stops(List<BusInfoBean> bus_stops) {
        this.bus_stops = bus_stops;
    }

    public void setCarspaces(String carspaces) {
        this.carspaces = carspaces;
    }

    public void setCategory(HouseCategoryBean category) {
        this.category = category;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCollect_num(int collect_num) {
        this.collect_num = collect_num;
    }

    public void setCrimes(List<HouseCrimesBean> crimes) {
        this.crimes = crimes;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDistrict_id(int district_id) {
        this.district_id = district_id;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public void setFloor_plan_images(List<String> floor_plan_images) {
        this.floor_plan_images = floor_plan_images;
    }

    public void setFloorarea(String floorarea) {
        this.floorarea = floorarea;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public void setHistories(List<PropertyDetailsHistoryBean> histories) {
        this.histories = histories;
    }

    public void setHome_plans(List<ProjectHouseChildBean> home_plans) {
        this.home_plans = home_plans;
    }

    public void setHouses_of_project(List<HouseListBean> houses_of_project) {
        this.houses_of_project = houses_of_project;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage_labels(List<ImageLabelBean> image_labels) {
        this.image_labels = image_labels;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setIs_ad(boolean is_ad) {
        this.is_ad = is_ad;
    }

    public void setIs_archiland(boolean is_archiland) {
        this.is_archiland = is_archiland;
    }

    public void setIs_auction(boolean is_auction) {
        this.is_auction = is_auction;
    }

    public void setIs_favourite(boolean is_favourite) {
        this.is_favourite = is_favourite;
    }

    public void setIs_have_buy_history(boolean is_have_buy_history) {
        this.is_have_buy_history = is_have_buy_history;
    }

    public void setIs_project(boolean is_project) {
        this.is_project = is_project;
    }

    public void setIs_show_avm_heat_map(boolean is_show_avm_heat_map) {
        this.is_show_avm_heat_map = is_show_avm_heat_map;
    }

    public void setIs_show_capital_growth_heat_map(boolean is_show_capital_growth_heat_map) {
        this.is_show_capital_growth_heat_map = is_show_capital_growth_heat_map;
    }

    public void setIs_show_hover_button(boolean is_show_hover_button) {
        this.is_show_hover_button = is_show_hover_button;
    }

    public void setIs_show_pipe(boolean is_show_pipe) {
        this.is_show_pipe = is_show_pipe;
    }

    public void setIs_show_unitary_plan(boolean is_show_unitary_plan) {
        this.is_show_unitary_plan = is_show_unitary_plan;
    }

    public void setIs_video(boolean is_video) {
        this.is_video = is_video;
    }

    public void setLand_tax(String land_tax) {
        this.land_tax = land_tax;
    }

    public void setLand_value(String land_value) {
        this.land_value = land_value;
    }

    public void setLandarea(String landarea) {
        this.landarea = landarea;
    }

    public void setLandlord_info(PropertyTrackBean landlord_info) {
        this.landlord_info = landlord_info;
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

    public void setMaterial(String material) {
        this.material = material;
    }

    public void setMy_note(String my_note) {
        this.my_note = my_note;
    }

    public void setNew_house(boolean new_house) {
        this.new_house = new_house;
    }

    /**
     * Writes the field behind the deprecated getNote.
     */
    public void setNote(String note) {
        this.note = note;
    }

    public void setOffice_color(String office_color) {
        this.office_color = office_color;
    }

    public void setOffices(List<AgentsOfficeBean> offices) {
        this.offices = offices;
    }

    public void setOpen_home_live(HouseLiveBean open_home_live) {
        this.open_home_live = open_home_live;
    }

    public void setOpen_homes(List<OpenHomesBean> open_homes) {
        this.open_homes = open_homes;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrice_bold(String price_bold) {
        this.price_bold = price_bold;
    }

    /**
     * Changing this can change getPrice_bold's result even though price_bold itself is untouched.
     */
    public void setPrice_light(String price_light) {
        this.price_light = price_light;
    }

    public void setPrice_method(HousePriceMethodBean price_method) {
        this.price_method = price_method;
    }

    public void setPropertySchools(PropertyDetailsSchoolBean propertySchools) {
        this.propertySchools = propertySchools;
    }

    public void setProperty_id(String property_id) {
        this.property_id = property_id;
    }

    public void setProperty_value(String property_value) {
        this.property_value = property_value;
    }

    public void setPublic_records(HouseRecordsBean public_records) {
        this.public_records = public_records;
    }

    public void setPublish_address(boolean publish_address) {
        this.publish_address = publish_address;
    }

    public void setPublisher(HousePublisherBean publisher) {
        this.publisher = publisher;
    }

    public void setRate_link(String rate_link) {
        this.rate_link = rate_link;
    }

    public void setRegion_id(int region_id) {
        this.region_id = region_id;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public void setRent(String rent) {
        this.rent = rent;
    }

    public void setRental(RentalBean rental) {
        this.rental = rental;
    }

    public void setSchools(List<SchoolBean> schools) {
        this.schools = schools;
    }

    public void setSee_num(int see_num) {
        this.see_num = see_num;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public void setSold_date(String sold_date) {
        this.sold_date = sold_date;
    }

    public void setSold_price(String sold_price) {
        this.sold_price = sold_price;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setSuburb_id(int suburb_id) {
        this.suburb_id = suburb_id;
    }

    public void setSuburb_name(String suburb_name) {
        this.suburb_name = suburb_name;
    }

    public void setTags(List<HouseTagBean> tags) {
        this.tags = tags;
    }

    public void setTeaser(String teaser) {
        this.teaser = teaser;
    }

    public void setTender_date(String tender_date) {
        this.tender_date = tender_date;
    }

    public void setThree_d_view(String three_d_view) {
        this.three_d_view = three_d_view;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrading_records(List<BargainListBean> trading_records) {
        this.trading_records = trading_records;
    }

    /**
     * A non-null type makes getType_id stop returning the stored type_id; setting null restores
     * that fallback.
     */
    public void setType(HouseTypeBean type) {
        this.type = type;
    }

    /**
     * Has no visible effect through getType_id while type is non-null, and none at all through
     * getTypeId.
     */
    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public void setUnitary_plan_zone(String unitary_plan_zone) {
        this.unitary_plan_zone = unitary_plan_zone;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }

    /**
     * Passing null makes haveUserNote return false.
     */
    public void setUser_note(HouseNoteBean user_note) {
        this.user_note = user_note;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    public void setYear_build(String year_build) {
        this.year_build = year_build;
    }
}
