package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velmevo.xyaq.school_tongren.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Taps the school-operations screens share: list popups, the time picker, list rows. */
class SchoolOpsTestSupport {
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps row position of the list in the latest popup. */
    static void pickInPopup(int position) {
        ListView lv = (ListView) popup().getContentView().findViewById(R.id.base_listview);
        // Passes the row's view as well as its position, for listeners that read the clicked view.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
    }

    /** Confirms the time picker as it opens (it opens on the current time). */
    static void confirmTimePicker() {
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    static View row(ListView list, int i, int id) {
        // Lays out the rows so getChildAt finds them; i is a child index, not an adapter position.
        shadowOf(list).populateItems();
        return list.getChildAt(i).findViewById(id);
    }
}
