/*
 * Holds the card attached to a feed post: a type string plus one field per kind of payload.
 * FeedBean.getItemType reads type and then checks that the matching payload is non-null, with
 * house, sold and property all using house. The agents and marketplace fields are never read by
 * getItemType and are only stored.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so each non-null payload object must also be Serializable when a FeedBean holding
 * this card is serialized.
 */
public class FeedContentBean implements Serializable {
    private String id;
    /**
     * Compared with TextUtils.equals, so matching is exact and case-sensitive, and a null type
     * matches no branch.
     */
    private String type;
    private FeedHouseBean house;
    private CarListBean motor;
    private FeedNewsBean news;
    private FeedTopicBean topic;
    private FeedAgentBean agent;
    private List<FeedUserBean> agents;
    private FeedStreamingBean streaming;

    public FeedUsedBean getMarketplace() {
        return marketplace;
    }

    public void setMarketplace(FeedUsedBean marketplace) {
        this.marketplace = marketplace;
    }

    private FeedUsedBean marketplace;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public FeedHouseBean getHouse() {
        return house;
    }

    public void setHouse(FeedHouseBean house) {
        this.house = house;
    }

    public FeedNewsBean getNews() {
        return news;
    }

    public void setNews(FeedNewsBean news) {
        this.news = news;
    }

    public FeedTopicBean getTopic() {
        return topic;
    }

    public void setTopic(FeedTopicBean topic) {
        this.topic = topic;
    }

    public FeedAgentBean getAgent() {
        return agent;
    }

    public void setAgent(FeedAgentBean agent) {
        this.agent = agent;
    }

    public List<FeedUserBean> getAgents() {
        return agents;
    }

    public void setAgents(List<FeedUserBean> agents) {
        this.agents = agents;
    }

    public FeedStreamingBean getStreaming() {
        return streaming;
    }

    public void setStreaming(FeedStreamingBean streaming) {
        this.streaming = streaming;
    }

    public CarListBean getMotor() {
        return motor;
    }

    public void setMotor(CarListBean motor) {
        this.motor = motor;
    }
}
