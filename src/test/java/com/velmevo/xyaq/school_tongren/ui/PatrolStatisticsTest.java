/*
 * Robolectric tests of patrol statistics, run against the server from PatrolTestSupport.serverAs
 * as user 1. The personal test opens RecordStatisticalsActivity for user 2 in March 2025 and reads
 * the done, missed and made-up groups of its expandable list. It then follows a done day into
 * PatrolRecordNewActivity and the made-up group into PatrolCardActivity and RecordDetailActivity.
 * The leader test walks the day, month and me tabs of RecordStatisticalActivity, including the
 * people search in SearchPeopleActivity and a past month picked with pickDay. Extra state is
 * posted to the server's endpoints before the screens are built, so their first load already sees
 * it.
 */
package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.model.PatrolPeopleModel;
import com.velmevo.xyaq.school_tongren.model.PatrolUserModel;
import com.velmevo.xyaq.school_tongren.model.RecordModel;
import com.velmevo.xyaq.school_tongren.view.SearchEditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.List;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PatrolStatisticsTest {
    private StandInServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    @Test
    public void personalStatisticsOfAPastMonthAndTheMakeUpCards() throws Exception {
        server = PatrolTestSupport.serverAs("1", "1", "张三");
        // 李四 signed in on 5 March 2025 (seed) and made up 6 March
        AppTestSupport.post(server.schoolUrl() + "/api/patrol/resubmit", "uid", "2", "flow_id", "101_2025-03-06");
        Intent in = new Intent().putExtra("uid", "2").putExtra("name", "李四").putExtra("job", "班主任")
                .putExtra("avatar", "").putExtra("date", "2025-03-20");
        RecordStatisticalsActivity stats = Robolectric.buildActivity(RecordStatisticalsActivity.class, in).setup().get();
        ExpandableListView groups = (ExpandableListView) stats.findViewById(R.id.expandableListView);
        // The adapter may still be null at first; more than three groups are needed because groups
        // 1 to 3 are read below.
        await(() -> groups.getExpandableListAdapter() != null && groups.getExpandableListAdapter().getGroupCount() > 3);
        assertEquals("2025年03月", text(stats.findViewById(R.id.tv_date)));
        // a past month counts whole: done 1, missed 30 (all 31 days but the 5th), made up 1
        assertEquals("1", ((RecordModel) groups.getExpandableListAdapter().getGroup(1)).getCountGroup());
        assertEquals("30", ((RecordModel) groups.getExpandableListAdapter().getGroup(2)).getCountGroup());
        assertEquals("1", ((RecordModel) groups.getExpandableListAdapter().getGroup(3)).getCountGroup());

        // a day of the done group opens that day's records of 李四
        groups.expandGroup(1);
        // With group 0 collapsed and group 1 expanded, flat position 2 is group 1's first child,
        // the 5 March day; the intent carries that date, flag 1 and the name.
        groups.performItemClick(new View(stats), 2, 0);
        Intent day = shadowOf(stats).getNextStartedActivity();
        assertEquals(PatrolRecordNewActivity.class.getName(), day.getComponent().getClassName());
        assertEquals("2025-03-05", day.getStringExtra("date"));
        assertEquals(1, day.getIntExtra("flag", 0));
        assertEquals("李四", day.getStringExtra("name"));

        // the made-up group opens the month's make-up cards
        groups.collapseGroup(1);
        // With group 1 collapsed again, flat position 3 is group 3 itself, the made-up group; its
        // click hands on the month as 2025-03.
        groups.performItemClick(new View(stats), 3, 3);
        Intent cards = shadowOf(stats).getNextStartedActivity();
        assertEquals("2025-03", cards.getStringExtra("date"));
        PatrolCardActivity card = Robolectric.buildActivity(PatrolCardActivity.class, cards).setup().get();
        ListView list = (ListView) card.findViewById(R.id.base_listview);
        // The card list loads asynchronously and holds the one make-up, at 教学楼一层; its detail opens
        // with is_valid "3".
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("教学楼一层", ((PatrolUserModel) list.getAdapter().getItem(0)).getPosition_name());
        list.performItemClick(new View(card), 0, 0);
        Intent detail = shadowOf(card).getNextStartedActivity();
        assertEquals(RecordDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("is_valid"));
    }

    @Test
    public void leaderDayMonthAndMePagesWithPeopleSearch() throws Exception {
        server = PatrolTestSupport.serverAs("1", "1", "张三");
        // 王五 signs in at the canteen today
        AppTestSupport.post(server.schoolUrl() + "/index.php/Api/Inspection/saveinfo.html", "pid", "3", "insp_id", "12");
        RecordStatisticalActivity leader = Robolectric.buildActivity(RecordStatisticalActivity.class).setup().get();
        // day: one done, ranked first
        ListView rank = (ListView) leader.findViewById(R.id.base_listview);
        // The ranking has one row, 王五; tapping it opens that person with uid "3".
        await(() -> rank.getAdapter() != null && rank.getAdapter().getCount() == 1);
        assertEquals("王五", ((PatrolUserModel) rank.getAdapter().getItem(0)).getName());
        rank.performItemClick(new View(leader), 0, 0);
        assertEquals("3", shadowOf(leader).getNextStartedActivity().getStringExtra("uid"));

        // month: the people who patrol, and the search among them
        click(leader.findViewById(R.id.rb_month));
        TextView count = (TextView) leader.findViewById(R.id.tv_count);
        // The month tab shows how many people take part; tapping the count hands both of them to
        // the search screen as a serializable list.
        await(() -> text(count).equals("参与人数 2 人"));
        click(count);
        Intent people = shadowOf(leader).getNextStartedActivity();
        assertEquals(2, ((List<PatrolPeopleModel>) people.getSerializableExtra("data")).size());
        SearchPeopleActivity search = Robolectric.buildActivity(SearchPeopleActivity.class, people).setup().get();
        ListView found = (ListView) search.findViewById(R.id.base_listview);
        SearchEditText ed = (SearchEditText) search.findViewById(R.id.ed_search);
        // The results are checked straight after the search action with no wait; an empty search
        // brings back both people.
        ed.setText("五");
        ed.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, found.getAdapter().getCount());
        ed.setText("");
        ed.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(2, found.getAdapter().getCount());

        // a past month picked (the hidden day column keeps today's) counts whole: of March 2025's
        // 3 x 31 tasks one was signed in (seed), 92 missed
        click(leader.findViewById(R.id.tv_date));
        // Today's day of the month is at most 31, so it always exists in March and the picker
        // accepts it.
        PatrolTestSupport.pickDay(2025, 3, LocalDate.now().getDayOfMonth());
        ExpandableListView month = (ExpandableListView) leader.findViewById(R.id.expandableListView);
        // The counts change only after a reload, so group 1 is polled until it reads 92, that is
        // 93 tasks less the one signed in.
        await(() -> "92".equals(((RecordModel) month.getExpandableListAdapter().getGroup(1)).getCountGroup()));

        // me: the leader has no tasks of his own
        click(leader.findViewById(R.id.rb_me));
        ExpandableListView mine = (ExpandableListView) leader.findViewById(R.id.expandableListView);
        await(() -> mine.getExpandableListAdapter() != null && mine.getExpandableListAdapter().getGroupCount() > 3);
        assertEquals("0", ((RecordModel) mine.getExpandableListAdapter().getGroup(1)).getCountGroup());
    }
}
