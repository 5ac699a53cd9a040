/*
 * Lets the user pick which day to open, by a number typed in or set on the seek bar, by a calendar
 * date, or as today. It then starts MainActivity with that choice and finishes. Each launch from
 * load carries both extras: one holds the choice and the other holds a sentinel, -1 for the number
 * or an empty string for the date. init looks up the views, sets the seek bar range and, only on
 * its first call, moves the bar to today's day number. refresh and load call init again.
 * actualNumber holds the current number and is kept in step by the seek bar listener and by the
 * forward and backward buttons.
 */
package cydabex.sk.rannamodlitba_v2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import hirondelle.date4j.DateTime;

import java.text.DateFormat;
import java.util.TimeZone;

public class GoToAcitivity extends ActionBarActivity  implements SeekBar.OnSeekBarChangeListener {

    private SeekBar seekBar;
    private RadioButton numberRadioButton;
    private RadioButton todayRadioButton;
    private RadioButton dateRadioButton;
    private TextView numberTextView;
    private EditText numberEditText;
    private TextView numberLabel;
    private DatePicker datePicker;
    private LinearLayout numberLinearLayout;
    /**
     * -1 means not yet set. init replaces it with today's day number once; after that it follows
     * the seek bar.
     */
    private int actualNumber = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The screen is kept awake unless the user has turned this off.
        boolean keepScreenOn = sharedPrefs.getBoolean("screen_alwaysOn", true);
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        setContentView(R.layout.gotoactivity);

