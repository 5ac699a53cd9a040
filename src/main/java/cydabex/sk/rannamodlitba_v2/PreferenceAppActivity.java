/*
 * Shows the app's settings from the preference XML, hides entries that do not apply to the flavor
 * named in the literal, and listens for changes on the default shared preferences. A night-mode
 * change restarts the app's launch activity so the new theme takes effect. A start-date change
 * copies the chosen date, formatted as yyyy-MM-dd, under DEN_CO_DEN_PREFF_KEY. The application
 * context is kept in a static field for getAppContext, which returns null until onCreate has run.
 */
package cydabex.sk.rannamodlitba_v2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import java.text.SimpleDateFormat;

public class PreferenceAppActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
        this.context = getApplicationContext();


        boolean isNightModeOn = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("preference_night_mode_key", false);
        boolean keepScreenOn = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("screen_alwaysOn", true);
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        addPreferencesFromResource(R.xml.preference);

        PreferenceScreen screen = getPreferenceScreen();
        Preference typePreference = getPreferenceManager().findPreference("preference_type");
        Preference typeNamePreference = getPreferenceManager().findPreference("preference_type_name");
        Preference dcdStartDate = getPreferenceManager().findPreference("preferencies_start_date");
        // The literal contains none of these three names, so the type entries stay. It also lacks
        // "denCoDen", so the start-date entry below is removed.
        if("rannaModlitbaConfig".contains("poculiSme") || "rannaModlitbaConfig".contains("denCoDen")||
        "rannaModlitbaConfig".contains("odrobinky")
                ) {
            screen.removePreference(typePreference);
            screen.removePreference(typeNamePreference);
        }

        if(!"rannaModlitbaConfig".contains("denCoDen")){
            screen.removePreference(dcdStartDate);
        }

        // Shows the label of the selected entry as this preference's summary.
        if (typeNamePreference instanceof ListPreference) {
            ListPreference listPref = (ListPreference) typeNamePreference;
            typeNamePreference.setSummary(listPref.getEntry());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();


    }


    private static String colorToHexString(int color) {
        return String.format("#%06X", 0xFFFFFFFF & color);
    }

    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Toast.makeText(context, "zmena nastaveni", Toast.LENGTH_LONG);

        if (key.equals("preference_night_mode_key")) {
            Log.e("TAG", "zmena nastaveni nocneho modu");
            Toast.makeText(context, R.string.preferenicies_change_nightmode, Toast.LENGTH_LONG).show();
            // The launch intent of the app's own package, combined with FLAG_ACTIVITY_CLEAR_TOP,
            // clears the activities above the launch activity so that it starts again under the
            // new night-mode setting.
            Intent i = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
        if (key.equals("preferencies_start_date")){
            SharedPreferences.Editor editor = sharedPreferences.edit();

            DatePreference pref = (DatePreference) getPreferenceManager().findPreference("preferencies_start_date");

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String date = format.format(pref.getDate().getTime());
            // This write fires the listener again with DEN_CO_DEN_PREFF_KEY. That key matches
            // neither branch, so the update does not repeat.
            editor.putString(Constants.DEN_CO_DEN_PREFF_KEY, date.replace(".", "-"));
            editor.commit();
        }
    }
    public static Context getAppContext() {
        return PreferenceAppActivity.context;
    }
}
