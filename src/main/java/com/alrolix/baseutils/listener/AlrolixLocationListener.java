package com.alrolix.baseutils.listener;

/**
 * Reports a location lookup: the coordinates on success.
 */
public interface AlrolixLocationListener {

    void succeed(Double latitude, Double longitude);

    void fail();
}
