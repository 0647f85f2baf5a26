package com.seltatix.company;

// The 2-row widget: the same buttons and zodiac icon as the 1-row one, in two rows.
public class HoroscopeAppWidgetProvider_2_row extends HoroscopeAppWidgetProvider_1_row {
    public HoroscopeAppWidgetProvider_2_row() {
        // This runs before any onUpdate, so every update of this provider draws the two-row
        // layout.
        layout = R.layout.horoscope_appwidget_2_row;
    }
}
