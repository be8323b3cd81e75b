/*
 * Checks DangerManageActivity's four stage tabs, its hazard rows and its paging against the server
 * that the Login rule starts for zhangsan. open builds the screen and waits until base_listview
 * has an adapter with rows. row builds a fresh row view from the adapter, so assertions read the
 * current adapter data rather than laid-out children. Taps go through click so that posted work
 * runs, and the tests then read the next started intent or the server's dangers table.
 */
package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.model.LocalDangerModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test gets its own server and login prefs from the rule.
 */
@RunWith(RobolectricTestRunner.class)
public class DangerManageActivityTest {
    @Rule
    public final AppTestSupport.Login login = new AppTestSupport.Login();
    private DangerManageActivity activity;
    private ListView list;

    private void open() throws Exception {
        activity = Robolectric.buildActivity(DangerManageActivity.class).setup().get();
        list = (ListView) activity.findViewById(R.id.base_listview);
        // The adapter can be absent or empty until the first page arrives.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
    }

    private View row(int i) {
        return list.getAdapter().getView(i, null, list);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsCountAndListEachStageAndARowOpensItsDetail() throws Exception {
        open();
        // zhangsan is the safety captain and sees the school's hazards
        assertEquals("新上报(1)", text(activity.getWindow().getDecorView(), R.id.rb_call));
        assertEquals("未处理(1)", text(activity.getWindow().getDecorView(), R.id.rb_cal2));
        assertEquals("已处理(1)", text(activity.getWindow().getDecorView(), R.id.rb_cal3));
        assertEquals("已验收(1)", text(activity.getWindow().getDecorView(), R.id.rb_cal4));
        assertEquals("楼梯扶手松动", text(row(0), R.id.tv_title));

        click(activity.findViewById(R.id.rb_cal2));
        // Switching tabs reloads the list; this waits until row 0 is the unprocessed hazard 灭火器过期,
        // id 2.
        await(() -> text(row(0), R.id.tv_title).equals("灭火器过期"));
        View row = row(0);
        // The row's remind button; afterwards the server's remind count on hazard 2 is 1.
        click(row.findViewById(R.id.btn_call));
        await(() -> "已提醒".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, login.server.rows("dangers", "id", "2").get(0).getIntValue("remind"));

        // the picture opens the viewer, the video thumbnail the player
        GridView images = (GridView) row.findViewById(R.id.layout_image);
        // In the row's media grid, position 0 is a picture and position 1 a video thumbnail.
        click(images.getAdapter().getView(0, null, images).findViewById(R.id.iv_image));
        assertEquals(PhotoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(images.getAdapter().getView(1, null, images).findViewById(R.id.iv_image));
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyVideoPlayer.class.getName(), player.getComponent().getClassName());
        // The player gets the server's school URL joined with the stored video path.
        assertEquals(login.server.schoolUrl() + "/uploads/video/2.mp4", player.getStringExtra("url"));

        // Tapping the row body opens the detail with the row's model, id 2.
        click(row.findViewById(R.id.homepage_layout));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DangerDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, ((LocalDangerModel) detail.getSerializableExtra("data")).getId());
    }

    @Test
    public void pagesTenAtATimeAndRefreshStartsAgain() throws Exception {
        // Eleven reports by user 2 to leader 1 on top of the seeded one make 12 new reports, more
        // than one page of 10.
        for (int i = 0; i < 11; i++) {
            AppTestSupport.post(login.server.schoolUrl() + "/index.php/Api/Danger/createdanger.html", "pid", "2",
                    "account_id", "1", "description", "隐患" + i, "position", "操场", "leader_id", "1",
                    "leader_name", "张三", "video_url", "http://127.0.0.1/v.mp4");
        }
        open();
        assertEquals("新上报(12)", text(activity.getWindow().getDecorView(), R.id.rb_call));
        assertEquals(10, list.getAdapter().getCount());
        // Newest first, so the last one posted, 隐患10, is on top.
        assertEquals("隐患10", text(row(0), R.id.tv_title));
        // Pulling up by 600 pixels loads page 2 with the remaining two rows, ending with the
        // seeded 楼梯扶手松动.
        AppTestSupport.pull(activity, -600);
        await(() -> list.getAdapter().getCount() == 12);
        assertEquals("楼梯扶手松动", text(row(11), R.id.tv_title));
        // Pulling down reloads from page 1, so the list drops back to 10 rows.
        AppTestSupport.pull(activity, 600);
        await(() -> list.getAdapter().getCount() == 10);
    }
}
