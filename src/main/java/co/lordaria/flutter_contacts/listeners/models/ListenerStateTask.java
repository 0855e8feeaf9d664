/*
 * Runs one of four ListenerState operations on a fixed state as a Runnable, for use where a task
 * object is needed.
 */
package co.lordaria.flutter_contacts.listeners.models;

public final class ListenerStateTask implements Runnable {
    public final int selector;
    public final ListenerState state;

    public ListenerStateTask(ListenerState listenerState, int n) {
        this.selector = n;
        this.state = listenerState;
    }

    @Override
    public final void run() {
        // Selector 0 leaves the switch and runs d; 1 runs i, 2 runs b, and every other value runs
        // e.
        switch (this.selector) {
            default: {
                ListenerState.e(this.state);
                return;
            }
            case 2: {
                ListenerState.b(this.state);
                return;
            }
            case 1: {
                ListenerState.i(this.state);
                return;
            }
            case 0: 
        }
        ListenerState.d(this.state);
    }
}
