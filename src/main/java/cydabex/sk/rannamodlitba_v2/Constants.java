/*
 * Shared keys and limits: preference keys, the intent extras and request code passed from the
 * go-to screen to MainActivity, and the day counts that bound the go-to seek bar and number check.
 */
package cydabex.sk.rannamodlitba_v2;

public class Constants {
    /**
     * This holds the name of the prefs file we'll be using.
     */
    public static final String PREFS_NAME = "PreferenceFile";
    public static String DEN_CO_DEN_PREFF_KEY = "denCoDenStartDate";
    public static String COLOR_PREFERENCE_KEY = "COLOR_PREFERENCE_KEY";
    public static String COLOR_PREFERENCE_POSITION_KEY = "COLOR_PREFERENCE_POSITION_KEY";
    public static final String BUNDLE_ACTUAL_NUMBER = "BUNDLE_ACTUAL_NUMBER";
    public static final String BUNDLE_SCROLL = "BUNDLE_SCROLL";
    public static final int GOTO_REQUEST_CODE = 23;
    public static final String GOTO_NUMBER_EXTRA = "GOTO_NUMBER_EXTRA_TAG";
    public static final String GOTO_DATE_EXTRA = "GOTO_DATE_EXTRA_TAG";
    public static final String emailAdress = "contact@app.example";
    public static final int nrDaysInYear = 365;
    public static final int denCoDenDays = 292;
    /**
     * Unlike most of the values above, these two are mutable statics; GoToAcitivity applies
     * preferenceTheme when night mode is on.
     */
    public static int theme = android.R.style.ThemeOverlay_Material_Dark;
    public static int preferenceTheme = R.style.SettingsThemeNight;
}
