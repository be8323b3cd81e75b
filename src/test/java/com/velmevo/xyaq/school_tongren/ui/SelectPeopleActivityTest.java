/*
 * Checks that SelectPeopleActivity returns the people ticked in its department list. The test
 * waits for the two departments to load, then ticks one whole department and single people. It
 * confirms with the right title button and checks result code 101 and the people list serialized
 * under "name".
 */
package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.model.FriendsModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectPeopleActivityTest {
    @Rule
    public final AppTestSupport.Login login = new AppTestSupport.Login();

    @Test
    @SuppressWarnings("unchecked")
    public void returnsTheTickedDepartmentAndPeopleAsResult101() throws Exception {
        SelectPeopleActivity activity = Robolectric.buildActivity(SelectPeopleActivity.class).setup().get();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.peo_listview);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // The departments fill in asynchronously, so the test polls before it touches any view.
        // Group 1 must hold two people for the child positions used below.
        await(() -> adapter.getGroupCount() == 2);
        assertEquals(2, adapter.getChildrenCount(1));

        // the whole 校领导 department, then 王五 of 教务处, ticked and unticked again, then 李四
        click(adapter.getGroupView(0, false, null, list).findViewById(R.id.item_ok));
        // This click and the next one hit the same child, so 王五 ends up unticked and must be
        // absent from the result.
        click(adapter.getChildView(1, 1, false, null, list).findViewById(R.id.list_item_friends));
        click(adapter.getChildView(1, 1, false, null, list).findViewById(R.id.list_item_friends));
        click(adapter.getChildView(1, 0, false, null, list).findViewById(R.id.list_item_friends));
        // The right title button is the confirm action that sets the result and the extra.
        click(activity.findViewById(R.id.title_btn_right));

        assertEquals(101, shadowOf(activity).getResultCode());
        List<FriendsModel> people = (ArrayList<FriendsModel>) shadowOf(activity).getResultIntent()
                .getSerializableExtra("name");
        // Exactly two entries are expected: 张三 with id "1" from the ticked 校领导 group, then 李四 with
        // id "2". That the list has two entries and not three shows the double click untoggled 王五.
        assertEquals(2, people.size());
        assertEquals("张三", people.get(0).getName());
        assertEquals("1", people.get(0).getId());
        assertEquals("李四", people.get(1).getName());
        assertEquals("2", people.get(1).getId());
    }
}
