/*
 * Stores a date in the preference as a yyyy-MM-dd string. getDate parses that string into a
 * Calendar, onCreateDialogView seeds a DatePicker with it, and onDialogClosed writes the picker's
 * date back only when the dialog is confirmed. The datePicker field is set when the view is built
 * and read on close, so closing relies on the dialog view having been created first.
 */
package cydabex.sk.rannamodlitba_v2;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/** A date picked in a dialog, stored under the preference's key as yyyy-MM-dd. */
public class DatePreference extends DialogPreference {
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    private DatePicker datePicker;

    public DatePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateDialogView() {
        Calendar date = getDate();
        datePicker = new DatePicker(getContext());
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        return datePicker;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            Calendar date = Calendar.getInstance();
            // DatePicker and Calendar both count months from zero, so the month passes across
            // unchanged. The time of day stays at the current time, but the format drops it.
            date.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            persistString(format.format(date.getTime()));
        }
    }

    /**
     * Returns the current date and time when nothing is stored or the stored text does not parse;
     * a parse failure only prints its stack trace.
     */
    public Calendar getDate() {
        Calendar date = Calendar.getInstance();
        String stored = getPersistedString(null);
        if (stored != null) {
            try {
                date.setTime(format.parse(stored));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }
}
