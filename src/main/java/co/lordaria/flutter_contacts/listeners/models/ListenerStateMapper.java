/*
 * Exposes one of three ListenerState operations as a Kotlin one-argument function bound to a fixed
 * state.
 */
package co.lordaria.flutter_contacts.listeners.models;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class ListenerStateMapper implements Function1 {
    public final int selector;
    public final ListenerState state;

    public ListenerStateMapper(ListenerState listenerState, int n) {
        this.selector = n;
        this.state = listenerState;
    }

    @Override
    public final Object invoke(Object object) {
        // Selector 0 leaves the switch and calls j with a Map; 1 calls f with a List; any other
        // value calls h with a Map.
        switch (this.selector) {
            default: {
                return ListenerState.h(this.state, (Map)object);
            }
            case 1: {
                return ListenerState.f(this.state, (List)object);
            }
            case 0: 
        }
        return ListenerState.j(this.state, (Map)object);
    }
}
