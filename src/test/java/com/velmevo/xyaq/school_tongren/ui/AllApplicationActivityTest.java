/*
 * Exercises the all-apps screen: a tap on a tile starts that app's activity, and edit mode changes
 * the home grid (grid_view_my). In edit mode the user can add and drop tiles, reorder them by
 * long-press drag, and save. The grid refuses an eighth tile and will not save with fewer than
 * seven, and the test checks both toasts. Reordering is done with raw touch events dispatched to
 * the grid. The saved order is then checked in the server's "home_apps" row and in the home grid
 * gv_iamge. The tall screen qualifier gives room for the tiles that tile() looks for among the
 * list's attached children.
 */
package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** All apps (home "更多"): open an app, choose, drop and reorder the seven home apps, save them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class AllApplicationActivityTest {
    /**
     * Supplies the logged-in session and login.server, whose "home_apps" rows hold the saved
     * order.
     */
    @Rule
    public final AppTestSupport.Login login = new AppTestSupport.Login();
    private AllApplicationActivity a;

    @Before
    public void setUp() throws Exception {
        a = Robolectric.buildActivity(AllApplicationActivity.class).setup().get();
        // Waits for all 25 list items (group titles counted) to load; the extra idle lets posted
        // layout work finish before tiles are looked up.
        await(() -> recycler().getAdapter() != null && recycler().getAdapter().getItemCount() == 25);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private RecyclerView recycler() {
        return (RecyclerView) a.findViewById(R.id.recyclerView_app);
    }

    private GridView mine() {
        return (GridView) a.findViewById(R.id.grid_view_my);
    }

    /** The tile of an app in the all-apps list (group titles included in the positions). */
    private View tile(String name) {
        // Only attached children are searched, so a tile that is not laid out fails with
        // AssertionError rather than being scrolled to.
        for (int i = 0; i < recycler().getChildCount(); i++) {
            View v = recycler().getChildAt(i);
            TextView t = (TextView) v.findViewById(R.id.home_item_tv);
            if (t != null && name.contentEquals(t.getText())) return v;
        }
        throw new AssertionError("no tile " + name);
    }

    private String order() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mine().getAdapter().getCount(); i++) {
            // Joins the app_id of each home grid item in display order, for example "2,3,4,5,6,7"
            // after the first tile is dropped.
            sb.append(i == 0 ? "" : ",").append(((java.util.Map<?, ?>) mine().getAdapter().getItem(i)).get("app_id"));
        }
        return sb.toString();
    }

    private void touch(int action, View child) {
        long t = SystemClock.uptimeMillis();
        // Targets the child's centre in the grid's coordinates; the event goes to the grid itself
        // so its own drag handling sees it.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        mine().dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void aTapOpensTheAppAndEditModeAddsRemovesDragsAndSavesSeven() throws Exception {
        // The tile's home_layout is its clickable area outside edit mode.
        click(tile("组织架构").findViewById(R.id.home_layout));
        assertEquals(OrganizationalActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        TextView edit = (TextView) a.findViewById(R.id.tv_bianji);
        click(edit);
        // Entering edit mode relabels the button as "完成" and shows the home grid.
        assertEquals("完成", edit.getText().toString());
        assertEquals(View.VISIBLE, mine().getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // With seven tiles already on the home grid, adding another is refused with a toast.
        click(tile("组织架构").findViewById(R.id.ib_clear));
        assertEquals("最多不能超过7个应用", ShadowToast.getTextOfLatestToast());

        // drop 安全隐患: six left, and six can't be saved
        click(mine().getChildAt(0).findViewById(R.id.ib_clear));
        assertEquals("2,3,4,5,6,7", order());
        click(edit);
        // Saving with six is refused and edit mode stays on, as the unchanged label shows.
        assertEquals("首页展示模块必须选择7个", ShadowToast.getTextOfLatestToast());
        assertEquals("完成", edit.getText().toString());

        click(tile("组织架构").findViewById(R.id.ib_clear));
        // A newly added app is appended at the end; this one has app_id 19.
        assertEquals("2,3,4,5,6,7,19", order());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // a long press picks 组织架构 up, the finger moves it to the front
        touch(MotionEvent.ACTION_DOWN, mine().getChildAt(6));
        // Holding for one second passes the long-press timeout, so the grid picks the tile up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(MotionEvent.ACTION_MOVE, mine().getChildAt(0));
        touch(MotionEvent.ACTION_UP, mine().getChildAt(0));
        // Dropping on slot 0 puts 19 first and shifts the other six one place right.
        assertEquals("19,2,3,4,5,6,7", order());

        click(edit);
        // Seven tiles now, so a second tap on the button saves; the toast arrives after the server
        // replies.
        await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server keeps the order as the same comma-joined app_id string for uid "1".
        assertEquals("19,2,3,4,5,6,7", login.server.rows("home_apps", "uid", "1").get(0).getString("app_ids"));
        assertEquals("编辑", edit.getText().toString());
        // After saving, the home grid gv_iamge is reloaded with the seven apps.
        await(() -> ((GridView) a.findViewById(R.id.gv_iamge)).getAdapter().getCount() == 7);
        assertTrue(order().startsWith("19,"));
    }
}
