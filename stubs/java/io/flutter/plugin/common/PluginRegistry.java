// Stand-in for Flutter's io.flutter.plugin.common.PluginRegistry (io.flutter:flutter_embedding).
package io.flutter.plugin.common;

import android.content.Intent;

/**
 * Flutter's PluginRegistry also declares permission, new-intent and other listener interfaces.
 */
public interface PluginRegistry {
    interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
