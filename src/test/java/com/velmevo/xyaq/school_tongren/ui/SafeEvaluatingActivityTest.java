/*
 * Walks the safety evaluation flow. It starts on the summary screen, with right and wrong counts
 * and a progress ring, goes through the paper list and the two-page exam to the submit dialog,
 * then the result screen, and ends on a new summary. That last summary proves the answers just
 * sent were counted. evaluating() waits until the ring has a progress above 0, which marks the
 * summary as loaded.
 */
package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.RoundProgressView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SafeEvaluatingActivityTest {
    @Rule
    public final AppTestSupport.Login login = new AppTestSupport.Login();

    private SafeEvaluatingActivity evaluating() throws Exception {
        final SafeEvaluatingActivity a = Robolectric.buildActivity(SafeEvaluatingActivity.class).setup().get();
        await(() -> ((RoundProgressView) a.findViewById(R.id.myround)).getProgress() > 0);
        return a;
    }

    @Test
    public void takesAPaperAndTheScoreCounts() throws Exception {
        SafeEvaluatingActivity home = evaluating();
        // 3 right and 1 wrong give 3 / 4, the 75 the ring shows.
        assertEquals("3", text(home, R.id.safe_right));
        assertEquals("1", text(home, R.id.safe_error));
        assertEquals(75, ((RoundProgressView) home.findViewById(R.id.myround)).getProgress());

        // This row opens the paper list.
        click(home.findViewById(R.id.safe_ll2));
        ExaminationsActivity papers = Robolectric.buildActivity(ExaminationsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) papers.findViewById(R.id.examinations_list);
        await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is built through the adapter, so its text can be read without a layout pass.
        TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.test_tv);
        assertEquals("安全测评1号考卷", first.getText().toString());
        // Picking the first paper starts the exam with type 1.
        list.performItemClick(null, 0, 0);

        Intent take = shadowOf(papers).getNextStartedActivity();
        assertEquals(1, take.getIntExtra("type", 0));
        ExaminationActivity exam = Robolectric.buildActivity(ExaminationActivity.class, take).setup().get();
        final ViewPager pager = (ViewPager) exam.findViewById(R.id.examination_pager);
        await(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        answer(pager, 1); // B. 119: right
        // Moves the pager to the second question before answering it.
        click(exam.findViewById(R.id.next_test));
        assertEquals(1, pager.getCurrentItem());
        answer(pager, 1); // B. take the lift: wrong (a multiple-choice question)

        // Submitting asks for confirmation first, and txt_sure accepts.
        click(exam.findViewById(R.id.sub_test));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要交卷吗?", ((TextView) confirm.findViewById(R.id.txt_title)).getText().toString());
        click(confirm.findViewById(R.id.txt_sure));
        await(() -> exam.isFinishing());
        // The result intent lists question ids: "1" as right, "2" as wrong.
        Intent result = shadowOf(exam).getNextStartedActivity();
        assertEquals(Arrays.asList("1"), result.getStringArrayListExtra("right"));
        assertEquals(Arrays.asList("2"), result.getStringArrayListExtra("error"));

        TestResultActivity score = Robolectric.buildActivity(TestResultActivity.class, result).setup().get();
        assertEquals("5", text(score, R.id.tv_number));
        assertEquals("评测结果普通\n请加油努力", text(score, R.id.tvgood));
        // Only the first line of the result text is checked.
        assertEquals("做对1题 做错1题", text(score, R.id.result_tv).split("\n")[0]);

        SafeEvaluatingActivity after = evaluating();
        assertEquals("4", text(after, R.id.safe_right));
        // 66 fits 4 right out of 6 answers (3 + 1 before plus the 1 + 1 just sent): 4 / 6 is 66.7,
        // cut to 66.
        assertEquals(66, ((RoundProgressView) after.findViewById(R.id.myround)).getProgress());
    }

    /** Taps choice i of the question on screen (both pages are built, in order). */
    private static void answer(ViewPager pager, int i) {
        // getChildAt(getCurrentItem()) finds the page on screen because the children are in page
        // order.
        ListView choices = (ListView) pager.getChildAt(pager.getCurrentItem()).findViewById(R.id.examination_list);
        // A null view is enough; i is passed as both the position and the id.
        choices.performItemClick(null, i, i);
    }
}
