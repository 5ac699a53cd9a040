/*
 * A settings screen that loads its preferences from XML and keeps the screen awake according to
 * "screen_alwaysOn". It watches the default shared preferences and relaunches the app when the
 * night mode setting changes. Colour picker dialogs are told apart by an integer ID: ID 1 saves
 * the font colour and ID 2 saves the background colour. A "backgroundNotChanged" flag in the
 * Constants.PREFS_NAME file is shared by the activity and the nested fragment. When that flag is
 * false, the background colour is reset to -1, and choosing a background colour sets the flag back
 * to true.
 */
package cydabex.sk.rannamodlitba_v2;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import com.github.danielnilsson9.colorpickerview.dialog.ColorPickerDialogFragment;
import com.github.danielnilsson9.colorpickerview.preference.ColorPreference;

public class PreferenceAppActivityOld extends PreferenceActivity implements ColorPickerDialogFragment.ColorPickerDialogListener, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * The picker IDs work as follows: 0 only shows a toast, 1 is the font colour and 2 is the
     * background colour. The same values are passed to ColorPickerDialogFragment.newInstance and
     * switched on again when a result comes back.
     */
    private static final int DIALOG_ID = 0;
    private static final int PREFERENCE_DIALOG_ID = 1;
    private static final int PREFERENCE_DIALOG_ID2 = 2;


    private ExamplePreferenceFragment mPreferenceFragment;
    private ExamplePreferenceFragment mPreferenceFragmentback;


    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After this registration, onSharedPreferenceChanged runs for every change to the default
        // preferences, including edits made on this screen.
        PreferenceManager.getDefaultSharedPreferences(this)
                .registerOnSharedPreferenceChangeListener(this);
        // The fragment reads this static field through getAppContext, so this line must run before
        // the fragment's onCreate reads it.
        context = getApplicationContext();



        Boolean nightMode =
                PreferenceManager
                        .getDefaultSharedPreferences(this)
                        .getBoolean("preference_night_mode_key", false);

        // The default is true, so the screen stays on unless the user has turned it off.
        Boolean alwaysOn =
                PreferenceManager
                        .getDefaultSharedPreferences(this)
                        .getBoolean("screen_alwaysOn", true);

        // The setting is read only in onCreate, so changing it takes effect only when the activity
        // is created again.
        if (alwaysOn) {

            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }



            addPreferencesFromResource(R.xml.preference);



    }

    private void refreshListPref() {
        ListPreference listPref =(ListPreference) findPreference("preference_type");

        listPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                ListPreference listPref = (ListPreference) preference;
                    // If newValue matches no entry value, prefIndex stays 0 and the summary shows
                    // the first entry label. For example, the value "b" among entry values
                    // {"a","b"} gives index 1, and the summary becomes entry 1.
                    int prefIndex = 0;
                    for (int i=0; i<listPref.getEntryValues().length; i++) {
                        if (listPref.getEntryValues()[i].equals(newValue.toString())) {
                            prefIndex = i;
                            break;
                        }
                    }
                    preference.setSummary(listPref.getEntries()[prefIndex]);
                return true;
            }
        });

    }



    @Override
    protected void onResume() {

        super.onResume();



    }


    /**
     * Opens the picker under ID 1 with -1 as its starting colour. If the background flag is false,
     * the stored background colour is also reset.
     */
    public void onClickColorPickerDialog(final MenuItem item) {
        final ColorPickerDialogFragment f = ColorPickerDialogFragment.newInstance(
                PREFERENCE_DIALOG_ID,
                null, /* positive/negative button listener */null,
                -1,
                true);
        f.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
        f.show(getFragmentManager(), "d");



        SharedPreferences settings = context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
        boolean backgroundNotChanged = settings.getBoolean("backgroundNotChanged", true);

        if (!backgroundNotChanged) {
            SharedPreferences.Editor editor = settings.edit();
            // The -1 is written both to the PREFS_NAME file and, below, through the
            // ColorPreference itself, so both copies match.
            editor.putInt("color_background", -1);
            editor.commit();
            ColorPreference backpref = (ColorPreference) findPreference("color_background");
            backpref.saveValue(-1);
        }
    }




    /**
     * Forwards ID 1 and ID 2 to the fragment field, which saves the colour. For ID 2 it then sets
     * the shared flag back to true.
     */
    public void onColorSelected(int dialogId, int color) {
        switch (dialogId) {
            case DIALOG_ID:
                Toast.makeText(this, "Selected Color: " + colorToHexString(color), Toast.LENGTH_SHORT).show();
                break;


            case PREFERENCE_DIALOG_ID:
                mPreferenceFragment.onColorSelected(PREFERENCE_DIALOG_ID, color);
                break;
            case PREFERENCE_DIALOG_ID2: {
                mPreferenceFragment.onColorSelected(PREFERENCE_DIALOG_ID2, color);


                SharedPreferences settings = context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
                boolean backgroundNotChanged = settings.getBoolean("backgroundNotChanged", true);

                ColorPreference preference = (ColorPreference) findPreference("color_background");


                // Sets the flag to true only when it is currently false, so a later reset in
                // onClickColorPickerDialog or in the fragment's onCreate happens only after
                // something clears the flag again.
                if (!backgroundNotChanged) {
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean("backgroundNotChanged", true);
                    editor.commit();

                }
                break;
            }
        }
    }

    /**
     * Dismissing ID 0 does nothing. IDs 1 and 2 are passed to the fragment, whose handler is
     * empty.
     */
    public void onDialogDismissed(int dialogId) {
        switch (dialogId) {
            case DIALOG_ID:

                break;


            case PREFERENCE_DIALOG_ID:
                mPreferenceFragment.onDialogDismissed(PREFERENCE_DIALOG_ID);

                break;

            case PREFERENCE_DIALOG_ID2:
                mPreferenceFragment.onDialogDismissed(PREFERENCE_DIALOG_ID2);

                break;
        }
    }

    private static String colorToHexString(int color) {
        // The width 6 is only a minimum, so alpha is kept when it is not zero. For example,
        // 0x00112233 gives "#112233", while -1 gives "#FFFFFFFF".
        return String.format("#%06X", 0xFFFFFFFF & color);
    }


    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // This toast appears for every key that changes, not just for night mode.
        Toast.makeText(context, "zmena nastaveni", Toast.LENGTH_LONG).show();
        if (key.equals("preference_night_mode_key")) {

            Log.e("TAG", "zmena nastaveni nocneho modu");
            Toast.makeText(context, R.string.preferenicies_change_nightmode, Toast.LENGTH_LONG).show();

            //restart the app

            Intent i = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage( getBaseContext().getPackageName() );
            // The launch intent with FLAG_ACTIVITY_CLEAR_TOP starts the app's entry activity
            // again, so the new night mode is applied from the start.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }


    /**
     * Attaches the font and background colour preferences to pickers with IDs 1 and 2, and writes
     * the chosen colours back into those preferences.
     */
    public static class ExamplePreferenceFragment extends PreferenceFragment
            implements ColorPickerDialogFragment.ColorPickerDialogListener {

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);


            PreferenceScreen screen = getPreferenceScreen();
            Preference typePreference =  getPreferenceManager().findPreference("preference_type");
            Preference typeNamePreference =  getPreferenceManager().findPreference("preference_type_name");
            String s = "rannaModlitbaConfig";
            if (s.contains("poculiSme") || s.contains("denCoDen") || s.contains("odrobinky")) {

                screen.removePreference(typePreference);
                screen.removePreference(typeNamePreference);
            }

            // This reads the application context that the activity's onCreate stored in the static
            // field. The settings lookup further down depends on it.
            context = getAppContext();

            addPreferencesFromResource(R.xml.preference);


            ColorPreference pref = (ColorPreference) findPreference("color_font");

            // Replaces the preference's own dialog with a picker under ID 1 that starts at the
            // stored font colour, so a selection ends up saving color_font.
            pref.setOnShowDialogListener(new ColorPreference.OnShowDialogListener() {
                @Override
                public void onShowColorPickerDialog(String title, int currentColor) {
                    ColorPickerDialogFragment dialog = ColorPickerDialogFragment.newInstance(
                            PREFERENCE_DIALOG_ID,
                            "Farba písma", /* positive/negative button listener */null,
                            currentColor,
                            false);
                    dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
                    dialog.show(getFragmentManager(), "pre_dialog");
                }
            });


            final ColorPreference backpref = (ColorPreference) findPreference("color_background");
            // Same as the font picker, but uses ID 2, so a selection goes to the background branch
            // that also updates the shared flag.
            backpref.setOnShowDialogListener(new ColorPreference.OnShowDialogListener() {
                @Override
                public void onShowColorPickerDialog(String title, int currentColor) {
                    ColorPickerDialogFragment dialog = ColorPickerDialogFragment.newInstance(
                            PREFERENCE_DIALOG_ID2,
                            "Farba pozadia", /* positive/negative button listener */null,
                            currentColor,
                            false);
                    dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
                    dialog.show(getFragmentManager(), "pre_dialog");
                }
            });

            SharedPreferences settings = context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
            boolean backgroundNotChanged = settings.getBoolean("backgroundNotChanged", true);

            // When the flag is false on creation, the background colour is set to -1 in both the
            // file and the preference. This matches the reset in onClickColorPickerDialog.
            if (!backgroundNotChanged) {
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("color_background", -1);
                editor.commit();
                backpref.saveValue(-1);
            }

        }

        /**
         * ID 1 saves to color_font. ID 2 first sets the flag to true and then saves to
         * color_background, so the reset in onCreate does not happen on the next creation.
         */
        public void onColorSelected(int dialogId, int color) {
            switch (dialogId) {
                case PREFERENCE_DIALOG_ID: {
                    ColorPreference pref = (ColorPreference) findPreference("color_font");
                    pref.saveValue(color);

                    break;
                }
                case PREFERENCE_DIALOG_ID2: {

                    SharedPreferences settings = context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
                    boolean backgroundNotChanged = settings.getBoolean("backgroundNotChanged", true);
                    Log.e("TAG", backgroundNotChanged + "");
                    ColorPreference backpref = (ColorPreference) findPreference("color_background");

                    if (!backgroundNotChanged) {
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putBoolean("backgroundNotChanged", true);
                        editor.commit();
                    }

                    backpref.saveValue(color);
                    break;
                }
            }
        }

        public void onDialogDismissed(int dialogId) {
        }

        /**
         * Returns whatever the activity last stored. This is null if no activity onCreate has run
         * in this process yet.
         */
        public static Context getAppContext() {
            return PreferenceAppActivityOld.context;
        }


    }


    /**
     * The field is static, so it is shared by all instances and outlives any one activity. It
     * holds the application context, not the activity.
     */
    private static Context context;

}
