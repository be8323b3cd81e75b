/*
 * Exercises VisitorActivity's visit registration. The list starts with one row; submitting the
 * empty form gives the completeness toast. Filling six fields and submitting again adds a row at
 * the top with a composed title, and the form is cleared.
 */
package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VisitorActivityTest {
    @Rule
    public final AppTestSupport.Login login = new AppTestSupport.Login();

    @Test
    public void registersAVisitAndListsItFirst() throws Exception {
        VisitorActivity visitors = Robolectric.buildActivity(VisitorActivity.class).setup().get();
        ListView list = (ListView) visitors.findViewById(R.id.base_listview);
        // The initial list loads asynchronously, so the test waits for its single row before
        // counting on it.
        await(() -> list.getAdapter().getCount() == 1);

        click(visitors.findViewById(R.id.btn_submit));
        assertEquals("请填写完整的访客信息", ShadowToast.getTextOfLatestToast());
        String[] values = {"王女士", "13900000010", "家长委员会", "参观食堂", "3", "李四"};
        int[] ids = {R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6};
        // ids and values are paired by index, so tv_1 gets the name, tv_5 the count "3" and tv_6
        // 李四.
        for (int i = 0; i < ids.length; i++) ((EditText) visitors.findViewById(ids[i])).setText(values[i]);
        click(visitors.findViewById(R.id.btn_submit));
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("登记成功", ShadowToast.getTextOfLatestToast());
        shadowOf(list).populateItems();
        // Row 0 is the new visit: name, then the organisation in full-width parentheses, then the
        // count with 人.
        assertEquals("王女士（家长委员会）3人",
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_title)).getText().toString());
        // After a successful submit the form is cleared, shown here by the empty first field.
        assertEquals("", ((EditText) visitors.findViewById(R.id.tv_1)).getText().toString());
    }
}
