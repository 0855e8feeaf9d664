/*
 * Pairs one NewsFMAdsTriggerBean with a list of NewsFMBean audio items, both Serializable fields
 * that are stored and returned as given and may be null.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

public class NewsFMAdsBean implements Serializable{

    private NewsFMAdsTriggerBean trigger;
    private List<NewsFMBean> audios;

    public NewsFMAdsTriggerBean getTrigger() {
        return trigger;
    }

    public void setTrigger(NewsFMAdsTriggerBean trigger) {
        this.trigger = trigger;
    }

    public List<NewsFMBean> getAudios() {
        return audios;
    }

    public void setAudios(List<NewsFMBean> audios) {
        this.audios = audios;
    }

}
