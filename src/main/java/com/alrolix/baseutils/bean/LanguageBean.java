/*
 * Holds one language choice as plain strings (label, param, id, ch, eng) plus a select flag, each
 * read and written only through its matching getter and setter. There is no logic, validation or
 * derived value, so whatever a caller sets is returned unchanged.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** Written by h8 from the getters and setters its callers use (JSON keys as field names). */
public class LanguageBean implements Serializable {

    private String label;
    private String param;
    private String id;
    private String ch;
    private String eng;
    /**
     * A primitive, so it starts as false and can never be null.
     */
    private boolean select;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCh() {
        return ch;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }

    public String getEng() {
        return eng;
    }

    public void setEng(String eng) {
        this.eng = eng;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
