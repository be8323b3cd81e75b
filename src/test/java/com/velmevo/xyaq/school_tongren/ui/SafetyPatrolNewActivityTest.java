/*
 * Robolectric tests of SafetyPatrolNewActivity, the patrol home that shows counts of pending, done
 * and missed tasks for one day, lets the user pick a past day from a calendar and opens the record
 * and statistics screens. Each test first starts a StandInServer with PatrolTestSupport.serverAs
 * under the login it needs, two tests as 张三 and one as 王五 with other arguments, and tearDown stops
 * it. Counts load asynchronously, so each check follows an await on a label text.
 */
package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velmevo.xyaq.school_tongren.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SafetyPatrolNewActivityTest {
    private StandInServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    @Test
    public void leaderSeesTheDayCountsPicksAPastDayAndOpensRecords() throws Exception {
        server = PatrolTestSupport.serverAs("1", "1", "张三");
        SafetyPatrolNewActivity home = Robolectric.buildActivity(SafetyPatrolNewActivity.class).setup().get();
        // today: the seed's three tasks are all pending
        await(() -> text(home, R.id.tv_1).equals("3"));
        assertEquals("0", text(home, R.id.tv_2));
        assertEquals("今天有3个巡查任务!", text(home, R.id.tv_count));

        // yesterday: none signed in, so all three are missed
        LocalDate y = LocalDate.now().minusDays(1);
        click(home.findViewById(R.id.ib_calendar));
        PatrolTestSupport.pickDay(y.getYear(), y.getMonthValue(), y.getDayOfMonth());
        // Yesterday has no sign-ins, so all three tasks move to the missed count and the pending
        // count drops to 0.
        await(() -> text(home, R.id.tv_3).equals("3"));
        assertEquals("0", text(home, R.id.tv_1));

        // a future day is refused and nothing reloads
        LocalDate t = LocalDate.now().plusDays(1);
        click(home.findViewById(R.id.ib_calendar));
        PatrolTestSupport.pickDay(t.getYear(), t.getMonthValue(), t.getDayOfMonth());
        // The future day is refused, so the selected day stays yesterday, which the records launch
        // below still carries.
        assertEquals("选择日期不能大于当前日期", ShadowToast.getTextOfLatestToast());

        click(home.findViewById(R.id.layout3));
        Intent records = shadowOf(home).getNextStartedActivity();
        assertEquals(PatrolRecordNewActivity.class.getName(), records.getComponent().getClassName());
        // getIntExtra defaults to -1 here, so a missing cursor would not read as 2.
        assertEquals(2, records.getIntExtra("cursor", -1));
        assertEquals(y.toString(), records.getStringExtra("date"));

        click(home.findViewById(R.id.layout4));
        assertEquals(RecordStatisticalActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDayThatFailsToLoadShowsTheErrorInsteadOfTheOldCounts() throws Exception {
        server = PatrolTestSupport.serverAs("1", "1", "张三");
        SafetyPatrolNewActivity home = Robolectric.buildActivity(SafetyPatrolNewActivity.class).setup().get();
        await(() -> text(home, R.id.tv_1).equals("3"));
        // With the server stopped, the next day's load fails.
        server.stop();
        LocalDate y = LocalDate.now().minusDays(1);
        click(home.findViewById(R.id.ib_calendar));
        PatrolTestSupport.pickDay(y.getYear(), y.getMonthValue(), y.getDayOfMonth());
        // On a failed load the counts are reset to 0 instead of keeping today's 3, and the
        // server_error string is toasted.
        await(() -> text(home, R.id.tv_1).equals("0"));
        assertEquals(home.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void teacherSeesOwnTasksAndOwnStatistics() throws Exception {
        server = PatrolTestSupport.serverAs("3", "0", "王五");
        SafetyPatrolNewActivity home = Robolectric.buildActivity(SafetyPatrolNewActivity.class).setup().get();
        // This login sees 2 pending tasks of its own, where the login above saw 3.
        await(() -> text(home, R.id.tv_1).equals("2"));
        click(home.findViewById(R.id.layout4));
        Intent stats = shadowOf(home).getNextStartedActivity();
        assertEquals(RecordStatisticalsActivity.class.getName(), stats.getComponent().getClassName());
        // For this login the statistics screen is RecordStatisticalsActivity, and it receives the
        // user's id and name from the login.
        assertEquals("3", stats.getStringExtra("uid"));
        assertEquals("王五", stats.getStringExtra("name"));
    }
}
