/*
 * Runs each stage of a hazard's workflow on DangerDetailActivity and its follow-on screens, then
 * checks the server's dangers rows. Each test gets a fresh StandInServer. setUp starts the server,
 * saves the login prefs and acts as user 1; as switches user by clearing AppShareData and saving
 * another id and nickname, and runs before openDetail. openDetail builds the screen from a
 * LocalDangerModel, as a list row passes it, and waits for the title. pick, fill and submitAndWait
 * then drive the form.
 */
package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static com.velmevo.xyaq.school_tongren.ui.DangerTestSupport.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.model.LocalDangerModel;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;
import com.velmevo.xyaq.school_tongren.view.TagFlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import server.StandInServer;

/** The hazard workflow through the detail screen: assign, handle, accept, evaluate, revoke. */
@RunWith(RobolectricTestRunner.class)
public class DangerDetailActivityTest {
    /**
     * Started per test in setUp and stopped in tearDown, rather than through the Login rule.
     */
    private StandInServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.loginAs(server);
        as("1", "张三");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The prefs a login of another seeded user leaves. */
    private void as(String pid, String name) {
        // Cleared so that data cached for the previous user is not reused after the switch.
        AppShareData.clear();
        PrefsHelper.getPrefsHelper().savePref("xg_user_id", pid);
        PrefsHelper.getPrefsHelper().savePref("xg_nickname_new", name);
    }

    private JSONObject danger(String id) {
        // The first dangers row whose id matches. The tests read status and the other stored
        // fields from it after each submit.
        return server.rows("dangers", "id", id).get(0);
    }

    /** Opens the detail as a list row does, and waits for it to load. */
    private void openDetail(int id, String isRate) throws Exception {
        // Only id and is_rate are set; the rest of the hazard is loaded from the server, and the
        // title text shows when that load is done.
        LocalDangerModel model = new LocalDangerModel();
        model.setId(id);
        model.setIs_rate(isRate);
        activity = Robolectric.buildActivity(DangerDetailActivity.class,
                new Intent().putExtra("data", model)).setup().get();
        await(() -> text(R.id.hidden_title).startsWith("隐患标题"));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void fill(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps a view that opens the bottom picker, then the row showing text. */
    private void pick(int opener, String text) {
        click(activity.findViewById(opener));
        // The picker is a popup window, so its list is found in the latest popup that Robolectric
        // recorded.
        ListView rows = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.eme_deatil_list);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Row views are built fresh from the adapter instead of being taken from the laid-out
            // list, so every position can be reached.
            View row = rows.getAdapter().getView(i, null, rows);
            TextView label = (TextView) row.findViewById(R.id.tv_item_title);
            // Two row layouts are handled: one labels rows with tv_item_title, the other with
            // pop_item_tv.
            if (label == null) label = (TextView) row.findViewById(R.id.pop_item_tv);
            if (label.getText().toString().equals(text)) {
                // The tap goes to the row's pop_item_rl container, not to the label.
                click(row.findViewById(R.id.pop_item_rl));
                return;
            }
        }
        // Fails the test when no row shows the text, such as a name missing from the assignee
        // list.
        throw new AssertionError("no row " + text);
    }

    private void submitAndWait() throws Exception {
        click(activity.findViewById(R.id.btn_submit));
        // The screen finishes itself after a successful submit, so finishing shows that the reply
        // has come.
        await(() -> activity.isFinishing());
    }

    @Test
    public void captainAssignsAReportedHazard() throws Exception {
        openDetail(1, "0");
        assertEquals("已报告，待指派", text(R.id.tv_state));
        click(activity.findViewById(R.id.btn_submit));
        // A submit with nothing picked is refused, and the toast asks for the hazard type first.
        assertEquals("请选择隐患种类", ShadowToast.getTextOfLatestToast());

        pick(R.id.tv_type, "用电安全");
        pick(R.id.layout_appoint, "王五");
        fill(R.id.tv_time, "100");
        // Typing 100 leaves 72 in the field, the upper bound; the 12 typed next is within range.
        assertEquals("72", text(R.id.tv_time));  // 1-72 hours
        fill(R.id.tv_time, "12");
        ((CompoundButton) activity.findViewById(R.id.check)).setChecked(true);
        // The checked box reaches the server as auth_change "1", which is checked below.
        submitAndWait();
        assertEquals("指派成功", ShadowToast.getTextOfLatestToast());
        JSONObject d = danger("1");
        assertEquals("1", d.getString("status"));
        // 王五 is user 3 and is stored as acceptpid.
        assertEquals("3", d.getString("acceptpid"));
        assertEquals("用电安全", d.getString("typeName"));
        assertEquals("12", d.getString("do_time"));
        assertEquals("1", d.getString("auth_change"));
    }

