/*
 * Builds a text listing of FeatureFlag.ALL each time toString runs, reading every flag's fields
 * afresh on each call and keeping no state of its own.
 */
package org.app.settings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Lists every feature flag as an "enabled:active" pair. */
public final class ConfigEntryListing {
    public ConfigEntryListing() { }

    @Override public final String toString() {
        Iterator<FeatureFlag> iterator = FeatureFlag.ALL.iterator();
        List<String> output = new ArrayList<>(kotlin.collections.f.l(FeatureFlag.ALL));
        while (iterator.hasNext()) {
            final FeatureFlag input = iterator.next();
            // The boolean active is written as 1 or 0.
            output.add(input.enabled + ":" + (input.active ? 1 : 0));
        }
        return output.toString();
    }
}
