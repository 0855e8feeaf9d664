/*
 * Wraps a SharedPreferences instance so it can be passed around as a single value.
 */
package org.app.settings

import android.content.SharedPreferences

class PreferencesHolder(val preferences : SharedPreferences) {}