        numberRadioButton = (RadioButton) findViewById(R.id.goto_byNumber_radioButton);
        dateRadioButton = (RadioButton) findViewById(R.id.goto_byDate_radioButton);
        todayRadioButton = (RadioButton) findViewById(R.id.goto_today_radioButton);
        numberTextView = (TextView) findViewById(R.id.goto_number_edit_text);
        datePicker = (DatePicker) findViewById(R.id.goto_datepicker);
        seekBar = (SeekBar) findViewById(R.id.goto_seek_bar);
        numberLinearLayout = (LinearLayout) findViewById(R.id.goto_number_layout);


        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(this);
        }
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    /**
     * Shaped as a click handler. After running init again, it shows only the input for the checked
     * radio button: the number row, the date picker, or neither when today is checked.
     */
    public void refresh(View view) {
        init();
        datePicker.setVisibility(View.GONE);
        if (numberRadioButton.isChecked()) {
            numberLinearLayout.setVisibility(View.VISIBLE);
            datePicker.setVisibility(View.GONE);
        }
        if (dateRadioButton.isChecked()) {
            numberLinearLayout.setVisibility(View.GONE);
            datePicker.setVisibility(View.VISIBLE);
        }
        if (todayRadioButton.isChecked()) {
            numberLinearLayout.setVisibility(View.GONE);
            datePicker.setVisibility(View.GONE);
        }
    }

    public void load(View view) {
        init();
        Intent mainIntent = new Intent(this, MainActivity.class);
        if (numberRadioButton.isChecked()) {
            numberEditText = (EditText) findViewById(R.id.goto_number_edit_text);
            Integer number = null;
            try {
                // Empty or non-integer text leaves number null, and values outside 0 to 365
                // inclusive are also rejected. For example, "366" or "abc" shows the alert toast
                // and clears the field.
                number = Integer.parseInt(numberEditText.getText().toString());
            } catch (NumberFormatException n) {
            }

            if ((number == null) || (number < 0 || number > Constants.nrDaysInYear)) {
                Toast.makeText(this, R.string.goto_toast_alert, Toast.LENGTH_SHORT).show();
                numberEditText.setText("");
            } else {
                mainIntent.putExtra(Constants.GOTO_NUMBER_EXTRA, number);
                mainIntent.putExtra(Constants.GOTO_DATE_EXTRA, "");
                startActivityForResult(mainIntent, Constants.GOTO_REQUEST_CODE);
                finish();
            }
        } else if (dateRadioButton.isChecked()) {
            // DatePicker months are zero-based, so March (2) becomes 3 for the date4j date.
            DateTime dateTime = DateTime.forDateOnly(datePicker.getYear(), (datePicker.getMonth() + 1), datePicker.getDayOfMonth());
            mainIntent.putExtra(Constants.GOTO_DATE_EXTRA, dateTime.toString());
            mainIntent.putExtra(Constants.GOTO_NUMBER_EXTRA, -1);
            startActivityForResult(mainIntent, Constants.GOTO_REQUEST_CODE);
            finish();
        } else {
            // Today is taken in the device's default time zone.
            DateTime actualDate = DateTime.today(TimeZone.getDefault());
            mainIntent.putExtra(Constants.GOTO_DATE_EXTRA, actualDate.toString());
            mainIntent.putExtra(Constants.GOTO_NUMBER_EXTRA, -1);
            startActivityForResult(mainIntent, Constants.GOTO_REQUEST_CODE);
            finish();
        }
    }

    public void init() {
        numberRadioButton = (RadioButton) findViewById(R.id.goto_byNumber_radioButton);
        dateRadioButton = (RadioButton) findViewById(R.id.goto_byDate_radioButton);
        numberTextView = (TextView) findViewById(R.id.goto_number_edit_text);
        datePicker = (DatePicker) findViewById(R.id.goto_datepicker);

        boolean isNightModeOn = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("preference_night_mode_key", false);
        if (isNightModeOn) {
            setTheme(Constants.preferenceTheme);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            String dateString = DateFormat.getDateInstance().format(datePicker.getCalendarView().getDate());
        }
        todayRadioButton = (RadioButton) findViewById(R.id.goto_today_radioButton);
        seekBar = (SeekBar) findViewById(R.id.goto_seek_bar);
        numberLinearLayout = (LinearLayout) findViewById(R.id.goto_number_layout);

        // The literal equals BuildConfig.FLAVOR. It contains neither "odrobinky" nor "denCoDen",
        // so the number row stays visible and the flavor checks below take the 365-day branches.
        if ("rannaModlitbaConfig".contains("odrobinky")) {
            numberLinearLayout.setVisibility(View.GONE);
        }


        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(this);
            if (!"rannaModlitbaConfig".contains("denCoDen")) {
                seekBar.setMax(Constants.nrDaysInYear);
            } else {
                seekBar.setMax(Constants.denCoDenDays);
            }
            // Skipping this once actualNumber is set keeps refresh and load from moving the bar
            // back to today.
            if (actualNumber == -1) {
                TextFilesHandler tfh = new TextFilesHandler();
                Integer dayOfYear;
                if ("rannaModlitbaConfig".contains("denCoDen")) {
                    SharedPreferences settings = getSharedPreferences(Constants.PREFS_NAME, MODE_PRIVATE);
                    // In the denCoDen branch, today's number is counted from a start date read
                    // from the private prefs file, or from the handler's default when none is
                    // saved. In both branches, the returned file name must parse as an integer.
                    DateTime startDate = new DateTime(settings.getString(Constants.DEN_CO_DEN_PREFF_KEY, TextFilesHandler.getDefaultStartDateString()));
                    dayOfYear = Integer.parseInt(tfh.getTodayFilename(startDate));
                } else {
                    dayOfYear = Integer.parseInt(tfh.getTodayFilename());
                }

                // When the value changes, setProgress also runs onProgressChanged, which copies
                // the number into the edit text.
                seekBar.setProgress(dayOfYear);
                actualNumber = dayOfYear;
            }
        }

    }

    /**
     * Expects numberEditText to have been looked up already, as load and onProgressChanged do.
     */
    protected void setNumberfromProgress(int progress) {
        numberEditText.setText("" + progress);
        actualNumber = progress;

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back opens MainActivity with no go-to extras instead of returning to the previous
        // screen, and then closes this one.
        Intent mainIntent = new Intent(this, MainActivity.class);
        startActivityForResult(mainIntent, Constants.GOTO_REQUEST_CODE);

        finish();
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // fromUser is ignored, so progress changes made by init, forward and backward also rewrite
        // the text.
        actualNumber = progress;

        // The field is looked up on each change because init never assigns numberEditText.
        numberEditText = (EditText) findViewById(R.id.goto_number_edit_text);
        numberEditText.setText("" + actualNumber);

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void forward(View v) {
        if (!"rannaModlitbaConfig".contains("denCoDen")) {
            // Steps up only while the number is below the maximum, so at 365 a tap does nothing;
            // the denCoDen branch stops at 292 in the same way.
            if (actualNumber >= 0 && actualNumber < Constants.nrDaysInYear) {
                actualNumber = actualNumber + 1;
                seekBar.setProgress(actualNumber);
                numberEditText.setText("" + actualNumber);
            }
        } else {
            if (actualNumber >= 0 && actualNumber < Constants.denCoDenDays) {
                actualNumber = actualNumber + 1;
                seekBar.setProgress(actualNumber);
                numberEditText.setText("" + actualNumber);
            }
        }

    }

    public void backward(View v) {
        if (!"rannaModlitbaConfig".contains("denCoDen")) {
            // Steps down only while the number is above 0, so it never goes negative.
            if (actualNumber > 0 && actualNumber <= Constants.nrDaysInYear) {
                actualNumber = actualNumber - 1;
                seekBar.setProgress(actualNumber);
                numberEditText.setText("" + actualNumber);
            }
        } else {
            if (actualNumber > 0 && actualNumber <= Constants.denCoDenDays) {
                actualNumber = actualNumber - 1;
                seekBar.setProgress(actualNumber);
                numberEditText.setText("" + actualNumber);
            }
        }

    }
}
