/*
 * Drives the go-to screen through Robolectric: the number field, its seek bar and arrow buttons,
 * the rejection of bad input, and loading a text by number or by a picked date. Each load is
 * checked on the main screen that the started intent opens.
 */
package cydabex.sk.rannamodlitba_v2;

import static cydabex.sk.rannamodlitba_v2.MainActivityTest.shown;
import static cydabex.sk.rannamodlitba_v2.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.SeekBar;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoToTest {

    /**
     * Clicks the first view in the window whose text matches; with no match views.get(0) throws,
     * so the label must be on screen.
     */
    private static void press(GoToAcitivity goTo, String text) {
        ArrayList<View> views = new ArrayList<>();
        goTo.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
    }

    @Test
    public void goToByNumberByDateAndTheSeekBar() {
        GoToAcitivity goTo = Robolectric.setupActivity(GoToAcitivity.class);
        EditText number = (EditText) goTo.findViewById(R.id.goto_number_edit_text);
        assertEquals(new TextFilesHandler().getTodayFilename(), number.getText().toString());
        ((SeekBar) goTo.findViewById(R.id.goto_seek_bar)).setProgress(10);
        assertEquals("10", number.getText().toString());
        // The arrow buttons step the field by one: 10 becomes 11, then two steps back give 9.
        press(goTo, ">");
        assertEquals("11", number.getText().toString());
        press(goTo, "<");
        press(goTo, "<");
        assertEquals("9", number.getText().toString());

        // An empty field and 400 each show the alert toast, clear the field and start no activity.
        for (String wrong : new String[] {"", "400"}) {
            number.setText(wrong);
            press(goTo, "Načítať");
            assertEquals(goTo.getString(R.string.goto_toast_alert), ShadowToast.getTextOfLatestToast());
            assertEquals("", number.getText().toString());
            assertNull(shadowOf(goTo).getNextStartedActivity());
        }
        number.setText("42");
        press(goTo, "Načítať");
        assertEquals("Hovor s Pánom 42\n", shown(start(shadowOf(goTo).getNextStartedActivity()), R.id.demoTextView));

        goTo = Robolectric.setupActivity(GoToAcitivity.class);
        press(goTo, "Podľa dátumu");
        ((DatePicker) goTo.findViewById(R.id.goto_datepicker)).updateDate(2027, 0, 1);
        press(goTo, "Načítať");
        assertEquals("Hovor s Pánom 22\n", shown(start(shadowOf(goTo).getNextStartedActivity()), R.id.demoTextView));
    }
}
