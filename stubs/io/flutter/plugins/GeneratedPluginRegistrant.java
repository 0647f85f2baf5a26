// Stand-in for the file that Flutter's tool generates (io.flutter.plugins.GeneratedPluginRegistrant):
// it registers the app's Flutter plugins with the activity; here no plugin is built, so none is.
package io.flutter.plugins;

import io.flutter.app.FlutterActivity;

public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterActivity registry) {
    }
}
