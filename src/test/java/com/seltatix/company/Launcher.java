package com.seltatix.company;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

// Starts the app under Robolectric as the launcher does: MainActivity with ACTION_MAIN, or with
// -Daction (and -Dzodiac), through create, start and resume. The start, not a test: the default
// test run leaves it out. See README.md.
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() {
        // Sends Log output to stdout, so the app's logging shows in the console.
        ShadowLog.stream = System.out;
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MainActivity.class).setAction(System.getProperty("action", Intent.ACTION_MAIN));
        // The extra is only added when -Dzodiac is given. It is what SHORTCUT_ZODIAC_CLICK reads.
        if (System.getProperty("zodiac") != null) {
            intent.putExtra("zodiac", System.getProperty("zodiac"));
        }
        Robolectric.buildActivity(MainActivity.class, intent).create().start().resume();
        // Prints what the action stored, since the run has no assertions.
        System.out.println("WidgetSharedPreferences: "
                + app.getSharedPreferences("WidgetSharedPreferences", Context.MODE_PRIVATE).getAll());
    }
}
