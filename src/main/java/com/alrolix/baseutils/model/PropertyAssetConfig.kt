/*
 * Exposes one persisted flag, and every read and write goes straight through ConfigManager under
 * the key PropertyAsset.
 */
package com.alrolix.baseutils.model

import com.alrolix.baseutils.utils.ConfigManager

object PropertyAssetConfig {

    var isAsset: Boolean
        get() = ConfigManager.getInstance().loadBoolean("PropertyAsset")
        set(value) = ConfigManager.getInstance().putBoolean("PropertyAsset", value)

}
