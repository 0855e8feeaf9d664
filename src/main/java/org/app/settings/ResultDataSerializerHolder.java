/*
 * Returns the shared FeatureFlagsItemSerializer instance as the FeatureFlagsItem serializer.
 */
package org.app.settings;

import kotlinx.serialization.KSerializer;

public final class ResultDataSerializerHolder {
    public final KSerializer<FeatureFlagsItem> serializer() {
        return FeatureFlagsItemSerializer.INSTANCE;
    }
}
