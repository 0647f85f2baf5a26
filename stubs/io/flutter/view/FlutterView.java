// Stand-in for the Flutter engine's Android embedding (io.flutter.view.FlutterView): it holds the
// handler of each method channel, and a caller playing the Dart side hands method calls to them.
package io.flutter.view;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

public class FlutterView {
    private final HashMap<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    // What the Dart side's invokeMethod on the channel named does.
    public void invokeMethod(String channel, MethodCall call, MethodChannel.Result result) {
        // No handler gives NullPointerException, not Flutter's MissingPluginException.
        handlers.get(channel).onMethodCall(call, result);
    }
}
