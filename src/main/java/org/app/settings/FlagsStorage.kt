/*
 * Keeps flag values in a private SharedPreferences file. loadFlags overwrites each in-memory flag
 * with its stored value, keeping the current value when no key exists, and sets HashState's
 * configVersion. saveFlags writes the same keys plus that configVersion back. Both methods then
 * send a log event.
 */
package org.app.settings

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers

object FlagsStorage {
    private const val SP_FILE_NAME = "flagsAndConfigSP"
    private const val HASH_VALUE_KEY = "hashValue"
    private const val DEFAULT_HASH_VALUE = "01"
    val defaultState = 0
    private val ioDispatcher = Dispatchers.IO

    fun loadFlags(context: Context) {
        val sp: SharedPreferences = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE)
        var notFound = false
        FeatureFlag.entries.forEach { flag ->
            if (flag.persisted && !sp.contains(flag.key)) notFound = true
            flag.value = sp.getBoolean(flag.key, flag.value)
        }
        FlagRegistry.intFlags.value.forEach {
            // Every registered int and string flag counts, so a flag that was never saved forces
            // the default hash on the next load.
            if (!sp.contains(it.key)) notFound = true
            it.value = sp.getInt(it.key, it.value)
        }
        FlagRegistry.stringFlags.value.forEach {
            if (!sp.contains(it.key)) notFound = true
            it.value = sp.getString(it.key, it.value) ?: it.value
        }
        // A missing stored flag invalidates the stored hash, so fall back to the default
        HashState.instance.configVersion =
            if (notFound) DEFAULT_HASH_VALUE
            else sp.getString(HASH_VALUE_KEY, DEFAULT_HASH_VALUE) ?: DEFAULT_HASH_VALUE

        RemoteLogger.instance.log(
            DefaultLogRecord(
                FeatureFlagReadEvent,
                "${FeatureFlag.Companion}\n${FlagRegistry.summary}"
            )
        )
    }

    fun saveFlags(context: Context) {
        val sp: SharedPreferences = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE)
        val spEditor = sp.edit()
        FeatureFlag.entries.forEach { flag ->
            if (flag.persisted) spEditor.putBoolean(flag.key, flag.value)
        }
        FlagRegistry.intFlags.value.forEach {
            spEditor.putInt(it.key, it.value)
        }
        FlagRegistry.stringFlags.value.forEach {
            spEditor.putString(it.key, it.value)
        }
        spEditor.putString(HASH_VALUE_KEY, HashState.instance.configVersion)
        // apply() updates memory at once and writes to disk in the background, so a failed disk
        // write is not reported here.
        spEditor.apply()

        RemoteLogger.instance.log(DefaultLogRecord(FeatureFlagStoredEvent))
    }
}
