/*
 * Returns the shared TelemetryStateSerializer instance as the KSerializer for InterrogationConfig.
 */
package org.app.settings;

import kotlinx.serialization.KSerializer;

public final class ConfigSerializerHolder {
    public ConfigSerializerHolder() { }
    public final KSerializer<InterrogationConfig> serializer() { return TelemetryStateSerializer.instance; }
}
