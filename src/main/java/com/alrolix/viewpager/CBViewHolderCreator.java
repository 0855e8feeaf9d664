package com.alrolix.viewpager;

/**
 * Creates a Holder for each page of a ConvenientBanner.
 */
public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
