/*
 * Hosts the Flutter UI and links it to home-screen widgets and launcher shortcuts through one
 * shared preferences file, WidgetSharedPreferences. The actions on a launching intent are turned
 * into stored keys (AppWidgetScrollTo, ShortcutGoTo, ShortcutGoToZodiac) in onCreate and again in
 * onResume. The Dart side calls in over a method channel to read or write any string key in that
 * same file, to push a refresh to both widget providers, or to send the task to the background.
 * onCreate must run before onResume and the channel helpers, because it sets the context field
 * they read.
 */
package com.seltatix.company;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import io.flutter.app.FlutterActivity;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends FlutterActivity {

    /**
     * Channel name for the MethodChannel opened in onCreate; a Flutter channel only connects when
     * both sides use the same name.
     */
    private static final String HOMESCREEN_WIDGET = "com.seltatix.company/horoscopeWidget";
    /**
     * Action strings compared with the launching intent's action; each of the three widget actions
     * stores its own value under AppWidgetScrollTo.
     */
    public static final String OVERVIEW_BUTTON_CLICK = "com.seltatix.company.OVERVIEW_BUTTON_CLICK";
    public static final String LOVE_BUTTON_CLICK = "com.seltatix.company.LOVE_BUTTON_CLICK";
    public static final String WORK_BUTTON_CLICK = "com.seltatix.company.WORK_BUTTON_CLICK";

    /**
     * Today, Tomorrow and Share are the actions put on the dynamic shortcuts in
     * createAndroidShortcuts. The Zodiac action is checked only in onResume and carries a "zodiac"
     * extra.
     */
    public static final String SHORTCUT_TODAY_CLICK = "com.seltatix.company.SHORTCUT_TODAY_CLICK";
    public static final String SHORTCUT_TOMORROW_CLICK = "com.seltatix.company.SHORTCUT_TOMORROW_CLICK";
    public static final String SHORTCUT_SHARE_CLICK = "com.seltatix.company.SHORTCUT_SHARE_CLICK";
    public static final String SHORTCUT_ZODIAC_CLICK = "com.seltatix.company.SHORTCUT_ZODIAC_CLICK";

    @Override
    protected void onNewIntent(Intent intent) {
        // Android calls onResume after onNewIntent, so replacing the stored intent here lets
        // onResume's getIntent see the new action instead of the one that first started the
        // activity.
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // We override the intent here cause onCreate is not called by
        // newly created intents if the activity is already running.
        Intent intent = getIntent();
        Log.i("MAINACTIVITY","onResume");

        // Reads the context field set in onCreate. One editor serves all branches; each apply
        // commits whatever has been put on it so far.
        SharedPreferences.Editor preferences = context.getSharedPreferences("WidgetSharedPreferences", Context.MODE_PRIVATE).edit();

        Log.i("MAINACTIVITY", "density: " + getResources().getDisplayMetrics().density);
        Log.i("MAINACTIVITY", "densityDpi: " + (float) getResources().getDisplayMetrics().densityDpi);

        // onResume runs every time the activity comes back to the foreground, and getIntent keeps
        // returning the same intent. Setting the action to "" in each branch stops the same key
        // being written again on later resumes.
        if (OVERVIEW_BUTTON_CLICK.equals(intent.getAction())) {
            Log.i("MAINACTIVITY", "Widget Overview");
            intent.setAction("");
            preferences.putString("AppWidgetScrollTo", "Overview");
            preferences.apply();
        } else if (LOVE_BUTTON_CLICK.equals(intent.getAction())) {
            Log.i("MAINACTIVITY", "Widget Love");
            intent.setAction("");
            preferences.putString("AppWidgetScrollTo", "Love");
            preferences.apply();
        } else if (WORK_BUTTON_CLICK.equals(intent.getAction())) {
            Log.i("MAINACTIVITY", "Widget Work");
            intent.setAction("");
            preferences.putString("AppWidgetScrollTo", "Work");
            preferences.apply();
        }

        Log.i("MAINACTIVITY", "intent.getFlags(): " + intent.getFlags());

        // Separate chain from the widget one, but a matched widget branch has already cleared the
        // action, so at most one key is written per intent.
        if (SHORTCUT_TODAY_CLICK.equals(intent.getAction())) {
            Log.i("MAINACTIVITY", "Shortcut Today");
            intent.setAction("");
            preferences.putString("ShortcutGoTo", "Today");
            preferences.apply();
        } else if (SHORTCUT_TOMORROW_CLICK.equals(intent.getAction())) {
            Log.i("MAINACTIVITY", "Shortcut Tomorrow");
            intent.setAction("");
            preferences.putString("ShortcutGoTo", "Tomorrow");
            preferences.apply();
        } else if (SHORTCUT_SHARE_CLICK.equals(intent.getAction())) {
            Log.i("MAINACTIVITY", "Shortcut Share");
            intent.setAction("");
            preferences.putString("ShortcutGoTo", "Share");
            preferences.apply();
        }

        // onCreate has no Zodiac branch; a cold start with this action is still handled here,
        // since onResume follows onCreate. If the extra is absent getString returns null, and
        // putString with null removes the key.
        if (SHORTCUT_ZODIAC_CLICK.equals(intent.getAction())) {
            Log.i("MAINACTIVITY", "Shortcut Zodiac!");
            String zodiac = intent.getExtras().getString("zodiac");
            Log.i("MAINACTIVITY", "Zodiac: " + zodiac);
            intent.setAction("");
            preferences.putString("ShortcutGoToZodiac", zodiac);
            preferences.apply();
        }
    }

    /**
     * Application context assigned at the start of onCreate; onResume, getWidgetSharedPref and
     * saveWidgetSharedPref all depend on it being set.
     */
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("MAINACTIVITY","onCreate");
        context = getApplicationContext();
        super.onCreate(savedInstanceState);

        // Plugins are registered before the channel handler below is attached.
        GeneratedPluginRegistrant.registerWith(this);

        Intent intent = getIntent();

        Log.i("MAINACTIVITY", "density: " + getResources().getDisplayMetrics().density);
        Log.i("MAINACTIVITY", "densityDpi: " + (float) getResources().getDisplayMetrics().densityDpi);

        // Same mapping as in onResume, for when the activity is created fresh. onResume then runs
        // on the same intent but finds its action cleared, so nothing is written twice.
        SharedPreferences.Editor preferences = getApplicationContext().getSharedPreferences("WidgetSharedPreferences", Context.MODE_PRIVATE).edit();

        if (OVERVIEW_BUTTON_CLICK.equals(intent.getAction())) {
            Log.i("MAINACTIVITY", "Widget Overview");
            intent.setAction("");
            preferences.putString("AppWidgetScrollTo", "Overview");
            preferences.apply();
        } else if (LOVE_BUTTON_CLICK.equals(intent.getAction())) {
            Log.i("MAINACTIVITY", "Widget Love");
            intent.setAction("");
            preferences.putString("AppWidgetScrollTo", "Love");
            preferences.apply();
        } else if (WORK_BUTTON_CLICK.equals(intent.getAction())) {
            Log.i("MAINACTIVITY", "Widget Work");
            intent.setAction("");
            preferences.putString("AppWidgetScrollTo", "Work");
            preferences.apply();
        }

        if (SHORTCUT_TODAY_CLICK.equals(intent.getAction())) {
            Log.i("MAINACTIVITY", "Shortcut Today");
            intent.setAction("");
            preferences.putString("ShortcutGoTo", "Today");
            preferences.apply();
        } else if (SHORTCUT_TOMORROW_CLICK.equals(intent.getAction())) {
            Log.i("MAINACTIVITY", "Shortcut Tomorrow");
            intent.setAction("");
            preferences.putString("ShortcutGoTo", "Tomorrow");
            preferences.apply();
        } else if (SHORTCUT_SHARE_CLICK.equals(intent.getAction())) {
            Log.i("MAINACTIVITY", "Shortcut Share");
            intent.setAction("");
            preferences.putString("ShortcutGoTo", "Share");
            preferences.apply();
        }

        // Only logged; no shortcut result is returned to the caller.
        if (Intent.ACTION_CREATE_SHORTCUT.equals(intent.getAction())) {
            Log.i("MAINACTIVITY", "ACTION_CREATE_SHORTCUT");
        }

        // Dispatches channel calls by method name. Only getWidgetSharedPref sends a value back
        // through result.success, and unknown names get notImplemented.
        new MethodChannel(getFlutterView(), HOMESCREEN_WIDGET).setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                if (call.method.equals("saveWidgetSharedPref")) {
                    saveWidgetSharedPref(call.arguments);
                } else if (call.method.equals("updateAppWidget")) {
                    updateAppWidget();
                } else if (call.method.equals("getWidgetSharedPref")) {
                    result.success(getWidgetSharedPref(call.arguments));
                } else if (call.method.equals("moveAppToBackground")) {
                    moveAppToBackground();
                } else {
                    result.notImplemented();
                }
            }
        });

        // ShortcutManager exists from API 25 (N_MR1), so older devices skip dynamic shortcuts.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            createAndroidShortcuts();
        }
    }

    /**
     * Publishes three dynamic launcher shortcuts, each reopening this activity with one of the
     * shortcut actions, which onCreate or onResume then turns into a ShortcutGoTo value.
     */
    private void createAndroidShortcuts() {
        ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
        boolean noDynamicShortcuts = shortcutManager.getDynamicShortcuts().size() == 0;

        // If the shortcuts have already been added once,
        // don't execute this code again.
        if (!noDynamicShortcuts) {
            Log.i("MAINACTIVITY","noDynamicShortcuts");
            return;
        }

        Intent intent1 = new Intent(this, MainActivity.class);
        intent1.setAction(SHORTCUT_TODAY_CLICK);

        Intent intent2 = new Intent(this, MainActivity.class);
        intent2.setAction(SHORTCUT_TOMORROW_CLICK);

        Intent intent3 = new Intent(this, MainActivity.class);
        intent3.setAction(SHORTCUT_SHARE_CLICK);

        ShortcutInfo shortcutToday = new ShortcutInfo.Builder(this, "Shortcut_Today")
                .setShortLabel(getString(R.string.shortcut_today_short))
                .setLongLabel(getString(R.string.shortcut_today_long))
                .setIcon(Icon.createWithResource(this, R.drawable.sc_today))
                .setIntent(intent1)
                .build();

        ShortcutInfo shortcutTomorrow = new ShortcutInfo.Builder(this, "Shortcut_Tomorrow")
                .setShortLabel(getString(R.string.shortcut_tomorrow_short))
                .setLongLabel(getString(R.string.shortcut_tomorrow_long))
                .setIcon(Icon.createWithResource(this, R.drawable.sc_tomorrow))
                .setIntent(intent2)
                .build();

        ShortcutInfo shortcutShare = new ShortcutInfo.Builder(this, "Shortcut_Share")
                .setShortLabel(getString(R.string.shortcut_share_short))
                .setLongLabel(getString(R.string.shortcut_share_long))
                .setIcon(Icon.createWithResource(this, R.drawable.sc_share))
                .setIntent(intent3)
                .build();

        // Passed as Share, Tomorrow, Today. setDynamicShortcuts replaces any dynamic set already
        // present, but the early return above means it only runs while that set is empty.
        List<ShortcutInfo> shorts = Arrays.asList(shortcutShare, shortcutTomorrow, shortcutToday);
        shortcutManager.setDynamicShortcuts(shorts);
    }

    /**
     * Changes only the icons of shortcuts already published, matched by the same IDs that
     * createAndroidShortcuts uses. Returns early below API 25 because ShortcutManager is missing
     * there.
     */
    private void updateShortcuts() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return;
        }
        ShortcutInfo shortcut1Today = new ShortcutInfo.Builder(this, "Shortcut_Today")
                .setIcon(Icon.createWithResource(this, R.drawable.ic_star_24dp))
                .build();

        ShortcutInfo shortcut2Tomorrow = new ShortcutInfo.Builder(this, "Shortcut_Tomorrow")
                .setIcon(Icon.createWithResource(this, R.drawable.ic_event_note_24dp))
                .build();

        ShortcutInfo shortcutShare = new ShortcutInfo.Builder(this, "Shortcut_Share")
                .setIcon(Icon.createWithResource(this, R.drawable.ic_share_24dp))
                .build();

        List<ShortcutInfo> shorts = Arrays.asList(shortcut1Today, shortcut2Tomorrow, shortcutShare);
        getSystemService(ShortcutManager.class).updateShortcuts(shorts);
    }

    /**
     * Maps the stored Zodiac preference to a drawable. For example, "gemini" gives ic_gemini, and
     * a missing key reads as "leo" and gives ic_leo. "aries", or any string not matched by a case,
     * keeps the ic_aries starting value.
     */
    static int getZodiacImageForShortcut(Context context){
        Context applicationContext = context.getApplicationContext();
        SharedPreferences sharedPref = applicationContext.getSharedPreferences("WidgetSharedPreferences", Context.MODE_PRIVATE);

        int drawableId = R.drawable.ic_aries;

        String name = sharedPref.getString("Zodiac", "leo");

        switch(name){
            case "taurus":
                drawableId = R.drawable.ic_taurus;
                break;
            case "gemini":
                drawableId = R.drawable.ic_gemini;
                break;
            case "cancer":
                drawableId = R.drawable.ic_cancer;
                break;
            case "leo":
                drawableId = R.drawable.ic_leo;
                break;
            case "virgo":
                drawableId = R.drawable.ic_virgo;
                break;
            case "libra":
                drawableId = R.drawable.ic_libra;
                break;
            case "scorpio":
                drawableId = R.drawable.ic_scorpio;
                break;
            case "sagittarius":
                drawableId = R.drawable.ic_sagittarius;
                break;
            case "capricorn":
                drawableId = R.drawable.ic_capricorn;
                break;
            case "aquarius":
                drawableId = R.drawable.ic_aquarius;
                break;
            case "pisces":
                drawableId = R.drawable.ic_pisces;
                break;
        }
        return drawableId;
    }

    /**
     * Sends an explicit ACTION_APPWIDGET_UPDATE broadcast to each of the two provider classes.
     * Each broadcast carries every widget id currently placed for that provider, which is an empty
     * array when none are placed.
     */
    private void updateAppWidget(){
        Intent intentOne_row = new Intent(this, HoroscopeAppWidgetProvider_1_row.class);
        intentOne_row.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] idsOne = AppWidgetManager.getInstance(getApplication())
                .getAppWidgetIds(new ComponentName(getApplication(), HoroscopeAppWidgetProvider_1_row.class));
        intentOne_row.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, idsOne);
        sendBroadcast(intentOne_row);

        Intent intentTwo_row = new Intent(this, HoroscopeAppWidgetProvider_2_row.class);
        intentTwo_row.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] idsTwo = AppWidgetManager.getInstance(getApplication())
                .getAppWidgetIds(new ComponentName(getApplication(), HoroscopeAppWidgetProvider_2_row.class));
        intentTwo_row.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, idsTwo);
        sendBroadcast(intentTwo_row);
    }

    private String getWidgetSharedPref(Object args){
        // Expects args to be a map holding a "key" entry. When that key is not stored, the string
        // "Nix" is returned instead.
        String key = (String) ((HashMap) args).get("key");
        SharedPreferences sharedPref = context.getSharedPreferences("WidgetSharedPreferences", Context.MODE_PRIVATE);
        return sharedPref.getString(key, "Nix");
    }

    private void saveWidgetSharedPref(Object args){
        // Expects a map with "key" and "value" strings. apply updates the in-memory preferences at
        // once and writes to disk in the background, so a later getWidgetSharedPref sees the value
        // straight away.
        HashMap argsMap = (HashMap) args;
        String key = (String) argsMap.get("key");
        String value = (String) argsMap.get("value");
        SharedPreferences.Editor editor = context.getSharedPreferences("WidgetSharedPreferences", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    private void moveAppToBackground(){
        Log.i("MAIN_ACTIVITY","moveAppToBackground");
        // Passing true moves the whole task back even when this activity is not the root of its
        // task; the activity keeps running.
        this.moveTaskToBack(true); //minimizes the app
    }

}
