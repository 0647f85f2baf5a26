/*
 * Drives MainActivity under Robolectric through each way it is reached: a plain launch, widget
 * buttons, app shortcuts and calls on its method channel. Helpers launch it with an action, read
 * the WidgetSharedPreferences file where it records what to open, and play the Dart side of the
 * channel "com.seltatix.company/horoscopeWidget". Tests check the dynamic shortcuts, those
 * preference values, the answers of channel calls or the task state.
 */
package com.seltatix.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs create, start and resume on an intent aimed at MainActivity with the given action, and
     * returns the controller so a test can drive later lifecycle steps, as
     * widgetButtonReachesARunningApp does.
     */
    static ActivityController<MainActivity> launch(String action) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setAction(action);
        return Robolectric.buildActivity(MainActivity.class, intent).create().start().resume();
    }

    /**
     * Robolectric gives each test fresh preferences, so any value read here was written during
     * that test.
     */
    static SharedPreferences widgetPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("WidgetSharedPreferences", Context.MODE_PRIVATE);
    }

    // What the Dart side gets back from a call on the app's channel.
    static Object call(MainActivity activity, String method, String... keyAndValue) {
        // Both keys are always put, null when not passed: call(activity, "getWidgetSharedPref",
        // "Zodiac") sends key "Zodiac" and value null.
        HashMap<String, String> arguments = new HashMap<>();
        arguments.put("key", keyAndValue.length > 0 ? keyAndValue[0] : null);
        arguments.put("value", keyAndValue.length > 1 ? keyAndValue[1] : null);
        // A one-slot array, because the anonymous Result can only write through an effectively
        // final local.
        Object[] answer = {null};
        activity.getFlutterView().invokeMethod("com.seltatix.company/horoscopeWidget", new MethodCall(method, arguments),
                new MethodChannel.Result() {
                    public void success(Object result) {
                        answer[0] = result;
                    }

                    public void notImplemented() {
                        // Reported as this string so tests can compare it with assertEquals like
                        // any other answer.
                        answer[0] = "notImplemented";
                    }
                });
        // Read straight after invokeMethod, which hands the call to the handler on this same
        // thread; a handler that never answers leaves null here.
        return answer[0];
    }

    @Test
    public void launchPublishesThreeShortcutsAndSetsTheChannelHandler() {
        MainActivity activity = launch(Intent.ACTION_MAIN).get();

        HashMap<String, ShortcutInfo> shortcuts = new HashMap<>();
        for (ShortcutInfo shortcut : activity.getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            shortcuts.put(shortcut.getId(), shortcut);
        }
        // A fresh launch is expected to publish exactly the ids Shortcut_Share, Shortcut_Tomorrow
        // and Shortcut_Today, each then checked for its label, icon or action.
        assertEquals(3, shortcuts.size());
        assertEquals("Share", shortcuts.get("Shortcut_Share").getShortLabel());
        assertEquals(R.drawable.sc_share, shortcuts.get("Shortcut_Share").getIcon().getResId());
        assertEquals(MainActivity.SHORTCUT_SHARE_CLICK, shortcuts.get("Shortcut_Share").getIntent().getAction());
        assertEquals("Horoscope for tomorrow", shortcuts.get("Shortcut_Tomorrow").getLongLabel());
        assertEquals(R.drawable.sc_tomorrow, shortcuts.get("Shortcut_Tomorrow").getIcon().getResId());
        assertEquals("Today", shortcuts.get("Shortcut_Today").getShortLabel());
        assertEquals(MainActivity.SHORTCUT_TODAY_CLICK, shortcuts.get("Shortcut_Today").getIntent().getAction());
        // Nothing was saved in this test, so "Nix" is what a fresh launch is expected to answer
        // for Zodiac.
        assertEquals("Nix", call(activity, "getWidgetSharedPref", "Zodiac"));
    }

    @Test
    public void laterLaunchLeavesExistingShortcutsAlone() {
        Context app = RuntimeEnvironment.getApplication();
        ShortcutInfo pinned = new ShortcutInfo.Builder(app, "Shortcut_Today").setShortLabel("Old")
                .setIntent(new Intent(Intent.ACTION_VIEW)).build();
        // One shortcut exists before launch; the test expects the launch to neither add the other
        // two nor relabel this one.
        app.getSystemService(ShortcutManager.class).setDynamicShortcuts(Arrays.asList(pinned));

        List<ShortcutInfo> shortcuts = launch(Intent.ACTION_MAIN).get().getSystemService(ShortcutManager.class).getDynamicShortcuts();

        assertEquals(1, shortcuts.size());
        assertEquals("Old", shortcuts.get(0).getShortLabel());
    }

    @Test
    public void widgetButtonSetsScrollToAndClearsTheAction() {
        MainActivity activity = launch(MainActivity.LOVE_BUTTON_CLICK).get();

        assertEquals("Love", widgetPrefs().getString("AppWidgetScrollTo", null));
        // Once the button is handled, the activity's intent action is expected to be the empty
        // string rather than LOVE_BUTTON_CLICK.
        assertEquals("", activity.getIntent().getAction());
    }

    @Test
    public void widgetButtonReachesARunningApp() {
        ActivityController<MainActivity> controller = launch(Intent.ACTION_MAIN);

        // The activity is already running, so the button's intent arrives through newIntent
        // between pause and resume rather than through create.
        controller.pause().newIntent(new Intent(MainActivity.WORK_BUTTON_CLICK)).resume();

        assertEquals("Work", widgetPrefs().getString("AppWidgetScrollTo", null));
    }

    @Test
    public void appShortcutSetsGoTo() {
        launch(MainActivity.SHORTCUT_TOMORROW_CLICK);

        assertEquals("Tomorrow", widgetPrefs().getString("ShortcutGoTo", null));
    }

    @Test
    public void zodiacShortcutSetsGoToZodiac() {
        // Built by hand because launch cannot add the "zodiac" extra that a zodiac shortcut
        // carries.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setAction(MainActivity.SHORTCUT_ZODIAC_CLICK).putExtra("zodiac", "virgo");
        Robolectric.buildActivity(MainActivity.class, intent).create().start().resume();

        assertEquals("virgo", widgetPrefs().getString("ShortcutGoToZodiac", null));
    }

    @Test
    public void channelSavesAndReadsWidgetValues() {
        MainActivity activity = launch(Intent.ACTION_MAIN).get();

        call(activity, "saveWidgetSharedPref", "Zodiac", "pisces");

        assertEquals("pisces", widgetPrefs().getString("Zodiac", null));
        assertEquals("pisces", call(activity, "getWidgetSharedPref", "Zodiac"));
    }

    @Test
    public void unknownChannelMethodAnswersNotImplemented() {
        // The test expects "openHoroscope" to reach the Result's notImplemented branch rather than
        // success.
        assertEquals("notImplemented", call(launch(Intent.ACTION_MAIN).get(), "openHoroscope"));
    }

    @Test
    public void moveAppToBackgroundMovesTheTaskBack() {
        MainActivity activity = launch(Intent.ACTION_MAIN).get();

        call(activity, "moveAppToBackground");

        // Robolectric's activity shadow records moveTaskToBack instead of moving a real task.
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }
}
