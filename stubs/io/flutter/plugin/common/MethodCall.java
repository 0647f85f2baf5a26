// Stand-in for the Flutter engine's Android embedding (io.flutter.plugin.common.MethodCall):
// a method's name and its arguments, as the Dart side sends them.
package io.flutter.plugin.common;

public class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
