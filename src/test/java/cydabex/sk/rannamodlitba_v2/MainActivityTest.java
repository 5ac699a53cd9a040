package cydabex.sk.rannamodlitba_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static Intent launchIntent() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    static String shown(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsTodaysTextAndTheAboutDialogOnce() {
        MainActivity activity = start(launchIntent());
        String today = new TextFilesHandler().getTodayFilename();
        assertEquals("Hovor s Pánom " + today + "\n", shown(activity, R.id.demoTextView));
        assertEquals("HOVOR S PÁNOM", shown(activity, R.id.type_textView));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        start(launchIntent());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
