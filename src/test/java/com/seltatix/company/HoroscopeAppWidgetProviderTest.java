/*
 * Checks the home-screen widgets under Robolectric's widget host: a newly placed widget shows a
 * zodiac icon and its buttons start MainActivity with the button's action, and saving the Zodiac
 * value through the app's channel and then calling updateAppWidget redraws the widgets of both
 * providers. Widgets are created through the shadow AppWidgetManager, which runs the provider's
 * onUpdate and inflates its RemoteViews into real views that the tests read and click.
 */
package com.seltatix.company;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HoroscopeAppWidgetProviderTest {

    static ShadowAppWidgetManager host() {
        return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
    }

    /**
     * Gives the drawable resource id the zodiac ImageView was loaded from, so icons compare as
     * R.drawable ids rather than as pictures.
     */
    static int zodiacImage(View widget) {
        return shadowOf(((ImageView) widget.findViewById(R.id.zodiac_image)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void widgetShowsZodiacAndButtonsStartMainActivity() {
        int id = host().createWidget(HoroscopeAppWidgetProvider_1_row.class, R.layout.horoscope_appwidget_1_row);
        View widget = host().getViewFor(id);

        assertEquals(R.drawable.ic_leo, zodiacImage(widget));
        // The click fires the button's PendingIntent, and Robolectric records the activity it
        // starts instead of running it.
        widget.findViewById(R.id.love_button).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.LOVE_BUTTON_CLICK, started.getAction());
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void updateAppWidgetRedrawsBothProviders() {
        int one = host().createWidget(HoroscopeAppWidgetProvider_1_row.class, R.layout.horoscope_appwidget_1_row);
        int two = host().createWidget(HoroscopeAppWidgetProvider_2_row.class, R.layout.horoscope_appwidget_2_row);
        // call needs a launched activity whose FlutterView holds the channel handler.
        MainActivity activity = MainActivityTest.launch(Intent.ACTION_MAIN).get();

        MainActivityTest.call(activity, "saveWidgetSharedPref", "Zodiac", "virgo");
        MainActivityTest.call(activity, "updateAppWidget");
        // Runs whatever the update posted to the main looper before the widgets are read back.
        ShadowLooper.idleMainLooper();

        assertEquals(R.drawable.ic_virgo, zodiacImage(host().getViewFor(one)));
        assertEquals(R.drawable.ic_virgo, zodiacImage(host().getViewFor(two)));
        // The 1-row widget keeps its own layout: its buttons sit in the widget's one row.
        View oneRow = host().getViewFor(one);
        assertEquals(oneRow, oneRow.findViewById(R.id.work_button).getParent());
    }
}
