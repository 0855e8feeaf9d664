/*
 * Groups search results into three separate lists (agents, offices and suburbs), each with a plain
 * getter and setter. Unlike the neighbouring beans it does not implement Serializable, and every
 * list is null until set.
 */
package com.alrolix.baseutils.bean;

import java.util.List;

public class AgentSearchBean {

    private List<AgentSearchAgentBean> agents;
    private List<AgentSearchOfficeBean> offices;
    private List<AgentSearchSuburbBean> suburbs;

    public List<AgentSearchAgentBean> getAgents() {
        return agents;
    }

    public List<AgentSearchOfficeBean> getOffices() {
        return offices;
    }

    public List<AgentSearchSuburbBean> getSuburbs() {
        return suburbs;
    }

    public void setAgents(List<AgentSearchAgentBean> agents) {
        this.agents = agents;
    }

    public void setOffices(List<AgentSearchOfficeBean> offices) {
        this.offices = offices;
    }

    public void setSuburbs(List<AgentSearchSuburbBean> suburbs) {
        this.suburbs = suburbs;
    }
}
