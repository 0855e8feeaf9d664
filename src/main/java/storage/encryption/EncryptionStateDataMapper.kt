/*
 * Used as a callback, it fills a Data map with the previous and current encryption state names,
 * the previous SDK instance and both database adapters.
 */
package storage.encryption

import com.moengage.core.internal.collection.Data
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.storage.StorageEncryptionState
import com.moengage.core.internal.storage.database.DbAdapter

/**
 * Writes the details of a storage encryption state change into the given [Data] map.
 */
class EncryptionStateDataMapper(
  val previousState: StorageEncryptionState,
  val currentState: StorageEncryptionState,
  val previousSdkInstance: SdkInstance,
  val encryptedDbAdapter: DbAdapter,
  val unEncryptedDbAdapter: DbAdapter,
) : Function1<Any?, Any?> {

  /**
   * A non-Data argument makes the cast throw ClassCastException; otherwise the call returns Unit.
   */
  override fun invoke(p1: Any?): Any? {
    (p1 as Data).let {
      // The states are stored by name, so these two entries hold strings, while the instance and
      // the adapters are stored as the objects themselves.
      it.put("previousStorageEncryptionState", this.previousState.name)
      it.put("currentStorageEncryptionState", this.currentState.name)
      it.put("previousStorageSdkInstance", this.previousSdkInstance)
      it.put("encryptedDBAdapter", this.encryptedDbAdapter)
      it.put("unEncryptedDBAdapter", this.unEncryptedDbAdapter)
    }
    return Unit
  }
}
