/*
 * Stand-in for the ColorPickerView library's preference, which no registry serves; only what
 * PreferenceAppActivityOld calls. It stores a colour as an int and, when clicked, asks its
 * listener to show the colour picker.
 */
package com.github.danielnilsson9.colorpickerview.preference;

import android.content.Context;
import android.graphics.Color;
import android.preference.Preference;
import android.util.AttributeSet;

public class ColorPreference extends Preference {
    private OnShowDialogListener listener;

    public interface OnShowDialogListener {
        void onShowColorPickerDialog(String title, int currentColor);
    }

    public ColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnShowDialogListener(OnShowDialogListener listener) {
        this.listener = listener;
    }

    public void saveValue(int color) {
        persistInt(color);
        notifyChanged();
    }

    @Override
    protected void onClick() {
        if (listener != null) {
            listener.onShowColorPickerDialog(String.valueOf(getTitle()), getPersistedInt(Color.BLACK));
        }
    }
}
