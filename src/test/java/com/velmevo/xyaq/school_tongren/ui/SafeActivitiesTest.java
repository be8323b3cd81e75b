/*
 * Tests the safety-activity screens for the signed-in user. The list's title button starts
 * SafeUploadActivity. In the form, participants come back from SelectPeopleActivity, two time
 * fields are confirmed through pickers, and a picture is taken by camera and then cropped.
 * Submitting stores a row in the server's safe_activities table. The list reloads when the form's
 * OK result is handed back to it, and from its rows opens the member screen, SafeInActivity.
 * SafePersonActivity is tested on its own.
 */
package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.text;
import static com.velmevo.xyaq.school_tongren.ui.SchoolOpsTestSupport.confirmTimePicker;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.velmevo.xyaq.school_tongren.ui.SchoolOpsTestSupport.row;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.view.View;
import android.widget.ListView;

import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.R;
import com.alibaba.fastjson.JSONObject;
import com.velmevo.xyaq.school_tongren.model.FriendsModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SafeActivitiesTest {
    @Rule
    public final AppTestSupport.Login login = new AppTestSupport.Login();

    @Test
    public void publishesAnActivityWithParticipantsAndAPicture() throws Exception {
        SafeActivity list = Robolectric.buildActivity(SafeActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.base_listview);
        // The server starts with one activity, 1 of its 2 people joined.
        await(() -> rows.getAdapter().getCount() == 1);
        assertEquals("已参与 1/2 人", text(row(rows, 0, R.id.tv_count)));

        click(list.findViewById(R.id.title_btn_right));
        // getNextStartedActivity removes the intent from the shadow's queue. Building the form
        // from it gives the form the extras the list sent.
        Intent publish = shadowOf(list).getNextStartedActivity();
        SafeUploadActivity form = Robolectric.buildActivity(SafeUploadActivity.class, publish).setup().get();
        click(form.findViewById(R.id.tv_1));
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(SelectPeopleActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<FriendsModel> people = new ArrayList<>();
        for (String[] p : new String[][]{{"2", "李四"}, {"3", "王五"}}) {
            FriendsModel m = new FriendsModel();
            m.setId(p[0]);
            m.setName(p[1]);
            people.add(m);
        }
        // receiveResult takes a result code, not a request code. 101 is passed as that code, and
        // Robolectric matches the request to the intent. The people arrive as a serializable list
        // under "name".
        shadowOf(form).receiveResult(pick, 101, new Intent().putExtra("name", people));
        // The field summarises the pick as the first name plus the total count.
        assertEquals("李四等2人", text(form.findViewById(R.id.tv_1)));
        ((EditText) form.findViewById(R.id.tv_2)).setText("防震演练");
        click(form.findViewById(R.id.tv_3));
        confirmTimePicker();
        click(form.findViewById(R.id.tv_4));
        confirmTimePicker();
        ((EditText) form.findViewById(R.id.tv_5)).setText("全校防震疏散");
        // the photo: the camera, then the crop, each writing where the screen tells it
        PatrolTestSupport.forgetFileProviderRoots();
        // The picture field opens a dialog, and the camera item is clicked by its text.
        click(form.findViewById(R.id.tv_6));
        assertTrue(DangerTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照"));
        // Only the started intent is needed; its request code is left to receiveResult.
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        // The camera output is 40 bytes and the crop output 30, so the size of the uploaded image
        // shows which of the two was sent.
        PatrolTestSupport.writeOutput(40);
        // No data intent is needed, because the result is the file already written.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(form).getNextStartedActivityForResult().intent;
        byte[] cropped = PatrolTestSupport.writeOutput(30);
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, null);
        // The picture area appears only after the crop result.
        assertEquals(View.VISIBLE, form.findViewById(R.id.layout_image).getVisibility());
        click(form.findViewById(R.id.btn_submit));
        await(form::isFinishing);

        JSONObject saved = login.server.rows("safe_activities", "name", "防震演练").get(0);
        // Participants are stored as their ids joined by commas, in pick order.
        assertEquals("2,3", saved.getString("users"));
        // The stored image is as long as the crop output, not the 40-byte camera file.
        assertEquals(cropped.length, new URL(saved.getString("img")).openConnection().getContentLength());
        // Hands the form's OK result back to the list, which makes the list reload.
        shadowOf(list).receiveResult(publish, Activity.RESULT_OK, new Intent());
        await(() -> rows.getAdapter().getCount() == 2);
        // The new activity is listed first, and it has no group link. The older one, now at row 1,
        // has one.
        assertEquals("防震演练", text(row(rows, 0, R.id.tv_item_title)));
        assertEquals(View.GONE, row(rows, 0, R.id.tv_group).getVisibility());

        // the older one has an IM group: its members
        click(row(rows, 1, R.id.tv_group));
        SafeInActivity members = Robolectric.buildActivity(SafeInActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ListView memberRows = (ListView) members.findViewById(R.id.base_listview);
        await(() -> memberRows.getAdapter() != null);
        // The older activity's group has 3 members.
        assertEquals(3, memberRows.getAdapter().getCount());
    }

    @Test
    public void aDeletedPictureIsNotPublished() throws Exception {
        // Built without the list's extras, unlike the first test.
        SafeUploadActivity form = Robolectric.buildActivity(SafeUploadActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SafeUploadActivity.class)).setup().get();
        click(form.findViewById(R.id.tv_1));
        Intent pick = shadowOf(form).getNextStartedActivity();
        FriendsModel m = new FriendsModel();
        m.setId("2");
        m.setName("李四");
        ArrayList<FriendsModel> people = new ArrayList<>();
        people.add(m);
        shadowOf(form).receiveResult(pick, 101, new Intent().putExtra("name", people));
        ((EditText) form.findViewById(R.id.tv_2)).setText("消防演练");
        click(form.findViewById(R.id.tv_3));
        confirmTimePicker();
        click(form.findViewById(R.id.tv_4));
        confirmTimePicker();
        ((EditText) form.findViewById(R.id.tv_5)).setText("灭火器使用");
        PatrolTestSupport.forgetFileProviderRoots();
        click(form.findViewById(R.id.tv_6));
        assertTrue(DangerTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照"));
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        PatrolTestSupport.writeOutput(40);
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(form).getNextStartedActivityForResult().intent;
        PatrolTestSupport.writeOutput(30);
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, null);
        // the user takes the picture back out, then publishes
        click(form.findViewById(R.id.ib_delete));
        click(form.findViewById(R.id.btn_submit));
        await(form::isFinishing);
        assertEquals("", login.server.rows("safe_activities", "name", "消防演练").get(0).getString("img"));
    }

    @Test
    public void showsWhoJoinedAnActivity() throws Exception {
        Intent who = new Intent(RuntimeEnvironment.getApplication(), SafePersonActivity.class).putExtra("id", "1");
        SafePersonActivity people = Robolectric.buildActivity(SafePersonActivity.class, who).setup().get();
        ListView list = (ListView) people.findViewById(R.id.base_listview);
        // The participants of activity 1: one who joined and one who did not, in that order.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("李四", text(row(list, 0, R.id.tv_item_title)));
        assertEquals("已参与活动", text(row(list, 0, R.id.tv_count)));
        assertEquals("未参与活动", text(row(list, 1, R.id.tv_count)));
        // tv_title shows on the first row only.
        assertEquals(View.VISIBLE, row(list, 0, R.id.tv_title).getVisibility());
        assertEquals(View.GONE, row(list, 1, R.id.tv_title).getVisibility());
    }
}
