package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Steps the hazard screens share: tapping a labelled view, adding a photo from the gallery. */
class DangerTestSupport {

    /** Taps the view under root that shows text. */
    static boolean clickText(View root, String text) {
        // Matches the whole text exactly. Buttons are TextViews, so dialog buttons match too.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            click(root);
            return true;
        }
        if (root instanceof ViewGroup) {
            // Depth first: the first matching view in tree order is tapped and the search stops.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        // Returns false rather than throwing, so callers assert on it.
        return false;
    }

    /**
     * Taps the add cell of a photo grid, chooses the gallery and returns a picture from it. The
     * screens hide the keyboard of the focused field first, so focus is a field the user typed in.
     */
    static void addGalleryPhoto(Activity activity, GridView grid, View focus) throws Exception {
        focus.requestFocus();
        shadowOf(activity).setCurrentFocus(focus);  // the shadow keeps its own record of the focus
        // The add cell is the last one. With no photo yet the count is 1 and add is 0.
        int add = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(add, null, grid), add, 0);
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从手机相册选取"));
        File png = File.createTempFile("photo", ".png");
        FileOutputStream out = new FileOutputStream(png);
        // A real 20x20 PNG, so the screen can decode it. The upload test checks that size later.
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Answers the gallery intent the screen started, as the user picking this file would.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
    }
}
