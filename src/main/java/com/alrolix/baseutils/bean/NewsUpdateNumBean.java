package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** How many news came since the user last looked. */
public class NewsUpdateNumBean implements Serializable {
    private String count;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
