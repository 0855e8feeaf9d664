/*
 * Holds one message-centre entry: server fields such as subject, message, target object, url and
 * time, plus the local flags isEdit and isSelect. Its only logic is compareTo, which sorts
 * messages by their time strings, larger strings first. Messages without a time go to the end.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** A message of the message centre. Written by h5b from the members its callers use (JSON keys as field names). */
public class MsgCenterBean implements Serializable, Comparable<MsgCenterBean> {
    private String id;
    private String type;
    private String subject;
    private String message;
    private String activity;
    private String object_id;
    private String url;
    private String time;
    /**
     * The getter is named is_read() rather than isIs_read, and the setter is setIs_read. Both
     * default to false.
     */
    private boolean is_read;
    /**
     * Both flags are primitives, so they are false until their setters, setEdit and setSelect, are
     * called.
     */
    private boolean isEdit;
    private boolean isSelect;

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

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getObject_id() {
        return object_id;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean is_read() {
        return is_read;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        this.isEdit = edit;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        this.isSelect = select;
    }

    /** Newest first, by time (a message without a time goes last). */
    @Override
    public int compareTo(MsgCenterBean o) {
        // The argument o must not be null, because o.time is read directly. A null time sorts
        // after any non-null one, and two null times compare equal. Trace: this.time null and
        // o.time "09:30" returns 1, so this goes after o.
        if (time == null) return o.time == null ? 0 : 1;
        if (o.time == null) return -1;
        // The operands are swapped to reverse natural string order. Trace: this "10:05" and o
        // "09:30" gives "09:30".compareTo("10:05") < 0, so this comes first. This is text order,
        // so it follows time order only when every time uses the same fixed-width format.
        return o.time.compareTo(time);
    }
}
