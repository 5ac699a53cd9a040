/*
 * Robolectric tests of the main screen, plus static helpers that GoToTest, SettingsTest and Start
 * reuse to launch MainActivity and read its text. The tests check the about dialog on first
 * launch, the popup menu opened by its button or by a double tap, back navigation and exit, and
 * that the shown text number survives recreation without leaving countdown threads running.
 */
package cydabex.sk.rannamodlitba_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() runs the activity through create, start and resume and makes it visible, so its
     * views and dialogs exist when this returns.
     */
    static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * The launcher's intent for this package carries no go-to extra, so the main screen opens at
     * today's text.
     */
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

        // A second launch shows no further dialog, so the about dialog counts as seen across
        // activities.
        start(launchIntent());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    static boolean showsText(View root, String text) {
        ArrayList<View> views = new ArrayList<>();
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return !views.isEmpty();
    }

    /**
     * Adds the extra that makes the main screen open the given text number instead of today's.
     */
    static Intent goTo(int number) {
        return launchIntent().putExtra(Constants.GOTO_NUMBER_EXTRA, number);
    }

    /**
     * Every event has down time 0 and only its event time varies; the two down/up pairs below
     * start 150 ms apart and form a double tap.
     */
    private static void tap(MainActivity activity, int action, long time) {
        activity.dispatchTouchEvent(MotionEvent.obtain(0, time, action, 100, 100, 0));
    }

    /**
     * Invokes the menu's click listener directly with the item, without going through an on-screen
     * popup.
     */
    private static void choose(PopupMenu menu, int id) {
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(id));
    }

    @Test
    public void theMenuOpensFromTheButtonAndADoubleTap() {
        MainActivity activity = start(launchIntent());
        tap(activity, MotionEvent.ACTION_DOWN, 0);
        tap(activity, MotionEvent.ACTION_UP, 50);
        tap(activity, MotionEvent.ACTION_DOWN, 150);
        tap(activity, MotionEvent.ACTION_UP, 200);
        assertEquals(6, ShadowPopupMenu.getLatestPopupMenu().getMenu().size());

        activity.findViewById(R.id.menu_3dots).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(6, menu.getMenu().size());
        choose(menu, R.id.menu_introduction);
        // The introduction entry shows text number 0.
        assertEquals("Hovor s Pánom 0\n", shown(activity, R.id.demoTextView));
        choose(menu, R.id.menu_preferencies);
        assertEquals(PreferenceAppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        choose(menu, R.id.menu_help);
        assertEquals(HelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsTheVersionAndTheAddressAndOpensHelp() {
        MainActivity activity = start(launchIntent());
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(showsText(about.getWindow().getDecorView(), "1.9.2"));
        assertTrue(showsText(about.getWindow().getDecorView(), "contact@app.example"));
        about.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        HelpActivity helpActivity = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        assertTrue(showsText(helpActivity.getWindow().getDecorView(), helpActivity.getString(R.string.help_text)));
    }

    @Test
    public void backShowsTodayAndTwoBacksAskToExit() {
        MainActivity activity = start(goTo(42));
        activity.onBackPressed();
        assertEquals("Hovor s Pánom " + new TextFilesHandler().getTodayFilename() + "\n", shown(activity, R.id.demoTextView));
        // After the first back has returned to today, a second back opens the exit dialog instead.
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what is queued on the main looper before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * Counts live threads whose stack holds a frame of a nested class named CountDownRunner; the
     * break counts each thread once, however many such frames it has.
     */
    private static int countDownRunners() {
        int count = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement element : stack) {
                if (element.getClassName().endsWith("$CountDownRunner")) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    @Test
    public void theTextNumberSurvivesRecreationAndNoCountDownIsLeft() throws InterruptedException {
        // A baseline, since threads left by earlier tests in the same JVM may still be counted.
        int running = countDownRunners();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, goTo(42)).setup();
        controller.recreate().recreate();
        assertEquals("Hovor s Pánom 42\n", shown(controller.get(), R.id.demoTextView));
        controller.pause().stop().destroy();
        // Gives threads stopped by destroy time to end before counting again; the count must drop
        // back to the baseline.
        Thread.sleep(500);
        assertEquals(running, countDownRunners());
    }
}
