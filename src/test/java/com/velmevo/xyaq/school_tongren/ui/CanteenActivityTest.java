/*
 * Robolectric tests for the canteen screens under the login fixture: the canteen page with its
 * food list, the detail and manager pages it opens, the ProcurementActivity and FoodInfoActivity
 * purchase forms, and adding the manager as a friend. Each page opened from another is built from
 * the Intent that page started, read through its shadow. fillFood types the text fields and sets
 * type and date through the popup and time picker helpers. It then hands the form a gallery
 * picture by calling onActivityResult directly. Saved records are checked in the server's foods
 * table, and the list is checked to reload when the form's result is passed back.
 */
package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.text;
import static com.velmevo.xyaq.school_tongren.ui.SchoolOpsTestSupport.confirmTimePicker;
import static com.velmevo.xyaq.school_tongren.ui.SchoolOpsTestSupport.pickInPopup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.tencent.TIMFriendshipManager;
import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CanteenActivityTest {
    @Rule
    public final AppTestSupport.Login login = new AppTestSupport.Login();

    /** Fills the purchase form as a user would, with one picture from the gallery. */
    private void fillFood(Activity form, String name) throws Exception {
        // values line up with ids by index. The two nulls are tv_3 and tv_4, which are set by the
        // popup and time picker below instead of typing.
        String[] values = {name, "20斤", null, null, "示例肉联厂", "王经理", "13900000012", "示例食品公司", "冷藏"};
        int[] ids = {R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6, R.id.tv_7, R.id.tv_8, R.id.tv_9};
        for (int i = 0; i < ids.length; i++) {
            if (values[i] != null) ((EditText) form.findViewById(ids[i])).setText(values[i]);
        }
        click(form.findViewById(R.id.tv_3));
        // Entry 1 of the popup is the type later saved as kind "2" and shown as 肉类 on the record.
        pickInPopup(1);
        click(form.findViewById(R.id.tv_4));
        confirmTimePicker();
        // An 8x8 PNG written to a temporary file stands for the gallery pick; the form saves it
        // under a name ending in .jpg.
        File picture = File.createTempFile("food", ".png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Intent picked = new Intent().setData(Uri.fromFile(picture));
        // Request code 1 is passed directly to whichever form type was given, since both declare
        // onActivityResult.
        if (form instanceof ProcurementActivity) {
            ((ProcurementActivity) form).onActivityResult(1, Activity.RESULT_OK, picked);
        } else {
            ((FoodInfoActivity) form).onActivityResult(1, Activity.RESULT_OK, picked);
        }
    }

    @Test
    public void canteenDetailsManagerAndFoodRecords() throws Exception {
        CanteenActivity canteen = Robolectric.buildActivity(CanteenActivity.class).setup().get();
        ListView foods = (ListView) canteen.findViewById(R.id.base_listview);
        // One food record comes from the fixture; the new purchase below raises the count to 2.
        await(() -> foods.getAdapter().getCount() == 1);
        assertEquals("学生第一食堂", text(canteen.findViewById(R.id.tv_canteen_title)));

        click(canteen.findViewById(R.id.layout_info));
        CanteenInfoActivity info = Robolectric.buildActivity(CanteenInfoActivity.class,
                shadowOf(canteen).getNextStartedActivity()).setup().get();
        await(() -> "学生第一食堂".equals(text(info.findViewById(R.id.tv_canteen_title))));
        assertEquals("800平方米", text(info.findViewById(R.id.tv_canteen_area)));
        assertEquals("自主经营", text(info.findViewById(R.id.tv_canteen_type)));
        assertEquals("天然气", text(info.findViewById(R.id.tv_canteen_gas)));

        click(canteen.findViewById(R.id.layout_user));
        CanteenUserActivity manager = Robolectric.buildActivity(CanteenUserActivity.class,
                shadowOf(canteen).getNextStartedActivity()).setup().get();
        await(() -> "13800000002".equals(text(manager.findViewById(R.id.tv_3))));
        assertEquals("班主任", text(manager.findViewById(R.id.tv_2)));
        click(manager.findViewById(R.id.linear_call));
        // The call row starts an Intent whose data is a tel: URI of the manager's phone.
        assertEquals("tel:13800000002", shadowOf(manager).getNextStartedActivity().getDataString());

        // a new purchase, then its record read-only
        click(canteen.findViewById(R.id.title_btn_right));
        Intent add = shadowOf(canteen).getNextStartedActivity();
        ProcurementActivity form = Robolectric.buildActivity(ProcurementActivity.class, add).setup().get();
        click(form.findViewById(R.id.btn_submit));
        // An untouched form stays open with a toast and saves nothing.
        assertEquals("请填写完整采购数据!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        fillFood(form, "猪肉");
        click(form.findViewById(R.id.btn_submit));
        // The form finishes with RESULT_OK once the server has the record.
        await(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        JSONObject saved = login.server.rows("foods", "food_name", "猪肉").get(0);
        assertEquals("2", saved.getString("kind"));
        assertTrue(saved.getString("img1").endsWith(".jpg"));

        // Passing the form's result back to the canteen makes it reload, which the count of 2
        // shows.
        shadowOf(canteen).receiveResult(add, Activity.RESULT_OK, new Intent());
        await(() -> foods.getAdapter().getCount() == 2);
        // populateItems lays out the list's children so getChildAt(0) is not null; position 0 is
        // the new 猪肉 record.
        shadowOf(foods).populateItems();
        foods.performItemClick(foods.getChildAt(0), 0, 0);
        ProcurementActivity record = Robolectric.buildActivity(ProcurementActivity.class,
                shadowOf(canteen).getNextStartedActivity()).setup().get();
        await(() -> "猪肉".equals(text(record.findViewById(R.id.tv_1))));
        assertEquals("肉类", text(record.findViewById(R.id.tv_3)));
        // A stored record opens read-only: its picture is visible and the submit button gone.
        assertEquals(View.VISIBLE, record.findViewById(R.id.hidden_img1).getVisibility());
        assertEquals(View.GONE, record.findViewById(R.id.btn_submit).getVisibility());
    }

    @Test
    public void theCanteenWorkerIsAddedAsAFriend() throws Exception {
        // a worker no other test befriends: the IM stand-in keeps its friends for the whole run
        JSONObject zhao = (JSONObject) login.server.rows("users", "PID", "2").get(0).clone();
        // The clone keeps user 2's other fields, which is why the worker page below still shows
        // 13800000002.
        login.server.table("users").add(zhao.fluentPut("PID", "4").fluentPut("LoginName", "zhaoliu").fluentPut("UserName", "赵六"));
        login.server.table("canteens").getJSONObject(0).fluentPut("manager_id", "4").put("manager_name", "赵六");
        CanteenActivity canteen = Robolectric.buildActivity(CanteenActivity.class).setup().get();
        await(() -> "学生第一食堂".equals(text(canteen.findViewById(R.id.tv_canteen_title))));
        click(canteen.findViewById(R.id.layout_user));
        CanteenUserActivity worker = Robolectric.buildActivity(CanteenUserActivity.class,
                shadowOf(canteen).getNextStartedActivity()).setup().get();
        await(() -> "13800000002".equals(text(worker.findViewById(R.id.tv_3))));
        click(worker.findViewById(R.id.linear_add));
        assertEquals("添加好友成功", ShadowToast.getTextOfLatestToast());
        // The friend is matched by the LoginName zhaoliu, not by the user name.
        assertTrue(TIMFriendshipManager.getInstance().getFriendList().stream().anyMatch(p -> "zhaoliu".equals(p.getIdentifier())));
    }

    @Test
    public void theOlderFormAddsToTheFirstCanteenAtItsSetAddress() throws Exception {
        // FoodInfoActivity posts to the address stored under food_add_url, here the fixture
        // server's addfood endpoint.
        PrefsHelper.getPrefsHelper().savePref("food_add_url", login.server.schoolUrl() + "/api/canteen/addfood");
        FoodInfoActivity form = Robolectric.buildActivity(FoodInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FoodInfoActivity.class)).setup().get();
        fillFood(form, "青菜");
        click(form.findViewById(R.id.btn_submit));
        await(() -> !login.server.rows("foods", "food_name", "青菜").isEmpty());
        // The record lands in canteen 1, the first canteen, though the form's Intent names no
        // canteen.
        assertEquals("1", login.server.rows("foods", "food_name", "青菜").get(0).getString("canteen_id"));
    }
}
