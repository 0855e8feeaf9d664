/*
 * Plain mutable holder of a preference manager, a key and value, and two counters.
 */
package preferences;

import com.rudderstack.sdk.flutter.managers.PreferenceManager;

public final class PreferenceSettings {

    public PreferenceManager manager;

    public String key;
    public String value;
    public int limit;
    public int count;
}
