// Stand-in for the Flutter engine's DartExecutor, the engine's BinaryMessenger. With no Dart VM here, a caller
// plays the Dart side: invokeMethod calls a channel's handler as Dart would and hands its reply to the caller,
// and what native code sends to Dart is kept in sentToDart.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    /** The calls native code made to the Dart side, each as "channel" and its MethodCall. */
    public final List<Map.Entry<String, MethodCall>> sentToDart = new ArrayList<>();

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) handlers.remove(channel);
        else handlers.put(channel, handler);
    }

    @Override
    public void send(String channel, MethodCall call, MethodChannel.Result callback) {
        sentToDart.add(Map.entry(channel, call));
        if (callback != null) callback.notImplemented();
    }

    /** Calls method on channel as the Dart side would; the reply comes through reply. */
    public void invokeMethod(String channel, String method, Object arguments, MethodChannel.Result reply) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) reply.notImplemented();
        else handler.onMethodCall(new MethodCall(method, arguments), reply);
    }

    public boolean hasHandler(String channel) {
        return handlers.containsKey(channel);
    }
}
