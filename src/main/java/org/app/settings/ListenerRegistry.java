/*
 * Holds listeners in a copy-on-write list, so iteration sees a snapshot unaffected by concurrent
 * additions or removals.
 */
package org.app.settings;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerRegistry {
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
}
