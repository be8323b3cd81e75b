/*
 * Opens the help screen with index extras 1, 2 and 7 and checks that each picks the matching title
 * and body string resources.
 */
package com.velmevo.xyaq.school_tongren.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
    private void assertPage(int index, int title, int content) {
        // The "index" extra alone chooses which title and body the screen shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class).putExtra("index", index);
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        // Comparing against getString of the resource keeps the check independent of the string's
        // wording.
        assertEquals(activity.getString(title), ((TextView) activity.findViewById(R.id.title_txt)).getText().toString());
        assertEquals(activity.getString(content), ((TextView) activity.findViewById(R.id.tv_help_content)).getText().toString());
    }

    @Test
    public void showsTheHelpForEachIndex() {
        assertPage(1, R.string.title_get_code, R.string.tv_code_content);
        assertPage(2, R.string.title_integral, R.string.tv_integral_content);
        assertPage(7, R.string.title_help, R.string.tv_help_content);
    }
}
