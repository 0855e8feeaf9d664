/*
 * Persists an Authentication, which may be null, in app-private files and reads it back, using
 * Java object serialization in a.txt or kotlinx JSON in b.txt depending on
 * FeatureFlag.JsonTokenStorage. save deletes both files before writing, so at most the file of the
 * format just written survives. load picks its format from the flag at call time, so a flag change
 * between save and load finds no file and yields null. Failures are logged to RemoteLogger rather
 * than thrown: save catches I/O and argument errors, load catches every Exception.
 */
package org.app.settings

import android.content.Context
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import kotlinx.serialization.builtins.nullable

internal object AuthStorage {
    fun save(context: Context, authentication: Authentication?) {
        try {
            // Removing both files drops any copy left in the other format, so load never reads
            // stale data after a flag switch.
            context.deleteFile("a.txt")
            context.deleteFile("b.txt")
            RemoteLogger.instance.log(DefaultLogRecord(ClearStorageEvent, "clear LTS"))
            if (FeatureFlag.JsonTokenStorage.enabled) writeJson(context, authentication) else writeLegacy(context, authentication)
            RemoteLogger.instance.log(DefaultLogRecord(StorageStored))
        } catch (e: IOException) {
            RemoteLogger.instance.log(DefaultLogRecord(StorageErrorEvent, message = "write:" + e.message))
        } catch (e: IllegalArgumentException) {
            RemoteLogger.instance.log(DefaultLogRecord(StorageErrorEvent, message = "write:" + e.describe()))
        }
    }

    private fun writeLegacy(context: Context, authentication: Authentication?) {
        // Append mode starts from an empty file here because save deleted a.txt just before
        // calling this.
        val fos = context.openFileOutput("a.txt", Context.MODE_APPEND)
        fos.use {
            val objectOutputStream = ObjectOutputStream(fos)
            objectOutputStream.use { it.writeObject(authentication) }
        }
    }

    private fun writeJson(context: Context, authentication: Authentication?) {
        context.openFileOutput("b.txt", Context.MODE_PRIVATE).use {
            // The nullable serializer lets a null authentication be written as JSON null and
            // decoded back to null.
            val body = JsonConfig.json.encodeToString(
                Authentication.serializer().nullable,
                authentication
            )
            it.write(body.toByteArray())
        }
    }

    fun load(context: Context): Authentication? {
        // The flag is read once so the error prefix below names the path that actually ran.
        val useJson = FeatureFlag.JsonTokenStorage.enabled
        return try {
            if (useJson) readJson(context) else readLegacy(context)
        } catch (_: FileNotFoundException) {
            RemoteLogger.instance.log(DefaultLogRecord(StorageMissingEvent))
            null
        } catch (e: Exception) {
            val prefix = when {
                useJson -> "read:"
                else -> "legacyRead:"
            }
            RemoteLogger.instance.log(DefaultLogRecord(StorageErrorEvent, message = prefix + e.describe()))
            null
        }
    }

    private fun readLegacy(context: Context): Authentication? {
        var fis: FileInputStream? = null
        var ois: ObjectInputStream? = null
        return try {
            fis = context.openFileInput("a.txt")
            ois = ObjectInputStream(fis)
            // A stored null makes this non-null cast throw, which load logs as a legacyRead error
            // and turns into null.
            ois.readObject() as Authentication
        } finally {
            // Close failures are only logged, so a value already read is still returned.
            try {
                fis?.close()
                ois?.close()
            } catch (e: IOException) {
                RemoteLogger.instance.log(DefaultLogRecord(StorageErrorEvent, message = "close streams:" + e.describe()))
            }
        }
    }

    private fun readJson(context: Context): Authentication? {
        val content = context.openFileInput("b.txt").use { input ->
            input.readBytes()
        }.decodeToString()

        return JsonConfig.json.decodeFromString(
            Authentication.serializer().nullable,
            content
        )
    }
}
