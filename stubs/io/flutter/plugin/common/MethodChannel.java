// Stand-in for the Flutter engine's Android embedding (io.flutter.plugin.common.MethodChannel):
// a named channel whose handler the FlutterView keeps.
package io.flutter.plugin.common;

import io.flutter.view.FlutterView;

public class MethodChannel {
    private final FlutterView messenger;
    private final String name;

    public MethodChannel(FlutterView messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler);
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /**
     * Unlike Flutter's Result, this one has no error method.
     */
    public interface Result {
        void success(Object result);

        void notImplemented();
    }
}
