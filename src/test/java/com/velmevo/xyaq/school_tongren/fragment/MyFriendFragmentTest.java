/*
 * Covers the friend and group lists that MyFriendFragment shows, with the IM SDK logged in as the
 * seeded user from the login rule. The first test adds a friend from the detail screen, finds that
 * friend in the list, opens a one-to-one chat and sends a message. It then checks that a new chat
 * screen still holds the message and that the detail button has changed. The second test creates a
 * group with two members, follows the list row to a group chat intent, and checks the group's
 * detail screen and member list.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.tencent.TIMValueCallBack;
import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.im.model.FriendshipInfo;
import com.velmevo.xyaq.school_tongren.im.ui.ChatActivity;
import com.velmevo.xyaq.school_tongren.ui.FriendsDetailActivity;
import com.velmevo.xyaq.school_tongren.ui.GroupDataActivity;
import com.velmevo.xyaq.school_tongren.ui.GroupMemberActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyFriendFragmentTest {
    /**
     * The same id is passed to createGroup and expected back in the identify and txim_groupid
     * extras.
     */
    private static final String GROUP = "@TGS#school1";
    @Rule
    public final AppTestSupport.Login login = new AppTestSupport.Login();

    @Before
    public void setUp() throws Exception {
        // the IM login MainActivity makes after the app login
        TIMUser user = new TIMUser();
        user.setIdentifier("zhangsan");
        // The callbacks are left empty; the tests check results through the screens, not through
        // this login's reply.
        TIMManager.getInstance().login(0, user, "sig-zhangsan", new TIMCallBack() {
            public void onError(int code, String desc) {
            }

            public void onSuccess() {
            }
        });
    }

    /**
     * commitNow runs the transaction at once, so the fragment's views exist when the list is
     * looked up. listId picks the friend list or the group list.
     */
    private ListView showFragmentList(int listId) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyFriendFragment()).commitNow();
        return (ListView) host.findViewById(listId);
    }

    /**
     * Builds each row with no recycled view and compares its title text. Returns the first match,
     * or −1 when no row has that title.
     */
    private static int indexOf(ListAdapter adapter, String title, int titleId, ListView list) {
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView t = (TextView) adapter.getView(i, null, list).findViewById(titleId);
            if (title.equals(t.getText().toString())) return i;
        }
        return -1;
    }

    @Test
    public void anAddedFriendIsListedAndChattedWith() throws Exception {
        // The detail screen reads the name and id extras.
        Intent detail = new Intent().putExtra("name", "王五").putExtra("id", "wangwu");
        FriendsDetailActivity details = Robolectric.buildActivity(FriendsDetailActivity.class, detail).setup().get();
        assertEquals("加为好友", text(details, R.id.add_friend));
        click(details.findViewById(R.id.add_friend));
        // The click adds the friend, shows a toast and closes the detail screen.
        assertEquals("添加好友成功", ShadowToast.getTextOfLatestToast());
        assertTrue(details.isFinishing());
        assertTrue(FriendshipInfo.getInstance().isFriend("wangwu"));

        // The fragment is created after the friend was added, so its list already includes the new
        // friend.
        ListView friends = showFragmentList(R.id.lv_friend);
        int row = indexOf(friends.getAdapter(), "王五", R.id.tv_item_title, friends);
        assertTrue(row >= 0);
        shadowOf(friends).performItemClick(row);
        // The list's context is the host activity, which records the chat intent started by the
        // row click.
        Intent chat = shadowOf((Activity) friends.getContext()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("wangwu", chat.getStringExtra("identify"));
        assertEquals(TIMConversationType.C2C, chat.getSerializableExtra("type"));

        ChatActivity chatting = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        ((EditText) chatting.findViewById(R.id.et_input)).setText("明天八点开安全会");
        click(chatting.findViewById(R.id.btn_send));
        ListView messages = (ListView) chatting.findViewById(R.id.lv_chat);
        // The sent message is expected as the last row, at index count − 1.
        int last = messages.getAdapter().getCount() - 1;
        assertEquals("明天八点开安全会", ((TextView) messages.getAdapter().getView(last, null, messages)
                .findViewById(R.id.tv_item_content)).getText().toString());

        // the conversation keeps it: a new chat screen shows it again, and the friend now gets "send"
        ChatActivity again = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        // The new screen has the same number of rows as the first one had after sending, so the
        // conversation kept the message.
        assertEquals(last + 1, ((ListView) again.findViewById(R.id.lv_chat)).getAdapter().getCount());
        details = Robolectric.buildActivity(FriendsDetailActivity.class, detail).setup().get();
        // Opening the same detail intent again now shows the send-message label instead of the
        // add-friend label.
        assertEquals("发送信息", text(details, R.id.add_friend));
    }

    @Test
    public void groupsShowTheirDetailsAndMembers() throws Exception {
        // The group has two listed members plus the creator, so three members are expected below.
        TIMGroupManager.getInstance().createGroup(GROUP, "安全工作群", Arrays.asList("lisi", "wangwu"),
                "全校安全工作", "周五安全检查", new TIMValueCallBack<String>() {
                    public void onError(int code, String desc) {
                    }

                    public void onSuccess(String id) {
                    }
                });
        ListView groups = showFragmentList(R.id.lv_group);
        // The group list's adapter is waited for, since the fragment may fill it only after a
        // reply arrives on the main looper.
        await(() -> groups.getAdapter() != null);
        int row = indexOf(groups.getAdapter(), "安全工作群", R.id.tv_item_title, groups);
        shadowOf(groups).performItemClick(row);
        Intent chat = shadowOf((Activity) groups.getContext()).getNextStartedActivity();
        assertEquals(GROUP, chat.getStringExtra("identify"));
        assertEquals(TIMConversationType.Group, chat.getSerializableExtra("type"));

        GroupDataActivity data = Robolectric.buildActivity(GroupDataActivity.class,
                new Intent().putExtra("id", GROUP)).setup().get();
        assertEquals("安全工作群", text(data, R.id.tv_group_name));
        assertEquals("zhangsan", text(data, R.id.tv_group_user));
        assertEquals("周五安全检查", text(data, R.id.tv_group_notice));
        // The member count shown includes the creator.
        assertEquals("(共3人)", text(data, R.id.tv_group_member));
        click(data.findViewById(R.id.layout_group_member));
        Intent members = shadowOf(data).getNextStartedActivity();
        assertEquals(GROUP, members.getStringExtra("txim_groupid"));

        GroupMemberActivity list = Robolectric.buildActivity(GroupMemberActivity.class, members).setup().get();
        ListView lv = (ListView) list.findViewById(R.id.base_listview);
        await(() -> lv.getAdapter() != null);
        assertEquals(3, lv.getAdapter().getCount());
        // Row 0 is expected to be the owner and row 1 an ordinary member.
        TextView ownerType = (TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_item_type);
        TextView memberType = (TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_item_type);
        assertEquals("群主", ownerType.getText().toString());
        assertEquals("群成员", memberType.getText().toString());
        shadowOf(lv).performItemClick(1);
        // Clicking row 1 opens a detail screen for the first member passed to createGroup.
        assertEquals("lisi", shadowOf(list).getNextStartedActivity().getStringExtra("id"));
    }
}
