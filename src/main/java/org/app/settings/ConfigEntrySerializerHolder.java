/*
 * Returns the shared FeatureSerializer instance as the ClientToken serializer.
 */
package org.app.settings;

import kotlinx.serialization.KSerializer;

public final class ConfigEntrySerializerHolder {
    public final KSerializer<ClientToken> serializer() {
        return FeatureSerializer.INSTANCE;
    }
}