    @Test
    public void assigneePassesItOnAndTheNextOneHandlesItWithAPhoto() throws Exception {
        // User 2, the assignee of hazard 2, passes it on to 王五.
        as("2", "李四");
        openDetail(2, "0");
        pick(R.id.layout_appoint, "王五");
        submitAndWait();
        assertEquals("3", danger("2").getString("acceptpid"));
        assertEquals("1", danger("2").getString("status"));

        as("3", "王五");
        openDetail(2, "0");
        // Choosing 自己处理 means handling the hazard oneself, and a submit without a rectification
        // photo is refused.
        pick(R.id.layout_appoint, "自己处理");
        click(activity.findViewById(R.id.btn_submit));
        assertEquals("处理请添加整改图片", ShadowToast.getTextOfLatestToast());

        fill(R.id.ed_remark, "已更换灭火器");
        // The photo added here goes up with the handling; the server stores a file name ending in
        // _zgimg.jpg.
        DangerTestSupport.addGalleryPhoto(activity, (GridView) activity.findViewById(R.id.gv_img), activity.findViewById(R.id.ed_remark));
        submitAndWait();
        assertEquals("处理成功", ShadowToast.getTextOfLatestToast());
        // Status "3" is the handled state after a successful handling.
        assertEquals("3", danger("2").getString("status"));
        assertEquals("已更换灭火器", danger("2").getString("remark"));
        assertTrue(danger("2").getString("zgimg").endsWith("_zgimg.jpg"));
    }

