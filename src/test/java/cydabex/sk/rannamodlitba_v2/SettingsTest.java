/*
 * Changes settings in PreferenceAppActivity as a user would and checks that each freshly started
 * main screen follows them. It covers the reading type and its Czech variant, night mode, text
 * size, bold font, the navigation bar, keep-screen-on and the font colour.
 */
package cydabex.sk.rannamodlitba_v2;

import static cydabex.sk.rannamodlitba_v2.MainActivityTest.launchIntent;
import static cydabex.sk.rannamodlitba_v2.MainActivityTest.shown;
import static cydabex.sk.rannamodlitba_v2.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.preference.SeekBarPreference;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own settings screen.
     */
    private final PreferenceAppActivity settings = Robolectric.setupActivity(PreferenceAppActivity.class);
    private final String today = new TextFilesHandler().getTodayFilename();

    /** Clicks the settings item, as a tap on its row would, and then the dialog's list item, if any. */
    private void choose(String key, int listItem) {
        PreferenceScreen screen = settings.getPreferenceScreen();
        // Finds the key's row in the root adapter and clicks it by position; an unknown key clicks
        // nothing.
        for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
            if (key.equals(((Preference) screen.getRootAdapter().getItem(i)).getKey())) {
                screen.onItemClick(null, null, i, 0);
            }
        }
        // A negative index means the item opens no list dialog, as with the checkboxes.
        if (listItem >= 0) {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            shadowOf(dialog).clickOnItem(listItem);
            // Dismissing the dialog and idling the main looper lets the choice take effect before
            // the next main screen starts.
            dialog.dismiss();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void eachReadingTypeShowsItsOwnText() {
        String[] types = settings.getResources().getStringArray(R.array.types);
        for (int i = 0; i < types.length; i++) {
            choose("preference_type", i);
            MainActivity main = start(launchIntent());
            assertEquals(types[i] + " " + today + "\n", shown(main, R.id.demoTextView));
            assertEquals(types[i].toUpperCase(), shown(main, R.id.type_textView));
        }
        // The locale changes without choosing a type again, so the type last picked in the loop
        // still applies, expected at index 4.
        Locale.setDefault(new Locale("cs"));
        assertEquals(types[4] + " " + today + "\n", shown(start(launchIntent()), R.id.demoTextView));
        choose("preference_type", 0);
        // Under the Czech locale, type 0 shows a cz marker between its name and the number.
        assertEquals(types[0] + " cz " + today + "\n", shown(start(launchIntent()), R.id.demoTextView));
    }

    @Test
    public void theLookOfTheTextReachesTheMainScreen() {
        choose("preference_night_mode_key", -1);
        assertEquals(settings.getString(R.string.preferenicies_change_nightmode), ShadowToast.getTextOfLatestToast());
        // Toggling night mode restarts the main screen, which then shows white text.
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(0xFFFFFFFF, ((TextView) start(restart).findViewById(R.id.demoTextView)).getCurrentTextColor());

        ((SeekBarPreference) settings.findPreference("text_size")).setProgress(30);
        choose("preference_bold_font", -1);
        choose("preference_navigation_bar_check_box", -1);
        choose("screen_alwaysOn", -1);
        choose("color_font", 5);
        MainActivity main = start(launchIntent());
        TextView text = (TextView) main.findViewById(R.id.demoTextView);
        // getTextSize returns pixels; dividing by scaledDensity gives back the 30 sp set above.
        assertEquals(30, text.getTextSize() / text.getResources().getDisplayMetrics().scaledDensity, 0.01);
        assertEquals(Typeface.BOLD, text.getTypeface().getStyle());
        assertEquals(View.GONE, main.findViewById(R.id.main_activity_navigation_bar).getVisibility());
        // One click on screen_alwaysOn leaves the keep-screen-on flag unset.
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertEquals(settings.getResources().getIntArray(R.array.font_colors)[5], text.getCurrentTextColor());
    }
}
