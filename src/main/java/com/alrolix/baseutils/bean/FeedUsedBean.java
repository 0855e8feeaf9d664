package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** A second-hand market item shared in the feed (the card's "marketplace"). */
public class FeedUsedBean implements Serializable {
}
