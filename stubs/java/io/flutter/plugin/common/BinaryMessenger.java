// Stand-in for Flutter's io.flutter.plugin.common.BinaryMessenger (io.flutter:flutter_embedding):
// there is no Dart side, so a messenger only keeps the host-side method handlers by channel name.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);
}
