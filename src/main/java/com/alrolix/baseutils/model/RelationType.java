/*
 * Follow relation codes between two users, held as short lowercase strings.
 */
package com.alrolix.baseutils.model;

public class RelationType {
    /*F:关注了     FED:被关注了    both:互粉    self:自己*/
    public final static String F = "f";
    public final static String FED = "fed";
    public final static String BOTH = "both";
    public final static String SELF = "self";
}
