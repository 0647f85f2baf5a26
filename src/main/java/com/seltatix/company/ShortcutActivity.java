/*
 * Serves the launcher's legacy shortcut-creation flow: when started with ACTION_CREATE_SHORTCUT it
 * shows a screen of twelve zodiac buttons over a background colored from a theme number saved in
 * shared preferences. Tapping a button passes a fixed lowercase zodiac key to createShortcut,
 * which turns it into a label and an icon through two switch lookups. It then packs them, together
 * with an intent that opens MainActivity, into a result for the launcher and finishes. Started
 * with any other action, the activity sets no layout and does nothing more.
 */
package com.seltatix.company;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

public class ShortcutActivity extends Activity {
    /**
     * Application context set in onCreate; getCurrentAppThemeColor reads shared preferences
     * through it, so it must be assigned before the configuration screen is built.
     */
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before setupShortcutConfigurationActivity runs, because the theme lookup there
        // uses this field.
        context = getApplicationContext();

        // The action can be null; comparing from the constant's side below then yields false
        // instead of throwing.
        String action = getIntent().getAction();

        // Check to see if this is a homescreen Shortcut configuration
        if (Intent.ACTION_CREATE_SHORTCUT.equals(action)) {
            // remove title bar
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The no-title request just above must come before this call, because the platform
            // rejects window features requested after content has been set.
            setContentView(R.layout.shortcut_configuration_layout);
            // Looks up views in the layout inflated on the previous line, so it has to follow
            // setContentView.
            setupShortcutConfigurationActivity();
        }
    }

    // Setup the view for shortcut configuration
    void setupShortcutConfigurationActivity() {
        // set background color
        View ll = findViewById(R.id.linear_vertical_main_layout);
        // A theme number with no matching branch leaves the background opaque black.
        int colorTheme = getCurrentAppThemeColor();
        ll.setBackgroundColor(colorTheme);

        // get references to UI components
        ImageButton imagebutton_aries = (ImageButton) findViewById(R.id.aries_button);
        // The casts assume each id in the layout is an ImageButton; a missing id would give null
        // and fail when its listener is attached below.
        ImageButton imagebutton_taurus = (ImageButton) findViewById(R.id.taurus_button);
        ImageButton imagebutton_gemini = (ImageButton) findViewById(R.id.gemini_button);
        ImageButton imagebutton_cancer = (ImageButton) findViewById(R.id.cancer_button);
        ImageButton imagebutton_leo = (ImageButton) findViewById(R.id.leo_button);
        ImageButton imagebutton_virgo = (ImageButton) findViewById(R.id.virgo_button);
        ImageButton imagebutton_libra = (ImageButton) findViewById(R.id.libra_button);
        ImageButton imagebutton_scorpio = (ImageButton) findViewById(R.id.scorpio_button);
        ImageButton imagebutton_sagittarius = (ImageButton) findViewById(R.id.sagittarius_button);
        ImageButton imagebutton_capricorn = (ImageButton) findViewById(R.id.capricorn_button);
        ImageButton imagebutton_aquarius = (ImageButton) findViewById(R.id.aquarius_button);
        ImageButton imagebutton_pisces = (ImageButton) findViewById(R.id.pisces_button);

        // Set colorFilter
        ImageView zodiacImage;
        // setColorFilter with a plain color uses SRC_ATOP blending, so each sign image is drawn
        // fully white over the theme-colored background.
        zodiacImage = (ImageView) findViewById(R.id.aries_image);
        zodiacImage.setColorFilter(Color.WHITE);
        zodiacImage = (ImageView) findViewById(R.id.taurus_image);
        zodiacImage.setColorFilter(Color.WHITE);
        zodiacImage = (ImageView) findViewById(R.id.gemini_image);
        zodiacImage.setColorFilter(Color.WHITE);
        zodiacImage = (ImageView) findViewById(R.id.cancer_image);
        zodiacImage.setColorFilter(Color.WHITE);
        zodiacImage = (ImageView) findViewById(R.id.leo_image);
        zodiacImage.setColorFilter(Color.WHITE);
        zodiacImage = (ImageView) findViewById(R.id.virgo_image);
        zodiacImage.setColorFilter(Color.WHITE);
        zodiacImage = (ImageView) findViewById(R.id.libra_image);
        zodiacImage.setColorFilter(Color.WHITE);
        zodiacImage = (ImageView) findViewById(R.id.scorpio_image);
        zodiacImage.setColorFilter(Color.WHITE);
        zodiacImage = (ImageView) findViewById(R.id.sagittarius_image);
        zodiacImage.setColorFilter(Color.WHITE);
        zodiacImage = (ImageView) findViewById(R.id.capricorn_image);
        zodiacImage.setColorFilter(Color.WHITE);
        zodiacImage = (ImageView) findViewById(R.id.aquarius_image);
        zodiacImage.setColorFilter(Color.WHITE);
        zodiacImage = (ImageView) findViewById(R.id.pisces_image);
        zodiacImage.setColorFilter(Color.WHITE);

        // put click listeners on image buttons
        imagebutton_aries.setOnClickListener(new View.OnClickListener() {
            // Each listener hands over a literal lowercase key; it must match the case labels in
            // both lookup methods, or the shortcut silently gets the aries label and icon.
            public void onClick(View v) {
                String zodiac = "aries";
                createShortcut(zodiac);
            }
        });
        imagebutton_taurus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String zodiac = "taurus";
                createShortcut(zodiac);
            }
        });
        imagebutton_gemini.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String zodiac = "gemini";
                createShortcut(zodiac);
            }
        });
        imagebutton_cancer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String zodiac = "cancer";
                createShortcut(zodiac);
            }
        });
        imagebutton_leo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String zodiac = "leo";
                createShortcut(zodiac);
            }
        });
        imagebutton_virgo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String zodiac = "virgo";
                createShortcut(zodiac);
            }
        });
        imagebutton_libra.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String zodiac = "libra";
                createShortcut(zodiac);
            }
        });
        imagebutton_scorpio.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String zodiac = "scorpio";
                createShortcut(zodiac);
            }
        });
        imagebutton_sagittarius.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String zodiac = "sagittarius";
                createShortcut(zodiac);
            }
        });
        imagebutton_capricorn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String zodiac = "capricorn";
                createShortcut(zodiac);
            }
        });
        imagebutton_aquarius.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String zodiac = "aquarius";
                createShortcut(zodiac);
            }
        });
        imagebutton_pisces.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String zodiac = "pisces";
                createShortcut(zodiac);
            }
        });
    }

    // Create shortcut with given zodiac
    void createShortcut(String zodiac) {
        // The key is logged before use so the chosen sign shows up in logcat when debugging
        // shortcut creation.
        Log.i("SHORTCUT_ACTIVITY", "createShortcut for zodiac: " + zodiac);
        // This is the intent the launcher stores and fires when the shortcut is tapped, opening
        // MainActivity with action SHORTCUT_ZODIAC_CLICK and the key under the "zodiac" extra.
        Intent intent = new Intent(this, MainActivity.class);
        // A ShortcutIconResource holds the package name and drawable id, not a bitmap, so the
        // launcher loads the icon from this app's resources itself.
        Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(this, getZodiacImageForShortcut(zodiac));
        intent.setAction(MainActivity.SHORTCUT_ZODIAC_CLICK);
        intent.putExtra("zodiac", zodiac);

        // Then, set up the container intent (the response from the configuration activity)
        Intent containerIntent = new Intent();
        // The three extras form the legacy shortcut reply; the label is resolved with getString
        // now, so it stays in the language active at creation time.
        containerIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent)
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(getZodiacStringForShortcut(zodiac)))
                .putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);

        // Now, return the result to the launcher
        setResult(RESULT_OK, containerIntent);
        // Finishing hands the RESULT_OK reply back to the launcher, which then places the
        // shortcut.
        finish();
    }

    /**
     * Maps a zodiac key to the string resource used as the shortcut's name.
     */
    private int getZodiacStringForShortcut(String zodiac) {
        // Fallback for keys matching no case; matching is case-sensitive, so "Leo" would get the
        // aries string. A null key would make the switch throw NullPointerException.
        int stringForZodiac = R.string.widget_config_aries;

        switch (zodiac) {
            case "aries":
                stringForZodiac = R.string.widget_config_aries;
                break;
            case "taurus":
                stringForZodiac = R.string.widget_config_taurus;
                break;
            case "gemini":
                stringForZodiac = R.string.widget_config_gemini;
                break;
            case "cancer":
                stringForZodiac = R.string.widget_config_cancer;
                break;
            case "leo":
                stringForZodiac = R.string.widget_config_leo;
                break;
            case "virgo":
                stringForZodiac = R.string.widget_config_virgo;
                break;
            case "libra":
                stringForZodiac = R.string.widget_config_libra;
                break;
            case "scorpio":
                stringForZodiac = R.string.widget_config_scorpio;
                break;
            case "sagittarius":
                stringForZodiac = R.string.widget_config_sagittarius;
                break;
            case "capricorn":
                stringForZodiac = R.string.widget_config_capricorn;
                break;
            case "aquarius":
                stringForZodiac = R.string.widget_config_aquarius;
                break;
            case "pisces":
                stringForZodiac = R.string.widget_config_pisces;
                break;
        }

        return stringForZodiac;
    }

    /**
     * Maps a zodiac key to the drawable id used as the shortcut icon.
     */
    private int getZodiacImageForShortcut(String zodiac) {
        // Same fallback rule as the label lookup: an unknown key yields the aries icon.
        int imageForZodiac = R.drawable.sc_aries;

        switch (zodiac) {
            case "aries":
                imageForZodiac = R.drawable.sc_aries;
                break;
            case "taurus":
                imageForZodiac = R.drawable.sc_taurus;
                break;
            case "gemini":
                imageForZodiac = R.drawable.sc_gemini;
                break;
            case "cancer":
                imageForZodiac = R.drawable.sc_cancer;
                break;
            case "leo":
                imageForZodiac = R.drawable.sc_leo;
                break;
            case "virgo":
                imageForZodiac = R.drawable.sc_virgo;
                break;
            case "libra":
                imageForZodiac = R.drawable.sc_libra;
                break;
            case "scorpio":
                // The drawable names differ from the keys here and for capricorn (sc_capricornus),
                // so renaming resources must keep these two pairs in step.
                imageForZodiac = R.drawable.sc_scorpion;
                break;
            case "sagittarius":
                imageForZodiac = R.drawable.sc_sagittarius;
                break;
            case "capricorn":
                imageForZodiac = R.drawable.sc_capricornus;
                break;
            case "aquarius":
                imageForZodiac = R.drawable.sc_aquarius;
                break;
            case "pisces":
                imageForZodiac = R.drawable.sc_pisces;
                break;
        }

        return imageForZodiac;
    }

    /**
     * Builds an opaque background color from the theme number saved under "flutter.SelectedTheme"
     * in the "FlutterSharedPreferences" file.
     */
    int getCurrentAppThemeColor() {
        // Channels start at zero so any theme number outside 1 to 6 falls through to black.
        int red = 0, green = 0, blue = 0;
        SharedPreferences prefs = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        // Read as a long; 12345 matches no branch below, so a missing entry gives black.
        long colorTheme = prefs.getLong("flutter.SelectedTheme", 12345L); // 12345 is just arbitrary default value.
        Log.i("SHORTCUT_ACTIVITY", "colorTheme: " + colorTheme);

        // If the retrieved colorTheme is valid one. Proper value will get replaced.
        if (colorTheme == 1) {
            // Each branch sets the three channels as hex bytes; theme 1 gives red 0x49, green 0xAC
            // and blue 0xA3.
            red = 0x49;
            green = 0xAC;
            blue = 0xA3;
        } else if (colorTheme == 2) {
            red = 0xF0;
            green = 0x62;
            blue = 0x92;
        } else if (colorTheme == 3) {
            red = 0x64;
            green = 0xB5;
            blue = 0xF6;
        } else if (colorTheme == 4) {
            red = 0x81;
            green = 0xC7;
            blue = 0x84;
        } else if (colorTheme == 5) {
            red = 0xE3;
            green = 0x31;
            blue = 0x52;
        } else if (colorTheme == 6) {
            red = 0x28;
            green = 0x35;
            blue = 0x93;
        }

        // Alpha 255 makes the color fully opaque; for theme 3 the channels 0x64, 0xB5 and 0xF6
        // give 0xFF64B5F6, and for an unmatched theme the result is 0xFF000000.
        return Color.argb(255, red, green, blue);
    }
}
