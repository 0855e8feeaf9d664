/*
 * Holds one linked piece of feed text as four strings, type, name, content and matcher, stored
 * without checks.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** A piece of a feed text that links somewhere: a mentioned user or a url. */
public class FeedTextBean implements Serializable {
    /**
     * type is free text, so code that branches on it must handle null and values it does not
     * recognize.
     */
    private String type;
    private String name;
    private String content;
    private String matcher;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMatcher() {
        return matcher;
    }

    public void setMatcher(String matcher) {
        this.matcher = matcher;
    }
}
