/*
 * A plain serializable holder: each private field is read and written only through its own getter
 * and setter, with no checks, defaults or links between fields.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** Written by h8 from the getters and setters its callers use (JSON keys as field names). */
public class RoomieOccupationBean implements Serializable {

    private String id;
    /**
     * The select flag is false until setSelect(true) is called, so a freshly built list starts
     * with nothing marked; the two exist flags below also read false when never set.
     */
    private boolean select;
    private boolean existIndustry;
    private boolean existStudent;
    private String icon;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isExistIndustry() {
        return existIndustry;
    }

    public void setExistIndustry(boolean existIndustry) {
        this.existIndustry = existIndustry;
    }

    public boolean isExistStudent() {
        return existStudent;
    }

    public void setExistStudent(boolean existStudent) {
        this.existStudent = existStudent;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
