/*
 * Carries demographic data for one area: a label and a description string plus eight lists of
 * category values covering age, ethnicity, income, occupation, ownership, residents, transport and
 * turnover. Every list shares one element type, so code that reads one list can read any of them.
 * Implementing Serializable lets the whole object go through Java serialization, which only
 * succeeds if each stored list and its elements can be serialized too.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

public class HouseDemographicsBean implements Serializable {

    /**
     * Each list field starts null and stays null until its setter runs, so callers must check for
     * null before iterating.
     */
    private List<HouseDemographicsValueBean> age;
    /**
     * description and label are free strings, and no format is enforced here.
     */
    private String description;
    private List<HouseDemographicsValueBean> ethnicity;
    private List<HouseDemographicsValueBean> income;
    private String label;
    private List<HouseDemographicsValueBean> occupation;
    private List<HouseDemographicsValueBean> ownership;
    private List<HouseDemographicsValueBean> residents;
    private List<HouseDemographicsValueBean> transport;
    private List<HouseDemographicsValueBean> turnover;

    public List<HouseDemographicsValueBean> getAge() {
        return age;
    }

    public String getDescription() {
        return description;
    }

    public List<HouseDemographicsValueBean> getEthnicity() {
        return ethnicity;
    }

    public List<HouseDemographicsValueBean> getIncome() {
        return income;
    }

    public String getLabel() {
        return label;
    }

    public List<HouseDemographicsValueBean> getOccupation() {
        return occupation;
    }

    public List<HouseDemographicsValueBean> getOwnership() {
        return ownership;
    }

    public List<HouseDemographicsValueBean> getResidents() {
        return residents;
    }

    public List<HouseDemographicsValueBean> getTransport() {
        return transport;
    }

    public List<HouseDemographicsValueBean> getTurnover() {
        return turnover;
    }

    /**
     * Setters store the given reference without copying, so the caller and this bean share the
     * same list.
     */
    public void setAge(List<HouseDemographicsValueBean> age) {
        this.age = age;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEthnicity(List<HouseDemographicsValueBean> ethnicity) {
        this.ethnicity = ethnicity;
    }

    public void setIncome(List<HouseDemographicsValueBean> income) {
        this.income = income;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOccupation(List<HouseDemographicsValueBean> occupation) {
        this.occupation = occupation;
    }

    public void setOwnership(List<HouseDemographicsValueBean> ownership) {
        this.ownership = ownership;
    }

    public void setResidents(List<HouseDemographicsValueBean> residents) {
        this.residents = residents;
    }

    public void setTransport(List<HouseDemographicsValueBean> transport) {
        this.transport = transport;
    }

    public void setTurnover(List<HouseDemographicsValueBean> turnover) {
        this.turnover = turnover;
    }
}
