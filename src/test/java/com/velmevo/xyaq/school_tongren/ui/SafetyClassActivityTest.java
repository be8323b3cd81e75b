/*
 * Tests the safety lessons. The grid first shows the featured sections. A grade is picked from the
 * `pw` popup, more pages load on an upward drag, and a downward drag reloads. The lesson detail
 * screen is tested for its data, resource download and open, exercise preview and like. The
 * download path needs the database that MainActivity opens, so the detail tests set up
 * MainActivity first.
 */
package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.model.AppDao;
import com.velmevo.xyaq.school_tongren.util.AppCacheUtils;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SafetyClassActivityTest {
    @Rule
    public final AppTestSupport.Login login = new AppTestSupport.Login();

    /** A finger drag on the refresh layout from y0 to y1, then the screen's one-second wait. */
    static void drag(View layout, float y0, float y1) {
        // All three events share time t. They go straight to onTouchEvent, skipping parent
        // dispatch and intercepts.
        long t = SystemClock.uptimeMillis();
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y0, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y1, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y1, 0));
        // Runs everything the main looper has due within the next second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String title(RecyclerView grid, int position) {
        // Creates and binds a holder for the position directly, so its title is read without the
        // grid laying it out.
        RecyclerView.ViewHolder h = grid.getAdapter().createViewHolder(grid, grid.getAdapter().getItemViewType(position));
        grid.getAdapter().bindViewHolder(h, position);
        return ((TextView) h.itemView.findViewById(R.id.tv_item_title)).getText().toString();
    }

    @Test
    public void featuredThenAGradePagedAndALessonOpens() throws Exception {
        SafetyClassActivity activity = Robolectric.buildActivity(SafetyClassActivity.class).setup().get();
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.base_gridview);
        // recommended 2, hot 4, new 4, and a header image before each section
        await(() -> grid.getAdapter().getItemCount() == 13);

        click(activity.findViewById(R.id.layout_level));
        // `pw` is the activity's current popup. For the grade button it lists 5 groups.
        ListView groups = (ListView) activity.pw.getContentView().findViewById(R.id.base_listview);
        assertEquals(5, groups.getAdapter().getCount());
        View row = groups.getAdapter().getView(1, null, groups);
        assertEquals("小学低年级", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // Choosing this row's grade shows its first page of 2 lessons and puts the grade name in
        // tv_level.
        click(row.findViewById(R.id.tv_title_more));
        await(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals("小学低年级", ((TextView) activity.findViewById(R.id.tv_level)).getText().toString());

        // Each upward drag loads the next page of 2 (2, 4, 6). The third drag finds nothing more
        // and only toasts.
        drag(activity.findViewById(R.id.refresh_view), 500, 100);
        await(() -> grid.getAdapter().getItemCount() == 4);
        drag(activity.findViewById(R.id.refresh_view), 500, 100);
        await(() -> grid.getAdapter().getItemCount() == 6);
        drag(activity.findViewById(R.id.refresh_view), 500, 100);
        await(() -> "暂无更多内容".equals(ShadowToast.getTextOfLatestToast()));

        // the category popup closed without a pick: a refresh still reloads the grade
        click(activity.findViewById(R.id.layout_type));
        // `pw` now holds the category popup, closed here without a choice.
        activity.pw.dismiss();
        // A downward drag reloads from the first page, back to 2 items, still for the chosen
        // grade.
        drag(activity.findViewById(R.id.refresh_view), 100, 500);
        await(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals("火灾逃生自救", title(grid, 0));

        // `row` is the grade row built above. Its layout_1 opens the lesson with sid 1.
        click(row.findViewById(R.id.layout_1));
        assertEquals("1", shadowOf(activity).getNextStartedActivity().getStringExtra("sid"));
    }

    @Test
    public void lessonDetailsDownloadExercisesAndLike() throws Exception {
        // after the login the home screen opens the app's database (download.db) first
        PrefsHelper.getPrefsHelper().savePref("xg_IsLogin", "0");
        // Setting up MainActivity opens the database that AppDao uses below.
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent intent = new Intent().putExtra("sid", "1");
        SafetyDetailActivity detail = Robolectric.buildActivity(SafetyDetailActivity.class, intent).setup().get();
        final TextView title = (TextView) detail.findViewById(R.id.tv_title);
        await(() -> title.getText().length() > 0);
        assertEquals("火灾逃生自救", title.getText().toString());
        // The label and the value are separated by a tab.
        assertEquals("类别:\t消防安全", ((TextView) detail.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("121人看过", ((TextView) detail.findViewById(R.id.tv_visit)).getText().toString());

        // The resources list appears only after this tab is tapped, with 2 entries.
        click(detail.findViewById(R.id.tv_resources));
        ListView resources = (ListView) detail.findViewById(R.id.lv_download);
        assertEquals(View.VISIBLE, resources.getVisibility());
        assertEquals(2, resources.getAdapter().getCount());
        View row = resources.getAdapter().getView(0, null, resources);
        final TextView open = (TextView) row.findViewById(R.id.btn_pause);
        // The download runs asynchronously. The row's button text changes to "打开" once the file is
        // saved.
        click(row.findViewById(R.id.ib_download));
        await(() -> "打开".contentEquals(open.getText()));
        File file = new File(AppCacheUtils.getPathByFolderType(AppCacheUtils.FolderType.files), "escape.txt");
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").startsWith("火场逃生要点"));
        // The saved path is recorded through AppDao, which the later open relies on.
        assertEquals(file.getPath(), AppDao.getInstance(detail).getAllInfos(1).get(0).getPath());
        click(open);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        // The started intent is a chooser. The real ACTION_VIEW intent is in its EXTRA_INTENT,
        // typed text/plain for the .txt file.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());

        click(detail.findViewById(R.id.tv_review));
        Intent preview = shadowOf(detail).getNextStartedActivity();
        PreviewActivity page = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
        String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // The preview's classroom_id is the lesson's sid, 1.
        assertEquals(login.server.schoolUrl() + "/index.php/Exercise/Mobile/school_exercise.html?classroom_id=1", url);
        assertTrue(SafeNewsActivityTest.fetch(url).contains("发生火灾时应拨打哪个电话"));

        click(detail.findViewById(R.id.iv_praise));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        SafetyDetailActivity again = Robolectric.buildActivity(SafetyDetailActivity.class, intent).setup().get();
        // A new detail screen shows the like as selected, so the like outlives the screen that
        // made it.
        assertTrue(again.findViewById(R.id.iv_praise).isSelected());
    }

    @Test
    public void lessonWithoutAGradeStillListsItsResources() throws Exception {
        // A blank grade_type must not stop the resources from loading. The grade line then shows
        // only its label.
        login.server.rows("classroom", "id", "1").get(0).put("grade_type", "");
        PrefsHelper.getPrefsHelper().savePref("xg_IsLogin", "0");
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent intent = new Intent().putExtra("sid", "1");
        SafetyDetailActivity detail = Robolectric.buildActivity(SafetyDetailActivity.class, intent).setup().get();
        final ListView resources = (ListView) detail.findViewById(R.id.lv_download);
        await(() -> resources.getAdapter().getCount() == 2);
        assertEquals("学段:\t", ((TextView) detail.findViewById(R.id.tv_grade)).getText().toString());
    }
}
