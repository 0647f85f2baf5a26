package com.seltatix.company;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

// The home-screen widget in one row: the zodiac icon of the preference Zodiac and the Overview,
// Love and Work buttons that open MainActivity. HoroscopeAppWidgetProvider_2_row draws it in two rows.
public class HoroscopeAppWidgetProvider_1_row extends AppWidgetProvider {
    /**
     * Not final: HoroscopeAppWidgetProvider_2_row puts its own layout here in its constructor, and
     * onUpdate reads the field on every update.
     */
    int layout = R.layout.horoscope_appwidget_1_row;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each provider draws its own widgets, whichever widget ids the update names.
        for (int appWidgetId : appWidgetManager.getAppWidgetIds(new ComponentName(context, getClass()))) {
            RemoteViews views = new RemoteViews(context.getPackageName(), layout);
            views.setImageViewResource(R.id.zodiac_image, MainActivity.getZodiacImageForShortcut(context));
            views.setOnClickPendingIntent(R.id.overview_button, getButtonIntent(context, MainActivity.OVERVIEW_BUTTON_CLICK));
            views.setOnClickPendingIntent(R.id.love_button, getButtonIntent(context, MainActivity.LOVE_BUTTON_CLICK));
            views.setOnClickPendingIntent(R.id.work_button, getButtonIntent(context, MainActivity.WORK_BUTTON_CLICK));
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    private PendingIntent getButtonIntent(Context context, String action) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(action);
        // All three buttons use request code 0. Their different actions keep the PendingIntents
        // apart, because Intent matching compares actions. FLAG_IMMUTABLE is required from Android
        // 12 on.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
