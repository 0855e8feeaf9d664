/*
 * Returns ItemSerializer.instance as the KSerializer for Authentication.
 */
package org.app.settings;

import kotlinx.serialization.KSerializer;

public final class StateSerializerHolder {
    public StateSerializerHolder() { }
    public final KSerializer<Authentication> serializer() { return ItemSerializer.instance; }
}
