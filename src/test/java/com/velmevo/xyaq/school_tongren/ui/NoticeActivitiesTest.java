/*
 * Exercises the notice screens with the Login rule's server. It covers NoticeListActivity's two
 * tabs, marking a notice read, and sending one through NoticeSendActivity to a picked person with
 * an attached file. It then opens that notice in NoticeDetailActivity and checks NoticeActivity's
 * combined list, which includes an archive about to expire. Results are checked on screen through
 * row() and text(), and in the server's tables through rows() and table().
 */
package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.text;
import static com.velmevo.xyaq.school_tongren.ui.SchoolOpsTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.model.FriendsModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivitiesTest {
    @Rule
    public final AppTestSupport.Login login = new AppTestSupport.Login();

    @Test
    public void bothTabsListAndMarkReadThenSendOneWithAFile() throws Exception {
        NoticeListActivity notices = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
        ListView list = (ListView) notices.findViewById(R.id.notice_list);
        // The first tab's list arrives asynchronously, holding one notice that still shows its new
        // tag.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("期末考试安排", text(row(list, 0, R.id.tv_item_title)));
        assertEquals(View.VISIBLE, row(list, 0, R.id.iv_new_tag).getVisibility());

        // the other tab (its list comes by a second request, kept until the tab is tapped): read,
        // it shows how many have read it
        await(() -> {
            click(notices.findViewById(R.id.text2));
            return list.getAdapter().getCount() == 1;
        });
        assertEquals("关于开展冬季安全检查的通知", text(row(list, 0, R.id.tv_item_title)));
        list.performItemClick(row(list, 0, R.id.tv_item_title), 0, 0);
        // Opening the notice makes the server's row for id 1 reach an isread of 3. The row then
        // loses its new tag and shows how many have read it.
        await(() -> login.server.rows("notices", "id", "1").get(0).getIntValue("isread") == 3);
        assertEquals(View.GONE, row(list, 0, R.id.iv_new_tag).getVisibility());
        assertEquals("2人已阅", text(row(list, 0, R.id.tv_yue)));

        click(notices.findViewById(R.id.title_btn_right));
        NoticeSendActivity send = Robolectric.buildActivity(NoticeSendActivity.class,
                shadowOf(notices).getNextStartedActivity()).setup().get();
        // notice_send1 opens a picker. Its answer is delivered through receiveResult with request
        // code 101 and a list of FriendsModel under name, here lisi with id 2.
        click(send.findViewById(R.id.notice_send1));
        Intent pick = shadowOf(send).getNextStartedActivity();
        ArrayList<FriendsModel> people = new ArrayList<>();
        FriendsModel lisi = new FriendsModel();
        lisi.setId("2");
        lisi.setName("李四");
        people.add(lisi);
        shadowOf(send).receiveResult(pick, 101, new Intent().putExtra("name", people));
        assertEquals("李四", text(send.findViewById(R.id.notice_send1)));
        // A real temporary file, whose name both the attachment field and the sent link must
        // carry.
        File doc = File.createTempFile("plan", ".txt");
        FileWriter w = new FileWriter(doc);
        w.write("疏散路线");
        w.close();
        click(send.findViewById(R.id.notice_send5));
        Intent chooser = shadowOf(send).getNextStartedActivity();
        // The chooser's result is the file's Uri with RESULT_OK.
        shadowOf(send).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
        assertEquals(doc.getName(), text(send.findViewById(R.id.notice_send5)));
        ((EditText) send.findViewById(R.id.notice_send2)).setText("消防演练通知");
        ((EditText) send.findViewById(R.id.notice_send4)).setText("周五下午演练");
        click(send.findViewById(R.id.btn_exit));
        // The server row is read only after the activity finishes, so the send has completed
        // before the lookup.
        await(send::isFinishing);
        JSONObject sent = login.server.rows("notices", "title", "消防演练通知").get(0);
        // toUser is the picked person's id, 2.
        assertEquals("2", sent.getString("toUser"));
        assertTrue(sent.getString("link").endsWith(doc.getName()));

        // the new one comes first; it opens its attachment
        NoticeListActivity again = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
        ListView list2 = (ListView) again.findViewById(R.id.notice_list);
        // There are now two notices, with the one just sent at position 0.
        await(() -> list2.getAdapter() != null && list2.getAdapter().getCount() == 2);
        list2.performItemClick(row(list2, 0, R.id.tv_item_title), 0, 0);
        Intent open = shadowOf(again).getNextStartedActivity();
        // The attachment link passes from the list to the detail screen unchanged.
        assertEquals(sent.getString("link"), open.getStringExtra("link"));
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, open).setup().get();
        assertEquals("通知详情", text(detail.findViewById(R.id.title_txt)));
    }

    @Test
    public void noticesActivitiesAndExpiringArchives() throws Exception {
        // An archive expiring two days from now, written as yyyy-MM-dd, is expected to appear in
        // the list as expiring.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 2);
        login.server.table("appliance_archives").add(new JSONObject().fluentPut("app_id", "5").fluentPut("account_id", "1")
                .fluentPut("app_code", "MHQ-001").fluentPut("expire_date", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime())));
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        ListView list = (ListView) notices.findViewById(R.id.base_listview);
        await(() -> list.getAdapter() != null);
        // Four entries, with the activity at index 2 and the expiring archive at index 3, whose
        // content names its code.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("消防疏散演练", text(row(list, 2, R.id.tv_item_title)));
        assertEquals("消防档案即将过期", text(row(list, 3, R.id.tv_item_title)));
        assertTrue(text(row(list, 3, R.id.tv_item_content)).contains("MHQ-001"));
        // Tapping the first entry hides its new tag at once, with no await.
        list.performItemClick(row(list, 0, R.id.tv_item_title), 0, 0);
        assertEquals(View.GONE, row(list, 0, R.id.iv_new_tag).getVisibility());
    }
}
