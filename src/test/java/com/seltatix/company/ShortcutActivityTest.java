/*
 * Checks ShortcutActivity as a launcher opens it with ACTION_CREATE_SHORTCUT: it draws a zodiac
 * picker themed from the Flutter preferences, and when a sign is tapped it returns a legacy
 * launcher shortcut to MainActivity and finishes. With any other action it shows no layout.
 */
package com.seltatix.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShortcutActivityTest {

    static ShortcutActivity launch(String action) {
        return Robolectric.buildActivity(ShortcutActivity.class, new Intent(action)).setup().get();
    }

    /**
     * Reads the color of the root layout's background; the cast expects a plain color background.
     */
    static int background(Activity activity) {
        return ((ColorDrawable) activity.findViewById(R.id.linear_vertical_main_layout).getBackground()).getColor();
    }

    @Test
    public void zodiacTapReturnsTheShortcutAndFinishes() {
        // Written with commit so the value is stored before the activity reads it at create;
        // Flutter's shared_preferences plugin keeps ints as longs under a "flutter." prefix.
        RuntimeEnvironment.getApplication().getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
                .edit().putLong("flutter.SelectedTheme", 3L).commit();
        ShortcutActivity activity = launch(Intent.ACTION_CREATE_SHORTCUT);

        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        // The background and the white icon tint expected for this stored theme value.
        assertEquals(Color.rgb(0x64, 0xB5, 0xF6), background(activity));
        assertEquals(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) activity.findViewById(R.id.pisces_image)).getColorFilter());
        activity.findViewById(R.id.scorpio_button).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The result carries the shortcut in the legacy extras: the intent to launch, a display
        // name and an icon resource.
        Intent shortcut = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(MainActivity.class.getName(), shortcut.getComponent().getClassName());
        assertEquals(MainActivity.SHORTCUT_ZODIAC_CLICK, shortcut.getAction());
        assertEquals("scorpio", shortcut.getStringExtra("zodiac"));
        assertEquals("Scorpio", result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent.ShortcutIconResource icon = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        // The icon is named by its full resource name: package, type and entry.
        assertEquals("com.seltatix.company:drawable/sc_scorpion", icon.resourceName);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noThemeChosenGivesBlack() {
        // No flutter.SelectedTheme is stored in this test, so the expected background is black.
        assertEquals(Color.BLACK, background(launch(Intent.ACTION_CREATE_SHORTCUT)));
    }

    @Test
    public void withoutCreateShortcutShowsNothing() {
        // With ACTION_MAIN no layout is set, so the root view is absent.
        assertNull(launch(Intent.ACTION_MAIN).findViewById(R.id.linear_vertical_main_layout));
    }
}
