// Stand-in for the Flutter engine's Android embedding (io.flutter.app.FlutterActivity), which no
// registry reached here serves: an Activity that holds the FlutterView; no Dart code runs.
package io.flutter.app;

import android.app.Activity;

import io.flutter.view.FlutterView;

public class FlutterActivity extends Activity {
    private final FlutterView flutterView = new FlutterView();

    public FlutterView getFlutterView() {
        return flutterView;
    }
}
