/*
 * Robolectric tests of the organization directory and the people search, each run under the
 * AppTestSupport.Login rule. Each test builds an activity and uses await to poll until its adapter
 * has data. It then drives rows through views inflated from the adapter and checks the dialogs or
 * intents they produce. The directory test follows one member from the list into
 * FriendsDetailActivity, built from the captured intent, so the details screen is checked with
 * exactly the extras the row sent.
 */
package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OrganizationalActivityTest {
    @Rule
    public final AppTestSupport.Login login = new AppTestSupport.Login();

    /**
     * Reads a view's current text as a String; the cast fails with ClassCastException if the id
     * names a view that is not a TextView.
     */
    private String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void listsDepartmentsAndAMemberOpensTheirDetails() throws Exception {
        OrganizationalActivity activity = Robolectric.buildActivity(OrganizationalActivity.class).setup().get();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.orz_listview);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // The list fills asynchronously, so the group count is polled until both departments are
        // there; group 1 is the one checked below.
        await(() -> adapter.getGroupCount() == 2);
        // Group and child views are inflated straight from the adapter with no convertView, so the
        // group need not be expanded or laid out on screen.
        View group = adapter.getGroupView(1, false, null, list);
        assertEquals("教务处", ((TextView) group.findViewById(R.id.tv_item_title)).getText().toString());
        assertEquals("(2)", ((TextView) group.findViewById(R.id.tv_item_count)).getText().toString());

        // Child 0 of group 1 is the first of that department's two members; its content line holds
        // the post.
        View lisi = adapter.getChildView(1, 0, false, null, list);
        assertEquals("班主任", ((TextView) lisi.findViewById(R.id.tv_item_content)).getText().toString());
        // the call button names the person of its own row
        click(lisi.findViewById(R.id.btn_call_friend));
        // The call button opens a confirm dialog rather than dialling; it is dismissed before the
        // row body is tapped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("拨打李四电话", ((TextView) dialog.getWindow().findViewById(R.id.txt_title)).getText().toString());
        dialog.dismiss();

        // Tapping the row body, not its button, starts the details screen; getNextStartedActivity
        // removes the intent from the queue, so it can be read only once.
        click(lisi.findViewById(R.id.list_item_friends));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(FriendsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("lisi", detail.getStringExtra("id"));

        // The post field fills only after a load, so the wait on its length comes before any of
        // the four fields are compared.
        FriendsDetailActivity details = Robolectric.buildActivity(FriendsDetailActivity.class, detail).setup().get();
        await(() -> text(details, R.id.tv_post).length() > 0);
        assertEquals("李四", text(details, R.id.fdetail_tv));
        assertEquals("班主任", text(details, R.id.tv_post));
        assertEquals("13800000002", text(details, R.id.tv_phone));
        assertEquals("加为好友", text(details, R.id.add_friend));
    }

    @Test
    public void confirmingACallDialsTheMembersMobileNumber() throws Exception {
        OrganizationalActivity activity = Robolectric.buildActivity(OrganizationalActivity.class).setup().get();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.orz_listview);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        await(() -> adapter.getGroupCount() == 2);
        // The same row as in the first test: group 1, child 0.
        click(adapter.getChildView(1, 0, false, null, list).findViewById(R.id.btn_call_friend));
        // Confirming with txt_sure starts the dial, possibly after a delay, so peek, which leaves
        // the intent queued, is polled before get takes it.
        click(ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.txt_sure));
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call; the
        // data is a tel: URI of the member's mobile.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
    }

    @Test
    public void searchFindsPeopleByNameAndOpensTheirDetails() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.base_listview);
        EditText search = (EditText) activity.findViewById(R.id.ed_search);
        // The search runs when IME_ACTION_SEARCH is fired on the field, so the text is set first.
        search.setText("王");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The wait ends once the list has an adapter; exactly one person matches 王.
        await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());

        // The click goes through the list's item click listener; the intent carries both the name
        // and the id extras.
        shadowOf(list).performItemClick(0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(FriendsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("王五", detail.getStringExtra("name"));
        assertEquals("wangwu", detail.getStringExtra("id"));
    }
}
