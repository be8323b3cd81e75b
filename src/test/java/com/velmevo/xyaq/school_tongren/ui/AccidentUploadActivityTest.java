/*
 * Fills the accident report form and checks what reaches the test server's accidents table, and
 * also that an incomplete form is refused. Each test first chooses recipients through the people
 * picker: the form's started intent is replayed into a real SelectPeopleActivity, two people are
 * ticked, and the picker's result code and intent are handed back to the form. Pick-list fields
 * are set through the latest popup window's list and the time through the latest alert dialog, so
 * each pick has to follow right after the click that opens it.
 */
package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccidentUploadActivityTest {
    @Rule
    public final AppTestSupport.Login login = new AppTestSupport.Login();
    /**
     * Built afresh before each test, after the Login rule's setup is in place.
     */
    private AccidentUploadActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(AccidentUploadActivity.class).setup().get();
    }

    private EditText field(int id) {
        return (EditText) activity.findViewById(id);
    }

    /** Opens a pick list and picks its row. */
    private void pick(int id, int row) {
        click(field(id));
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.base_listview);
        // getView builds the row with no convertView so performItemClick passes a real view to the
        // listener; position and id are both the row index.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /** Ticks 李四 and 王五 in the people picker the form opens, and hands its result back. */
    private void chooseRecipients() throws Exception {
        click(field(R.id.tv_send));
        Intent open = shadowOf(activity).getNextStartedActivity();
        SelectPeopleActivity picker = Robolectric.buildActivity(SelectPeopleActivity.class, open).setup().get();
        ExpandableListView list = (ExpandableListView) picker.findViewById(R.id.peo_listview);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Both groups must be loaded before child views are built; children 0 and 1 of group 1 are
        // the two people ticked.
        await(() -> adapter.getGroupCount() == 2);
        click(adapter.getChildView(1, 0, false, null, list).findViewById(R.id.list_item_friends));
        click(adapter.getChildView(1, 1, false, null, list).findViewById(R.id.list_item_friends));
        click(picker.findViewById(R.id.title_btn_right));
        // The two activities are not linked in the test, so the picker's result is handed back by
        // hand.
        shadowOf(activity).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void reportsAnAccidentToTheChosenPeople() throws Exception {
        chooseRecipients();
        // Two recipients show the first name followed by 等2人.
        assertEquals("李四等2人", field(R.id.tv_send).getText().toString());

        field(R.id.tv_title).setText("实验室起火");
        field(R.id.tv_address).setText("化学实验室");
        click(field(R.id.tv_time));
        AlertDialog time = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Accepts the dialog's preset time, so the expected happen_time is whatever text the field
        // shows afterwards.
        click(time.getButton(DialogInterface.BUTTON_POSITIVE));
        String happened = field(R.id.tv_time).getText().toString();
        assertFalse(happened.isEmpty());
        // Rows are zero-based in the list but saved one-based: row 1 saves type 2, row 0 nature 1,
        // row 2 status 3 and row 3 grade 4.
        pick(R.id.tv_type, 1);
        pick(R.id.tv_nature, 0);
        pick(R.id.tv_state, 2);
        pick(R.id.tv_level, 3);
        assertEquals("火灾事故", field(R.id.tv_type).getText().toString());
        assertEquals("特别重大", field(R.id.tv_level).getText().toString());
        field(R.id.tv_loss).setText("5000");
        field(R.id.tv_death).setText("0");
        field(R.id.tv_injured).setText("1");
        field(R.id.tv_detail).setText("电线老化引燃窗帘");
        click(activity.findViewById(R.id.btn_submit));
        // The form finishes once the server has taken the report, so this wait marks the end of
        // the upload.
        await(() -> activity.isFinishing());

        assertEquals("事故上报成功", ShadowToast.getTextOfLatestToast());
        JSONObject row = login.server.table("accidents").getJSONObject(0);
        // toUser holds the ids of the two ticked people, joined by a comma.
        assertEquals("2,3", row.getString("toUser"));
        assertEquals("实验室起火", row.getString("accident_name"));
        assertEquals(happened, row.getString("happen_time"));
        assertEquals("2", row.getString("type"));
        assertEquals("1", row.getString("nature"));
        assertEquals("3", row.getString("status"));
        assertEquals("4", row.getString("grade"));
        assertEquals("5000", row.getString("money_loss"));
        assertEquals("1", row.getString("create_userid"));
    }

    @Test
    public void anIncompleteFormIsNotSent() throws Exception {
        chooseRecipients();
        field(R.id.tv_title).setText("实验室起火");
        click(activity.findViewById(R.id.btn_submit));
        assertEquals("请填报完整事故内容!", ShadowToast.getTextOfLatestToast());
        assertTrue(login.server.table("accidents").isEmpty());
        assertFalse(activity.isFinishing());
    }
}
