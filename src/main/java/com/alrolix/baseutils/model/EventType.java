/*
 * String keys for four event kinds; SIMPLE_LIVE ("simpleLive") and LIVE ("live") are separate
 * values.
 */
package com.alrolix.baseutils.model;

public class EventType {
    public static final String SIMPLE_LIVE = "simpleLive";
    public static final String LIVE = "live";
    public static final String ACTIVITY = "activity";
    public static final String OPEN_COURSE = "openCourse";
}
