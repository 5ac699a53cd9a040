/*
 * Stand-in for the ColorPickerView library's dialog, which no registry serves; only what
 * PreferenceAppActivityOld calls. It lists a few colours and reports the one picked, and its
 * dismissal, to the activity that shows it.
 */
package com.github.danielnilsson9.colorpickerview.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;

public class ColorPickerDialogFragment extends DialogFragment {
    private static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.GRAY, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

    public interface ColorPickerDialogListener {
        void onColorSelected(int dialogId, int color);

        void onDialogDismissed(int dialogId);
    }

    /**
     * This stub ignores okButtonText, initialColor and showAlphaSlider and offers a fixed list of
     * seven colours. The library's dialog instead shows a colour picker that starts at
     * initialColor, has that OK button, and can show an alpha slider.
     */
    public static ColorPickerDialogFragment newInstance(int dialogId, String title, String okButtonText, int initialColor, boolean showAlphaSlider) {
        Bundle args = new Bundle();
        args.putInt("id", dialogId);
        args.putString("title", title);
        ColorPickerDialogFragment fragment = new ColorPickerDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] names = new String[COLORS.length];
        for (int i = 0; i < COLORS.length; i++) {
            names[i] = String.format("#%08X", COLORS[i]);
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("title"))
                .setItems(names, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener().onColorSelected(getArguments().getInt("id"), COLORS[which]);
                    }
                })
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        listener().onDialogDismissed(getArguments().getInt("id"));
    }

    private ColorPickerDialogListener listener() {
        return (ColorPickerDialogListener) getActivity();
    }
}
