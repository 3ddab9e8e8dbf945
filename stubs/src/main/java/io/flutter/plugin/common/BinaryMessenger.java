// Stand-in for the Flutter embedding's BinaryMessenger. Here no Dart VM runs: the messenger hands method calls
// between the native channels and a caller that plays the Dart side, as they are, without encoding them.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Sets (or, with null, removes) the handler of the calls that the Dart side makes on a channel. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** A call from native code to the Dart side; the reply, if any, comes through callback. */
    void send(String channel, MethodCall call, MethodChannel.Result callback);
}
