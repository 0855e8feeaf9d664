/*
 * Lazily supplies one of three values for an encrypted key-value repository, chosen by index: 0
 * creates the EncryptedSharedPreferences, 1 returns an editor over the repository's c value cast
 * to SharedPreferences, and any other index returns the flag File under noBackupFilesDir.
 */
package amplify.secure.storage

import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.amazonaws.amplify.amplify_secure_storage.EncryptedKeyValueRepository
import java.io.File

/**
 * Lazy initializer for the repository: [index] 0 builds the encrypted preferences,
 * 1 opens their editor and any other value gives the initialization flag file.
 */
class EncryptedPrefsFactory(
  @JvmField val repository: EncryptedKeyValueRepository,
  @JvmField val index: Int
) : () -> Any {

  override operator fun invoke(): Any {
    return when (index) {
      0 -> {
        // With no flag file, any old preferences file is removed before the flag is written, so a
        // first run interrupted between the two steps repeats the wipe; once the flag exists,
        // stored data is kept.
        if (!repository.initializationFlagFile.exists()) {
          repository.removeSharedPreferencesFile()
          repository.initializationFlagFile.createNewFile()
        }
        EncryptedSharedPreferences.create(
          repository.b,
          MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
          repository.a,
          EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
          EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
      }
      1 -> (repository.c.value as SharedPreferences).edit()
      else -> File(repository.a.noBackupFilesDir, "amplify_EncryptedSharedPreferences_${repository.b}")
    }
  }
}
