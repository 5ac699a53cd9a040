package cydabex.sk.rannamodlitba_v2;

import static cydabex.sk.rannamodlitba_v2.MainActivityTest.goTo;
import static cydabex.sk.rannamodlitba_v2.MainActivityTest.launchIntent;
import static cydabex.sk.rannamodlitba_v2.MainActivityTest.shown;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as Android would, with Robolectric as the host, and prints what the main screen shows.
 * Run by the README's start command; -Dgoto=N opens text N, as GoToAcitivity does.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        // With -Dgoto set, a value that is not an integer makes parseInt throw
        // NumberFormatException before anything starts.
        String number = System.getProperty("goto");
        MainActivity activity = MainActivityTest.start(number == null ? launchIntent() : goTo(Integer.parseInt(number)));
        // getLatestDialog is null when no dialog was shown, so it is checked before isShowing.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("[the about dialog is open]");
        }
        System.out.println("[" + shown(activity, R.id.type_textView) + "]");
        System.out.println(shown(activity, R.id.demoTextView));
    }
}