    @Test
    public void captainSendsBackThenAcceptsAHandledHazard() throws Exception {
        openDetail(3, "0");
        assertEquals("已处理，待验收", text(R.id.tv_state));
        fill(R.id.ed_remark_accept, "电线未固定");
        click(activity.findViewById(R.id.btn_submit));
        // Submitting on a handled hazard opens a dialog. clickText taps its 不通过 button and returns
        // whether it found one.
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不通过"));
        await(() -> activity.isFinishing());
        assertEquals("1", danger("3").getString("status"));
        // The return remark is stored in the hazard's flow as entry 3.
        assertEquals("电线未固定", danger("3").getJSONArray("flow").getJSONObject(3).getString("remark"));

        // handled again by wangwu, then accepted
        AppTestSupport.post(server.schoolUrl() + "/index.php/Api/Danger/changeordo.html", "id", "3", "pid", "3",
                "account_id", "1", "remark", "已固定", "zgimg", "data:image/jpg;base64,AA==");
        // The post above handles the hazard again as user 3 through changeordo without driving the
        // screen, so reopening it shows the accept choice.
        openDetail(3, "0");
        click(activity.findViewById(R.id.btn_submit));
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "验收"));
        await(() -> activity.isFinishing());
        // Status "6" is the accepted state.
        assertEquals("6", danger("3").getString("status"));
    }

    @Test
    public void anAcceptedHazardIsEvaluatedOnceAndThenShownReadOnly() throws Exception {
        openDetail(4, "0");
        // Hazard 4 is seeded as accepted and unrated, so the submit button offers the evaluation.
        assertEquals("评价隐患", text(R.id.btn_submit));
        click(activity.findViewById(R.id.btn_submit));
        Intent evaluate = shadowOf(activity).getNextStartedActivity();
        assertEquals(DangerEvaluateActivity.class.getName(), evaluate.getComponent().getClassName());

        // The evaluation screen is built from the intent that the tap started.
        activity = Robolectric.buildActivity(DangerEvaluateActivity.class, evaluate).setup().get();
        ((RatingBar) activity.findViewById(R.id.ratingBar)).setRating(4);
        TagFlowLayout tags = (TagFlowLayout) activity.findViewById(R.id.flowLayout);
        // Two tags, 0 and 2, are selected, which is why fast_rate splits into 2 parts below.
        click(tags.getChildAt(0));
        click(tags.getChildAt(2));
        fill(R.id.tv_remark, "处理及时");
        submitAndWait();
        JSONObject d = danger("4");
        assertEquals("1", d.getString("is_rate"));
        assertEquals("4", d.getString("rate_score"));
        assertEquals("处理及时", d.getString("rate_remark"));
        assertEquals(2, d.getString("fast_rate").split(";").length);

        // Opened again with is_rate "1", as a rated hazard is opened. The screen then loads the
        // saved evaluation and hides submit.
        activity = Robolectric.buildActivity(DangerEvaluateActivity.class,
                new Intent().putExtra("id", "4").putExtra("is_rate", "1")).setup().get();
        final RatingBar stars = (RatingBar) activity.findViewById(R.id.ratingBar);
        // The stars are set from the server's reply, so await waits for the rating of 4.
        await(() -> stars.getRating() == 4f);
        assertEquals("评价:处理及时", text(R.id.tv_remark));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_submit).getVisibility());
        // Compared as sorted sets, so the order of the stored and the selected tags does not
        // matter.
        assertEquals(tagsOf(d.getString("fast_rate")), tags(activity));
    }

    @Test
    public void anEvaluationWithTheStarsUntouchedIsSavedWithScoreZero() throws Exception {
        openDetail(4, "0");
        click(activity.findViewById(R.id.btn_submit));
        activity = Robolectric.buildActivity(DangerEvaluateActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // A submit with no stars, tags or remark still saves, with rate_score "0".
        submitAndWait();
        assertEquals("0", danger("4").getString("rate_score"));
    }

    private static String tagsOf(String fastRate) {
        // TreeSet sorts and drops duplicates; toString gives a form like "[a, b]" that matches
        // what tags builds.
        java.util.TreeSet<String> s = new java.util.TreeSet<String>(java.util.Arrays.asList(fastRate.split(";")));
        return s.toString();
    }

    private static String tags(Activity a) {
        TagFlowLayout tags = (TagFlowLayout) a.findViewById(R.id.flowLayout);
        java.util.TreeSet<String> s = new java.util.TreeSet<String>();
        // getSelectedList gives the positions of the chosen tags, and each position's child view
        // gives its text.
        for (int i : tags.getSelectedList()) s.add(((TextView) tags.getChildAt(i)).getText().toString());
        return s.toString();
    }

    @Test
    public void captainRevokesAHazardWithAReasonAndItLeavesTheLists() throws Exception {
        openDetail(1, "0");
        // The right title button on hazard 1 starts the revoke screen.
        click(activity.findViewById(R.id.title_btn_right));
        Intent revoke = shadowOf(activity).getNextStartedActivity();
        assertEquals(DangerRevokeActivity.class.getName(), revoke.getComponent().getClassName());

        activity = Robolectric.buildActivity(DangerRevokeActivity.class, revoke).setup().get();
        assertEquals("楼梯扶手松动", text(R.id.hidden_content));
        click(activity.findViewById(R.id.btn_submit));
        // A reason is required, so an empty submit is refused with a toast.
        assertEquals("撤销原因不能为空", ShadowToast.getTextOfLatestToast());
        click(activity.findViewById(R.id.danger_revoke1));
        ListView reasons = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.eme_deatil_list);
        // Picks the first reason, which then shows as 重复上报.
        click(reasons.getAdapter().getView(0, null, reasons).findViewById(R.id.tv_item_title));
        assertEquals("重复上报", text(R.id.danger_revoke1));
        fill(R.id.notice_send2, "与2号隐患相同");
        submitAndWait();
        // A revoke sets status "5" and cancel_stat "1".
        assertEquals("5", danger("1").getString("status"));
        assertEquals("1", danger("1").getString("cancel_stat"));
        // Afterwards user 1's report list has zero reports and no trace of the revoked hazard's
        // text.
        String list = AppTestSupport.post(server.schoolUrl() + "/api/dangerv2/reportList", "uid", "1", "account_id", "1", "page", "1");
        assertEquals(0, JSONObject.parseObject(list).getIntValue("reportNum"));
        assertFalse(list.contains("楼梯扶手松动"));
    }

    @Test
    public void aRectificationPhotoOpensItselfAfterTheReportPhotoWasViewed() throws Exception {
        as("2", "李四");
        openDetail(2, "0");
        ImageView report = (ImageView) activity.findViewById(R.id.hidden_img1);
        // The report photo loads after the screen opens; waiting for a BitmapDrawable gives the
        // click an image to open.
        await(() -> report.getDrawable() instanceof BitmapDrawable);
        click(report);
        assertEquals(PhotoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        pick(R.id.layout_appoint, "自己处理");
        GridView grid = (GridView) activity.findViewById(R.id.gv_img);
        DangerTestSupport.addGalleryPhoto(activity, grid, activity.findViewById(R.id.ed_remark));
        // The first cell of gv_img holds the photo just added.
        View cell = grid.getAdapter().getView(0, null, grid);
        Bitmap photo = ((BitmapDrawable) ((ImageView) cell.findViewById(R.id.item_show_image)).getDrawable()).getBitmap();
        grid.performItemClick(cell, 0, 0);
        Activity viewer = Robolectric.buildActivity(PhotoActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.viewpager);
        assertEquals(1, pager.getAdapter().getCount());
        // The viewer has one page, showing the same Bitmap instance as the grid cell and not the
        // report photo viewed earlier.
        assertSame(photo, ((BitmapDrawable) ((ImageView) pager.getChildAt(0)).getDrawable()).getBitmap());
    }
}
