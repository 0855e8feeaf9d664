/*
 * Returns RemoteLogSerializer.INSTANCE as the KSerializer for LogEntry.
 */
package org.app.settings;

import kotlinx.serialization.KSerializer;

public final class ValueSerializerHolder {
    public ValueSerializerHolder() { }
    public final KSerializer<LogEntry> serializer() { return RemoteLogSerializer.INSTANCE; }
}
