/*
 * Opens MainActivity once per test as identity 1, with a stored nickname and school name, then
 * taps into the news, statistics and settings tabs. It checks their lists, their pagers and the
 * screens their rows launch. setUp empties the shadow's queue of started activities, so opened()
 * and getNextStartedActivity() in the tests see only launches caused by the tests' own taps. The
 * last test adds StatisticalFragmentNew to the shell by hand and reads its counts from a danger
 * row put into the server's table.
 */
package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.im.ui.ChatActivity;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The news, statistics and settings tabs of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    @Rule
    public final AppTestSupport.Login login = new AppTestSupport.Login();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        PrefsHelper prefs = PrefsHelper.getPrefsHelper();
        prefs.savePref("xg_IsLogin", "0");
        // Identity 1 keeps the statistics tab visible, which the statistics test needs.
        prefs.savePref("xg_user_identity", "1");
        // The settings test reads this nickname and school name back from its header.
        prefs.savePref("xg_nickname_new", "张三");
        prefs.savePref("xg_enterprise_name", "示例第一中学");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getNextStartedActivity removes each intent it returns, so the loop ends with the queue
        // empty.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the permission request
        }
    }

    /**
     * Pops the next launched screen's class name, or null; each call consumes one intent.
     */
    private String opened() {
        Intent i = shadowOf(main).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void newsTabListsChatsWithTheirLastMessageAndPagesToFriendsAndOrganisation() throws Exception {
        // A C2C message to lisi gives the news tab a conversation whose last message is this text.
        // The callbacks are left empty because the test reads the outcome from the list.
        TIMMessage msg = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText("明天开会");
        msg.addElement(text);
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, "lisi").sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(TIMMessage m) {
            }
        });
        click(main.findViewById(R.id.layout_new));
        ListView chats = (ListView) main.findViewById(R.id.lv_news);
        // Waits for both adapter data and laid-out rows, because the assertions read the first
        // child view.
        await(() -> chats.getAdapter().getCount() > 0 && chats.getChildCount() > 0);
        View row = chats.getChildAt(0);
        assertEquals("lisi", ((TextView) row.findViewById(R.id.tv_item_title)).getText().toString());
        assertEquals("明天开会", ((TextView) row.findViewById(R.id.tv_item_content)).getText().toString());
        // Tapping the row opens ChatActivity with the peer's name under the identify extra.
        chats.performItemClick(row, 0, 0);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("lisi", chat.getStringExtra("identify"));

        // The news tab's inner pager follows its radio buttons: rb_broadcast selects page 1 and
        // rb_recording page 2, whose organisation list loads asynchronously.
        ViewPager pager = (ViewPager) main.findViewById(R.id.cv_viewpager);
        click(main.findViewById(R.id.rb_broadcast));
        assertEquals(1, pager.getCurrentItem());
        click(main.findViewById(R.id.rb_recording));
        assertEquals(2, pager.getCurrentItem());
        ListView org = (ListView) main.findViewById(R.id.orz_listview);
        await(() -> org.getAdapter() != null && org.getAdapter().getCount() > 0);
        // In the other direction, moving the pager to page 0 checks rb_call, so the pager and the
        // buttons stay in step.
        pager.setCurrentItem(0);
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.rb_call)).isChecked());
    }

    @Test
    public void statisticsTabSwitchesItsFourPagesAndOpensTheRanking() {
        click(main.findViewById(R.id.layout_statistical));
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        // Four pages; the loop below pairs each icon with a page index.
        assertEquals(4, pager.getAdapter().getCount());
        int[] icons = {R.id.iv_patrol, R.id.iv_rehearse, R.id.iv_gate, R.id.iv_danger};
        for (int i = 0; i < icons.length; i++) {
            click(main.findViewById(icons[i]));
            // The expected page is (i + 1) % 4, so patrol lands on 1, rehearse on 2, gate on 3 and
            // danger wraps to 0.
            assertEquals((i + 1) % 4, pager.getCurrentItem());
        }
        // The title button is looked up under the pager's parent. findViewById on the activity
        // returns the first view with that id anywhere in the hierarchy, and that could belong to
        // another tab.
        click(((View) main.findViewById(R.id.viewpager).getParent()).findViewById(R.id.title_btn_right));
        assertEquals(StatisticalRankingActivity.class.getName(), opened());
    }

    @Test
    public void settingsTabRowsOpenTheirScreensShareAndCheckForUpdates() {
        click(main.findViewById(R.id.layout_setting));
        assertEquals("张三", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("示例第一中学", ((TextView) main.findViewById(R.id.tv_school_name)).getText().toString());
        // rows and screens are parallel arrays, so rows[i] must open screens[i]; both need the
        // same order and length.
        int[] rows = {R.id.layout_1, R.id.layout_2, R.id.iv_header, R.id.layout_25, R.id.layout_3, R.id.layout_4, R.id.layout_7};
        Class<?>[] screens = {AccountSecurityActivity.class, MyDataActivity.class, MyHeadActivity.class,
                CollectionActivity.class, RankingActivity.class, FeedBackActivity.class, AboutXGActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(main.findViewById(rows[i]));
            assertEquals(screens[i].getName(), opened());
        }

        click(main.findViewById(R.id.layout_5));
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        // The share panel lists four targets; tapping item 0 shows a toast that contains the link
        // asserted below.
        assertEquals(4, panel.getListView().getAdapter().getCount());
        shadowOf(panel).clickOnItem(0);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("a.app.qq.com/o/simple.jsp?pkgname=com.velmevo.xyaq.school"));

        // The update check here answers with a dialog whose message says the app is current.
        click(main.findViewById(R.id.layout_6));
        Dialog none = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) none.findViewById(android.R.id.message)).getText().toString().contains("已是最新版"));
    }

    @Test
    public void theUnusedNewStatisticsPageReadsTheMonthFromTheSetAddressAndKeepsNoRefusedMonth() throws Exception {
        // The page takes its address from statistics_host, so the pref must point at the server
        // before the fragment is added.
        PrefsHelper.getPrefsHelper().savePref("statistics_host", login.server.schoolUrl());
        // One danger row for account 1, reported today, so the first count in the grid is expected
        // to be 1.
        com.alibaba.fastjson.JSONObject d = new com.alibaba.fastjson.JSONObject();
        d.put("account_id", "1");
        d.put("status", "0");
        d.put("reporttime", java.time.LocalDate.now() + " 08:00:00");
        login.server.table("dangers").add(d);
        android.support.v4.app.Fragment page = new com.velmevo.xyaq.school_tongren.fragment.StatisticalFragmentNew();
        // commitNow adds the fragment synchronously, so getView() on the next line is not null.
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_reside, page).commitNow();
        android.widget.GridView counts = (android.widget.GridView) page.getView().findViewById(R.id.gv);
        // StatisticsModel.getCount returns a string, hence the comparison with "1".
        await(() -> counts.getAdapter() != null && "1".equals(((com.velmevo.xyaq.school_tongren.model.StatisticsModel) counts.getAdapter().getItem(0)).getCount()));

        // a month of next year is refused, and the menu's analysis still opens on this year
        int year = java.time.LocalDate.now().getYear();
        click(page.getView().findViewById(R.id.linear_date));
        // Picks 1 January of next year, a date after today, which the page refuses with a toast.
        PatrolTestSupport.pickDay(year + 1, 1, 1);
        assertEquals("选择日期不能大于当前日期", ShadowToast.getTextOfLatestToast());
        click(page.getView().findViewById(R.id.title_img_right));
        click(shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.linear_1));
        // The menu's first entry opens DangerAnalysisActivity, and its year extra is still this
        // year, so the refused pick changed nothing.
        Intent analysis = shadowOf(main).getNextStartedActivity();
        assertEquals(DangerAnalysisActivity.class.getName(), analysis.getComponent().getClassName());
        assertEquals(String.valueOf(year), analysis.getStringExtra("year"));
    }
}
