/*
 * Plain holder for several lists and objects: topic and hot_topic lists of TopicsListBean, a quick
 * list of NewsFlashBean, one NewsFMBannerBean and a finance list. It has no logic, its getters
 * return the stored references, and unlike NewsListBean it is not Serializable.
 */
package com.alrolix.baseutils.bean;

import java.util.List;

public class NewsListCommonBean {
    private List<TopicsListBean> topic;
    private List<NewsFlashBean> quick;
    private NewsFMBannerBean fm;
    private List<FinanceBean> finance;
    private List<TopicsListBean> hot_topic;

    public List<TopicsListBean> getTopic() {
        return topic;
    }

    public void setTopic(List<TopicsListBean> topic) {
        this.topic = topic;
    }

    public List<NewsFlashBean> getQuick() {
        return quick;
    }

    public void setQuick(List<NewsFlashBean> quick) {
        this.quick = quick;
    }

    public NewsFMBannerBean getFm() {
        return fm;
    }

    public void setFm(NewsFMBannerBean fm) {
        this.fm = fm;
    }

    public List<FinanceBean> getFinance() {
        return finance;
    }

    public void setFinance(List<FinanceBean> finance) {
        this.finance = finance;
    }

    public List<TopicsListBean> getHot_topic() {
        return hot_topic;
    }

    public void setHot_topic(List<TopicsListBean> hot_topic) {
        this.hot_topic = hot_topic;
    }
}
