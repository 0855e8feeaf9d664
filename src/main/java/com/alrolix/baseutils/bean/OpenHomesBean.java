package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** Written by h8 from the getters and setters its callers use (JSON keys as field names). */
public class OpenHomesBean implements Serializable {

    private String time_start;
    private String time_end;
    private boolean is_added;

    public String getTime_start() {
        return time_start;
    }

    public void setTime_start(String time_start) {
        this.time_start = time_start;
    }

    public String getTime_end() {
        return time_end;
    }

    public void setTime_end(String time_end) {
        this.time_end = time_end;
    }

    public boolean is_added() {
        return is_added;
    }

    public void setIs_added(boolean v) {
        this.is_added = v;
    }
}
