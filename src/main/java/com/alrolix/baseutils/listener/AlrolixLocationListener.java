package com.alrolix.baseutils.listener;

import org.jetbrains.annotations.NotNull;

/**
 * Reports a location lookup; the coordinates are annotated as non-null on success.
 */
public interface AlrolixLocationListener {

    void succeed(@NotNull Double latitude, @NotNull Double longitude);

    void fail();
}
