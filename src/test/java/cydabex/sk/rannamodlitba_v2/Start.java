package cydabex.sk.rannamodlitba_v2;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as Android would, with Robolectric as the host, and prints what the main screen shows.
 * Run by the README's start command; -Dgoto=N opens text N, as GoToAcitivity does.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (System.getProperty("goto") != null) {
            intent.putExtra(Constants.GOTO_NUMBER_EXTRA, Integer.parseInt(System.getProperty("goto")));
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("[the about dialog is open]");
        }
        System.out.println("[" + ((TextView) activity.findViewById(R.id.type_textView)).getText() + "]");
        System.out.println(((TextView) activity.findViewById(R.id.demoTextView)).getText());
    }
}
