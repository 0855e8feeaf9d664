/*
 * Carries the listing details shown for a house card: images, address, room counts and price label
 * as strings, a teaser and an agent. It is the payload FeedBean.getItemType requires for the
 * house, sold and property card types.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

public class FeedHouseBean implements Serializable {
    private List<String> images;
    private String address;
    /**
     * Room counts are strings, returned as stored without parsing.
     */
    private String bathrooms;
    private String bedrooms;
    private String carspaces;
    private String price_label;
    private String teaser;
    private FeedAgentBean agent;

    public String getPrice_label() {
        return price_label;
    }

    public void setPrice_label(String price_label) {
        this.price_label = price_label;
    }

    /**
     * Returns the first image, or null when images is null or empty; for example, [a, b] gives a.
     * The value is derived and has no field of its own.
     */
    public String getImage() {
        return getImages() != null && !getImages().isEmpty() ? getImages().get(0) : null;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBathrooms() {
        return bathrooms;
    }

    public void setBathrooms(String bathrooms) {
        this.bathrooms = bathrooms;
    }

    public String getBedrooms() {
        return bedrooms;
    }

    public void setBedrooms(String bedrooms) {
        this.bedrooms = bedrooms;
    }

    public String getCarspaces() {
        return carspaces;
    }

    public void setCarspaces(String carspaces) {
        this.carspaces = carspaces;
    }

    public String getTeaser() {
        return teaser;
    }

    public void setTeaser(String teaser) {
        this.teaser = teaser;
    }

    public FeedAgentBean getAgent() {
        return agent;
    }

    public void setAgent(FeedAgentBean agent) {
        this.agent = agent;
    }
}
