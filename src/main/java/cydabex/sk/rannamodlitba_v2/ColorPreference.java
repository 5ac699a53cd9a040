/*
 * Presents a list dialog whose rows are painted with the colors from the font_colors array. A tap
 * on a row saves both that color and its row position to the private prefs file, then closes the
 * dialog. The first check mark comes from the saved position, with a default that depends on night
 * mode. If the chosen color equals the stored background color, a toast warns the user, but the
 * choice is still saved.
 */
package cydabex.sk.rannamodlitba_v2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.Toast;

public class ColorPreference extends DialogPreference implements DialogInterface.OnClickListener {

    public ColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Selections go to the private PreferenceFile, not to the default preferences that hold
        // night mode and the background color.
        settings = context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);

        m_colors = context.getResources().getIntArray(R.array.font_colors);

        appContext = context;
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);


        // When no position has been saved yet, night mode preselects row 10 and day mode
        // preselects row 17.
        boolean nightMode = PreferenceManager.getDefaultSharedPreferences(appContext).getBoolean("preference_night_mode_key", false);
        int defValue;
        if (nightMode == true) {
            defValue = 10;
        } else
            defValue = 17;

        // The stored value is the position of the selected color
        int value = settings.getInt(Constants.COLOR_PREFERENCE_POSITION_KEY, defValue);

        int index;
        for (index = 0; index < m_colors.length; index++)
            if (m_colors[index] == value)
                break;

        ColorAdapter adapter = new ColorAdapter();
        // The saved position is used directly as the checked row, and this object receives the row
        // taps.
        builder.setSingleChoiceItems(adapter, value, this);
        // Removing the positive button leaves a tap on a row as the only way to choose; onClick
        // then saves the choice and dismisses the dialog.
        builder.setPositiveButton(null, null);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Store the selected color and its position
        if (which >= 0 && which < m_colors.length) {

            int backgroundColor = PreferenceManager.getDefaultSharedPreferences(appContext).getInt("color_background", 0xFFFFFF);
            // An exact match with the background color only shows a warning; the color is still
            // saved below.
            if (m_colors[which] == backgroundColor) {
                Toast.makeText(getContext(), "similar colors", Toast.LENGTH_LONG).show();
            }

            SharedPreferences.Editor editor = settings.edit();
            editor.putInt(Constants.COLOR_PREFERENCE_KEY, m_colors[which]);
            editor.putInt(Constants.COLOR_PREFERENCE_POSITION_KEY, which);

            // commit writes synchronously, so the new color is stored before the dialog closes.
            editor.commit();

            // Dismiss the dialog
            dialog.dismiss();
        }
    }

    public class ColorAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return m_colors.length;
        }

        public Object getItem(int position) {
            return Integer.valueOf(m_colors[position]);
        }

        public long getItemId(int position) {
            return position;
        }


        /**
         * A recycled row is reused; otherwise a new one is inflated from the platform
         * single-choice row layout. Either way, the row's text view gets the color at its position
         * as its background.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;

            // This will recycle views, but we'll change the look of them below.
            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                row = inflater.inflate(android.R.layout.select_dialog_singlechoice,
                        parent, false);
            }

            if (row != null) {
                CheckedTextView tv = (CheckedTextView) row.findViewById(android.R.id.text1);

                // Show the color as the row's background
                tv.setBackgroundColor(m_colors[position]);

            }

            return row;
        }
    }

    private Context appContext;
    private SharedPreferences settings;
    private int[] m_colors;
}
