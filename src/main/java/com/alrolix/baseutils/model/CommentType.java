/*
 * Three comment-mode codes, held as the strings "0", "1" and "2" rather than ints.
 */
package com.alrolix.baseutils.model;

public class CommentType {
    public static final String PUBLIC = "0";
    public static final String LOGIN = "1";
    public static final String CLOSE = "2";
}
