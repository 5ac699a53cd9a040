/*
 * Builds its screen in code: the help string resource in an 18sp TextView with 30-pixel padding,
 * wrapped in a ScrollView so that long text can scroll.
 */
package cydabex.sk.rannamodlitba_v2;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ScrollView;
import android.widget.TextView;

/** Shows what the menu items do. */
public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView helpText = new TextView(this);
        helpText.setPadding(30, 30, 30, 30);
        helpText.setTextSize(18);
        helpText.setText(R.string.help_text);

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(helpText);
        setContentView(scrollView);
    }
}
